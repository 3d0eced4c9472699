/*
 * Draws a fixed-range line chart from points held in an EngineGaugeViewModel scoped to this
 * fragment: a nine-point curve and a separate single "running" point. While the fragment is
 * started it is registered on the event bus, and each TelemetryTransfer it receives is passed to
 * the view model's update. The view model's LiveData values are observed with ChartObserver
 * instances tied to the view lifecycle. updateChart builds and styles the two data sets on its
 * first call and afterwards only swaps their entries in place.
 */
package telemetry2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.bus.EventBusHelper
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
import app.protocol.TelemetryTransfer
import app.gauge.EngineGaugeViewModel

class TelemetryChartFragment : Fragment() {
    private lateinit var viewModel: EngineGaugeViewModel
    private val axisColor = Color.rgb(34, 34, 34)
    private val textColor = Color.rgb(83, 83, 83)
    private val backgroundColor = Color.rgb(26, 26, 26)

    private val primaryColor = Color.RED
    private val valueColor = Color.WHITE
    private val secondaryColor = Color.rgb(140, 234, 255)

    private lateinit var chart: LineChart

    companion object {
        const val NO_SELECTION: Int = 0
    }

    /**
     * Curve order is fourth to first brake entry, then the origin, then first to fourth entry.
     * Every LiveData value is read with !!, so all nine must already hold a value or this throws
     * NullPointerException; onCreateView calls this right after chart is assigned, so the view
     * model must supply initial values.
     */
    fun updateChart() {
        val curveEntries: MutableList<Entry> = ArrayList()

        curveEntries.add(viewModel.fourthEntryBrake.value!!)
        curveEntries.add(viewModel.thirdEntryBrake.value!!)
        curveEntries.add(viewModel.secondEntryBrake.value!!)
        curveEntries.add(viewModel.firstEntryBrake.value!!)

        // Fixed (0, 0) point joining the brake half and the other half, so the curve always has
        // nine entries.
        curveEntries.add(Entry(0f, 0f))

        curveEntries.add(viewModel.firstEntry.value!!)
        curveEntries.add(viewModel.secondEntry.value!!)
        curveEntries.add(viewModel.thirdEntry.value!!)
        curveEntries.add(viewModel.fourthEntry.value!!)

        val runningEntries: MutableList<Entry> = ArrayList()
        runningEntries.add(viewModel.runningFullEntry.value!!)

        // Reuse path: index 0 must be the curve set and index 1 the running set, matching the
        // order they are passed to LineData below. Both notify calls are needed so the data and
        // the chart recompute their ranges for the new entries.
        if (chart.data != null && (chart.data as LineData).dataSetCount > 1) {
            ((chart.data as LineData).getDataSetByIndex(0) as LineDataSet).values = curveEntries

            ((chart.data as LineData).getDataSetByIndex(1) as LineDataSet).values = runningEntries

            (chart.data as LineData).notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // create a dataset
            val curveSet = LineDataSet(curveEntries, "")
            curveSet.axisDependency = YAxis.AxisDependency.LEFT

            curveSet.setColor(valueColor)
            curveSet.setCircleColor(primaryColor)

            curveSet.lineWidth = 0.5f
            curveSet.circleRadius = 8f


            curveSet.fillAlpha = 65
            curveSet.fillColor = primaryColor
            curveSet.highLightColor = primaryColor

            curveSet.setDrawCircleHole(false)

            // Only one entry, drawn as a smaller circle (6 against 8) with a transparent line and
            // no value labels, so it appears as a lone marker on the curve.
            val runningSet = LineDataSet(runningEntries, "")
            runningSet.axisDependency = curveSet.axisDependency
            runningSet.setColor(Color.TRANSPARENT)
            runningSet.setCircleColor(secondaryColor)

            runningSet.setDrawValues(false)

            runningSet.lineWidth = 0.5f
            runningSet.circleRadius = 6f

            runningSet.fillAlpha = 65

            runningSet.setDrawCircleHole(false)

            // create a data object with the datasets
            val data = LineData(curveSet, runningSet)
            data.setValueTextColor(valueColor)
            data.setValueTextSize(8f)

            // set data
            chart!!.setData(data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing the fragment as owner gives this fragment its own view model instance, not one
        // shared with the activity.
        viewModel = ViewModelProvider(this).get<EngineGaugeViewModel>(
            EngineGaugeViewModel::class.java
        )

        val rootView = inflater.inflate(R.layout.fragment_telemetry_full_chart, container, false)

        chart = rootView.findViewById<LineChart>(R.id.lineChart)

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
        // again on the next onCreateView. Indices run 0 to 8 across the nine observed values.
        viewModel.firstEntryBrake.observe(viewLifecycleOwner, ChartObserver(this, 0))
        viewModel.secondEntryBrake.observe(viewLifecycleOwner, ChartObserver(this, 1))
        viewModel.thirdEntryBrake.observe(viewLifecycleOwner, ChartObserver(this, 2))
        viewModel.fourthEntryBrake.observe(viewLifecycleOwner, ChartObserver(this, 3))
        viewModel.firstEntry.observe(viewLifecycleOwner, ChartObserver(this, 4))
        viewModel.secondEntry.observe(viewLifecycleOwner, ChartObserver(this, 5))
        viewModel.thirdEntry.observe(viewLifecycleOwner, ChartObserver(this, 6))
        viewModel.fourthEntry.observe(viewLifecycleOwner, ChartObserver(this, 7))

        viewModel.runningFullEntry.observe(viewLifecycleOwner, ChartObserver(this, 8))

        chart.description.isEnabled = false

        chart.setTouchEnabled(false)
        chart.setScaleEnabled(false)
        chart.setDragEnabled(false)
        chart.setHighlightPerDragEnabled(true)

        chart.setDrawGridBackground(false)

        chart.extraTopOffset = 26f


        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true)

        chart.setBackgroundColor(backgroundColor)

        chart.setTop(20)

        // animate calls invalidate()...
        chart.animateX(500)

        val legend = chart.legend

        legend.form = Legend.LegendForm.LINE
        legend.textSize = 11f
        legend.textColor = textColor

        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)

        legend.yOffset = 11f

        val xAxis = chart.xAxis

        xAxis.textColor = textColor
        xAxis.textSize = 11f
        // X runs from -100 to 100 and the left axis from -100 to 101, so points outside these
        // bounds are not shown.
        xAxis.axisMinimum = -100f
        // assigned to the field directly, without the setter's side effects
        xAxis.mAxisMaximum = 100f
        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(false)
        xAxis.gridColor = axisColor
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        val leftAxis = chart.axisLeft

        leftAxis.textColor = textColor
        leftAxis.textSize = 11f
        leftAxis.axisMinimum = -100f
        leftAxis.axisMaximum = 101f
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawAxisLine(false)
        leftAxis.gridColor = axisColor


        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        // First call creates the data sets, since the chart has no data yet.
        updateChart()
        chart.invalidate()

        return rootView
    }



    /**
     * Registering here and unregistering in onStop means telemetry is only handled while the
     * fragment is started. A helper is created if none exists, so the non-null assertion below
     * cannot fail.
     */
    override fun onStart() {
        super.onStart()
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper(null)
        }
        EventBusHelper.instance!!.register(this)
    }

    /**
     * Same lazy creation as in onStart, so unregister always has an instance to call.
     */
    override fun onStop() {
        super.onStop()

        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper(null)
        }
        EventBusHelper.instance!!.unregister(this)
    }

    /**
     * Delivered on the main thread, so the view model update and any chart work it triggers happen
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: TelemetryTransfer) {
        // 接收到通知，执行操作
        viewModel.update(msg)
    }
}
