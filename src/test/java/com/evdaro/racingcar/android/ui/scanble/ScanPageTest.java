package com.evdaro.racingcar.android.ui.scanble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ble.BleManager;
import app.download.AppState;
import app.scan.AddBluetoothFragment;

import car.SimulatedCar;

import com.evdaro.rccar.android.R;

import testutil.AppStart;
import testutil.CarLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scan page (ScanBLEFragment with its full list, AddBluetoothFragment) in the started app,
 * with the simulated car advertising.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPageTest {
    private static final String CAR = SimulatedCar.DEFAULT_NAME;
    private AppStart app;
    private ScanBLEFragment page;

    @Before
    public void setUp() {
        app = AppStart.launch();
        page = app.page(ScanBLEFragment.class);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private AddBluetoothFragment list() {
        return (AddBluetoothFragment) page.getChildFragmentManager().findFragmentById(R.id.contentAddition);
    }

    private void awaitCarInSlotOne() {
        await("car in slot 1", () -> page.binding.foundDevice1.getVisibility() == View.VISIBLE);
        assertEquals(CAR, page.binding.foundDeviceTitle1.getText().toString());
    }

    /** A scan that stops and starts again, as the app's own scan does. */
    private void rescan() {
        BleManager.instance.stopScan();
        BleManager.instance.startScan();
    }

    private void savedCar() {
        RuntimeEnvironment.getApplication().getSharedPreferences("RCCAR_REF", Context.MODE_PRIVATE)
                .edit().putString("CONNECTED_UUID", SimulatedCar.MAC).commit();
    }

    private static void swipeRight(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, y + 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 250, y + 4, 0));
    }

    @Test
    public void opensWithTheRippleAndFillsSlotOneWithTheCar() {
        assertEquals(Integer.valueOf(0), AppState.rcCar.screenId.getValue());
        assertTrue(list() != null);
        assertEquals(View.INVISIBLE, page.binding.enablePermissionButton.getVisibility());
        assertEquals(View.INVISIBLE, page.binding.contentAddition.getVisibility());
        // one pulse drawable per pulse_count of the layout
        assertEquals(3, page.binding.rippleView.pulses.size());
        // the scan starts by itself a second after the page resumes
        awaitCarInSlotOne();
        assertEquals(View.INVISIBLE, page.binding.foundDevice2.getVisibility());
    }

    @Test
    public void aScanStopEmptiesBothListsAndOnlyAcceptedNamesComeBack() {
        awaitCarInSlotOne();
        BleManager.instance.stopScan();
        CarLink.pass(100);
        assertEquals(View.INVISIBLE, page.binding.foundDevice1.getVisibility());
        assertEquals(0, page.deviceAdapter.getItemCount());
        assertEquals(0, list().adapter.getItemCount());
        // a device whose name has no accepted prefix is seen by the scan and dropped
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(other).setName("Headphones");
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(
                new ScanResult(other, ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), -60, System.nanoTime()));
        BleManager.instance.startScan();
        awaitCarInSlotOne();
        CarLink.pass(300);
        assertEquals(1, page.deviceAdapter.getItemCount());
        assertEquals(1, list().adapter.getItemCount());
        assertEquals(View.INVISIBLE, page.binding.foundDevice2.getVisibility());
    }

    @Test
    public void aScanStopEmptiesEverySlotAndRowOfSeveralCarsWithoutALayoutError() {
        awaitCarInSlotOne();
        BleManager.instance.stopScan();
        for (int i = 2; i <= 3; i++) {
            BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:6" + i);
            shadowOf(other).setName("RC car " + i);
            shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(
                    new ScanResult(other, ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), -60, System.nanoTime()));
        }
        BleManager.instance.startScan();
        await("three cars", () -> page.binding.foundDevice3.getVisibility() == View.VISIBLE
                && page.binding.foundDevice1.getVisibility() == View.VISIBLE);
        CarLink.pass(400);
        assertEquals(3, list().listView.getChildCount());
        ShadowLog.clear();
        BleManager.instance.stopScan();
        CarLink.pass(400);
        assertEquals(View.INVISIBLE, page.binding.foundDevice1.getVisibility());
        assertEquals(View.INVISIBLE, page.binding.foundDevice2.getVisibility());
        assertEquals(View.INVISIBLE, page.binding.foundDevice3.getVisibility());
        assertEquals(0, list().listView.getChildCount());
        // the list's layout manager logs a layout pass that the removals made fail
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("IOOBE"));
        }
    }

    @Test
    public void tappingTheSlotEnlargesItAndConnects() {
        awaitCarInSlotOne();
        page.binding.foundDevice1.performClick();
        assertEquals("Connecting to " + CAR, ShadowToast.getTextOfLatestToast());
        assertEquals("Please wait", app.main.loadingDialog.titleView.getText().toString());
        assertEquals("Connecting to " + CAR, app.main.loadingDialog.messageView.getText().toString());
        // the slot bounces from 0.8 up to 1.3 (the saved car's test sees it end there); the link
        // soon hides the slots, and the scan that the service discovery's end restarts brings
        // the slot back at its size
        assertEquals(0.8f, page.binding.foundDevice1.getScaleX(), 0.001f);
        await("link to the car", () -> BleManager.instance.isConnected());
    }

    @Test
    public void theSavedCarIsEnlargedAndOfferedUnlessAConnectionIsUnderWay() {
        awaitCarInSlotOne();
        savedCar();
        AppState.isConnecting = true;
        ShadowToast.reset();
        rescan();
        awaitCarInSlotOne();
        CarLink.pass(700);
        assertEquals(1.3f, page.binding.foundDevice1.getScaleX(), 0.001f);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(BleManager.instance.isConnected());
        // a tap on the page around the slots sets the shown slots back to their size
        page.binding.root.performClick();
        CarLink.pass(700);
        assertEquals(1.0f, page.binding.foundDevice1.getScaleX(), 0.001f);

        // with no connection under way the saved car is offered and connected at once
        AppState.isConnecting = false;
        rescan();
        await("reconnect offer", () -> ("Reconnecting to " + CAR).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Reconnecting to " + CAR, app.main.loadingDialog.messageView.getText().toString());
        // one link, on to the PIN: the scan that the end of the service-discovery link restarts
        // sees the car again but neither offers it (the page's and the link's toast) nor connects again
        await("the PIN dialog", () -> app.shown("textInput"));
        assertTrue(BleManager.instance.isConnected());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void searchMoreSlidesTheListInAndASwipeOrTheHeaderSlidesItOut() {
        awaitCarInSlotOne();
        page.binding.searchMoreButton.performClick();
        assertEquals(View.VISIBLE, page.binding.contentAddition.getVisibility());
        CarLink.pass(400);
        assertEquals(1, list().listView.getChildCount());
        // below the rows the panel itself takes the swipe
        swipeRight(page.binding.contentAddition, page.binding.contentAddition.getHeight() - 20);
        assertEquals(View.INVISIBLE, page.binding.contentAddition.getVisibility());

        page.binding.searchMoreButton.performClick();
        page.binding.bluetoothContainer.performClick();
        assertEquals(View.INVISIBLE, page.binding.contentAddition.getVisibility());

        page.binding.searchMoreButton.performClick();
        CarLink.pass(400);
        list().listView.getChildAt(0).performClick();
        assertEquals("Connecting to " + CAR, ShadowToast.getTextOfLatestToast());
        assertEquals("Connecting to " + CAR, app.main.loadingDialog.messageView.getText().toString());
        await("link to the car", () -> BleManager.instance.isConnected());
    }

    // the page stays on the back stack under device info: its slots let go of the adapter with
    // the view
    @Test
    public void leavingThePageLetsGoOfItsList() {
        app.pair();
        assertNull(page.getView());
        assertFalse(page.deviceAdapter.hasObservers());
    }

    @Test
    public void enablePermissionAsksWithRequestCode101() {
        page.setPermissionPromptHidden(false);
        assertEquals(View.VISIBLE, page.binding.enablePermissionTextView.getVisibility());
        page.binding.enablePermissionButton.performClick();
        assertEquals(101, shadowOf(app.main).getLastRequestedPermission().requestCode);
    }
}
