package com.evdaro.racingcar.android.ui.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.CarLink.await;

import android.app.Activity;
import android.view.View;

import org.robolectric.android.controller.ActivityController;

import app.config.AppConfig;

import app.ble.BleManager;
import app.board.BoardKind;

import car.SimulatedCar;

import server.FirmwareServer;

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
    // the key the simulated car gives when paired, by which the firmware server knows it
    private static final String CAR_ID = "A0A1A2A3A4A5A6A7A8A9AAABACADAEAF";
    private AppStart app;
    private FirmwareServer server;
    private final String address = AppConfig.firmwareServer;

    @Before
    public void setUp() {
        app = AppStart.launch();
    }

    @After
    public void tearDown() {
        app.stop();
        if (server != null) {
            server.stop();
            AppConfig.firmwareServer = address;
        }
    }

    private DeviceInfoFragment open() {
        app.open(R.id.menu_top_device_info);
        return app.page(DeviceInfoFragment.class);
    }

    @Test
    public void showsTheCarWithoutTheUpdateButtonForAnEsc() {
        // the car reports screen 0 once linked, before the PIN is set: the app opens this page by
        // itself, and the pairing that ends afterwards fills it
        await("the car in slot 1", () -> app.shown("foundDevice1"));
        app.phone.tap("foundDevice1");
        await("the PIN dialog", () -> app.shown("textInput"));
        await("this page", () -> app.page(DeviceInfoFragment.class) != null);
        app.phone.type("textInput", "1234");
        app.phone.type("confirmTextInput", "1234");
        app.phone.tap(app.main.getString(R.string.pass_ok));
        DeviceInfoFragment page = app.page(DeviceInfoFragment.class);
        await("the versions", () -> "3.4".equals(page.deviceFW.getText().toString()));
        assertEquals(SimulatedCar.DEFAULT_NAME, page.deviceInfoName.getText().toString());
        assertEquals(BoardKind.LIZARD_1_10.displayName, page.deviceKindName.getText().toString());
        assertEquals("1.2", page.deviceHW.getText().toString());
        assertEquals(View.INVISIBLE, page.gotoUpdateFwButton.getVisibility());
    }

    @Test
    public void aLoraReceiverGetsTheUpdateButtonThatOpensTheUpdateScreen() {
        // the update screen asks the firmware server for the board's list
        server = FirmwareServer.start();
        server.add(CAR_ID, "3.4", "as installed", new byte[1100]);
        AppConfig.firmwareServer = server.url();
        app.car.boardId = BoardKind.RX_HAND_LORA.code;
        app.pair();
        // a board that only takes firmware opens the update screen by itself; once it has its
        // firmware list the user closes it
        assertTrue(app.phone.top() instanceof UpdateFirmwareActivity);
        await("the firmware list", () -> !server.requests.isEmpty());
        app.phone.settle(500);
        app.phone.tap("updateFWCloseButton");
        app.phone.settle(300);
        DeviceInfoFragment page = open();
        assertEquals(BoardKind.RX_HAND_LORA.displayName, page.deviceKindName.getText().toString());
        assertEquals(View.VISIBLE, page.gotoUpdateFwButton.getVisibility());
        app.phone.tap("gotoUpdateFwButton");
        app.phone.settle(300);
        assertTrue(app.phone.top() instanceof UpdateFirmwareActivity);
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
        app.pair();
        open();
        // the user leaves the app on this page, the car is switched off meanwhile, the user comes back
        ActivityController<? extends Activity> main = app.phone.stack.get(0);
        main.pause().stop();
        app.car.switchOff();
        await("link ended", () -> !BleManager.instance.isConnected());
        main.restart().resume();
        app.phone.settle(500);
        assertNull(app.page(DeviceInfoFragment.class));
        assertNotNull(app.page(ScanBLEFragment.class));
    }
}
