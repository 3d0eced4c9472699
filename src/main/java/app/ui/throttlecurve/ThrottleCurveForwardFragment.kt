/*
 * Shows the forward throttle curve as a five-point line chart and lets the user pick one of its
 * four editable points, then adjust it with two number pickers. All curve state lives in a view
 * model shared through the parent fragment. LiveData observers and picker listeners report changes
 * through numbered ForwardCurveCallback instances, and refreshChart rebuilds the plotted points
 * from the view model. While resumed, the fragment is registered on a shared event bus, where
 * incoming car messages either pass curve data to the view model or update a screen id on the car
 * state. Two boolean flags gate those bus handlers, and each is cleared before a 2000 ms delayed
 * callback is scheduled.
 */
package app.ui.throttlecurve

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.bus.EventBusHelper
import app.download.AppState
import app.download.AppUtils
import app.download.RcLogger
import app.protocol.AdvanceTransfer
import app.protocol.AdvanceV2Transfer
import app.protocol.LedDataMessage
import app.protocol.RunningTransfer
import app.protocol.SettingData
import app.protocol.SmartControlTransfer
import app.protocol.SteeringTransfer
import app.protocol.TelemetryTransfer
import app.protocol.ThrottleCurveTransfer
import app.protocol.ThrottleTransfer
import app.throttle.ThrottleCurveViewModel
import app.ui.listeners.ViewTouchListener
import androidx.viewbinding.ViewBindings
import com.evdaro.racingcar.android.library.numberpicker.NumberPickerWithButtons
import com.evdaro.racingcar.android.ui.throttlecurve.ThrottleCurveMode
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.binding.ThrottleCurveBinding
import ui.throttlecurve.PickerObserver
import androidx.transition.TransitionInflater
import com.evdaro.rccar.android.R

/**
 * Registers itself as the chart's selection listener in onCreateView, so chart taps arrive in
 * onValueSelected and onNothingSelected, which switch the editing mode and the visibility of the
 * pickers and labels.
 */
class ThrottleCurveForwardFragment : Fragment(), com.github.mikephil.charting.listener.OnChartValueSelectedListener {

    /**
     * Holds the views resolved in onCreateView. Every read uses !!, so touching it after
     * onDestroyView throws NullPointerException.
     */
    var binding: ThrottleCurveBinding? = null

    /**
     * Taken from the parent fragment's ViewModelProvider, so it outlives this view and is shared
     * with any other fragment that asks the same parent for this class.
     */
    lateinit var viewModel: ThrottleCurveViewModel

    /**
     * Assigned in onCreateView before refreshChart first runs. Calling refreshChart earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mChart: LineChart

    /**
     * Gate for ThrottleCurveTransfer handling, cleared by holdCarData.
     */
    var canHandleData = true

    /**
     * Gate for the screen-id handlers. It starts true, so the first onResume schedules its delayed
     * callback.
     */
    var canNavigate = true

    /**
     * Grid lines on both axes use this shade, which is just above the chart background colour.
     */
    val gridColor = Color.rgb(34, 34, 34)

    val labelTextColor = Color.rgb(83, 83, 83)

    val chartBackgroundColor = Color.rgb(26, 26, 26)

    /**
     * Used for the point circles and the line itself. In this class lineColor is used only for
     * value text.
     */
    val accentColor = Color.RED

    val lineColor = Color.WHITE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        val view = inflater.inflate(R.layout.fragment_throttle_curve_forward, container, false)

