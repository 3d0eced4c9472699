/*
 * Shows the brake half of a throttle curve as a line chart and lets the user pick one of its
 * points to edit it. onCreateView looks up the layout's views, wraps them in a
 * ThrottleCurveBinding, takes the ThrottleCurveViewModel scoped to the parent fragment, observes
 * its header, footer, four brake entries and pedal X/Y values, then configures and fills the
 * chart. A tap on a point reaches onValueSelected, which sets the matching ThrottleCurveMode,
 * snaps the pedal values to the point and shows the two pickers; onNothingSelected hides them
 * again. Between onStart and onStop the fragment is on the event bus, and ThrottleCurveTransfer
 * messages reach the view model unless holdCarData has paused them.
 */
package ui.throttlecurve

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.bus.EventBusHelper
import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons
import com.evdaro.racingcar.android.ui.throttlecurve.ThrottleCurveMode
import com.evdaro.rccar.android.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import ui.binding.ThrottleCurveBinding
import app.ui.listeners.ViewTouchListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.protocol.ThrottleCurveTransfer
import androidx.transition.TransitionInflater
import app.download.AppUtils
import app.download.RcLogger
import app.throttle.ThrottleCurveViewModel
import androidx.viewbinding.ViewBindings

//
// Throttle Curve Fragment (Brake)
//
class ThrottleCurveBrakeFragment : Fragment(), OnChartValueSelectedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! reads in the selection handlers
     * expect the view to exist when the chart calls them.
     */
    var binding: ThrottleCurveBinding? = null
    /**
     * Gray tones for grid lines, label text and chart background; lineColor draws the curve and
     * its circles, and valueColor draws the point value labels.
     */
    val axisLineColor = Color.rgb(34, 34, 34)
    val labelTextColor = Color.rgb(83, 83, 83)
    val chartBackgroundColor = Color.rgb(26, 26, 26)
    val lineColor: Int = Color.RED
    val valueColor: Int = Color.WHITE
    /**
     * Cleared for 2000 ms by holdCarData. While it is true, received transfer messages
     * replace the curve data.
     */
    var canHandleData = true

    /**
     * Assigned in onCreateView before any observer is registered; updateChartData and
     * onValueSelected read it, so neither may run earlier.
     */
    lateinit var viewModel: ThrottleCurveViewModel
    /**
     * Assigned from the inflated root in onCreateView, which is the same view as chartBrake;
     * updateChartData needs it set.
     */
    lateinit var chart: LineChart

    /**
     * The lint suppression covers the touch listener set on the scroll view further down.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate layout
        val view = inflater.inflate(R.layout.fragment_throttle_curve_brake, container, false)

        // A required view that is missing from the layout is reported by its resource name
        fun missingView(id: Int): NullPointerException {
            // The helper returns the exception instead of throwing it, so each lookup below can
            // use it after an elvis with throw; the message names the view by its full resource
            // name.
            val resourceName = view.resources.getResourceName(id)
            return NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        // Look up the views of the layout
        val chartBrake = ViewBindings.findChildViewById(view, R.id.chartThrottleBrake) as LineChart?
            ?: throw missingView(R.id.chartThrottleBrake)
        // Each lookup casts to a nullable view type, so an absent id throws the missingView
        // exception, while an id bound to a view of another type fails in the cast itself.
        val pickerXBrake = ViewBindings.findChildViewById(view, R.id.editTextPositionXBrake) as NumberPickerWithButtons?
            ?: throw missingView(R.id.editTextPositionXBrake)
        val pickerYBrake = ViewBindings.findChildViewById(view, R.id.editTextPositionYBrake) as NumberPickerWithButtons?
            ?: throw missingView(R.id.editTextPositionYBrake)
        val guideline = ViewBindings.findChildViewById(view, R.id.guideline) as Guideline?
            ?: throw missingView(R.id.guideline)
        val textViewBrakeChart = ViewBindings.findChildViewById(view, R.id.textViewBrakeChartBrake) as TextView?
            ?: throw missingView(R.id.textViewBrakeChartBrake)
        val textViewInformation = ViewBindings.findChildViewById(view, R.id.textViewInformationBrake) as TextView?
            ?: throw missingView(R.id.textViewInformationBrake)
        val textViewPower = ViewBindings.findChildViewById(view, R.id.textViewPowerBrake) as TextView?
            ?: throw missingView(R.id.textViewPowerBrake)
        val textViewPowerChart = ViewBindings.findChildViewById(view, R.id.textViewPowerChartBrake) as TextView?
            ?: throw missingView(R.id.textViewPowerChartBrake)
        val textViewThrottle = ViewBindings.findChildViewById(view, R.id.textViewThrottleBrake) as TextView?
            ?: throw missingView(R.id.textViewThrottleBrake)
        val textViewTitle = ViewBindings.findChildViewById(view, R.id.textViewTitleBrake) as TextView?
            ?: throw missingView(R.id.textViewTitleBrake)
        // The layout root must be a ScrollView; it fills two slots in the binding.
        val scrollRoot = view as ScrollView

        // Initialize binding class
        binding = ThrottleCurveBinding(
            scrollRoot,
            chartBrake,
            pickerXBrake,
            pickerYBrake,
            guideline,
            textViewBrakeChart,
            textViewInformation,
            textViewPower,
            textViewPowerChart,
            textViewThrottle,
            textViewTitle,
            scrollRoot,
            0
        )

        // Initialize view model reference
        viewModel = ViewModelProvider(requireParentFragment())[ThrottleCurveViewModel::class.java]

        // Both branches give scrollRoot, and mode is 0 here, so root is the inflated ScrollView
        // that holds every view looked up above.
        val root: View = when (binding!!.mode) {
            0 -> binding!!.scrollRoot
            else -> binding!!.scrollRoot
        }
        // The same callback class is used for every listener in this fragment, each time with its
        // own integer; the integers run from 0 to 10 and none repeats.
        viewModel.headerText.observe(viewLifecycleOwner, BrakeCurveCallback(this, 0))
        viewModel.footerText.observe(viewLifecycleOwner, BrakeCurveCallback(this, 3))
        // The chart field is read by updateChartData, so it has to be assigned before the call to
        // updateChartData near the end of this method.
        chart = root.findViewById(R.id.chartThrottleBrake)

        //
        // Observe values
        //

        // Observe and bind the first entry callback
        viewModel.firstEntryBrake.observe(viewLifecycleOwner, BrakeCurveCallback(this, 4))

        // Observe and bind the second entry callback
        viewModel.secondEntryBrake.observe(viewLifecycleOwner, BrakeCurveCallback(this, 5))

        // Observe and bind the third entry callback
        viewModel.thirdEntryBrake.observe(viewLifecycleOwner, BrakeCurveCallback(this, 6))

        // Observe and bind the fourth entry callback
        viewModel.fourthEntryBrake.observe(viewLifecycleOwner, BrakeCurveCallback(this, 7))

        // Observe and bind the position X callback
        val xPicker = root.findViewById<NumberPickerWithButtons>(R.id.editTextPositionXBrake)
        // PickerObserver gets 0 for the X picker and 1 for the Y picker.
        viewModel.brakePedalX.observe(viewLifecycleOwner, PickerObserver(xPicker, 0))
        xPicker.setValueChangedListener(BrakeCurveCallback(this, 8))
        xPicker.setLimitExceededListener(BrakeCurveCallback(this, 9))
        // The picker stays hidden until onValueSelected matches one of the four brake entries;
        // INVISIBLE keeps its space in the layout.
        xPicker.visibility = View.INVISIBLE

        // Observe and bind the position Y callback
        val yPicker = root.findViewById<NumberPickerWithButtons>(R.id.editTextPositionYBrake)
        // The Y picker is wired the same way as the X picker, with PickerObserver index 1.
        viewModel.brakePedalY.observe(viewLifecycleOwner, PickerObserver(yPicker, 1))
        yPicker.setValueChangedListener(BrakeCurveCallback(this, 1))
        yPicker.setLimitExceededListener(BrakeCurveCallback(this, 2))
        yPicker.visibility = View.INVISIBLE

        // Scroll view touch listener
        root.findViewById<ScrollView>(R.id.viewThrottleCurveBrake).setOnTouchListener(
            ViewTouchListener(
                xPicker,
                yPicker,
                this
            )
        )

        //
        // Graph settings
        //
        chart.setOnChartValueSelectedListener(this)
        // Hides the chart's description text.
        chart.description.isEnabled = false
        chart.setTouchEnabled(true)
        // Scaling and dragging are off, so a touch selects a point instead of moving the view, and
        // with highlight-per-drag a finger dragged across the chart moves the selection from point
        // to point.
        chart.setScaleEnabled(false)
        chart.setDragEnabled(false)
        chart.setHighlightPerDragEnabled(true)
        chart.setDrawGridBackground(false)
        // Adds 26 units of extra space above the plot area.
        chart.extraTopOffset = 26f
        chart.setPinchZoom(true)
        chart.setBackgroundColor(chartBackgroundColor)
        chart.top = 20
        // The curve is drawn from left to right over 500 ms when the view is created.
        chart.animateX(500)

        //
        // Graph legend
        //
        val legend = chart.legend
        // The legend sits below the chart at the left, with a line sample and 11-size text; the
        // data set label is empty, so only that sample is drawn.
        legend.form = Legend.LegendForm.LINE
        legend.textSize = 11f
        legend.textColor = labelTextColor
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.formSize = 11f

        //
        // Graph x axis
        //
        val xAxis = chart.xAxis
        xAxis.textColor = labelTextColor
        xAxis.textSize = 11f
        // Both axes run from 0 to 101, so a point at 100 on either axis is drawn one unit inside
        // the border instead of on it.
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = 101f
        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(false)
        xAxis.gridColor = axisLineColor
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        //
        // Graph left y axis
        //
        val yl = chart.axisLeft
        yl.textColor = labelTextColor
        yl.textSize = 11f
        yl.axisMinimum = 0f
        yl.axisMaximum = 101f
        yl.setDrawGridLines(true)
        yl.setDrawAxisLine(false)
        yl.gridColor = axisLineColor

        //
        // Graph right y axis
        //
        val yr = chart.axisRight
        // Only the left axis is shown; the data set in updateChartData is bound to it.
        yr.isEnabled = false

        //
        // Update chart to display values from view model
        //
        updateChartData()

        //
        // Refresh chart
        //
        chart.invalidate()

        //
        // Set content to fade
        //
        enterTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
        // The fade enter transition is set before the root is returned.
        return root
    }

    /**
     * Builds the curve as five entries: a fixed origin at (0, 0), then the four brake entries in
     * order, so for example entries at (25,20), (50,45), (75,80) and (100,100) draw a polyline
     * that starts at the origin. The !! reads require all four LiveData to hold a value before
     * this runs.
     */
    fun updateChartData() {
        val values = ArrayList<Entry>()

        // Start value
        values.add(Entry(0f, 0f))

        // Add points
        values.add(viewModel.firstEntryBrake.value!!)
        // The entries added are the objects the view model holds, and onValueSelected compares the
        // selected entry against those same values; the origin is a new Entry on each call, so it
        // never matches.
        values.add(viewModel.secondEntryBrake.value!!)
        values.add(viewModel.thirdEntryBrake.value!!)
        values.add(viewModel.fourthEntryBrake.value!!)

        // On later calls the existing data set is reused and keeps its style; only the first call
        // creates it.
        val curveSet: LineDataSet
        if (chart.data != null &&
            chart.data.dataSetCount > 0
        ) {
            // After the values are replaced, calcMinMax and both notify calls update the stored
            // bounds, so the chart uses the new points; this path does not redraw the chart by
            // itself.
            curveSet = chart.data.getDataSetByIndex(0) as LineDataSet
            curveSet.values = values
            curveSet.calcMinMax()

            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            curveSet = LineDataSet(values, "")
            curveSet.axisDependency = YAxis.AxisDependency.LEFT
            curveSet.valueTextColor = valueColor
            curveSet.setCircleColor(lineColor)
            curveSet.lineWidth = 0.5f
            curveSet.circleRadius = 8f
            curveSet.fillAlpha = 65
            curveSet.color = lineColor
            curveSet.fillColor = lineColor
            curveSet.setDrawFilled(false)

            // create a data object with the data sets
            val data = LineData(curveSet)
            // Point values are drawn as white text of size 8 above each circle.
            data.setValueTextColor(valueColor)
            data.setValueTextSize(8f)

            // set data
            chart.data = data
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy go once the view is destroyed.
        binding = null
    }

    /**
     * Registration in onStart and removal in onStop mean events reach onMessageDataReceived only
     * while the fragment is started.
     */
    override fun onStart() {
        // Start
        super.onStart()

        // Register for EventBus
        if (EventBusHelper.instance == null) {
            // The shared helper is created on first use if no instance exists yet.
            EventBusHelper.instance = EventBusHelper()
        }
        EventBusHelper.instance!!.register(this)
    }

    override fun onStop() {
        // Stop
        super.onStop()

        // Unregister to EventBus
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper()
        }
        // Unregisters the same helper instance that onStart registered with.
        EventBusHelper.instance!!.unregister(this)
    }

    // Runs the delayed callback only while the flag is set, so once per 2000 ms pause
    fun holdCarData() {
        // Calls made while the flag is false do nothing and do not extend the pause; calls at 0 ms
        // and 500 ms schedule one callback, due at 2000 ms.
        if (canHandleData) {
            canHandleData = false
            AppUtils.runDelayed(2000, BrakeCurveCallback(this, 10))
        }
    }

    /**
     * Matches the selected entry against the four brake entries in order; the first match sets its
     * mode, snaps the pedal X and Y values to the point, sets the header and footer texts that the
     * observers registered in onCreateView receive, and shows the pickers and their labels.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        if (e == viewModel.firstEntryBrake.value) {
            RcLogger.instance.logDebug("Entry selected: first entry brake")
            viewModel.setMode(ThrottleCurveMode.FIRST_ENTRY_BRAKE)
            // toInt drops the fraction, so a point at x = 42.7 snaps the pedal X value to 42.
            viewModel.snapBrakeX(e.x.toInt())
            viewModel.snapBrakeY(e.y.toInt())
            viewModel.setHeaderText("Punch Throttle")
            viewModel.setFooterText("Punch Power")
            // The pickers and labels become visible here; they start hidden in onCreateView and
            // are hidden again by the else branch and onNothingSelected.
            binding!!.xPicker.visibility = View.VISIBLE
            binding!!.yPicker.visibility = View.VISIBLE
            binding!!.throttleLabel.visibility = View.VISIBLE
            binding!!.powerLabel.visibility = View.VISIBLE
        } else if (e == viewModel.secondEntryBrake.value) {
            RcLogger.instance.logDebug("Entry selected: second entry brake")
            viewModel.setMode(ThrottleCurveMode.SECOND_ENTRY_BRAKE)
            viewModel.snapBrakeX(e.x.toInt())
            viewModel.snapBrakeY(e.y.toInt())
            viewModel.setHeaderText("Mid Throttle")
            viewModel.setFooterText("Mid Power")
            binding!!.xPicker.visibility = View.VISIBLE
            binding!!.yPicker.visibility = View.VISIBLE
            binding!!.throttleLabel.visibility = View.VISIBLE
            binding!!.powerLabel.visibility = View.VISIBLE
        } else if (e == viewModel.thirdEntryBrake.value) {
            RcLogger.instance.logDebug("Entry selected: third entry brake")
            viewModel.setMode(ThrottleCurveMode.THIRD_ENTRY_BRAKE)
            viewModel.snapBrakeX(e.x.toInt())
            viewModel.snapBrakeY(e.y.toInt())
            viewModel.setHeaderText("Boost Throttle")
            viewModel.setFooterText("Boost Power")
            binding!!.xPicker.visibility = View.VISIBLE
            binding!!.yPicker.visibility = View.VISIBLE
            binding!!.throttleLabel.visibility = View.VISIBLE
            binding!!.powerLabel.visibility = View.VISIBLE
        } else if (e == viewModel.fourthEntryBrake.value) {
            RcLogger.instance.logDebug("Entry selected: fourth entry brake")
            viewModel.setMode(ThrottleCurveMode.FOURTH_ENTRY_BRAKE)
            viewModel.snapBrakeX(e.x.toInt())
            viewModel.snapBrakeY(e.y.toInt())
            viewModel.setHeaderText("Max Throttle")
            viewModel.setFooterText("Max Power")
            binding!!.xPicker.visibility = View.VISIBLE
            binding!!.yPicker.visibility = View.VISIBLE
            binding!!.throttleLabel.visibility = View.VISIBLE
            binding!!.powerLabel.visibility = View.VISIBLE
        } else {
            // Set mode
            viewModel.setMode(ThrottleCurveMode.NONE)
            // The origin point, or any other entry, clears the mode and hides the editing
            // controls; the return skips the line below, so secondLabel stays visible.
            binding!!.xPicker.visibility = View.INVISIBLE
            binding!!.yPicker.visibility = View.INVISIBLE
            binding!!.throttleLabel.visibility = View.INVISIBLE
            binding!!.powerLabel.visibility = View.INVISIBLE
            binding!!.secondLabel.visibility = View.VISIBLE

            // No entry selected
            return
        }

        // Hide the label while an entry is selected
        binding!!.secondLabel.visibility = View.INVISIBLE
    }

    /**
     * Called by the chart when the highlight is cleared; it resets the same views as the else
     * branch of onValueSelected.
     */
    override fun onNothingSelected() {
        // Set mode
        viewModel.setMode(ThrottleCurveMode.NONE)
        binding!!.xPicker.visibility = View.INVISIBLE
        binding!!.yPicker.visibility = View.INVISIBLE
        binding!!.throttleLabel.visibility = View.INVISIBLE
        binding!!.powerLabel.visibility = View.INVISIBLE
        binding!!.secondLabel.visibility = View.VISIBLE
    }

    /**
     * The bus finds this method by the annotation once the fragment is registered in onStart, and
     * calls it only for ThrottleCurveTransfer events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: ThrottleCurveTransfer) {
        // Pass new data to the view model
        if (canHandleData) {
            // Incoming curve data is applied only while the flag is set. For 2000 ms after
            // holdCarData has cleared it, ThrottleCurveTransfer messages are ignored, so
            // they cannot overwrite an edit made on the chart before the car has it. MAIN delivery
            // keeps the view model update on the main thread.
            viewModel.applyCurveData(msg)
        }
    }

}
