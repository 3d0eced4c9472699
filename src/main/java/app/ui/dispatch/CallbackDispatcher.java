/*
 * Bundles a dozen unrelated callbacks into one class. Each constructor stores a fixed integer kind
 * and the object it was given as target, and each callback method switches on kind and casts
 * target back to that type. An instance therefore fits only the callback that matches its
 * constructor; any other callback reaches a branch written for a different target type and fails
 * there. Kinds 0, 2 and 3 serve onComplete, 1 and 4 onChanged, 6 and 7 execute, 5 and 10 apply, 11
 * handle, and 12 and 13 then. Both fields are final, so an instance holds nothing beyond what its
 * constructor set.
 */
package app.ui.dispatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.widget.Button;

import androidx.lifecycle.Observer;

import app.ble.BleManager;
import app.cct.CctTransportBackend;
import app.cct.model.CctPayload;
import app.cct.model.JsonParser;
import app.cct.model.JsonResponse;
import app.crashlytics.CrashlyticsReportSender;
import app.crashlytics.ReportResult;
import app.crashlytics.ndk.NativeComponent;
import app.crashlytics.ndk.NativeCrashlytics;
import app.crashlytics.persistence.ReportFiles;
import app.crashlytics.persistence.SessionFilter;
import app.db.QueryContract;
import app.db.QueryLoader;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import app.encoding.EncodingException;
import app.encoding.JsonEncoder;
import app.encoding.json.JsonEncoderImpl;
import app.model.JobMetadata;
import app.racing.settings.FirmwareInfo;
import app.racing.settings.RacingSettingsViewModel;
import app.download.AppState;
import app.download.AppUtils;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import app.update.FocusHelper;
import app.work.JobScheduler;

import com.evdaro.racingcar.android.ui.MainActivity;
import com.evdaro.racingcar.android.ui.setting.SettingFragment;
import com.evdaro.racingcar.android.ui.splash.SplashActivity;
import com.evdaro.racingcar.android.ui.telemetry.TelemetryFragment;
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment;
import com.evdaro.rccar.android.R;
import com.skydoves.powerspinner.PowerSpinnerView;

