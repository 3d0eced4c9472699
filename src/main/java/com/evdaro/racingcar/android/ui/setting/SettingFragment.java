/*
 * Settings screen that keeps the car's motor type, car type, user button, motor and temperature
 * unit in step between the device and a list of options. Car values come in as SettingData or
 * SettingV2Data events on the main thread and are written into SettingViewModel and AppState.rcCar
 * LiveData, each change followed by reloadItems. User picks from BottomDialog (matched by its
 * title) or OptionsDialog (matched by a type string) write those same fields, then send the
 * settings and reload. onResume registers with the event bus and onPause unregisters, so car
 * events reach the screen only while it is resumed.
 */
package com.evdaro.racingcar.android.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ble.BleManager;
import app.ble.CallbackAdapter;
import app.ble.CommandSender;
import app.bus.EventBusHelper;
import app.click.NavigationClickListener;
import app.download.AppState;
import app.download.RcLogger;
import app.download.RccarPreferences;
import app.protocol.CommandMessage;
import app.protocol.SettingData;
import app.protocol.SettingV2Data;
import app.ui.dispatch.SettingItemClickListener;
import app.ui.dispatch.SettingViewModel;
import androidx.viewbinding.ViewBindings;
import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareActivity;
import com.evdaro.rccar.android.R;

import app.board.BoardKind;
import app.board.Motor;

import logging.ValueChangeLogger;

import databinding.FragmentSettingBinding;

import bottomdialog.BottomDialog;

import kotlin.jvm.internal.Intrinsics;

import loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.dialog.OptionsDialog;

/**
 * Serves as the listener for both dialog kinds; the dialog's title text or type string, not a
 * dialog reference, decides which setting a pick changes.
 */