        // Builds the exception with the id's resource name, so a layout that lacks a view fails
        // and names the missing id.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Resolve the layout's views, failing on the first one that is missing
        val chartView = ViewBindings.findChildViewById(view, R.id.chartThrottleForward) as LineChart?
            ?: throw missingView(R.id.chartThrottleForward)
        val pickerXView = ViewBindings.findChildViewById(view, R.id.editTextPositionXForward) as NumberPickerWithButtons?
            ?: throw missingView(R.id.editTextPositionXForward)
        val pickerYView = ViewBindings.findChildViewById(view, R.id.editTextPositionYForward) as NumberPickerWithButtons?
            ?: throw missingView(R.id.editTextPositionYForward)
        val guideline = ViewBindings.findChildViewById(view, R.id.guideline) as Guideline?
            ?: throw missingView(R.id.guideline)
        val informationText = ViewBindings.findChildViewById(view, R.id.textViewInformationForward) as TextView?
            ?: throw missingView(R.id.textViewInformationForward)
        val powerChartText = ViewBindings.findChildViewById(view, R.id.textViewPowerChartForward) as TextView?
            ?: throw missingView(R.id.textViewPowerChartForward)
        val powerText = ViewBindings.findChildViewById(view, R.id.textViewPowerForward) as TextView?
            ?: throw missingView(R.id.textViewPowerForward)
        val throttleChartText = ViewBindings.findChildViewById(view, R.id.textViewThrottleChartForward) as TextView?
            ?: throw missingView(R.id.textViewThrottleChartForward)
        val throttleText = ViewBindings.findChildViewById(view, R.id.textViewThrottleForward) as TextView?
            ?: throw missingView(R.id.textViewThrottleForward)
        val titleText = ViewBindings.findChildViewById(view, R.id.textViewTitleForward) as TextView?
            ?: throw missingView(R.id.textViewTitleForward)
        // The cast throws ClassCastException if the layout root is not a ScrollView. The same view
        // fills two binding slots.
        val rootView = view as ScrollView
        binding = ThrottleCurveBinding(
            rootView, chartView, pickerXView, pickerYView, guideline, informationText,
            powerChartText, powerText, throttleChartText, throttleText, titleText, rootView, 1
        )
        // requireParentFragment throws IllegalStateException when this fragment is not hosted as a
        // child fragment.
        viewModel = ViewModelProvider(requireParentFragment())[ThrottleCurveViewModel::class.java]

