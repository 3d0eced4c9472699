/*
 * Shows the firmware update screen for a connected receiver and switches it between "not
 * connected", "checking" and "connected" panels. onCreateView builds the view binding, wires the
 * spinner, the update button and a default-network callback, registers with the event bus, and
 * asks the host to refresh. Receiver key replies then arrive as bus events. An ACK stores the
 * receiver's id and versions in AppState.receiverInfo and requests the firmware list over HTTP. A
 * NAK shows an alert and the NO_RX_KEY panel. Both paths, and updateStateViews, read shared
 * AppState fields, so binding must be assigned before any of them touch the views.
 */
package com.evdaro.racingcar.android.ui.updatefw

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import kotlin.Triple
import androidx.viewbinding.ViewBindings
import app.download.AppState
import app.download.ProtocolFormatter
import app.download.RcLogger
import app.firmware.FirmwareListCallback
import app.firmware.FirmwareSelectHandler
import app.firmware.NetworkWatcher
import app.firmware.TouchHandler
import app.main.callbacks.DialogClickListener
import app.bus.BusEvent
import app.bus.EventBusHelper
import app.bus.EventMessage
import app.click.NavigationClickListener
import app.protocol.RxKeyAckMessage
import app.protocol.RxKeyNakMessage
import app.ui.dispatch.CallbackDispatcher
import app.ui.dispatch.DismissListener
import app.ui.dispatch.MultiTaskRunnable
import app.network.HttpClient
import app.update.UpdateMode
import com.skydoves.powerspinner.PowerSpinnerView
import com.evdaro.rccar.android.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.config.AppConfig
import ui.binding.UpdateFirmwareBinding

class UpdateFirmwareInfoFragment : Fragment() {
    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException, so
     * updateStateViews must not run before the view exists.
     */
    lateinit var binding: UpdateFirmwareBinding
    /**
     * The last state passed to updateStateViews; it stays null until the first call.
     */
    var updateState: FirmwareUpdateState? = null
    /**
     * Guards onMessageDataReceived(RxKeyAckMessage) so only the first ACK per created view starts
     * a firmware list request. onCreateView resets it to false.
     */
    var alreadyRequestFirmware = false
    // The network callback of the current view, let go with the view.
    var networkWatcher: NetworkWatcher? = null

    /**
     * Makes exactly one of the checking, not-connected and connected-info containers visible in
     * every branch. It also records the state, so it must run on the main thread. The three "not
     * connected" states differ only in the message text.
     */
    fun updateStateViews(updateState: FirmwareUpdateState) {
        this.updateState = updateState
        when (updateState) {
            FirmwareUpdateState.NOT_CONNECTED -> {
                binding.checkingContainer.visibility = View.GONE
                binding.notConnectedContainer.visibility = View.VISIBLE
                binding.connectedInfoContainer.visibility = View.GONE
                binding.notConnectedText.setText(R.string.update_firmware_notConnected)
            }
            FirmwareUpdateState.NO_WIFI -> {
                binding.checkingContainer.visibility = View.GONE
                binding.notConnectedContainer.visibility = View.VISIBLE
                binding.connectedInfoContainer.visibility = View.GONE
                binding.notConnectedText.setText(R.string.update_firmware_noWifi)
            }
            FirmwareUpdateState.NO_RX_KEY -> {
                binding.checkingContainer.visibility = View.GONE
                binding.notConnectedContainer.visibility = View.VISIBLE
                binding.connectedInfoContainer.visibility = View.GONE
                binding.notConnectedText.setText(R.string.update_firmware_no_rx_key)
            }
            // Only the top-level containers change here. The inner views of the connected panel
            // keep whatever the previous state set.
            FirmwareUpdateState.CHECKING -> {
                binding.checkingContainer.visibility = View.VISIBLE
                binding.notConnectedContainer.visibility = View.GONE
                binding.connectedInfoContainer.visibility = View.GONE
            }
            FirmwareUpdateState.UPDATE_AVAILABLE -> {
                binding.checkingContainer.visibility = View.GONE
                binding.notConnectedContainer.visibility = View.GONE
                binding.connectedInfoContainer.visibility = View.VISIBLE
                binding.currentVersionText.visibility = View.GONE
                binding.newFwVersionContainer.visibility = View.VISIBLE
                binding.updateButton.visibility = View.VISIBLE
                // In bootloader mode the current firmware and hardware rows are hidden and the
                // boot mode text is shown instead, since the version values come from the running
                // firmware.
                if (AppState.appMode === UpdateMode.BOOTLOADER_MODE) {
                    binding.currentFirmwareInfo.visibility = View.GONE
                    binding.currentHardwareInfo.visibility = View.GONE
                    binding.bootModeText.visibility = View.VISIBLE
                    binding.noNewerFirmwareText.visibility = View.GONE
                } else {
                    binding.currentFirmwareInfo.visibility = View.VISIBLE
                    binding.currentHardwareInfo.visibility = View.VISIBLE
                    binding.bootModeText.visibility = View.GONE
                    binding.noNewerFirmwareText.visibility = View.VISIBLE
                }
                // While updating with a stored holder, the text comes from the holder. Otherwise
                // it comes from AppState.rcCar. The same choice is repeated for each text in both
                // connected states.
                run {
                    val holder = AppState.receiverInfo
                    binding.currentFwText.text =
                        if (AppState.isFirmwareUpdating && holder != null) {
                            // receiverInfo is built as Triple(deviceId, hardware, firmware) in the
                            // ACK handler, so third is the formatted firmware version and second,
                            // below, is the hardware version.
                            holder.third
                        } else {
                            AppState.rcCar.firmwareVersion
                        }
                }
                run {
                    val holder = AppState.receiverInfo
                    binding.currentHwText.text =
                        if (AppState.isFirmwareUpdating && holder != null) {
                            holder.second
                        } else {
                            AppState.rcCar.hardwareVersion
                        }
                }
                // Spinner entries are the firmware field of each firmwareList element, in list
                // order. The description comes from the LiveData's current value. When that value
                // is null, the text is set to null and the TextView shows nothing.
                binding.firmwareSpinner.setItems(AppState.rcCar.firmwareList.map { v -> v.firmware })
                binding.firmwareDescriptionText.text =
                    AppState.rcCar.firmwareInfo.value?.description
            }
            // Shows the current version text and hides the new-version picker and the update
            // button. The boot mode text is hidden here whatever AppState.appMode is.
            FirmwareUpdateState.NO_UPDATES_AVAILABLE -> {
                binding.checkingContainer.visibility = View.GONE
                binding.notConnectedContainer.visibility = View.GONE
                binding.connectedInfoContainer.visibility = View.VISIBLE
                binding.currentFirmwareInfo.visibility = View.VISIBLE
                binding.currentHardwareInfo.visibility = View.VISIBLE
                binding.bootModeText.visibility = View.GONE
                binding.noNewerFirmwareText.visibility = View.VISIBLE
                binding.currentVersionText.visibility = View.VISIBLE
                binding.newFwVersionContainer.visibility = View.GONE
                binding.updateButton.visibility = View.GONE
                run {
                    val holder = AppState.receiverInfo
                    binding.currentFwText.text =
                        if (AppState.isFirmwareUpdating && holder != null) {
                            holder.third
                        } else {
                            AppState.rcCar.firmwareVersion
                        }
                }
                run {
                    val holder = AppState.receiverInfo
                    binding.currentHwText.text =
                        if (AppState.isFirmwareUpdating && holder != null) {
                            holder.second
                        } else {
                            AppState.rcCar.hardwareVersion
                        }
                }
            }
        }
    }