public final class SettingFragment
        extends Fragment
        implements OptionsDialog.OptionsListener, BottomDialog.BottomDialogListener {
    /**
     * Assigned only when all three required child views are found in onCreateView.
     */
    public FragmentSettingBinding binding;
    public SettingViewModel viewModel;


    /**
     * Gates both onMessageDataReceived handlers. It starts true, and nothing in this class clears
     * it.
     */
    public boolean receivingData = true;
    /**
     * Replaced by a fresh dialog on each showOptionsDialog call.
     */
    public BottomDialog bottomDialog;
    /**
     * Both are reset each time onResume runs.
     */
    public int selectedPosition;
    public boolean dialogShown;
    /**
     * Holds the dialog built by the latest showLoadingDialog call; this class never dismisses it.
     */
    public LoadingDialog loadingDialog;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Views are looked up in a fixed order (list, policy button, version text), and id tracks
        // the current one. The first missing view leaves its id set, and the exception below names
        // its resource.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        int id = R.id.listViewSetting;
        ListView listViewSetting = (ListView) ViewBindings.findChildViewById(view, id);
        if (listViewSetting != null) {
            id = R.id.policyButton;
            Button policyButton = (Button) ViewBindings.findChildViewById(view, id);
            if (policyButton != null) {
                id = R.id.versionText;
                TextView versionText = (TextView) ViewBindings.findChildViewById(view, id);
                if (versionText != null) {
                    this.binding = new FragmentSettingBinding((ConstraintLayout) view, listViewSetting, policyButton, versionText);

                    // The view model is scoped to this fragment, so it survives configuration
                    // changes but is not shared with other screens.
                    ViewModel providedViewModel = (new ViewModelProvider(this)).get(SettingViewModel.class);
                    Intrinsics.checkNotNullExpressionValue(providedViewModel, "ViewModelProvider(this).…ingViewModel::class.java)");
                    this.viewModel = (SettingViewModel) providedViewModel;

                    // Builds command 5 with payload 165 and sends it through the lazily created
                    // CommandSender singleton. This happens on every view creation, so returning
                    // to this page sends it again.
                    CommandMessage message = new CommandMessage(5);
                    message.payload = 165;
                    if (CommandSender.instance == null) {
                        CommandSender.instance = new CommandSender();
                    }
                    CommandSender commandSender = CommandSender.instance;
                    Intrinsics.checkNotNull(commandSender);
                    commandSender.sendCommand(message);

                    // Looks up the same ListView found above. Its observer is tied to the view
                    // lifecycle, so it is dropped when the view is destroyed.
                    ListView settingList = binding.getRoot().findViewById(R.id.listViewSetting);
                    viewModel.items.observe(getViewLifecycleOwner(), new CallbackAdapter(this, settingList));

                    settingList.setOnItemClickListener(new SettingItemClickListener(this));
                    binding.policyButton.setOnClickListener(new NavigationClickListener(this));

                    // The version label is the literal string set here.
                    binding.versionText.setText("v1.13.0");
                    // The firmware-updating flag is cleared each time the settings view is built.
                    AppState.isFirmwareUpdating = false;

                    return binding.getRoot();
                }

                id = R.id.versionText;
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onSubmit(String type, int which) {
        Intrinsics.checkNotNullParameter(type, "type");
        if (Intrinsics.areEqual(type, "MOTOR_TYPE")) {
            SettingViewModel settingViewModel = this.viewModel;
            if (settingViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // The comparison uses the raw which, but the stored value is clamped, so an
            // out-of-range pick still goes through the set, send and reload steps.
            int currentMotorType = (Integer) settingViewModel.motorType.getValue();
            if (which != currentMotorType) {

                // 电机类型变化了，需要更新ViewModel
                settingViewModel = this.viewModel;
                if (settingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // Motor types outside 0..2 become 0. For example, which=5 with current 1 stores 0,
                // while which=2 stores 2.
                int motorType = which > 2 || which < 0 ? 0 : which;
                settingViewModel.motorType.setValue(motorType);
                settingViewModel.sendSettings();
                settingViewModel.reloadItems();
            }
        } else if (Intrinsics.areEqual(type, "CAR_TYPE")) {
            // Car type lives in AppState.rcCar rather than the view model, and it is passed to
            // updateCarType without clamping.
            int currentCarType = (Integer) AppState.rcCar.carType.getValue();
            if (which != currentCarType) {
                SettingViewModel settingViewModel = this.viewModel;
                if (settingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                settingViewModel.updateCarType(which);
            }
        }
    }

    @Override
    public void onCancel(String type, int which) {
        Intrinsics.checkNotNullParameter(type, "type");
    }

    /**
     * Registers for settings events; onPause unregisters, so the two must stay paired.
     */
    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps event handlers from touching the
        // view model while the screen is hidden.
        super.onResume();
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = new EventBusHelper(null);
        }

        EventBusHelper eventBusHelper = EventBusHelper.instance;
        Intrinsics.checkNotNull(eventBusHelper);
        eventBusHelper.register(this);
        SettingViewModel settingViewModel = this.viewModel;
        if (settingViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // The list is rebuilt from current state on every resume, and the dialog-tracking fields
        // are reset.
        settingViewModel.reloadItems();
        this.selectedPosition = DEFAULT_VALUE;
        this.dialogShown = false;
        // A null board means no redirect; only a board whose flag equals Boolean.TRUE sends the
        // user to the scan page, and only when the host is MainActivity.
        BoardKind boardKind = AppState.rcCar.escType.getValue();
        boolean isOnlyUpdateFW = false;
        if (boardKind != null) {
            isOnlyUpdateFW = Intrinsics.areEqual(boardKind.shouldDisplayOnlyUpdateFirmwareScreen, Boolean.TRUE);
        }

        if (isOnlyUpdateFW) {
            Context context = getContext();
            Object candidate = null;
            if (context instanceof MainActivity) {
                candidate = context;
            } else {
                candidate = null;
            }

            MainActivity mainActivity = (MainActivity) candidate;
            if (mainActivity != null) {
                Context currentContext = getContext();
                Object currentCandidate = null;
                if (currentContext instanceof MainActivity) {
                    currentCandidate = currentContext;
                } else {
                    currentCandidate = null;
                }

                MainActivity activity = (MainActivity) currentCandidate;
                if (activity != null) {
                    activity.navigateToScanPage();
                }
            }
        }

        // This class does not clear openFirmwareUpdate, so the update activity starts on each
        // resume while that flag is set. isFirmwareUpdating is cleared before the activity starts.
        if (AppState.openFirmwareUpdate) {
            AppState.isFirmwareUpdating = false;
            startActivity(new Intent(requireContext(), UpdateFirmwareActivity.class));
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper is created lazily here as well, so pausing works even if no earlier code
        // built it.
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = new EventBusHelper(null);
        }

        EventBusHelper eventBusHelper = EventBusHelper.instance;
        Intrinsics.checkNotNull(eventBusHelper);
        eventBusHelper.unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageDataReceived(SettingData msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (this.receivingData) {
            SettingViewModel settingViewModel = this.viewModel;
            if (settingViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            short motorType = msg.motorType;
            Integer currentMotorType = settingViewModel.motorType.getValue();
            // The short is compared with the unboxed Integer. For example, stored 1 and message 1
            // skip the update, while message 2 logs the change, stores 2 and reloads.
            if (currentMotorType == null || motorType != currentMotorType) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set motorType, old=");
                ValueChangeLogger.logChange(settingViewModel.motorType, builder, ", new=", motorType, logger);
                settingViewModel.motorType.setValue((int) motorType);
                settingViewModel.reloadItems();
            }

            short carType = msg.carType;
            // Car type is compared with and written to AppState.rcCar, not the view model, so
            // every screen observing rcCar sees the change.
            Integer currentCarType = AppState.rcCar.carType.getValue();
            if (currentCarType == null || carType != currentCarType) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set carType, old=");
                ValueChangeLogger.logChange(AppState.rcCar.carType, builder, ", new=", carType, logger);
                AppState.rcCar.carType.setValue((int) carType);
                settingViewModel.reloadItems();
            }

            short userButton = msg.userButton;
            Integer currentUserButton = settingViewModel.userButton.getValue();
            if (currentUserButton == null || userButton != currentUserButton) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set userButton, old=");
                ValueChangeLogger.logChange(settingViewModel.userButton, builder, ", new=", userButton, logger);
                settingViewModel.userButton.setValue((int) userButton);
                settingViewModel.reloadItems();
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageDataReceived(SettingV2Data msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (this.receivingData) {
            SettingViewModel settingViewModel = this.viewModel;
            if (settingViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            short motorType = msg.motorType;
            Integer currentMotorType = settingViewModel.motorType.getValue();
            if (currentMotorType == null || motorType != currentMotorType) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set motorType, old=");
                ValueChangeLogger.logChange(settingViewModel.motorType, builder, ", new=", motorType, logger);
                settingViewModel.motorType.setValue((int) motorType);
                settingViewModel.reloadItems();
            }

            short carType = msg.carType;
            Integer currentCarType = AppState.rcCar.carType.getValue();
            if (currentCarType == null || carType != currentCarType) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set carType, old=");
                ValueChangeLogger.logChange(AppState.rcCar.carType, builder, ", new=", carType, logger);
                AppState.rcCar.carType.setValue((int) carType);
                settingViewModel.reloadItems();
            }

            short userButton = msg.userButton;
            Integer currentUserButton = settingViewModel.userButton.getValue();
            if (currentUserButton == null || userButton != currentUserButton) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set userButton, old=");
                ValueChangeLogger.logChange(settingViewModel.userButton, builder, ", new=", userButton, logger);
                settingViewModel.userButton.setValue((int) userButton);
                settingViewModel.reloadItems();
            }

            short motor = msg.motor;
            Motor currentMotor = AppState.rcCar.motor.getValue();
            // True when no motor is stored or its value differs from msg.motor. The change is
            // logged as an error, with old shown as null when no motor is stored, and the new
            // motor comes from Motor.fromValue.
            if ((currentMotor != null && motor == currentMotor.value ? 1 : 0) == 0) {
                RcLogger logger = RcLogger.instance;
                StringBuilder builder = new StringBuilder("set motor, old=");
                Motor previousMotor = AppState.rcCar.motor.getValue();
                logger.logError(builder.append(previousMotor != null ? Integer.valueOf(previousMotor.value) : null).append(", new=").append(motor)
                        .toString());
                AppState.rcCar.motor.setValue(Motor.fromValue(motor));
                settingViewModel.reloadItems();
            }
        }

    }

    /**
     * With BLE disconnected, this shows only a toast and builds no dialog. Otherwise each call
     * builds a new BottomDialog and makes this fragment its listener, which is why picks arrive in
     * onBottomDialogItemSelected.
     */
    public final void showOptionsDialog(String title, String[] options, int selectedPosition) {
        if (BleManager.instance == null) {
            BleManager.instance = new BleManager(null);
        }

        BleManager connection = BleManager.instance;
        Intrinsics.checkNotNull(connection);
        if (!connection.isConnected()) {
            Context context = requireActivity();
            String text = "Please connect to your device first.";
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            this.bottomDialog = new BottomDialog(requireContext());
            BottomDialog dialog = this.bottomDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBottomDialog");
            }

            dialog.setTitleText(title);
            String[] optionArray = options;
            int count = options.length;

            // The selectedPosition parameter, not the field of the same name, chooses the marked
            // item. With three options and 1, only the second is marked; -1 or 3 marks none. The
            // adapter is notified after every added item.
            for (int index = 0; index < count; ++index) {
                String option = optionArray[index];
                BottomDialog currentDialog = this.bottomDialog;
                if (currentDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBottomDialog");
                }

                BottomDialog.BottomDialogItem item = new BottomDialog.BottomDialogItem();
                item.text = option;
                item.selected = index == selectedPosition;
                currentDialog.items.add(item);
                currentDialog.adapter.notifyDataSetChanged();
            }

            dialog = this.bottomDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBottomDialog");
            }

            dialog.listener = this;
            // The parent of the dialog's action view is hidden, so only the option list and title
            // are shown.
            View parent = (View) dialog.actionView.getParent();
            parent.setVisibility(View.GONE);
            dialog = this.bottomDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBottomDialog");
            }

            dialog.show();
        }
    }

    /**
     * Style 1 and display mode 2 are passed through to LoadingDialog unchanged. The dialog can be
     * cancelled by the user and dims the screen behind it by half.
     */
    public final void showLoadingDialog(String title, String message) {
        Context context = requireContext();
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setStyle(1);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.displayMode = 2;
        dialog.setDimAmount(0.5F);
        dialog.show();
        loadingDialog = dialog;
    }

    @Override
    public void onBottomDialogItemSelected(BottomDialog bottomDialog, BottomDialog.BottomDialogItem item, int position) {
        // Dispatch relies on the dialog title exactly matching one of four string resources, so
        // callers of showOptionsDialog must pass one of those titles; any other title leaves every
        // setting unchanged.
        String tag = bottomDialog.titleView.getText().toString();
        SettingViewModel settingViewModel;
        if (Intrinsics.areEqual(tag, getString(R.string.setting_car_type))) {
            Integer current = AppState.rcCar.carType.getValue();
            if (current == null || current != position) {
                settingViewModel = this.viewModel;
                if (settingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // The car-type position goes to updateCarType without clamping.
                settingViewModel.updateCarType(position);
            }
        } else {
            Motor currentMotor;
            if (Intrinsics.areEqual(tag, getString(R.string.setting_user_button))) {
                settingViewModel = this.viewModel;
                if (settingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                Integer currentUserButton = settingViewModel.userButton.getValue();
                if (currentUserButton == null || position != currentUserButton) {
                    settingViewModel = this.viewModel;
                    if (settingViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    }

                    // User-button positions outside 0..4 become 0. For example, 7 stores 0, while
                    // 3 stores 3.
                    int userButton = position > 4 || position < 0 ? 0 : position;
                    settingViewModel.userButton.setValue(userButton);
                    settingViewModel.sendSettings();
                    settingViewModel.reloadItems();
                }
            } else {
                if (Intrinsics.areEqual(tag, getString(R.string.setting_motor))) {
                    currentMotor = AppState.rcCar.motor.getValue();
                    boolean sameMotor = false;
                    // No stored motor counts as a change, so any pick is applied.
                    if (currentMotor != null) {
                        sameMotor = currentMotor.value == position;
                    } else {
                        sameMotor = false;
                    }

                    if (!sameMotor) {
                        SettingViewModel motorViewModel = this.viewModel;
                        if (motorViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        }

                        // Positions from 0 up to motorNames.length inclusive are kept, and any
                        // other position becomes 0. With three names, 3 is kept and 4 becomes 0.
                        int motorIndex = position > motorViewModel.motorNames.length || position < 0 ? 0 : position;
                        AppState.rcCar.motor.setValue(Motor.fromValue(motorIndex));
                        motorViewModel.sendSettings();
                        motorViewModel.reloadItems();
                    }
                } else {
                    if (Intrinsics.areEqual(tag, getString(R.string.setting_temperature_unit))) {
                        settingViewModel = this.viewModel;
                        if (settingViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        }

                        Integer currentUnit = settingViewModel.temperatureUnit.getValue();
                        if (currentUnit == null || position != currentUnit) {
                            settingViewModel = this.viewModel;
                            if (settingViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            }

                            // Only position 0 counts as Celsius. For example, position 1 writes
                            // false under TEMPERATURE_CELSIUS. apply() writes in the background,
                            // and the unit is not sent to the car: only the preference, the view
                            // model and the list change.
                            boolean isCelsius = position == 0;
                            RcLogger.instance.logDebug("updateTemperatureUnit: " + position);

                            Intrinsics.checkNotNull(RccarPreferences.instance);
                            SharedPreferences.Editor editor = RccarPreferences.instance.prefs.edit();
                            Intrinsics.checkNotNullExpressionValue(editor, "sharedPref.edit()");
                            editor.putBoolean("TEMPERATURE_CELSIUS", isCelsius).apply();


                            settingViewModel.temperatureUnit.setValue(position);
                            settingViewModel.reloadItems();

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBottomDialogDismissed(BottomDialog bottomDialog) {
    }



    /**
     * Value selectedPosition is reset to in onResume.
     */
    public static final int DEFAULT_VALUE = 0;
}
