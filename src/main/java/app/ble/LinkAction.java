/*
 * Bundles several small callbacks into one class, where the type code given at construction
 * decides what onComplete, extract, apply and parse do. accept ignores the type and forwards a
 * byte array to BleManager.onDataReceived. As a delayed callback it starts the pairing loop,
 * restarts scanning or publishes the BleManager event. The other methods read device facts from a
 * Context, step through a database Cursor or read a thread object from JSON, and the named
 * constants fix the type each shared instance carries.
 */
package app.ble;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.JsonReader;

import app.download.AppUtils;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.deviceinfo.DeviceInfoFragment;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Objects;

public final class LinkAction implements Consumer, AppUtils.DelayedCallback {

    /**
     * Passed as the notification subscriber in ConnectionHandler, where accept receives each
     * value.
     */
    public static final LinkAction RECEIVE_DATA = new LinkAction(0);
    public static final LinkAction START_PAIRING = new LinkAction(1);
    public static final LinkAction START_SCAN = new LinkAction(2);
    public static final LinkAction PUBLISH_EVENT = new LinkAction(3);
    public static final LinkAction MOVE_TO_NEXT = new LinkAction(7);
    public static final LinkAction READ_FIRST_LONG = new LinkAction(8);
    public static final LinkAction TARGET_SDK = new LinkAction(9);
    public static final LinkAction DEVICE_TYPE = new LinkAction(10);
    public static final LinkAction JSON_OBJECT_PARSER = new LinkAction(11);
    public static final LinkAction JSON_ITEM_PARSER = new LinkAction(12);
    public static final LinkAction THREAD_PARSER = new LinkAction(13);
    public static final LinkAction DEFAULT_JSON_PARSER = new LinkAction(14);

    /**
     * Branch selector; a value no case names falls to that method's default, e.g. PUBLISH_EVENT
     * (3) publishes from onComplete because 3 is neither 1 nor 2.
     */
    public final int type;

    @Override
    public void onComplete() {
        switch (type) {
            case 1: {
                if (HandlerHolder.instance == null) {
                    HandlerHolder.instance = new HandlerHolder();
                }
                HandlerHolder handlerHolder = HandlerHolder.instance;
                // The old pairing loop is cleared before a new handler is created, so two pairing
                // loops never run at once.
                handlerHolder.clearPairing();
                (handlerHolder.pairingHandler = new Handler(Looper.getMainLooper())).post(new PairDeviceTask(handlerHolder));
                return;
            }
            // Lazily creates the BleManager singleton with a null argument before starting the
            // scan; the default branch does the same before publishing.
            case 2: {
                // static read keeps the activity class initialized
                int marker = MainActivity.INITIAL_VALUE;
                if (BleManager.instance == null) {
                    BleManager.instance = new BleManager(null);
                }
                BleManager bleConnection = BleManager.instance;
                bleConnection.startScan();
                return;
            }
            default: {
                // static read keeps the fragment class initialized
                int marker = DeviceInfoFragment.DEFAULT_VALUE;
                if (BleManager.instance == null) {
                    BleManager.instance = new BleManager(null);
                }
                BleManager bleConnection = BleManager.instance;
                bleConnection.publishEvent();
                return;
            }
        }
    }

    /**
     * Type 9 returns the target SDK level as a decimal string, or "" when the Context has no
     * ApplicationInfo; every other type returns a device form-factor word.
     */
    public String extract(Object param) {
        String result = "";
        switch (type) {
            case 9: {
                ApplicationInfo applicationInfo = ((Context) param).getApplicationInfo();
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : result;
            }
            default: {
                Context context = (Context) param;
                int sdkInt = Build.VERSION.SDK_INT;
                // Checks run in order and the first match wins, e.g. a device reporting both TV
                // and watch features gives "tv". Automotive is tested only from API 23 and
                // embedded from API 26, and a device matching none yields "".
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    result = "tv";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    result = "watch";
                } else if (sdkInt >= Build.VERSION_CODES.M
                        && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    result = "auto";
                } else if (sdkInt >= Build.VERSION_CODES.O
                        && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    result = "embedded";
                }
                return result;
            }
        }
    }

    /**
     * Types 5 and 6 rethrow the given throwable wrapped in IllegalStateException, and type 7
     * returns whether the cursor advanced. Any other type, e.g. READ_FIRST_LONG, returns column 0
     * of the next row as a Long, or null when no row is left.
     */
    public Object apply(Object param) {
        switch (type) {
            case 5: {
                Throwable throwable = (Throwable) param;
                throw new IllegalStateException("Timed out while trying to open db.", throwable);
            }
            case 6: {
                Throwable throwable = (Throwable) param;
                throw new IllegalStateException("Timed out while trying to acquire the lock.", throwable);
            }
            case 7:
                return ((Cursor) param).moveToNext();
            default: {
                Cursor cursor = (Cursor) param;
                return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
            }
        }
    }

    /**
     * Only type 13 parses; types 11, 12 and every other type, including DEFAULT_JSON_PARSER, throw
     * UnsupportedOperationException.
     */
    public Object parse(JsonReader reader) throws IOException {
        switch (type) {
            case 11:
                throw new UnsupportedOperationException("Crashlytics JSON parser not served");
            case 12:
                throw new UnsupportedOperationException("Crashlytics JSON parser not served");
            // Reads one object holding name, importance and frames in any order and skips unknown
            // keys; the frames value is parsed by ProtocolAction.defaultAction.
            case 13: {
                reader.beginObject();
                String name = null;
                Integer importance = null;
                Object frames = null;
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    switch (key) {
                        case "frames":
                            frames = ProtocolAction.defaultAction.parse(reader);
                            continue;
                        case "name": {
                            name = reader.nextString();
                            Objects.requireNonNull(name, "Null name");
                            continue;
                        }
                        case "importance":
                            importance = reader.nextInt();
                            continue;
                        default:
                            reader.skipValue();
                            continue;
                    }
                }
                reader.endObject();
                // Missing keys are gathered into one message, e.g. an object with only importance
                // yields "Missing required properties: name frames".
                String missing;
                if (name == null) {
                    missing = " name";
                } else {
                    missing = "";
                }
                if (importance == null) {
                    missing = missing + " importance";
                }
                if (frames == null) {
                    missing = missing + " frames";
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:" + missing);
                }
                // The result is a three-element array in the order name, importance, frames.
                return new Object[]{name, importance, frames};
            }
            default:
                throw new UnsupportedOperationException("Crashlytics JSON parser not served");
        }
    }

    public LinkAction(int type) {
        this.type = type;
    }

    /**
     * Ignores type: any instance used as a consumer casts the value to byte[] and passes it to
     * BleManager.onDataReceived, throwing ClassCastException for other values.
     */
    @Override
    public void accept(Object param) {
        BleManager.onDataReceived((byte[]) param);
    }
}