        binding!!.scrollRoot.let { scrollView ->
            viewModel.headerText.observe(viewLifecycleOwner, ForwardCurveCallback(this, 0))
            viewModel.footerText.observe(viewLifecycleOwner, ForwardCurveCallback(this, 3))
            mChart = scrollView.findViewById(R.id.chartThrottleForward)

            // One observer per stored forward entry. Each entry is also a chart point and an
            // equality target in onValueSelected.
            viewModel.firstEntryForward.observe(viewLifecycleOwner, ForwardCurveCallback(this, 4))
            viewModel.secondEntryForward.observe(viewLifecycleOwner, ForwardCurveCallback(this, 5))
            viewModel.thirdEntryForward.observe(viewLifecycleOwner, ForwardCurveCallback(this, 6))
            viewModel.fourthEntryForward.observe(viewLifecycleOwner, ForwardCurveCallback(this, 7))

            val editTextPositionX =
                scrollView.findViewById<NumberPickerWithButtons>(R.id.editTextPositionXForward)
            editTextPositionX.let { editText ->
                viewModel.forwardPedalX.observe(viewLifecycleOwner, PickerObserver(editText, 2))
                editText.setValueChangedListener(ForwardCurveCallback(this, 8))
                editText.setLimitExceededListener(ForwardCurveCallback(this, 9))
                // Hidden until a curve point is selected in onValueSelected.
                editText.visibility = View.INVISIBLE
            }

            val editTextPositionY =
                scrollView.findViewById<NumberPickerWithButtons>(R.id.editTextPositionYForward)
            editTextPositionY.let { editText ->
                viewModel.forwardPedalY.observe(viewLifecycleOwner, PickerObserver(editText, 3))
                editText.setValueChangedListener(ForwardCurveCallback(this, 1))
                editText.setLimitExceededListener(ForwardCurveCallback(this, 2))
                editText.visibility = View.INVISIBLE
            }

            // Touches on the surrounding container go to ViewTouchListener, which receives both
            // pickers and this fragment.
            scrollView.findViewById<ScrollView>(R.id.viewThrottleCurveForward)
                .setOnTouchListener(
                    ViewTouchListener(editTextPositionX, editTextPositionY, this@ThrottleCurveForwardFragment)
                )

            mChart.run {
                setOnChartValueSelectedListener(this@ThrottleCurveForwardFragment)
                description.isEnabled = false
                // Touch stays on so points can be tapped, but scaling and dragging are off. A drag
                // therefore moves the highlight across points instead of panning the curve.
                setTouchEnabled(true)
                setScaleEnabled(false)
                setDragEnabled(false)
                setHighlightPerDragEnabled(true)
                setDrawGridBackground(false)
                setExtraTopOffset(26F)
                setPinchZoom(true)
                setBackgroundColor(chartBackgroundColor)
                // setTop is the View position setter rather than chart padding, and the next
                // layout pass can reset it.
                setTop(20)
                // Draws the line from left to right over 500 ms when the chart first appears.
                animateX(500)
                legend.run {
                    form = Legend.LegendForm.LINE
                    textSize = 11F
                    textColor = labelTextColor
                    verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                    horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                    orientation = Legend.LegendOrientation.HORIZONTAL
                    setDrawInside(false)
                    formSize = 11F
                }
                xAxis.run {
                    textColor = labelTextColor
                    textSize = 11F
                    axisMinimum = 0F
                    // Both axes span 0 to 101, so points at 100 sit one unit inside the right and
                    // top edges instead of on them.
                    axisMaximum = 101F
                    setDrawGridLines(true)
                    setDrawAxisLine(false)
                    gridColor = this@ThrottleCurveForwardFragment.gridColor
                    position = XAxis.XAxisPosition.BOTTOM
                }
                axisLeft.run {
                    textColor = labelTextColor
                    textSize = 11F
                    axisMinimum = 0F
                    axisMaximum = 101F
                    setDrawGridLines(true)
                    setDrawAxisLine(false)
                    gridColor = this@ThrottleCurveForwardFragment.gridColor
                }
                // Only the left axis is shown, and refreshChart binds the data set to it.
                axisRight.isEnabled = false
                // Runs before invalidate, so the first draw already has the data set built in the
                // else branch of refreshChart.
                refreshChart()
                invalidate()
            }
            // requireContext throws if the fragment is not attached. The transition is assigned
            // after the view is fully built.
            enterTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
        }

