package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.ble.CommandSender;
import app.protocol.CommandMessage;

import com.evdaro.rccar.android.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import gauge.ChartPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pager.ChartPageTransformer;

import testutil.CarLink;

/**
 * The two chart pages in the telemetry screen's pager, hosted by a plain activity, fed by the
 * simulated car through the app's link.
 */
@RunWith(RobolectricTestRunner.class)
public class TelemetryChartPagesTest {
    private CarLink link;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        link = new CarLink();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // the pager as TelemetryFragment sets it up
        activity.setContentView(R.layout.fragment_telemetry);
        ViewPager pager = activity.findViewById(R.id.chartPager);
        pager.setOffscreenPageLimit(2);
        pager.setPageTransformer(true, new ChartPageTransformer());
        pager.setAdapter(new ChartPagerAdapter(activity.getSupportFragmentManager(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        link.stop();
        // the bus hands MAIN deliveries over one looper message at a time: let the last one run,
        // or the bus, which outlives the test, never delivers on the main thread again
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LineDataSet set(Class<? extends Fragment> page, int index) {
        for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                LineChart chart = f.requireView().findViewById(R.id.lineChart);
                return (LineDataSet) chart.getData().getDataSetByIndex(index);
            }
        }
        throw new AssertionError("no page " + page.getName());
    }

    private static String points(LineDataSet set) {
        StringBuilder sb = new StringBuilder();
        for (Entry e : set.getValues()) {
            sb.append('(').append((int) e.getX()).append(',').append((int) e.getY()).append(')');
        }
        return sb.toString();
    }

    @Test
    public void carOnTheTelemetryScreenDrawsItsCurveAndThrottleOnBothPages() {
        link.pair();
        CommandMessage screen = new CommandMessage(5);
        screen.payload = 160;
        CommandSender.instance.sendCommand(screen);
        // the car's curve: forward (10,20) (30,40) (50,60) (100,100), brake the same, negated
        await("forward curve", () -> set(TelemetryChartFragment.class, 0).getValues().get(1).getX() == 10f);
        assertEquals("(0,0)(10,20)(30,40)(50,60)(100,100)", points(set(TelemetryChartFragment.class, 0)));
        await("full curve", () -> set(telemetry2.TelemetryChartFragment.class, 0).getValues().get(0).getX() == -100f);
        assertEquals("(-100,-100)(-50,-60)(-30,-40)(-10,-20)(0,0)(10,20)(30,40)(50,60)(100,100)",
                points(set(telemetry2.TelemetryChartFragment.class, 0)));
        // the car opens the throttle: the running point moves along the forward curve
        await("running point", () -> set(TelemetryChartFragment.class, 1).getValues().get(0).getX() > 10f);
        Entry running = set(TelemetryChartFragment.class, 1).getValues().get(0);
        assertTrue(running.getX() <= 100f && running.getY() > 20f);
        assertTrue(set(TelemetryChartFragment.class, 1).drawCircles);
    }
}
