/*
 * Runs the app's main screen: a toolbar and drawer tied to a NavController whose container holds
 * the page on screen. In onCreate it registers itself with the event bus, with BleManager as scan
 * listener and with PacketReceiver as connection listener, and onDestroy undoes all three. Scan
 * and connection callbacks are moved to the UI thread through runnables tagged by number, and bus
 * events reset device state and pick the page: device info when connected, the scan page
 * otherwise. Several helpers learn which page is visible by reading the first child fragment of
 * the nav host. The flag shouldShowDialog and the field loadingDialog hold dialog state shared by
 * the password and loading dialog flows.
 */
package com.evdaro.racingcar.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.customview.widget.Openable;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;

import com.evdaro.racingcar.android.ApplicationRacingCar;
import com.evdaro.racingcar.android.ui.deviceinfo.DeviceInfoFragment;
import com.evdaro.racingcar.android.ui.led.LEDFragment;
import com.evdaro.racingcar.android.ui.led.LedEffectType;
import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;
import com.evdaro.racingcar.android.ui.setting.SettingFragment;
import com.evdaro.racingcar.android.ui.telemetry.TelemetryFragment;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareActivity;
import com.evdaro.rccar.android.R;
import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.ble.BleManager;
import app.ble.LinkAction;
import app.ble.PacketReceiver;
import app.bus.EventBusHelper;
import app.bus.EventMessage;
import com.polidea.rxandroidble2.RxBleClient;
import app.download.AppUtils;
import app.download.AppState;
import app.download.RcLogger;
import app.racing.settings.RacingSettingsViewModel;
import ui.dialog.PasswordDialog;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import app.update.FocusHelper;
import app.board.BoardKind;
import app.board.Motor;
import loading.LoadingDialog;
import app.main.callbacks.DialogClickListener;
import app.main.callbacks.MainActivityRunnable;
import app.main.callbacks.MainStateObserver;
import mainactions.PasswordDialogCallback;
import mainactions.ScanCallbackRunnable;
import mainactions.SupplierCallback;
import java.util.Iterator;
import app.scan.AddBluetoothFragment;
import com.polidea.rxandroidble2.scan.ScanResult;
import app.ui.dispatch.MultiTaskRunnable;
import app.transport.ConnectionListener;
import app.transport.ScanListener;
import version.Version;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.navigation.ui.NavigationUI;

/**
 * Being both a ScanListener and a ConnectionListener lets this activity be handed to BleManager
 * and PacketReceiver directly, so it receives scan results, scan errors, connects, disconnects and
 * reconnects.
 */
public final class MainActivity extends AppCompatActivity implements ScanListener, ConnectionListener {
    public static final int INITIAL_VALUE;
    /**
     * Both menu fields stay null until onCreateOptionsMenu first runs; after that their visibility
     * is always opposite, battery shown when connected and bluetooth when not.
     */
    public MenuItem mBatteryMenu;
    public MenuItem mBluetoothMenu;
    /**
     * Fetched once from the application at construction, before onCreate, and used in onStart and
     * onResume to check the scan runtime permission.
     */
    public final RxBleClient bleClient;
    /**
     * Gate that lets one password dialog open at a time: true after construction and on every
     * onResume, cleared the moment a dialog is shown.
     */
    public boolean shouldShowDialog;
    /**
     * The most recent loading dialog from showLoadingDialog or onDisconnect; each call overwrites
     * it, so only the latest one is reachable here.
     */
    public LoadingDialog loadingDialog;
    public NavigationView leftNavView;
    /**
     * Built in onCreate and read in onSupportNavigateUp, so up navigation depends on onCreate
     * having run first.
     */
    public AppBarConfiguration leftAppBarConfiguration;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * shouldShowDialog starts true so the first password request after launch opens a dialog.
     */
    public MainActivity() {
        this.shouldShowDialog = true;
        this.bleClient = ApplicationRacingCar.getRxBleClient();
    }

    /**
     * Opens a password dialog only while shouldShowDialog is set, and clears it at once so
     * repeated WRONG_PASS or CHANGE_PASS_REQUEST events before the next onResume do not stack
     * dialogs; the dialog's first input is emptied on creation.
     */
    public static void showPasswordDialog(MainActivity activity, boolean isChangePass, boolean showForSuccess, int flags) {
        // Bit value 2 in flags forces showForSuccess to false; both callers in this class pass 2,
        // so it ends up false whatever was passed.
        if ((flags & 2) != 0) {
            showForSuccess = false;
        }
        if (activity.shouldShowDialog) {
            activity.shouldShowDialog = false;
            new PasswordDialog(isChangePass, activity, new PasswordDialogCallback(isChangePass, activity)).firstInput.setText("");
        }
    }

