package telemetry

import androidx.lifecycle.Observer
import com.evdaro.rccar.android.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry

/**
 * Redraws the forward chart page when one of its points changes. index is the point's place on
 * the page: 0 to 3 the curve points, 4 the running point.
 */
class ChartObserver(val fragment: TelemetryChartFragment, val index: Int) : Observer<Entry> {
    override fun onChanged(entry: Entry?) {
        fragment.updateChartData()
        fragment.view?.findViewById<LineChart>(R.id.lineChart)?.invalidate()
    }
}
