/*
 * Shows engine telemetry as a dark line chart with two data sets: a five-point curve that starts
 * at the origin, and a single "running" point drawn as a circle with no line. The chart's data is
 * rebuilt from the view model's five LiveData entries, each of which is observed with a
 * ChartObserver tagged 0 to 4. While the fragment is resumed it is registered on the shared event
 * bus, and each TelemetryTransfer it receives goes to the view model's update method. onCreateView
 * must run before updateChartData, because it sets both lateinit fields.
 */
package telemetry

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.bus.EventBusHelper
import app.gauge.EngineGaugeViewModel
import app.protocol.TelemetryTransfer
import com.evdaro.rccar.android.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TelemetryChartFragment : Fragment() {
    /**
     * Set in onCreateView; any use before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: EngineGaugeViewModel
    private lateinit var mChart: LineChart

    private val axisColor: Int = Color.rgb(34,34,34)
    private val gridColor: Int = Color.rgb(83,83,83)
    private val backgroundColor: Int = Color.rgb(26,26,26)
    private val primaryLineColor: Int = Color.RED
    private val whiteColor: Int = Color.WHITE
    private val secondaryLineColor: Int = Color.rgb(140, 234, 255)

    companion object {
        // Index of the curve set inside LineData; the running set is at index 1, the order fixed
        // by LineData(curveSet, runningSet).
        const val INDEX_ZERO = 0
    }

    /**
     * Needs all five LiveData entries to hold values, since each is unwrapped with !! and a null
     * value throws. On the first call the chart has no data, so it builds both sets; on later
     * calls it swaps in the new values.
     */
    fun updateChartData() {
        val curveEntries = ArrayList<Entry>()
        // The fixed origin makes the curve five points long, for example (0,0) then the four
        // view-model entries in order.
        curveEntries.add(Entry(0f,0f))
        curveEntries.add(viewModel.firstEntry.value!!)
        curveEntries.add(viewModel.secondEntry.value!!)
        curveEntries.add(viewModel.thirdEntry.value!!)
        curveEntries.add(viewModel.fourthEntry.value!!)
        val runningEntries = ArrayList<Entry>()
        runningEntries.add(viewModel.runningEntry.value!!)

        // The check for more than one set means both sets at index 0 and index 1 exist before they
        // are cast and reused.
        if (mChart.data != null &&
            mChart.data.dataSetCount > 1) {
            val curveSet = mChart.data
                .getDataSetByIndex(INDEX_ZERO) as LineDataSet
            curveSet.values = curveEntries
            curveSet.notifyDataSetChanged()
            val runningSet = mChart.data
                .getDataSetByIndex(1) as LineDataSet
            runningSet.values = runningEntries
            runningSet.notifyDataSetChanged()
            // After each set is refreshed, the LineData and then the chart are told to recompute
            // their bounds from the new values.
            mChart.data.notifyDataChanged()
            mChart.notifyDataSetChanged()
        } else {
            // The labels are empty, so the legend has no text for either set.
            val curveSet = LineDataSet(curveEntries, "")
            curveSet.axisDependency = YAxis.AxisDependency.LEFT
            curveSet.color = whiteColor
            curveSet.setCircleColor(primaryLineColor)
            curveSet.lineWidth = 0.5f
            curveSet.circleRadius = 8f
            curveSet.fillAlpha = 65
            curveSet.fillColor = primaryLineColor
            curveSet.highLightColor = primaryLineColor
            curveSet.setDrawValues(false)

            val runningSet = LineDataSet(runningEntries, "")
            runningSet.axisDependency = YAxis.AxisDependency.LEFT
            // A transparent line with its circle on: the running set shows its point, no line of its
            // own.
            runningSet.color = Color.TRANSPARENT
            runningSet.setCircleColor(secondaryLineColor)
            runningSet.setDrawCircles(true)
            runningSet.lineWidth = 0.5f
            runningSet.circleRadius = 6f
            runningSet.fillAlpha = 65
            runningSet.setDrawValues(false)

            val data = LineData(curveSet, runningSet)
            data.setValueTextColor(whiteColor)
            data.setValueTextSize(8f)

            mChart.data = data
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The provider is scoped to this fragment, so the view model lasts as long as the
        // fragment, not the hosting activity.
        viewModel = ViewModelProvider(this).get(EngineGaugeViewModel::class.java)
        val root = inflater.inflate(
            R.layout.fragment_telemetry_forward_chart,
            container, false)

        mChart = root.findViewById(R.id.lineChart)

        // Tying the observers to viewLifecycleOwner drops them when the view is destroyed; their
        // tags 0 to 4 follow the order of the entries in the curve, with the running entry last.
        viewModel.firstEntry.observe(viewLifecycleOwner, ChartObserver(this, 0))
        viewModel.secondEntry.observe(viewLifecycleOwner, ChartObserver(this, 1))
        viewModel.thirdEntry.observe(viewLifecycleOwner, ChartObserver(this, 2))
        viewModel.fourthEntry.observe(viewLifecycleOwner, ChartObserver(this, 3))
        viewModel.runningEntry.observe(viewLifecycleOwner, ChartObserver(this, 4))

        // no description text
        mChart.description.isEnabled = false

        // disable touch gestures
        mChart.setTouchEnabled(false)
        // disable scaling and dragging
        mChart.setScaleEnabled(false)
        mChart.setDragEnabled(false)
        mChart.setHighlightPerDragEnabled(true)
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true)

        // no grid background
        mChart.setDrawGridBackground(false)

        mChart.extraTopOffset = 26f
        mChart.setBackgroundColor(backgroundColor)
        mChart.setTop(20)

        mChart.animateX(500)

        // get the legend
        val l: Legend = mChart.legend

        // modify the legend
        l.form = Legend.LegendForm.LINE
        l.textSize = 11f
        l.textColor = gridColor
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL

        l.setDrawInside(false)
        l.yOffset = 11f

        val xAxis: XAxis = mChart.getXAxis()
        xAxis.textColor = gridColor
        xAxis.textSize = 11f
        // The x range is pinned from 0 to 100.
        xAxis.axisMinimum = 0f
        xAxis.mAxisMaximum = 100f
        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(false)
        xAxis.gridColor = axisColor
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        val leftAxis: YAxis = mChart.axisLeft
        leftAxis.textColor = gridColor
        // The y axis runs from 0 to 101.
        leftAxis.axisMaximum = 101f
        leftAxis.axisMinimum = 0f
        leftAxis.textSize = 11f
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawAxisLine(false)
        leftAxis.gridColor = axisColor

        val rightAxis: YAxis = mChart.axisRight
        rightAxis.isEnabled = false

        // The first call takes the build branch, because the chart's data is still null here.
        updateChartData()

        mChart.invalidate()

        return root
    }

    override fun onResume() {
        super.onResume()
        // The shared helper is created on demand if no instance exists yet.
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper(null)
        }
        EventBusHelper.instance!!.register(this)
    }

    override fun onPause() {
        super.onPause()
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper(null)
        }
        // Unregistering on pause pairs with the register call in onResume, so no telemetry reaches
        // the view model while the fragment is paused.
        EventBusHelper.instance!!.unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers each message on the main thread, so viewModel.update always runs
     * there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: TelemetryTransfer) {
        viewModel.update(msg)
    }
}