    /**
     * Left empty: all view setup happens in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root: View = inflater.inflate(R.layout.fragment_update_firmware_info, container, false)

        // Finds a required child view, failing with its resource name when the layout lacks it
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // The layout root must be a ScrollView or this cast throws ClassCastException. The
        // arguments are positional, so their order must match the binding's constructor.
        binding = UpdateFirmwareBinding(
            root as ScrollView,
            requireChild<LinearLayout>(R.id.layoutCurrentFirmwareInfo),
            requireChild<LinearLayout>(R.id.layoutCurrentHardwareInfo),
            requireChild<TextView>(R.id.mainTitle),
            requireChild<ProgressBar>(R.id.progressbar),
            requireChild<PowerSpinnerView>(R.id.spinnerViewFirmwareVersion),
            requireChild<TextView>(R.id.textViewBootMode),
            requireChild<TextView>(R.id.textViewFirmwareDescription),
            requireChild<TextView>(R.id.textViewNoNewerFirmware),
            requireChild<TextView>(R.id.textViewNotConnected),
            requireChild<Button>(R.id.updateFWButtonUpdate),
            requireChild<RelativeLayout>(R.id.updateFWCheckingContainer),
            requireChild<LinearLayout>(R.id.updateFWConnectedInfoContainer),
            requireChild<TextView>(R.id.updateFWNCurrentFW),
            requireChild<TextView>(R.id.updateFWNCurrentHW),
            requireChild<LinearLayout>(R.id.updateFWNewFWVersionContainer),
            requireChild<ConstraintLayout>(R.id.updateFWNotConnectedInfoContainer),
            requireChild<TextView>(R.id.updatefwCurentVersion),
            requireChild<TextView>(R.id.updatefwNewVersion)
        )

        // Reset on every new view, so a recreated view sends its own firmware list request when
        // the next ACK arrives.
        alreadyRequestFirmware = false
        // The receiver title is used while AppState.isFirmwareUpdating is set; otherwise the
        // general title is used.
        binding.mainTitle.setText(
            getString(if (AppState.isFirmwareUpdating) R.string.update_firmware_rx_title else R.string.update_firmware_title)
        )
        // Ties the spinner to this fragment's lifecycle.
        binding.firmwareSpinner.lifecycleOwner = this
        binding.firmwareSpinner.setOnSpinnerItemSelectedListener(
            FirmwareSelectHandler(this@UpdateFirmwareInfoFragment)
        )
        binding.firmwareSpinner.spinnerOutsideTouchListener = (
            TouchHandler(this@UpdateFirmwareInfoFragment)
        )
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // is never called with a stale binding.
        AppState.rcCar.firmwareInfo.observe(
            viewLifecycleOwner,
            CallbackDispatcher(this@UpdateFirmwareInfoFragment)
        )
        binding.updateButton.setOnClickListener(NavigationClickListener(this@UpdateFirmwareInfoFragment))
        // Only takes effect when the host context is UpdateFirmwareActivity; otherwise nothing is
        // posted.
        refreshOnUiThread()
        // registerDefaultNetworkCallback exists from API 24. On older devices networkWatcher stays
        // null and onDestroyView skips unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val connectivityManager = requireContext().getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(
                NetworkWatcher(this).also { networkWatcher = it }
            )
        }

        // Paired with the unregister call in onDestroy. The @Subscribe methods below receive
        // events only while registered.
        EventBusHelper.getInstance().register(this)

        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the callback that onCreateView registered for this view.
        networkWatcher?.let {
            (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so finishing the activity here is allowed. Only
     * DISCONNECTED is acted on; every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaseStateChangeEvent(event: EventMessage) {
        when (event.event) {
            BusEvent.DISCONNECTED -> {
                RcLogger.instance.logError("onBaseStateChangeEvent: ActivityEventState.DISCONNECTED")
                requireActivity().finish()
            }

            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(rxKeyMsg: RxKeyAckMessage) {
        // Logged at error level so the request guard's value shows up in the logs.
        RcLogger.instance.logError("[getListFirmware] mAlreadyRequestFirmware=${this.alreadyRequestFirmware}")
        if (!this.alreadyRequestFirmware) {
            this.alreadyRequestFirmware = true

            // The hex form of the receiver key is the deviceId, used both in receiverInfo and in
            // the request URL.
            val deviceId = ProtocolFormatter.bytesToHex(rxKeyMsg.key)
            val hardwareVersion = rxKeyMsg.hardwareVersion
            // Major is the first byte and minor the last. An empty array makes first() throw
            // NoSuchElementException. A one-byte array [3] gives formatVersion(3, 3). Bytes are
            // signed, so 0xFF becomes -1 after toInt().
            val hwVersionMajor = hardwareVersion.first()
            val hwVersionMinor = hardwareVersion.last()
            val columnHwVersion = ProtocolFormatter.formatVersion(hwVersionMajor.toInt(), hwVersionMinor.toInt())

            val firmwareVersion = rxKeyMsg.firmwareVersion
            val fwVersionMajor = firmwareVersion.first()
            val fwVersionMinor = firmwareVersion.last()
            val columnFwVersion = ProtocolFormatter.formatVersion(fwVersionMajor.toInt(), fwVersionMinor.toInt())


            // These values are stored so updateStateViews can show them in place of the rcCar
            // values while AppState.isFirmwareUpdating is set.
            AppState.receiverInfo = Triple(deviceId, columnHwVersion, columnFwVersion)
            // The device id is added to the available-firmwares query built on
            // AppConfig.firmwareServer.
            val url = AppConfig.firmwareServer + "/mobile/available-firmwares?secretKey=YOUR_SECRET_KEY&deviceId=" + deviceId
            if (url.isNotEmpty()) {
                // FirmwareListCallback receives this fragment for the response. The return skips
                // the NOT_CONNECTED fallback below.
                HttpClient.get(url, FirmwareListCallback(this))
                return
            }
            updateStateViews(FirmwareUpdateState.NOT_CONNECTED)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(rxKeyMsg: RxKeyNakMessage) {
        // The dialog's OK button is handled by the shared DismissListener.updateDismiss.
        AlertDialog.Builder(requireContext()).setMessage(
            R.string.update_firmware_no_rx_key
        ).setIcon(
            android.R.drawable.ic_dialog_alert
        ).setPositiveButton(
            "OK", DismissListener.updateDismiss
        ).show()
        // show() does not block, so the panel switches to NO_RX_KEY while the alert is still on
        // screen.
        updateStateViews(FirmwareUpdateState.NO_RX_KEY)
    }

    /**
     * Posts a MultiTaskRunnable for this fragment to the activity's UI thread, so it can be called
     * from background callbacks.
     */
    fun refreshOnUiThread() {
        if (this.context is UpdateFirmwareActivity) {
            requireActivity().runOnUiThread(MultiTaskRunnable(this@UpdateFirmwareInfoFragment))
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun showServerErrorDialog(updateFirmwareInfoFragment: UpdateFirmwareInfoFragment) {
            AlertDialog.Builder(updateFirmwareInfoFragment.requireContext())
                .setMessage(R.string.update_firmware_request_server_error)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", DialogClickListener(updateFirmwareInfoFragment))
                .show()
        }
    }
}
