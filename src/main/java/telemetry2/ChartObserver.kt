package telemetry2

import androidx.lifecycle.Observer
import com.evdaro.rccar.android.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry

/**
 * Redraws the full chart page when one of its points changes. index is the point's place on the
 * page: 0 to 3 the brake points, 4 to 7 the forward points, 8 the running point.
 */
class ChartObserver(val fragment: TelemetryChartFragment, val index: Int) : Observer<Entry> {
    override fun onChanged(entry: Entry?) {
        fragment.updateChart()
        fragment.view?.findViewById<LineChart>(R.id.lineChart)?.invalidate()
    }
}