    // Opens the drawer on top-level destinations, otherwise navigates up,
    // rebuilding the parent task when the back stack holds a single destination.
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_main_fragment_container);
        AppBarConfiguration appBarConfiguration = this.leftAppBarConfiguration;
        NavDestination target = null;
        Openable openableLayout = appBarConfiguration.getOpenableLayout();
        NavDestination currentDestination = navController.getCurrentDestination();
        Set<Integer> topLevelDestinations = appBarConfiguration.getTopLevelDestinations();
        boolean navigatedUp;
        // The drawer opens only when all three hold: an openable layout was set in onCreate, a
        // current destination exists, and its id is one of the eleven top-level ids.
        if (openableLayout != null && currentDestination != null && topLevelDestinations.contains(currentDestination.getId())) {
            openableLayout.open();
            navigatedUp = true;
        } else {
            boolean handled;
            upNavigation:
            {
                // With exactly one entry on the controller's stack there is nothing to pop, so the
                // parent is reached by restarting the activity with a deep link. Any other count
                // goes through navController.popBackStack().
                if (navController.getPreviousBackStackEntry() == null) {
                    NavDestination destination = navController.getCurrentDestination();
                    int destinationId;
                    NavGraph parent;
                    // Walks up while the parent's start id equals the id just left and stops at the first
                    // parent where it differs. A null parent means there is nowhere to go up to,
                    // so handled stays false and the fallback below decides.
                    do {
                        destinationId = destination.getId();
                        parent = destination.getParent();
                        destination = parent;
                        if (destination == null) {
                            handled = false;
                            break upNavigation;
                        }
                    } while (parent.getStartDestination() == destinationId);
                    // The bundle carries the launching intent and its extras only when that intent
                    // has data; otherwise the deep link extras are an empty bundle.
                    Bundle bundle = new Bundle();
                    Activity hostActivity = this;
                    if (hostActivity != null && hostActivity.getIntent() != null && getIntent().getData() != null) {
                        bundle.putParcelable("android-support-nav:controller:deepLinkIntent", getIntent());
                        Bundle match = getIntent().getExtras();
                        if (match != null) {
                            bundle.putAll(match);
                        }
                    }
                    Context context = this;
                    Intent intent;
                    // The context is this activity, so the first branch is taken and the new
                    // intent relaunches MainActivity itself.
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The search needs the graph set on the controller; without it the method
                    // stops with an IllegalStateException.
                    NavGraph graph = navController.getGraph();
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                    }
                    int parentId = destination.getId();
                    // Breadth-first search: each polled node is compared with parentId and, if it
                    // is a graph, its children are queued, so the shallowest match is taken and
                    // the loop ends once target is set.
                    ArrayDeque deque = new ArrayDeque<>();
                    deque.add(graph);
                    while (!deque.isEmpty() && target == null) {
                        NavDestination node = (NavDestination) deque.poll();
                        if (node.getId() == parentId) {
                            target = node;
                            continue;
                        }
                        if (node instanceof NavGraph) {
                            NavGraph nodeGraph = (NavGraph) node;
                            Iterator<NavDestination> iterator = nodeGraph.iterator();
                            while (iterator.hasNext()) {
                                deque.add(iterator.next());
                            }
                        }
                    }
                    // A parent id absent from the graph is treated as an error rather than a quiet
                    // failure to navigate.
                    if (target == null) {
                        String displayName = Integer.toString(parentId);
                        throw new IllegalArgumentException("Navigation destination " + displayName
                                + " cannot be found in the navigation graph " + graph);
                    }
                    // The deep link lists one destination, the parent found above, with the bundle
                    // built earlier as its arguments.
                    intent.putExtra("android-support-nav:controller:deepLinkIds", new int[] {target.getId()});
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", bundle);
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    // The task is rebuilt with the parent stack, every intent in it carries the
                    // deep link intent, and this activity then finishes so only the new task
                    // remains.
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                    taskStackBuilder.addNextIntentWithParentStack(new Intent(intent));
                    for (int i = 0; i < taskStackBuilder.getIntentCount(); i++) {
                        taskStackBuilder.editIntentAt(i).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStackBuilder.startActivities();
                    Activity finishingActivity = this;
                    if (finishingActivity != null) {
                        finishingActivity.finish();
                    }
                    handled = true;
                } else {
                    // With more than one entry the result of popBackStack decides whether up was
                    // handled.
                    handled = navController.popBackStack();
                }
            }
            // When nothing was handled, the fallback listener installed in onCreate (the
            // SupplierCallback wrapping AlwaysFalseSupplier) decides; with no listener the answer
            // is false.
            if (!handled) {
                AppBarConfiguration.OnNavigateUpListener fallbackListener = appBarConfiguration.getFallbackOnNavigateUpListener();
                navigatedUp = fallbackListener != null ? fallbackListener.onNavigateUp() : false;
            } else {
                navigatedUp = true;
            }
        }
        // super.onSupportNavigateUp runs only when none of the paths above reported success.
        return navigatedUp || super.onSupportNavigateUp();
    }

    /**
     * BoardKind ordinal 1 needs the device version to pass isAtLeast("1.0") and the host version
     * isAtLeast("2.7"); ordinal 8 also needs a non-null sensored motor, with device "1.0" and host
     * "1.9"; every other ordinal returns false. For example, ordinal 8, sensored motor, host "1.8"
     * gives false on the host check alone.
     */
    public final boolean isFirmwareCompatible(BoardKind boardKind, String deviceVersion, String hostVersion, Motor motor) {
        int ordinal = boardKind.ordinal();
        return ordinal != 1
                ? ordinal == 8 && (motor != null && motor.sensored) && new Version(deviceVersion).isAtLeast("1.0")
                && new Version(hostVersion).isAtLeast("1.9")
                : new Version(deviceVersion).isAtLeast("1.0") && new Version(hostVersion).isAtLeast("2.7");
    }

    /**
     * The BleManager singleton is created on demand, then the connection state picks the target
     * page; each branch returns early when that page is already the visible child, so the same
     * destination is never pushed twice in a row.
     */
    public final void navigateToScanPage() {
        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }
        if (BleManager.instance.isConnected()) {
            if (getDeviceInfoFragment() != null) {
                return;
            }
            RcLogger.instance.logError("[navigateToScanPage] deviceInfo");
            Navigation.findNavController(this, R.id.nav_main_fragment_container).navigate(R.id.menu_top_device_info, null, null);
            return;
        }
        if (getScanBLEFragment() != null) {
            return;
        }
        RcLogger.instance.logError("[navigateToScanPage] scanBLE");
        Navigation.findNavController(this, R.id.nav_main_fragment_container).navigate(R.id.menu_top_bluetooth, null, null);
    }

    /**
     * Navigates only when the nav host has at least one child and a device name is set; the size
     * check in hasFragmentsOnStack is what keeps fragments.get(0) in range. Nothing happens if
     * telemetry is already the first child.
     */
    public final void navigateToTelemetryPage() {
        if (hasFragmentsOnStack()) {
            if (hasDeviceName()) {
                Fragment navFragment = getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
                Fragment topFragment = null;
                if (navFragment != null) {
                    FragmentManager navHost = navFragment.getChildFragmentManager();
                    if (navHost != null) {
                        List<Fragment> fragments = navHost.getFragments();
                        if (fragments != null) {
                            topFragment = fragments.get(0);
                        }
                    }
                }
                if ((topFragment instanceof TelemetryFragment ? (TelemetryFragment) topFragment : null) == null) {
                    RcLogger.instance.logError("[navigateToTelemetryPage]");
                    Navigation.findNavController(this, R.id.nav_main_fragment_container).navigate(R.id.menu_left_telemetry, null, null);
                }
            }
        }
    }

    /**
     * Reports false right after a DISCONNECTED event, which sets the name back to "", and true
     * once any non-empty name is stored; requireNonNull throws if AppState.instance was never
     * created.
     */
    public final boolean hasDeviceName() {
        Objects.requireNonNull(AppState.instance);
        return !Objects.equals(AppState.rcCar.name, "");
    }

    /**
     * Replaces any open dialog and keeps the new one in loadingDialog so later dismissal can reach
     * it. After 12000 ms (12 s) MainStateObserver with tag 4 is run.
     */
    public final void showLoadingDialog(String title, String message) {
        dismissDialog();
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setStyle(1);
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.displayMode = 2;
        loadingDialog.setDimAmount(0.5f);
        loadingDialog.show();
        this.loadingDialog = loadingDialog;
        AppUtils.runDelayed(12000, new MainStateObserver(this, 4));
    }

    @Override
    public void onReconnect(String msg) {
        // The reconnect string resource is joined to msg with no separator, so any spacing must
        // come from one of the two.
        final String message = getString(R.string.reconnect_to_device) + msg;
        RcLogger.instance.logError("showReconnectMsg: " + message);
        FocusHelper.showMessage(this, message);
    }

    /**
     * Uses the same dialog setup as showLoadingDialog, but with a fixed title, the boot-mode
     * message and no 12 s timer, so it stays until dismissed or cancelled.
     */
    @Override
    public void onDisconnect() {
        dismissDialog();
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setStyle(1);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage(getString(R.string.connect_to_device_bootmode));
        loadingDialog.setCancelable(true);
        loadingDialog.displayMode = 2;
        loadingDialog.setDimAmount(0.5f);
        loadingDialog.show();
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onBackPressed() {
        // finish is called after super whatever super did, so back always ends this activity and
        // never just pops a page.
        super.onBackPressed();
        finish();
    }

    /**
     * EventBus delivers on the main thread because of ThreadMode.MAIN, and only between register
     * in onCreate and unregister in onDestroy; event kinds not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBaseStateChangeEvent(EventMessage event) {
        // Event states are matched by their name
        switch (event.event) {
            case NAVIGATE_TO_SCAN_BLE:
                // Refreshing the menu re-runs onCreateOptionsMenu, which re-checks the connection
                // state for the bluetooth and battery icons.
                invalidateOptionsMenu();
                navigateToScanPage();
                return;
            // WRONG_PASS and CHANGE_PASS_REQUEST differ only in the first dialog flag. Any open
            // dialog is dismissed first so the password dialog replaces it.
            case WRONG_PASS:
                dismissDialog();
                showPasswordDialog(this, false, false, 2);
                return;
            case CHANGE_PASS_REQUEST:
                dismissDialog();
                showPasswordDialog(this, true, false, 2);
                return;
            case DISCONNECTED: {
                RcLogger.instance.logError("onBaseStateChangeEvent: ActivityEventState.DISCONNECTED");
                // The device record is reset field by field. With name back to "",
                // hasDeviceName reports false and telemetry navigation is skipped until a
                // device is set again.
                RacingSettingsViewModel state = AppState.rcCar;
                state.name = "";
                // The address lives on currentDevice, not on the rcCar record, so it is cleared
                // separately.
                AppState.currentDevice.address = "";
                state.firmwareVersion = "";
                state.hardwareVersion = "";
                // setValue notifies the escType observer (MainStateObserver tag 3) registered in
                // onCreate while the activity is active.
                state.escType.setValue(BoardKind.MOMENTUM_SENSORLESS_ESC);
                state.resetPasswordActive = false;
                state.firmwareList = new ArrayList<>();
                // -1 is the value screenId holds while no device is set.
                state.screenId.setValue(-1);
                invalidateOptionsMenu();
                // The page is changed only while a firmware update is running or the device info
                // page is on screen; other pages stay where they are.
                if (AppState.isFirmwareUpdating || getDeviceInfoFragment() != null) {
                    navigateToScanPage();
                }
                // If the settings page is the visible child, it stops receiving data and a
                // MultiTaskRunnable is posted on its activity's UI thread.
                Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
                SettingFragment settingFragment = null;
                FragmentManager childFragmentManager;
                List<Fragment> fragments;
                Fragment topFragment;
                if (mainFragment != null && (childFragmentManager = mainFragment.getChildFragmentManager()) != null
                        && (fragments = childFragmentManager.getFragments()) != null) {
                    topFragment = fragments.get(0);
                } else {
                    topFragment = null;
                }
                if (topFragment instanceof SettingFragment) {
                    settingFragment = (SettingFragment) topFragment;
                }
                if (settingFragment != null) {
                    settingFragment.receivingData = false;
                    settingFragment.requireActivity().runOnUiThread(new MultiTaskRunnable(settingFragment));
                }
                return;
            }
            // Only the menu is refreshed here; page changes on connect happen in onConnect.
            case CONNECTED:
                invalidateOptionsMenu();
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order matters: the layout must be set before findViewById and findNavController, and
        // leftAppBarConfiguration must be stored before any up navigation uses it.
        super.onCreate(bundle);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        this.leftNavView = findViewById(R.id.left_nav_view);
        NavController navController = Navigation.findNavController(this, R.id.nav_main_fragment_container);
        // These ids become the top-level destinations, the set consulted in onSupportNavigateUp before
        // opening the drawer.
        Integer[] elements = {R.id.menu_left_telemetry, R.id.menu_left_running, R.id.menu_left_throttle, R.id.menu_left_throttle_curve, R.id.menu_left_steering, R.id.menu_left_led, R.id.menu_left_advance, R.id.menu_left_smart_control, R.id.menu_top_setting, R.id.menu_top_bluetooth, R.id.menu_top_device_info};
        // mapCapacity sizes the set for the eleven ids so it holds them without resizing, and
        // LinkedHashSet keeps their listed order.
        LinkedHashSet topLevelIds = new LinkedHashSet(MapsKt.mapCapacity(elements.length));
        ArraysKt.toCollection(elements, topLevelIds);

        AlwaysFalseSupplier alwaysFalseSupplier = AlwaysFalseSupplier.INSTANCE;
        HashSet destinationIds = new HashSet();
        destinationIds.addAll(topLevelIds);
        SupplierCallback supplierCallback = new SupplierCallback(alwaysFalseSupplier);
        // The builder takes the top-level ids, the drawer as the openable layout opened on those
        // pages, and the fallback used when up cannot be handled.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(destinationIds).setOpenableLayout(drawerLayout).setFallbackOnNavigateUpListener(supplierCallback).build();
        this.leftAppBarConfiguration = appBarConfiguration;
        // Ties the toolbar title and up button, and then the drawer menu, to the controller, so
        // selecting a drawer item navigates to the destination with the same id.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationView navigationView = this.leftNavView;
        NavigationUI.setupWithNavController(navigationView, navController);
        WeakReference weakReference = new WeakReference(navigationView);
        // Each observer is tied to this activity's lifecycle, so LiveData removes all four on
        // destroy; tags 0 to 3 choose the MainStateObserver behaviour for current screen, car
        // type, motor and ESC type.
        AppState.rcCar.currentScreenId.observe(this, new MainStateObserver(this, 0));
        AppState.rcCar.carType.observe(this, new MainStateObserver(this, 1));
        AppState.rcCar.motor.observe(this, new MainStateObserver(this, 2));
        AppState.rcCar.escType.observe(this, new MainStateObserver(this, 3));

        // Each singleton is created on demand before use, the same pattern used throughout this
        // class, so registration never meets a null instance.
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = new EventBusHelper(null);
        }
        EventBusHelper.instance.register(this);

        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }
        BleManager.instance.scanListener = this;

        if (PacketReceiver.instance == null) {
            PacketReceiver.instance = new PacketReceiver();
        }
        PacketReceiver.instance.listener = this;

        // Picks the first page on launch: device info if already connected, the scan page
        // otherwise.
        navigateToScanPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The top menu ids match destination ids, so onOptionsItemSelected can navigate straight
        // from these items.
        getMenuInflater().inflate(R.menu.menu_top, menu);
        this.mBluetoothMenu = menu.findItem(R.id.menu_top_bluetooth);
        this.mBatteryMenu = menu.findItem(R.id.menu_top_device_info);
        MenuItem menuItem = this.mBluetoothMenu;
        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }
        // With BleManager connected, the bluetooth item is hidden and the battery item shown; when
        // not connected it is the other way round.
        menuItem.setVisible(!BleManager.instance.isConnected());
        MenuItem batteryMenu = this.mBatteryMenu;
        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }
        batteryMenu.setVisible(BleManager.instance.isConnected());

        // MainActivityRunnable tag 0 is posted once per menu creation, so it runs again after
        // every invalidateOptionsMenu.
        runOnUiThread(new MainActivityRunnable(this, 0));
        MenuItem icon = this.mBluetoothMenu;
        Drawable drawable = icon.getIcon();
        // Stopping a running animation before start makes the bluetooth icon replay from the start
        // on every menu rebuild.
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
            animatable.start();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RcLogger.instance.logDebug("onDestroy()");
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = new EventBusHelper(null);
        }
        EventBusHelper.instance.unregister(this);
        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }
        BleManager.instance.scanListener = null;
        if (PacketReceiver.instance == null) {
            PacketReceiver.instance = new PacketReceiver();
        }
        PacketReceiver.instance.listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Drawable drawable = item.getIcon();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
            animatable.start();
        }
        NavController navController = Navigation.findNavController(this, R.id.nav_main_fragment_container);
        // Returns false only when neither NavigationUI nor the base class handled the item.
        if (!NavigationUI.onNavDestinationSelected(item, navController) && !super.onOptionsItemSelected(item)) {
            return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        RcLogger.instance.logDebug("onPause()");
        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }
        BleManager.instance.stopScan();
    }

    /**
     * Runs only when a RadioButton is clicked while the LED page is the visible child; the head
     * and stop buttons set the effect LiveData, and other button ids are ignored.
     */
    public final void onRadioButtonClicked(View view) {
        LedEffectType type;
        MutableLiveData<LedEffectType> liveData;
        if (!(view instanceof RadioButton)) return;

        Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
        Fragment topFragment = null;
        if (hostFragment != null) {
            FragmentManager childManager = hostFragment.getChildFragmentManager();
            if (childManager != null) {
                List<Fragment> fragments = childManager.getFragments();
                if ((fragments != null)) {
                    topFragment = fragments.get(0);
                } else {
                    topFragment = null;
                }
            } else {
                topFragment = null;
            }
        }

        LEDFragment currentFragment = topFragment instanceof LEDFragment ? (LEDFragment) topFragment : null;
        if (currentFragment == null) return;

        switch (((RadioButton) view).getId()) {
            case R.id.headEffectButton:
                liveData = currentFragment.viewModel.effect;
                type = LedEffectType.HEAD_EFFECT;
                break;
            case R.id.stopEffectButton:
                liveData = currentFragment.viewModel.effect;
                type = LedEffectType.STOP_EFFECT;
                break;
            default:
                return;
        }

        liveData.setValue(type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionsGranted;
        boolean allGranted;
        ScanBLEFragment scanFragment;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is treated as not granted.
        permissionsGranted = !(grantResults.length == 0);

        // Only request code 101 can start a scan. Example: results {GRANTED, DENIED} break the
        // loop at index 1, allGranted stays false, and control falls to the alert below.
        if (permissionsGranted && requestCode == 101) {
            allGranted = true;
            int i = 0;
            for (int length = grantResults.length; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Permission denied
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // Once everything is granted, the scan page's permission prompt is hidden if that
                // page is on screen, and scanning starts at once.
                scanFragment = getScanBLEFragment();
                if (scanFragment != null) {
                    scanFragment.setPermissionPromptHidden(true);
                }
                if (BleManager.instance == null) {
                    BleManager.instance = new BleManager(null);
                }
                BleManager.instance.startScan();
                return;
            }
        }
        // The location-permission alert appears only below Android 12 (API 31); on newer versions
        // a refusal shows nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_location_permission_required)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("OK", new DialogClickListener(this, 0))
                    .setNegativeButton("Later", new DialogClickListener(this, 1))
                    .show();
        }
    }

    /**
     * Looks two levels deep: the nav host's first child must be the scan page, and that page's own
     * first child must be AddBluetoothFragment; any other shape returns null.
     */
    public final AddBluetoothFragment getBleScanChildFragment() {
        Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
        Fragment topFragment = null;
        if (hostFragment != null) {
            FragmentManager childManager = hostFragment.getChildFragmentManager();
            if (childManager != null) {
                List<Fragment> fragments = childManager.getFragments();
                if ((fragments != null)) {
                    topFragment = fragments.get(0);
                } else {
                    topFragment = null;
                }
            } else {
                topFragment = null;
            }
        }
        ScanBLEFragment scanFragment = topFragment instanceof ScanBLEFragment ? (ScanBLEFragment) topFragment : null;
        Fragment scanChild = null;
        if (scanFragment != null) {
            FragmentManager scanManager = scanFragment.getChildFragmentManager();
            if (scanManager != null) {
                List<Fragment> scanFragments = scanManager.getFragments();
                if ((scanFragments != null)) {
                    scanChild = scanFragments.get(0);
                } else {
                    scanChild = null;
                }
            } else {
                scanChild = null;
            }
        }
        return scanChild instanceof AddBluetoothFragment ? (AddBluetoothFragment) scanChild : null;
    }

    /**
     * Returns the scan page only when it is the first child of the nav host, else null.
     */
    public final ScanBLEFragment getScanBLEFragment() {
        Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
        Fragment currentFragment = null;
        if (hostFragment != null) {
            FragmentManager fragmentManager = hostFragment.getChildFragmentManager();
            List<Fragment> fragments;
            if (fragmentManager != null && (fragments = fragmentManager.getFragments()) != null) {
                currentFragment = fragments.get(0);
            }
        }
        return currentFragment instanceof ScanBLEFragment ? ((ScanBLEFragment) currentFragment) : null;
    }

    /**
     * Same lookup as getScanBLEFragment, but for the device info page; navigateToScanPage and the
     * DISCONNECTED handler use it to tell whether that page is showing.
     */
    public final DeviceInfoFragment getDeviceInfoFragment() {
        Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
        Fragment currentFragment = null;
        if (hostFragment != null) {
            FragmentManager fragmentManager = hostFragment.getChildFragmentManager();
            List<Fragment> fragments;
            if (fragmentManager != null && (fragments = fragmentManager.getFragments()) != null) {
                currentFragment = fragments.get(0);
            }
        }
        return currentFragment instanceof DeviceInfoFragment ? ((DeviceInfoFragment) currentFragment) : null;
    }

    /**
     * The work goes through runOnUiThread with MainActivityRunnable tag 1, so callers on any
     * thread can use it; the loading dialog methods call it before showing a new dialog.
     */
    public final void dismissDialog() {
        runOnUiThread(new MainActivityRunnable(this, 1));
    }

    public final void navigateToUpdateFWPage() {
        RcLogger.instance.logError("[navigateToUpdateFWPage]");
        // The update screen is a separate activity started on top of this one, which stays in the
        // task.
        startActivity(new Intent(this, UpdateFirmwareActivity.class));
    }

    /**
     * Counts the nav host's children, giving 0 when the host or its manager is missing; telemetry
     * navigation uses it to make get(0) safe.
     */
    public final boolean hasFragmentsOnStack() {
        Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment_container);
        FragmentManager fragmentManager = hostFragment != null ? hostFragment.getChildFragmentManager() : null;
        List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
        int fragmentCount = fragments != null ? fragments.size() : 0;

        return fragmentCount > 0;
    }

    @Override
    public void onScanError(BleScanException errorStatus) {
        // The scan error is handed to ScanCallbackRunnable and run on the UI thread.
        runOnUiThread(new ScanCallbackRunnable(this, errorStatus));
    }

    @Override
    public void onConnect() {
        // A connect always opens the firmware update screen and then clears any loading dialog.
        navigateToUpdateFWPage();
        dismissDialog();
    }

    @Override
    public void onScanStopped() {
        // MainActivityRunnable tag 2 reacts to the scan stopping, on the UI thread.
        runOnUiThread(new MainActivityRunnable(this, 2));
    }

    @Override
    public void onScanResult(ScanResult scanResult) {
        // Each scan result is wrapped in its own ScanCallbackRunnable and handled on the UI
        // thread, in the order received.
        runOnUiThread(new ScanCallbackRunnable(this, scanResult));
    }

    @Override
    public void onResume() {
        super.onResume();
        RcLogger.instance.logDebug("onResume()");
        // Rebuilds the menu so the icon visibility matches the connection state after returning to
        // the foreground.
        invalidateOptionsMenu();
        NavigationView navigationView = this.leftNavView;
        final MenuItem checkedItem = navigationView.getCheckedItem();
        if (checkedItem != null) {
            // The checked drawer item is cleared so no stale highlight remains after resuming.
            checkedItem.setChecked(false);
        }
        // Re-arms the single password dialog.
        this.shouldShowDialog = true;
        if (this.bleClient.isScanRuntimePermissionGranted()) {
            // With permissions already held, LinkAction.START_SCAN runs after 1000 ms.
            AppUtils.runDelayed(1000, LinkAction.START_SCAN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RcLogger.instance.logDebug("onStart()");
        // Permission is requested only when missing; the grant or refusal is then handled in
        // onRequestPermissionsResult.
        if (!this.bleClient.isScanRuntimePermissionGranted()) {
            app.util.AppUtils.requestPermissions(this, this.bleClient);
        }
    }
}
