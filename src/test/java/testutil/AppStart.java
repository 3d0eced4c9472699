package testutil;

import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ble.BleManager;
import app.download.AppState;

import car.SimulatedCar;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.rccar.android.R;

import start.Phone;

/**
 * The app started from its launcher on the stand-in phone, with the simulated car: the way a
 * user meets it. Location and Bluetooth are on and the scan permission granted.
 */
public class AppStart {
    public final Phone phone = new Phone();
    public final SimulatedCar car;
    public MainActivity main;

    private AppStart() {
        car = CarLink.powerOnCar();
        phone.setUp();
    }

    /** Starts the launcher activity and follows it to MainActivity on the scan page. */
    public static AppStart launch() {
        return launch(true);
    }

    /** As launch(), with the scan permission not granted yet when scanGranted is false. */
    public static AppStart launch(boolean scanGranted) {
        AppStart app = new AppStart();
        if (!scanGranted) {
            shadowOf(app.phone.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        app.phone.launch();
        await("main activity", () -> {
            app.phone.settle(0);
            return app.phone.top() instanceof MainActivity;
        });
        app.main = (MainActivity) app.phone.top();
        app.phone.settle(200);
        return app;
    }


    /** Taps the car in the first slot once the scan shows it, and gives the new car the PIN 1234 twice. */
    public AppStart pair() {
        await("the car in slot 1", () -> shown("foundDevice1"));
        phone.tap("foundDevice1");
        await("the PIN dialog", () -> shown("textInput"));
        phone.type("textInput", "1234");
        phone.type("confirmTextInput", "1234");
        phone.tap(main.getString(R.string.pass_ok));
        await("paired", () -> !AppState.rcCar.name.isEmpty() && BleManager.instance.isConnected());
        CarLink.awaitHeartbeat();
        phone.settle(500);
        return this;
    }

    public boolean shown(String what) {
        phone.settle(0);
        View view = phone.find(what);
        return view != null && view.isShown();
    }

    /** Opens a page by its menu item, as a tap in the drawer or the toolbar does. */
    public void open(int menuId) {
        phone.menu(main.getResources().getResourceEntryName(menuId));
        phone.settle(500);
    }

    /** The page shown in the main screen, or null if it is not of this type. */
    public <T extends Fragment> T page(Class<T> type) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return type.isInstance(shown) ? type.cast(shown) : null;
    }

    public void stop() {
        phone.close();
        CarLink.stopLink();
        if (BleManager.instance != null) {
            BleManager.instance.publishEvent();
            BleManager.instance.stopScan();
        }
        car.powerOff();
        // deliveries still queued for main-thread subscribers run now (see CarLink.stop)
        shadowOf(Looper.getMainLooper()).idle();
    }
}
