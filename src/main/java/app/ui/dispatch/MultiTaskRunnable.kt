/*
 * Runs one of five unrelated tasks as a single Runnable, chosen by the constructor used to build
 * it. Each constructor stores a kind code together with the object to act on, and run() switches
 * on that code and casts the object back to its type. The tasks are: close a settings loading
 * dialog; append one RPM and one throttle point to a live chart; work out the firmware-update
 * state from network and BLE status and possibly request the firmware list; subscribe a consumer
 * to a value stream; and create and persist a Firebase installation id under locks before starting
 * its network work. The tasks share no state beyond their targets and the app-wide singletons they
 * touch.
 */
package app.ui.dispatch

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.ble.BleManager as BleConnection
import app.ble.CommandSender
import app.download.AppState as AppGlobal
import app.download.RcLogger
import app.firmware.FirmwareListCallback
import app.network.HttpClient
import app.config.AppConfig
import app.protocol.AckMessage
import app.telemetry.ValueStream
import com.evdaro.racingcar.android.ui.throttlecurve.ThrottleCurveFragment
import com.evdaro.racingcar.android.ui.setting.SettingFragment
import com.evdaro.racingcar.android.ui.updatefw.FirmwareUpdateState
import com.evdaro.racingcar.android.ui.updatefw.UpdateFirmwareInfoFragment
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.firebase.installations.CrossProcessLock
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.local.PersistedInstallation
import com.google.firebase.installations.local.PersistedInstallationEntry

class MultiTaskRunnable : Runnable {
    /**
     * Task code set by each constructor: 0 settings, 1 throttle chart, 2 firmware update info, 3
     * value stream, 4 installations; run() sends any code other than 0 to 3 to the installations
     * branch.
     */
    val kind: Int
    /**
     * Both fields are set together in a single constructor, so the runtime type of target always
     * matches what run() casts it to for that kind.
     */
    val target: Any

    constructor(fragment: SettingFragment) {
        kind = 0
        target = fragment
    }

    constructor(fragment: UpdateFirmwareInfoFragment) {
        kind = 2
        target = fragment
    }

    constructor(fragment: ThrottleCurveFragment) {
        kind = 1
        target = fragment
    }

    constructor(controller: ValueStream) {
        kind = 3
        target = controller
    }