        return view
    }

    /**
     * binding is non-null only from onCreateView until this call. The binding!! uses in
     * onNothingSelected and onValueSelected rely on running inside that window.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Creates the shared bus helper on first use so register never dereferences null. Must stay
     * paired with the unregister in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper()
        }

        EventBusHelper.instance!!.register(this)
        RcLogger.instance.logDebug("checkNavigate()")
        // The flag is cleared before scheduling, so repeated onResume calls queue only one delayed
        // callback.
        if (canNavigate) {
            canNavigate = false
            // Selector 10 goes with this navigation delay, and holdCarData uses 11 for its own
            // delay.
            AppUtils.runDelayed(2000, ForwardCurveCallback(this, 10))
        }
    }

    /**
     * Mirrors the fallback branch of onValueSelected: it sets mode NONE, hides the pickers and
     * their labels, and shows firstLabel again.
     */
    override fun onNothingSelected() {
        viewModel.setMode(ThrottleCurveMode.NONE)
        binding!!.let { mainView ->
            mainView.xPicker.visibility = View.INVISIBLE
            mainView.yPicker.visibility = View.INVISIBLE
            mainView.throttleLabel.visibility = View.INVISIBLE
            mainView.powerLabel.visibility = View.INVISIBLE
            mainView.firstLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Also creates the helper if absent, so unregister can run even when onResume never did.
     */
    override fun onPause() {
        super.onPause()
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper()
        }

        EventBusHelper.instance!!.unregister(this)
    }

    /**
     * Selection handler registered on the chart in onCreateView. The chosen point is matched by
     * equality against the four stored entries, in order. Any other point, including the (0, 0)
     * origin added in refreshChart, clears the selection and returns early, so firstLabel stays visible.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        Log.e("Entry selected:", "$e, $h")
        // The branches test the stored entries in order from first to fourth. If two stored
        // entries both compare equal to the selection, the earlier one wins.
        if (e == viewModel.firstEntryForward.value) {
            Log.e("Entry selected:", "first entry")
            viewModel.setMode(ThrottleCurveMode.FIRST_ENTRY_FORWARD)
            // Coordinates are truncated toward zero before being passed on. For example, a point
            // at (37.8, 62.4) reaches snapForwardX as 37 and snapForwardY as 62.
            viewModel.snapForwardX(e.x.toInt())
            viewModel.snapForwardY(e.y.toInt())
            // Header and footer texts reach the screen through the observers registered in
            // onCreateView, not by setting the views directly.
            viewModel.setHeaderText("Punch Throttle")
            viewModel.setFooterText("Punch Power")
            binding!!.let { mainView ->
                mainView.xPicker.visibility = View.VISIBLE
                mainView.yPicker.visibility = View.VISIBLE
                mainView.throttleLabel.visibility = View.VISIBLE
                mainView.powerLabel.visibility = View.VISIBLE
            }
        } else if (e == viewModel.secondEntryForward.value) {
            Log.e("Entry selected:", "second entry")
            // Same steps as the first branch, with the second mode and its own header and footer
            // strings.
            viewModel.setMode(ThrottleCurveMode.SECOND_ENTRY_FORWARD)
            viewModel.snapForwardX(e.x.toInt())
            viewModel.snapForwardY(e.y.toInt())
            viewModel.setHeaderText("Mid Throttle")
            viewModel.setFooterText("Mid Power")
            binding!!.let { mainView ->
                mainView.xPicker.visibility = View.VISIBLE
                mainView.yPicker.visibility = View.VISIBLE
                mainView.throttleLabel.visibility = View.VISIBLE
                mainView.powerLabel.visibility = View.VISIBLE
            }
        } else if (e == viewModel.thirdEntryForward.value) {
            Log.e("Entry selected:", "third entry")
            // Same steps again for the third entry.
            viewModel.setMode(ThrottleCurveMode.THIRD_ENTRY_FORWARD)
            viewModel.snapForwardX(e.x.toInt())
            viewModel.snapForwardY(e.y.toInt())
            viewModel.setHeaderText("Boost Throttle")
            viewModel.setFooterText("Boost Power")
            binding!!.let { mainView ->
                mainView.xPicker.visibility = View.VISIBLE
                mainView.yPicker.visibility = View.VISIBLE
                mainView.throttleLabel.visibility = View.VISIBLE
                mainView.powerLabel.visibility = View.VISIBLE
            }
        } else if (e == viewModel.fourthEntryForward.value) {
            Log.e("Entry selected:", "fourth entry")
            // Same steps for the fourth entry, which is the last stored point before the fallback.
            viewModel.setMode(ThrottleCurveMode.FOURTH_ENTRY_FORWARD)
            viewModel.snapForwardX(e.x.toInt())
            viewModel.snapForwardY(e.y.toInt())
            viewModel.setHeaderText("Max Throttle")
            viewModel.setFooterText("Max Power")
            binding!!.let { mainView ->
                mainView.xPicker.visibility = View.VISIBLE
                mainView.yPicker.visibility = View.VISIBLE
                mainView.throttleLabel.visibility = View.VISIBLE
                mainView.powerLabel.visibility = View.VISIBLE
            }
        } else {
            viewModel.setMode(ThrottleCurveMode.NONE)
            binding!!.let { mainView ->
                mainView.xPicker.visibility = View.INVISIBLE
                mainView.yPicker.visibility = View.INVISIBLE
                mainView.throttleLabel.visibility = View.INVISIBLE
                mainView.powerLabel.visibility = View.INVISIBLE
                mainView.firstLabel.visibility = View.VISIBLE
            }
            // Returning here skips the shared step below that hides firstLabel.
            return
        }
        // Reached only through the four matching branches, after the pickers and labels have been
        // made visible.
        binding!!.firstLabel.visibility = View.INVISIBLE
    }

    /**
     * Every transfer handler below sends its command only while canNavigate is true. onResume clears
     * that flag for 2000 ms, so these handlers stay quiet until the delayed callback sets it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: AdvanceTransfer) {
        // Each message type passes its own fixed screen id to updateScreenId. Messages that arrive
        // while the gate is closed are ignored and not retried.
        if (canNavigate) {
            AppState.rcCar.updateScreenId(168)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: AdvanceV2Transfer) {
        if (canNavigate) {
            AppState.rcCar.updateScreenId(168)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: LedDataMessage) {
        if (canNavigate) {
            AppState.rcCar.updateScreenId(166)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: RunningTransfer) {
        if (canNavigate) {
            AppState.rcCar.updateScreenId(161)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: SettingData) {
        if (canNavigate) {
            AppState.rcCar.updateScreenId(165)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: SmartControlTransfer) {
        if (canNavigate) {
            AppState.rcCar.updateScreenId(167)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: SteeringTransfer) {
        // Same gate as above, with this message type's own fixed id.
        if (canNavigate) {
            AppState.rcCar.updateScreenId(164)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: TelemetryTransfer) {
        if (canNavigate) {
            AppState.rcCar.updateScreenId(160)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: ThrottleTransfer) {
        if (canNavigate) {
            AppState.rcCar.updateScreenId(162)
        }
    }

    /**
     * Runs once per pause: canHandleData stays false until the delayed callback sets it back to
     * true, 2000 ms after the flag is cleared.
     */
    fun holdCarData() {
        // A second call while the flag is false schedules nothing, so overlapping calls do not
        // extend the hold beyond the first 2000 ms.
        if (canHandleData) {
            canHandleData = false
            AppUtils.runDelayed(2000, ForwardCurveCallback(this, 11))
        }
    }

    /**
     * Curve updates from the bus reach the view model only while canHandleData is true; an edit
     * clears it for 2000 ms through holdCarData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: ThrottleCurveTransfer) {
        if (canHandleData) {
            // Messages that arrive while the gate is closed are dropped, not queued.
            viewModel.applyCurveData(msg)
        }
    }

    /**
     * Builds the curve from a fixed (0, 0) origin followed by the four forward entries, so the
     * chart always has five points. Every entry must be non-null by the time this runs, including
     * the first call during onCreateView.
     */
    fun refreshChart() {
        val curveEntriesForward = ArrayList<Entry>().apply {
            // A fresh origin Entry is built on every call, while the other four points are the
            // view model's current entry values.
            add(Entry(0F, 0F))
            add(viewModel.firstEntryForward.value!!)
            add(viewModel.secondEntryForward.value!!)
            add(viewModel.thirdEntryForward.value!!)
            add(viewModel.fourthEntryForward.value!!)
        }

        // Reuses the first data set when one exists, so the styling set in the else branch is kept
        // and only its values are swapped.
        if (mChart.data != null && (mChart.data as LineData).dataSetCount > 0) {
            ((mChart.data as LineData).getDataSetByIndex(0) as LineDataSet).run {
                values = curveEntriesForward
                // calcMinMax and both notify calls update the cached ranges. No invalidate happens
                // here, and onCreateView invalidates after its own call.
                calcMinMax()
                (mChart.data as LineData).notifyDataChanged()
                mChart.notifyDataSetChanged()
            }
        } else {
            // Taken on the first call, when mChart.data is still null: a new set with an empty
            // legend label is built and styled here.
            LineDataSet(
                curveEntriesForward, ""
            ).run {
                axisDependency = YAxis.AxisDependency.LEFT
                setValueTextColor(lineColor)
                setCircleColor(accentColor)
                lineWidth = 0.5F
                circleRadius = 8F
                fillAlpha = 65
                setColor(accentColor)
                fillColor = accentColor
                setDrawFilled(false)
                LineData(this).run {
                    setValueTextColor(lineColor)
                    setValueTextSize(8F)
                    // After setData, later refreshChart calls find a data set and take the reuse
                    // branch above.
                    mChart.setData(this)
                }
            }
        }
    }

}