import ui.binding.UpdateFirmwareBinding;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CallbackDispatcher implements AppUtils.DelayedCallback, Observer, SynchronizationGuard.CriticalSection, QueryContract.Mapper, Deferred.DeferredHandler, Continuation {
    /**
     * Branch selector. The constructors set 0 to 7 and 10 to 13, and no branch tests 8 or 9.
     */
    public final int kind;
    /**
     * The constructor argument, cast back to its own type inside the branch that matches kind.
     */
    public final Object target;

    @Override // app.state.DelayedRunner.DelayedCallback
    public void onComplete() {
        // Kinds 0 and 2 are handled explicitly; any other kind, in practice kind 3, falls to the
        // default branch.
        switch (this.kind) {
            case 0: {
                SettingFragment fragment = (SettingFragment) this.target;
                // Creates the shared BleManager with a null argument the first time it is needed,
                // so the connection check below never sees a null instance.
                if (BleManager.instance == null) {
                    BleManager.instance = new BleManager(null);
                }
                BleManager bleManager = BleManager.instance;
                // Acts only when a BLE link is up and the fragment's dialogShown flag is set.
                // Clearing the flag first means a second completion does not show the error dialog
                // again.
                if (bleManager.isConnected() && fragment.dialogShown) {
                    fragment.dialogShown = false;
                    fragment.requireActivity().runOnUiThread(new MultiTaskRunnable(fragment));
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    // The dialog cannot be cancelled by Back or an outside tap, so it closes only
                    // through OK. The shared listener does nothing itself, and the dialog
                    // dismisses on the button press.
                    builder.setMessage(R.string.setting_change_ble_name_error).setCancelable(false)
                            .setPositiveButton("OK", DismissListener.settingDismiss);
                    builder.create().show();
                }
                return;
            }
            case 2: {
                SplashActivity activity = (SplashActivity) this.target;
                Intent intent = new Intent(activity, (Class<?>) MainActivity.class);
                activity.startActivity(intent);
                // Finishing the splash activity after starting MainActivity removes it from the
                // back stack, so Back does not return to it.
                activity.finish();
                return;
            }
            default: {
                TelemetryFragment fragment = (TelemetryFragment) this.target;
                // Kind 3 only raises the fragment's navigationPending flag; no navigation happens
                // here.
                fragment.navigationPending = true;
                return;
            }
        }
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object value) {
        // Kind 1 changes a button's look from a Boolean; the default branch fills the firmware
        // spinner.
        switch (this.kind) {
            case 1: {
                Button button = (Button) this.target;
                Boolean enabled = (Boolean) value;
                // True gives full opacity and false dims to 0.3. Only alpha changes, so the
                // button's enabled state is not touched here.
                button.setAlpha(enabled.booleanValue() ? 1.0f : 0.3f);
                return;
            }
            // Reached for kind 4; value must be a FirmwareInfo.
            default: {
                UpdateFirmwareInfoFragment fragment = (UpdateFirmwareInfoFragment) this.target;
                FirmwareInfo firmwareInfo = (FirmwareInfo) value;
                RacingSettingsViewModel settings = AppState.rcCar;
                String firmwareName = firmwareInfo.firmware;
                int index;
                // Position of the matching firmware, or -1 when it is not listed.
                search: {
                    if (!settings.firmwareList.isEmpty()) {
                        List<FirmwareInfo> firmwares = settings.firmwareList;
                        index = 0;
                        for (FirmwareInfo candidate : firmwares) {
                            if (Objects.equals(candidate.firmware, firmwareName)) {
                                break search;
                            }
                            index++;
                        }
                    }
                    index = -1;
                }
                // The spinner labels come from the same list that was searched, in the same order,
                // so a found index points at the matching name.
                List<FirmwareInfo> firmwareList = AppState.rcCar.firmwareList;
                ArrayList<String> names = new ArrayList<>(firmwareList.size());
                for (FirmwareInfo item : firmwareList) {
                    names.add(item.firmware);
                }
                // A match selects that entry in the spinner after the names are loaded.
                if (index >= 0 && index < names.size()) {
                    UpdateFirmwareBinding binding = fragment.binding;
                    binding.firmwareSpinner.setItems(names);
                    fragment.binding.firmwareSpinner.getSpinnerAdapter().notifyItemSelected(index);
                } else {
                    PowerSpinnerView spinner = fragment.binding.firmwareSpinner;
                    spinner.setItems(names);
                    int lastIndex = names.size() - 1;
                    spinner.getSpinnerAdapter().notifyItemSelected(lastIndex);
                }
                return;
            }
        }
    }

    @Override // app.sync.SyncGuard.Supplier
    public Object execute() {
        // Runs as a critical section for the synchronization guard. Kind 6 returns whatever the
        // loader produces, and the default branch, kind 7, returns null.
        switch (this.kind) {
            case 6:
                return ((QueryLoader) this.target).load();
            default: {
                JobScheduler scheduler = (JobScheduler) this.target;
                // Each pending job from the scheduler's store is handed to its dispatcher with 1
                // as the second argument, in the order pendingJobs returns them.
                for (JobMetadata jobMetadata : scheduler.store.pendingJobs()) {
                    scheduler.dispatcher.dispatch(jobMetadata, 1);
                }
                return null;
            }
        }
    }

    @Override // app.db.QueryContract.Mapper
    public Object apply(Object input) {
        try {
            switch (this.kind) {
                case 5: {
                    CctTransportBackend backend = (CctTransportBackend) this.target;
                    CctTransportBackend.CctRequest request = (CctTransportBackend.CctRequest) input;
                    FocusHelper.debug("CctTransportBackend", "Making request to: %s", request.url);
                    final HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // Uses a 30 second connect timeout; the read timeout comes from the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here, so a 301, 302 or 307 reaches the status
                    // check below and is handed back with its Location for the caller.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    // The body is gzip-compressed JSON, and the server may answer gzipped too; the
                    // reply's Content-Encoding is checked before reading.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    final String apiKey = request.apiKey;
                    // The API key header is sent only when the request carries one.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Try-with-resources closes the gzip stream, which writes its trailer, before
                    // the response code is read. The catches below cover only this encoding and
                    // writing step.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
                        JsonEncoder jsonEncoder = backend.encoder;
                        CctPayload payload = request.payload;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                        ((JsonEncoderImpl) jsonEncoder).encode(payload, writer);
                    } catch (EncodingException e) {
                        FocusHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctTransportBackend.CctResponse(400, null, 0L);
                    } catch (ConnectException e2) {
                        FocusHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
                        return new CctTransportBackend.CctResponse(500, null, 0L);
                    } catch (UnknownHostException e3) {
                        FocusHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e3);
                        return new CctTransportBackend.CctResponse(500, null, 0L);
                    } catch (IOException e4) {
                        FocusHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e4);
                        return new CctTransportBackend.CctResponse(400, null, 0L);
                    }
                    // Failures from here on are not turned into status codes; they leave through
                    // the outer catch.
                    int responseCode = httpURLConnection.getResponseCode();
                    FocusHelper.info("CctTransportBackend", "Status Code: " + responseCode);
                    FocusHelper.info("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    FocusHelper.info("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    // A redirect carries the Location header as the new URL and a wait of 0.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = httpURLConnection.getHeaderField("Location");
                        return new CctTransportBackend.CctResponse(responseCode, new URL(location), 0L);
                    }
                    // Any other non-200 code comes back with no URL and a wait of 0.
                    if (responseCode != 200) {
                        return new CctTransportBackend.CctResponse(responseCode, null, 0L);
                    }
                    InputStream inputStream = httpURLConnection.getInputStream();
                    try {
                        String contentEncoding = httpURLConnection.getHeaderField("Content-Encoding");
                        // The body is unzipped only when the server labels it gzip; otherwise it
                        // is read raw.
                        InputStream bodyStream = "gzip".equals(contentEncoding) ? new GZIPInputStream(inputStream) : inputStream;
                        try {
                            // Only nextRequestWaitMillis is taken from the parsed JSON reply, and
                            // it is passed as the response's third value.
                            long nextRequestWaitMillis = ((JsonResponse) JsonParser.parse(new BufferedReader(new InputStreamReader(bodyStream)))).nextRequestWaitMillis;
                            CctTransportBackend.CctResponse cctResponse = new CctTransportBackend.CctResponse(responseCode, null, nextRequestWaitMillis);
                            if (bodyStream != null) {
                                bodyStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            return cctResponse;
                        } catch (Throwable th) {
                            if (bodyStream != null) {
                                try {
                                    bodyStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                    } catch (Throwable th3) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable th4) {
                                th3.addSuppressed(th4);
                            }
                        }
                        throw th3;
                    }
                }
                default: {
                    // For kind 10, each cursor row is added to the set for its column-0 id, and
                    // the set is created when that id first appears. For example, rows (7,a,b) and
                    // (7,c,d) give one key 7 holding two rows. The result is the mutated map, and
                    // the method returns null. The cursor is read to its end but not closed here.
                    Map<Long, Set<QueryContract.Row>> results = (Map) this.target;
                    Cursor cursor = (Cursor) input;
                    while (cursor.moveToNext() == true) {
                        long id = cursor.getLong(0);
                        Set<QueryContract.Row> set = results.get(Long.valueOf(id));
                        if (set == null) {
                            set = new HashSet<>();
                            results.put(Long.valueOf(id), set);
                        }
                        // Columns 1 and 2 fill the row, and its third value is always null here.
                        set.add(new QueryContract.Row(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // app.deferred.DeferredSource.DeferredListener
    public void handle(Provider deferred) {
        // There is no switch here: any instance this is called on treats target as
        // NativeCrashlytics, so only the kind 11 constructor fits.
        NativeCrashlytics crashlytics = (NativeCrashlytics) this.target;
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // The provider's value is stored in the crashlytics object's deferred component holder
        // once it becomes available.
        crashlytics.deferredComponent.set((NativeComponent) deferred.get());
    }

    @Override // app.tasks.Continuation
    public Object then(Task task) {
        // Kind 12 reacts to a report send task; the default branch, kind 13, only releases a
        // latch.
        switch (this.kind) {
            case 12: {
                CrashlyticsReportSender sender = (CrashlyticsReportSender) this.target;
                // On success, every file matching the report id is removed from the priority,
                // native and plain report directories, and TRUE is returned. On failure a warning
                // is logged, the files stay, and FALSE is returned.
                if (task.isSuccessful()) {
                    ReportResult reportResult = (ReportResult) task.getResult();
                    String message = "Crashlytics report successfully enqueued to DataTransport: " + reportResult.getReportId();
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    ReportFiles persistence = sender.persistence;
                    String reportId = reportResult.getReportId();
                    SessionFilter filter = new SessionFilter(reportId);
                    for (File file : (List<File>) ReportFiles.combine(
                            ReportFiles.filesInDirectory(persistence.priorityReportsDir, filter),
                            ReportFiles.filesInDirectory(persistence.nativeReportsDir, filter),
                            ReportFiles.filesInDirectory(persistence.reportsDir, filter))) {
                        // The delete result is not checked, so a failed delete does not stop the
                        // loop.
                        file.delete();
                    }
                    return Boolean.TRUE;
                }
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                return Boolean.FALSE;
            }
            default: {
                CountDownLatch cleanupSemaphore = (CountDownLatch) this.target;
                // Counted down whether the task succeeded or failed, so a thread waiting on the
                // latch is released either way.
                cleanupSemaphore.countDown();
                return null;
            }
        }
    }

    public CallbackDispatcher(Button button) {
        this.kind = 1;
        this.target = button;
    }

    public CallbackDispatcher(NativeCrashlytics nativeCrashlytics) {
        this.kind = 11;
        this.target = nativeCrashlytics;
    }

    public CallbackDispatcher(SettingFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public CallbackDispatcher(SplashActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    public CallbackDispatcher(TelemetryFragment telemetryFragment) {
        this.kind = 3;
        this.target = telemetryFragment;
    }

    public CallbackDispatcher(UpdateFirmwareInfoFragment updateFirmwareInfoFragment) {
        this.kind = 4;
        this.target = updateFirmwareInfoFragment;
    }

    public CallbackDispatcher(CrashlyticsReportSender crashlyticsReportSender) {
        this.kind = 12;
        this.target = crashlyticsReportSender;
    }

    /**
     * The map given here is filled in place by apply for kind 10.
     */
    public CallbackDispatcher(Map map) {
        this.kind = 10;
        this.target = map;
    }

    public CallbackDispatcher(CountDownLatch countDownLatch) {
        this.kind = 13;
        this.target = countDownLatch;
    }

    public CallbackDispatcher(CctTransportBackend cctTransportBackend) {
        this.kind = 5;
        this.target = cctTransportBackend;
    }

    public CallbackDispatcher(JobScheduler jobScheduler) {
        this.kind = 7;
        this.target = jobScheduler;
    }

    public CallbackDispatcher(QueryLoader queryLoader) {
        this.kind = 6;
        this.target = queryLoader;
    }

    // Rethrows checked exceptions from a method that does not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never actually returns.
        throw (T) thrown;
    }
}