    constructor(installations: FirebaseInstallations) {
        kind = 4
        target = installations
    }

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as SettingFragment
                // The safe call covers a dialog that is absent. Clearing the field afterwards
                // means a second run dismisses nothing.
                fragment.loadingDialog?.dismiss()
                fragment.loadingDialog = null
            }
            1 -> {
                val fragment = target as ThrottleCurveFragment
                val data: LineData = fragment.mChart.data
                // Index 0 holds RPM and index 1 holds throttle, and each set is created on first
                // use. addDataSet appends, so these indices only line up when the chart starts
                // with no sets, or with these two sets in this order.
                var rpmDataSet: ILineDataSet? = data.getDataSetByIndex(0)
                if (rpmDataSet == null) {
                    val rpmSet = LineDataSet(null, "RPM")
                    rpmDataSet = rpmSet
                    rpmSet.axisDependency = YAxis.AxisDependency.LEFT
                    rpmSet.color = Color.RED
                    rpmSet.setCircleColor(Color.RED)
                    rpmSet.fillColor = Color.RED
                    rpmSet.highLightColor = Color.RED
                    rpmSet.setValueTextColor(Color.RED)
                    rpmSet.lineWidth = 0.5f
                    rpmSet.circleRadius = 6.0f
                    rpmSet.fillAlpha = 65
                    rpmSet.setDrawCircleHole(false)
                    rpmSet.setDrawValues(true)
                    // Point labels are drawn with zero decimal digits.
                    rpmSet.valueFormatter = DefaultValueFormatter(0)
                    data.addDataSet(rpmSet)
                }

                var throttleDataSet: ILineDataSet? = data.getDataSetByIndex(1)
                if (throttleDataSet == null) {
                    val throttleSet = LineDataSet(null, "Throttle")
                    throttleDataSet = throttleSet
                    throttleSet.axisDependency = YAxis.AxisDependency.LEFT
                    throttleSet.color = Color.BLUE
                    throttleSet.setCircleColor(Color.BLUE)
                    throttleSet.fillColor = Color.BLUE
                    throttleSet.highLightColor = Color.BLUE
                    throttleSet.setValueTextColor(Color.BLUE)
                    throttleSet.lineWidth = 0.5f
                    throttleSet.circleRadius = 6.0f
                    throttleSet.fillAlpha = 65
                    throttleSet.setDrawCircleHole(false)
                    throttleSet.setDrawValues(true)
                    throttleSet.valueFormatter = DefaultValueFormatter(0)
                    data.addDataSet(throttleSet)
                }

                // Each point's x is its set's entry count before the add, so points land at x = 0,
                // 1, 2 in arrival order; with 4 RPM points, the next lands at x = 4. Each run adds
                // one point per set, taken from the fragment's current values.
                data.addEntry(Entry(rpmDataSet.entryCount.toFloat(), fragment.rpmValue), 0)
                data.addEntry(Entry(throttleDataSet.entryCount.toFloat(), fragment.throttleValue), 1)
                // LineData must recompute its bounds before the chart is told to redraw.
                data.notifyDataChanged()

                // let the chart know its data has changed
                fragment.mChart.notifyDataSetChanged()

                // limit the number of visible entries
                fragment.mChart.setVisibleXRangeMaximum(10.0f)

                // scroll to the latest entry
                fragment.mChart.moveViewToX(data.entryCount.toFloat())
            }
            2 -> {
                val fragment = target as UpdateFirmwareInfoFragment
                val state: FirmwareUpdateState
                // Internet counts as present when the active network reports a cellular, Wi-Fi or
                // Ethernet transport. If there is no active network, or its capabilities are null,
                // haveInternet stays false.
                val connManager = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = connManager.getNetworkCapabilities(connManager.activeNetwork)
                var haveInternet = false
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        haveInternet = true
                        val message = "Internet - NetworkCapabilities.TRANSPORT_CELLULAR"
                        RcLogger.instance.logInfo(message)
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        haveInternet = true
                        val message = "Internet - NetworkCapabilities.TRANSPORT_WIFI"
                        RcLogger.instance.logInfo(message)
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        haveInternet = true
                        val message = "Internet - NetworkCapabilities.TRANSPORT_ETHERNET"
                        RcLogger.instance.logInfo(message)
                    }
                }

                // States are checked in order: no network gives NO_WIFI; otherwise no BLE
                // connection gives NOT_CONNECTED; otherwise an empty firmware string on the latest
                // firmware entry gives CHECKING; otherwise UPDATE_AVAILABLE.
                if (!haveInternet) {
                    state = FirmwareUpdateState.NO_WIFI
                } else {
                    // Creates the shared BLE instance when none exists, so the !! below has a
                    // value to read.
                    if (BleConnection.instance == null) {
                        BleConnection.instance = BleConnection()
                    }
                    val connection = BleConnection.instance!!
                    if (!connection.isConnected) {
                        state = FirmwareUpdateState.NOT_CONNECTED
                    } else if (AppGlobal.rcCar.firmwareList.size < 0 || AppGlobal.rcCar.lastFirmware().firmware == "") {
                        state = FirmwareUpdateState.CHECKING
                    } else {
                        state = FirmwareUpdateState.UPDATE_AVAILABLE
                    }
                }

                // The state is stored on the fragment before the views are updated and before the
                // when below reads it back.
                fragment.updateState = state
                fragment.updateStateViews(state)

                // Only CHECKING leads to more work. While the global firmware-updating flag is
                // set, an AckMessage(2) goes over BLE instead of a server request.
                when (fragment.updateState) {
                    FirmwareUpdateState.CHECKING -> {
                        if (AppGlobal.isFirmwareUpdating) {
                            val command = AckMessage(2)
                            if (CommandSender.instance == null) {
                                CommandSender.instance = CommandSender()
                            }
                            CommandSender.instance!!.sendCommand(command)
                        } else {
                            RcLogger.instance.logError("[getListFirmware] mAlreadyRequestFirmware=${fragment.alreadyRequestFirmware}")
                            // The flag is set before the request starts, so later runs skip the
                            // request whatever its outcome, unless something resets the flag.
                            if (!fragment.alreadyRequestFirmware) {
                                fragment.alreadyRequestFirmware = true
                                val deviceId = AppGlobal.rcCar.name
                                // The car's name serves as the device id, and FirmwareListCallback
                                // receives the response together with this fragment.
                                val url = AppConfig.firmwareServer + "/mobile/available-firmwares?secretKey=YOUR_SECRET_KEY&deviceId=" + deviceId
                                if (url.isNotEmpty()) {
                                    url.let {
                                        HttpClient.get(it, FirmwareListCallback(fragment))
                                    }
                                } else {
                                    fragment.updateStateViews(FirmwareUpdateState.NOT_CONNECTED)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
            3 -> {
                val controller = target as ValueStream
                // Every run subscribes a new LastValueConsumer, so running this more than once adds
                // another subscriber.
                controller.observable.subscribe(LastValueConsumer(controller))
            }
            else -> {
                // Any kind other than 0 to 3 ends here. It makes sure a persisted installation id
                // exists, then notifies listeners and schedules the network step.
                val installations = target as FirebaseInstallations
                var prefsWithFid: PersistedInstallationEntry? = null
                // The monitor serializes threads in this process and CrossProcessLock serializes
                // other processes, so only one caller creates and stores the id. The finally
                // releases the file lock even if reading or writing the entry throws.
                synchronized(FirebaseInstallations.lockGenerateFid) {
                    val lock = CrossProcessLock.acquire(
                        installations.firebaseApp.applicationContext, "generatefid.lock"
                    )
                    try {
                        var prefs = installations.persistedInstallation.readPersistedInstallationEntryValue()
                        // Only an entry without an id is changed. It gets an existing IID or a new
                        // FID, is marked UNREGISTERED and is written back, so an entry that
                        // already has an id is left as stored.
                        if (prefs.isNotGenerated) {
                            val fid = installations.readExistingIidOrCreateFid(prefs)
                            val store = installations.persistedInstallation
                            prefs = prefs.toBuilder().setFirebaseInstallationId(fid).setRegistrationStatus(
                                PersistedInstallation.RegistrationStatus.UNREGISTERED
                            ).build()
                            store.insertOrUpdatePersistedInstallationEntry(prefs)
                        }
                        prefsWithFid = prefs
                    } finally {
                        lock?.releaseAndClose()
                    }
                }

                // This runs after both locks are released. prefsWithFid is always set by now,
                // because the try either assigns it or throws. The network call runs on the
                // installations' network executor with false as its argument.
                installations.triggerOnStateReached(prefsWithFid!!)
                installations.networkExecutor.execute {
                    installations.doNetworkCallIfNecessary(false)
                }
            }
        }
    }
}
