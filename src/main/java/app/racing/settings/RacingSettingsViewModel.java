/*
 * Keeps the state of a connected car controller for the settings screens: plain strings for its
 * identity and firmware, and LiveData holders for board kind, screen id, car type, motor and the
 * selected firmware. The constructor seeds each holder with setValue so observers see a value at
 * once. setEscInfo and updateScreenId later change them with postValue, which delivers the value
 * on the main thread. setEscInfo also resets the firmware list that lastFirmware reads.
 */
package app.racing.settings;

import androidx.lifecycle.MutableLiveData;

import app.board.BoardKind;
import app.board.Motor;

import app.download.RcLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RacingSettingsViewModel {
    /**
     * Starts as TEST_DEVICE and is replaced only when setEscInfo posts the board decoded from its
     * type code.
     */
    public final MutableLiveData<BoardKind> escType;
    public String hardwareVersion;
    /**
     * Starts at -1, which none of the labelled ids in updateScreenId uses, so the first id other
     * than -1 is logged and posted.
     */
    public final MutableLiveData<Integer> screenId;
    /**
     * Refers to the same holder as screenId, so a value posted through either is seen by observers
     * of both.
     */
    public MutableLiveData<Integer> currentScreenId;
    public final MutableLiveData<Integer> carType;
    public String name;
    public final MutableLiveData<Motor> motor;
    // The car type the car reports in its heartbeat: the same holder as carType.
    public final MutableLiveData<Integer> carTypeState;
    // The car's motor type, SettingViewModel.motorType: 1 (FOC) shows the running screen's Power
    // FOC row. It starts with no value, and the row stays as laid out until the settings are read.
    public final MutableLiveData<Integer> motorType = new MutableLiveData<>();
    /**
     * Cleared by each setEscInfo call; no other code shown here sets it.
     */
    public boolean resetPasswordActive;
    public String firmwareVersion;
    public String info;
    /**
     * Ordered list whose last element lastFirmware returns; setEscInfo swaps in a new empty list,
     * so entries must be added after that call.
     */
    public ArrayList<FirmwareInfo> firmwareList;
    public final MutableLiveData<FirmwareInfo> firmwareInfo;

    /**
     * Returns the last entry of firmwareList, or a new FirmwareInfo with empty firmware and
     * description when the list is empty, so the empty case builds a fresh object on each call.
     */
    public final FirmwareInfo lastFirmware() {
        if (this.firmwareList.isEmpty()) {
            return new FirmwareInfo("", "");
        }
        List list = this.firmwareList;
        Intrinsics.checkNotNullParameter(list, "$this$last");
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return (FirmwareInfo) list.get(CollectionsKt.getLastIndex(list));
    }

    /**
     * Stores the identity strings as given and maps the numeric escType code to a BoardKind: code
     * 13 posts TEGU_1_10, while any code not listed, such as 0 or 20, keeps the
     * MOMENTUM_SENSORLESS_ESC default.
     */
    public final void setEscInfo(String escName, String hardwareVersion, String firmwareVersion, int escType) {
        this.name = escName;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
        MutableLiveData<BoardKind> escTypeData = this.escType;
        BoardKind boardKind = BoardKind.MOMENTUM_SENSORLESS_ESC;
        switch (escType) {
            case 5: {
                boardKind = BoardKind.ESC_SENSORED;
                break;
            }
            case 13: {
                boardKind = BoardKind.TEGU_1_10;
                break;
            }
            case 14: {
                boardKind = BoardKind.LIZARD_1_10;
                break;
            }
            case 3: {
                boardKind = BoardKind.TEGU_MAIN_FOR_AXIAL_SCX24;
                break;
            }
            case 7: {
                boardKind = BoardKind.LIZARD_ESC_AXIAL_SCX24;
                break;
            }
            case 12: {
                boardKind = BoardKind.RX_HAND_LORA;
                break;
            }
            case 11: {
                boardKind = BoardKind.TX_HAND_LORA;
                break;
            }
            case 8: {
                boardKind = BoardKind.EVDARO_TESLA_DIGIBOARD;
                break;
            }
            case 9: {
                boardKind = BoardKind.LIZARD_PRO;
                break;
            }
            case 4: {
                boardKind = BoardKind.KYOSO_4x4;
                break;
            }
            case 6: {
                boardKind = BoardKind.VELOS;
                break;
            }
            case 10: {
                boardKind = BoardKind.IGUANA_PRO;
                break;
            }
        }
        // postValue hands the kind to the main thread later, so escType.getValue() right after
        // this call can still return the previous kind.
        escTypeData.postValue(boardKind);
        // Each call clears resetPasswordActive and replaces the firmware list, so both start fresh for the
        // board just set.
        this.resetPasswordActive = false;
        this.firmwareList = new ArrayList();
    }

    /**
     * Logs and posts only when newScreenId differs from the held value or no value is held; an
     * unchanged id returns without logging.
     */
    public final void updateScreenId(int newScreenId) {
        Integer currentScreenId = (Integer)this.screenId.getValue();
        // getValue does not see a value still waiting from an earlier postValue, so two quick
        // calls with the same new id can both log and post.
        if (currentScreenId == null || newScreenId != currentScreenId) {
            RcLogger rcLogger = RcLogger.instance;
            StringBuilder stringBuilder = new StringBuilder("set screenID, oldID=");
            stringBuilder.append((Integer)this.screenId.getValue());
            stringBuilder.append(", newID=");
            StringBuilder stringBuilder2 = new StringBuilder();
            // Every case, default included, overwrites this label; ids outside the list read as
            // unknown, so 200 yields newID=UNKNOWN_SCREEN_ID(200).
            String string = "SCAN_BLUETOOTH_SCREEN_ID(";
            switch (newScreenId) {
                case 161: {
                    string = "RUNNING_SCREEN_ID(";
                    break;
                }
                case 166: {
                    string = "CALIB_SCREEN_ID(";
                    break;
                }
                case 162: {
                    string = "THROTTLE_SCREEN_ID(";
                    break;
                }
                case 163: {
                    string = "THROTTLE_CURVE_SCREEN_ID(";
                    break;
                }
                case 164: {
                    string = "STEERING_SCREEN_ID(";
                    break;
                }
                case 160: {
                    string = "TELEMETRY_SCREEN_ID(";
                    break;
                }
                case 0: {
                    string = "SCAN_BLUETOOTH_SCREEN_ID(";
                    break;
                }
                case 165: {
                    string = "SETTING_SCREEN_ID(";
                    break;
                }
                default: {
                    string = "UNKNOWN_SCREEN_ID(";
                }
            }
            stringBuilder2.append(string);
            stringBuilder2.append(newScreenId);
            stringBuilder2.append(')');
            stringBuilder.append(stringBuilder2.toString());
            // The change goes through logError; with 161 held and 163 given the message reads set
            // screenID, oldID=161, newID=THROTTLE_CURVE_SCREEN_ID(163).
            rcLogger.logError(stringBuilder.toString());
            this.screenId.postValue(newScreenId);
        }
    }

    /**
     * setValue is used here rather than postValue so each holder has its starting value as soon as
     * the object exists; LiveData requires setValue on the main thread, so construction must
     * happen there.
     */
    public RacingSettingsViewModel() {
        this.name = "";
        this.hardwareVersion = "";
        this.firmwareVersion = "";
        this.info = "";
        this.firmwareList = new ArrayList();
        this.escType = new MutableLiveData();
        this.escType.setValue(BoardKind.TEST_DEVICE);
        this.screenId = new MutableLiveData();
        this.screenId.setValue(-1);
        this.currentScreenId = this.screenId;
        this.carType = new MutableLiveData();
        this.carType.setValue(0);
        this.carTypeState = this.carType;
        this.motor = new MutableLiveData();
        // motor starts with an explicit null value, so observers receive null until a motor is
        // set.
        this.motor.setValue(null);
        this.firmwareInfo = new MutableLiveData();
        this.firmwareInfo.setValue(new FirmwareInfo("", ""));
    }
}
