package gauge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two chart pages of the telemetry screen: the forward curve first, the full brake and forward
 * curve second. Both classes are named TelemetryChartFragment, so they are written in full.
 */
public final class ChartPagerAdapter extends FragmentPagerAdapter {
    public ChartPagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new telemetry.TelemetryChartFragment();
        }
        return new telemetry2.TelemetryChartFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
