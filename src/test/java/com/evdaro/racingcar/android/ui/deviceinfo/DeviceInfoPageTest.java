package com.evdaro.racingcar.android.ui.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.CarLink.await;

import android.content.Intent;
import android.view.View;

import app.ble.BleManager;
import app.board.BoardKind;

import car.SimulatedCar;

import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareActivity;
import com.evdaro.rccar.android.R;

import testutil.AppStart;
import testutil.CarLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device-info page (DeviceInfoFragment) in the started app, paired with the simulated car.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPageTest {
    private AppStart app;

    @Before
    public void setUp() {
        app = AppStart.launch();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private DeviceInfoFragment open() {
        app.open(R.id.menu_top_device_info);
        return app.page(DeviceInfoFragment.class);
    }

    @Test
    public void showsTheCarWithoutTheUpdateButtonForAnEsc() {
        app.pair();
        DeviceInfoFragment page = open();
        assertEquals(SimulatedCar.DEFAULT_NAME, page.deviceInfoName.getText().toString());
        assertEquals(BoardKind.LIZARD_1_10.displayName, page.deviceKindName.getText().toString());
        assertEquals("1.2", page.deviceHW.getText().toString());
        assertEquals("3.4", page.deviceFW.getText().toString());
        assertEquals(View.INVISIBLE, page.gotoUpdateFwButton.getVisibility());
    }

    @Test
    public void aLoraReceiverGetsTheUpdateButtonThatOpensTheUpdateScreen() {
        app.car.boardId = BoardKind.RX_HAND_LORA.code;
        app.pair();
        DeviceInfoFragment page = open();
        assertEquals(BoardKind.RX_HAND_LORA.displayName, page.deviceKindName.getText().toString());
        assertEquals(View.VISIBLE, page.gotoUpdateFwButton.getVisibility());
        page.gotoUpdateFwButton.performClick();
        Intent started = shadowOf(app.main).getNextStartedActivity();
        assertEquals(UpdateFirmwareActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void disconnectEndsTheLinkAndLeavesForTheScanPageWithoutReconnecting() {
        app.pair();
        DeviceInfoFragment page = open();
        page.disconnectButton.performClick();
        await("link ended", () -> !BleManager.instance.isConnected());
        await("scan page", () -> app.page(ScanBLEFragment.class) != null);
        // the car is saved and still advertising, but the app does not connect again
        CarLink.pass(2000);
        assertFalse(BleManager.instance.isConnected());
    }

    @Test
    public void withoutALinkThePageGivesWayToTheScanPage() {
        open();
        assertNotNull(app.page(ScanBLEFragment.class));
    }
}
