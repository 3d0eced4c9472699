/*
 * Bundles unrelated callbacks into one class that implements several interfaces, choosing its
 * behaviour by kind, with one shared static instance per kind from 0 to 14. onComplete restarts
 * the heartbeat or starts a BLE scan. extract reads app metadata from a Context, and accept logs a
 * read error. apply runs the transport-context query and the cursor readers, and parse reads two
 * JSON shapes. The query in kind 3 depends on kind 5 through tryWithCursor, which closes the
 * cursor afterwards.
 */
package app.ble;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.JsonReader;

import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;

import app.download.AppUtils;
import app.download.RcLogger;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ProtocolAction implements Consumer, AppUtils.ValueExtractor, AppUtils.DelayedCallback, Deferred.DeferredHandler {
    /**
     * Kind 0 matches no case in any switch, so this instance takes each default branch; accept has
     * no switch at all.
     */
    public static final ProtocolAction readErrorAction = new ProtocolAction(0);

    public static final ProtocolAction heartbeatAction = new ProtocolAction(1);

    public static final ProtocolAction startScanAction = new ProtocolAction(2);

    public static final ProtocolAction transportContextsAction = new ProtocolAction(3);

    public static final ProtocolAction firstLongAction = new ProtocolAction(4);

    public static final ProtocolAction cursorAction = new ProtocolAction(5);

    public static final ProtocolAction joinedBlobsAction = new ProtocolAction(6);

    /**
     * These two instances are the kinds extract handles: 7 returns the minimum SDK, and every
     * other kind returns the installer name.
     */
    public static final ProtocolAction minSdkAction = new ProtocolAction(7);

    public static final ProtocolAction installerNameAction = new ProtocolAction(8);

    public static final ProtocolAction blobAction = new ProtocolAction(9);

    public static final ProtocolAction jsonBlobAction = new ProtocolAction(10);

    public static final ProtocolAction filenameAction = new ProtocolAction(11);

    public static final ProtocolAction binaryImageAction = new ProtocolAction(12);

    public static final ProtocolAction identityAction = new ProtocolAction(13);

    public static final ProtocolAction defaultAction = new ProtocolAction(14);

    /**
     * Set once in the constructor. A method with no switch on it, such as accept, behaves the same
     * for every kind.
     */
    public final int kind;

    @Override
    public void onComplete() {
        // Kind 1 restarts the heartbeat; every other kind, including startScanAction's, starts a
        // BLE scan.
        switch (kind) {
            case 1:
                {
                    // HandlerHolder is created lazily as a shared singleton.
                    if (HandlerHolder.instance == null) {
                        HandlerHolder.instance = new HandlerHolder();
                    }
                    HandlerHolder holder = HandlerHolder.instance;
                    Intrinsics.checkNotNull(holder);
                    // Heartbeat state is cleared before a fresh main-looper handler replaces
                    // heartbeatHandler and the HeartbeatTask is posted on it.
                    holder.clearHeartbeat();
                    (holder.heartbeatHandler = new Handler(Looper.getMainLooper())).post(new HeartbeatTask(holder));
                    return;
                }
            default:
                {
                    int defaultPosition = ScanBLEFragment.DEFAULT_POSITION;
                    // The BleManager singleton is created on first use before the scan starts.
                    if (BleManager.instance == null) {
                        BleManager.instance = new BleManager(null);
                    }
                    BleManager manager = BleManager.instance;
                    Intrinsics.checkNotNull(manager);
                    manager.startScan();
                    return;
                }
        }
    }

    @Override
    public String extract(Object object) {
        int kind = this.kind;
        String empty = "";
        switch (kind) {
            case 7:
                {
                    ApplicationInfo applicationInfo = ((Context) object).getApplicationInfo();
                    // minSdkVersion exists on ApplicationInfo only from API 24 (N), so an older
                    // device or a null ApplicationInfo gives the empty string.
                    return applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? String.valueOf(applicationInfo.minSdkVersion) : empty;
                }
            default:
                {
                    Context context = (Context) object;
                    String installerPackageName = context.getPackageManager()
                            .getInstallerPackageName(context.getPackageName());
                    // A null installer name from the package manager becomes the empty string, so
                    // callers never receive null.
                    return installerPackageName != null ? installerPackageName : empty;
                }
        }
    }

    @Override
    public void accept(Object object) {
        // A non-Throwable argument throws ClassCastException on the cast, and a null message is
        // logged as the text null.
        Throwable error = (Throwable) object;
        RcLogger.instance.logError(Intrinsics.stringPlus("observeReadData: ", error.getMessage()));
    }

    public Object apply(Object object) {
        switch (kind) {
            case 3:
                {
                    SQLiteDatabase database = (SQLiteDatabase) object;
                    // The join keeps only contexts that have at least one event, and distinct
                    // removes the repeats caused by several events. cursorAction then turns the
                    // rows into a list, and the cursor is closed.
                    return (List) tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]), cursorAction);
                }
            case 4:
                {
                    Cursor cursor = (Cursor) object;
                    // Reads column 0 of the first row. With no rows the result is 0, the same
                    // value a stored 0 would give.
                    return cursor.moveToNext() ? cursor.getLong(0) : 0L;
                }
            case 5:
                {
                    Cursor cursor = (Cursor) object;
                    List<Object> list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        // Column indices follow the SELECT in kind 3: 1 is backend_name, 2 is
                        // priority and 3 is extras; column 0, the id, is not read. Each row
                        // becomes {backend_name, priority, extras bytes}.
                        String extras = cursor.getString(3);
                        // Extras are stored as Base64 text. A null column stays null instead of
                        // decoding to an empty array.
                        byte[] extrasBytes = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                        list.add(new Object[]{cursor.getString(1), cursor.getInt(2), extrasBytes});
                    }
                    return list;
                }
            case 6:
                {
                    Cursor cursor = (Cursor) object;
                    List<byte[]> blobs = new ArrayList<>();
                    // Two passes: the first collects blobs and sums their lengths so the result is
                    // sized once. Blobs of 3 and 5 bytes give an 8-byte array, with the second
                    // copied at offset 3.
                    int totalLength = 0;
                    while (cursor.moveToNext()) {
                        byte[] blob = cursor.getBlob(0);
                        blobs.add(blob);
                        totalLength += blob.length;
                    }
                    // Concatenate all blobs into one array
                    byte[] result = new byte[totalLength];
                    int offset = 0;
                    for (int i = 0; i < blobs.size(); i++) {
                        byte[] blob = blobs.get(i);
                        System.arraycopy(blob, 0, result, offset, blob.length);
                        offset += blob.length;
                    }
                    // A cursor with no rows yields an empty array.
                    return result;
                }
            default:
                {
                    // The report is serialized by k6.a_2.b.h and returned as UTF-8 bytes.
                    // That encoder (Crashlytics) is not served, so the report goes out as its text.
                    return String.valueOf(object).getBytes(Charset.forName("UTF-8"));
                }
        }
    }

    public Object parse(JsonReader reader) throws IOException {
        int kind = this.kind;
        String missing = "";
        Long baseAddress = null;
        switch (kind) {
            case 10:
                // Kind 10 and every kind other than 11 and 12 throw instead of parsing.
                throw new UnsupportedOperationException("Crashlytics JSON parser not served");
            case 11:
                {
                    reader.beginObject();
                    String filename = null;
                    byte[] contents = null;
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        // Unknown keys are skipped, and a repeated key overwrites the earlier
                        // value.
                        if (!name.equals("filename")) {
                            if (!name.equals("contents")) {
                                reader.skipValue();
                                continue;
                            }
                            // contents is Base64 text without line wrapping, decoded to raw bytes.
                            contents = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                            Objects.requireNonNull(contents, "Null contents");
                            continue;
                        }
                        filename = reader.nextString();
                        Objects.requireNonNull(filename, "Null filename");
                    }
                    reader.endObject();
                    // Missing names are appended in order, so when both are absent the message
                    // reads "Missing required properties: filename contents".
                    if (filename == null) {
                        missing = " filename";
                    }
                    if (contents == null) {
                        missing = missing + " contents";
                    }
                    if (!missing.isEmpty()) {
                        throw new IllegalStateException("Missing required properties:" + missing);
                    }
                    return new Object[]{filename, contents};
                }
            case 12:
                {
                    reader.beginObject();
                    Long size = null;
                    String name = null;
                    String uuid = null;
                    while (reader.hasNext()) {
                        String key = reader.nextName();
                        switch (key) {
                            case "name":
                                {
                                    name = reader.nextString();
                                    Objects.requireNonNull(name, "Null name");
                                    continue;
                                }
                            case "size":
                                // size and baseAddress must be JSON numbers; anything else makes
                                // nextLong throw.
                                size = reader.nextLong();
                                continue;
                            case "uuid":
                                {
                                    // uuid is optional. It is Base64-decoded with NO_WRAP, read as
                                    // a string in charset a0_2.a, and stays null when absent.
                                    // (a0_2.a, the report's charset, is UTF-8.)
                                    byte[] uuidBytes = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                                    uuid = new String(uuidBytes, Charset.forName("UTF-8"));
                                    continue;
                                }
                            case "baseAddress":
                                baseAddress = reader.nextLong();
                                continue;
                            default:
                                reader.skipValue();
                                continue;
                        }
                    }
                    reader.endObject();
                    // baseAddress, size and name are required, but uuid is not. Missing only size
                    // and name gives the message ending in " size name".
                    if (baseAddress == null) {
                        missing = " baseAddress";
                    }
                    if (size == null) {
                        missing = missing + " size";
                    }
                    if (name == null) {
                        missing = missing + " name";
                    }
                    if (!missing.isEmpty()) {
                        throw new IllegalStateException("Missing required properties:" + missing);
                    }
                    // Result order is {baseAddress, size, name, uuid}, and uuid may be null.
                    return new Object[]{baseAddress, size, name, uuid};
                }
            default:
                throw new UnsupportedOperationException("Crashlytics JSON parser not served");
        }
    }

    /**
     * Runs action (kind 5) on the cursor and closes the cursor after, as the transport store's
     * own package-private tryWithCursor does.
     */
    static Object tryWithCursor(Cursor cursor, ProtocolAction action) {
        // The cursor is closed in finally, so it is released whether apply returns or throws.
        try {
            return action.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public ProtocolAction(int kind) {
        this.kind = kind;
    }

    /**
     * Does nothing for every kind.
     */
    @Override
    public void handle(Provider value) {
    }
}
