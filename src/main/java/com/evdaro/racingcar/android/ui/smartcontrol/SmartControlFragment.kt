/*
 * Runs a control screen for a connected car. It inflates the layout, checks that every required
 * view exists, and wires joysticks, a seek bar, buttons and a gauge to a SmartControlViewModel,
 * whose LiveData values drive the labels and the gauge. EventBus subscriptions are registered in
 * onStart and dropped in onStop. SmartControlTransfer messages update the view model, and every
 * other subscribed message type calls AppState.rcCar.updateScreenId while readyToSend is true.
 * Accelerometer readings delivered to onSensorChanged set the right joystick's strength, and back
 * navigation sends a stop command and then finishes the activity.
 */
package com.evdaro.racingcar.android.ui.smartcontrol

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import ui.binding.SmartControlBinding
import app.bus.EventBusHelper
import app.ble.CommandSender
import app.download.AppState
import app.download.AppUtils
import app.download.RcLogger
import controls.ButtonStateObserver
import app.protocol.AdvanceTransfer
import app.protocol.AdvanceV2Transfer
import app.protocol.CommandMessage
import app.protocol.LedDataMessage
import app.protocol.RunningTransfer
import app.protocol.RunningV2Transfer
import app.protocol.SettingData
import app.protocol.SmartControlTransfer
import app.protocol.SteeringTransfer
import app.protocol.TelemetryTransfer
import app.protocol.ThrottleCurveTransfer
import app.protocol.ThrottleTransfer
import androidx.core.content.res.ResourcesCompat
import app.ui.listeners.JoystickToggleListener
import app.ui.listeners.SmartControlListener
import app.ui.listeners.SmartControlViewModel
import app.ui.listeners.ViewTouchListener
import android.transition.TransitionInflater
import androidx.viewbinding.ViewBindings

import com.evdaro.rccar.android.R
import com.evdaro.racingcar.android.library.joystickview.JoystickView
import com.evdaro.racingcar.android.library.speedviewlib.FuricarGauge

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartControlFragment : Fragment(), SensorEventListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! uses in the right
     * joystick listener and onSensorChanged depend on running only while the view exists.
     */
    @JvmField var binding : SmartControlBinding? = null
    lateinit var viewModel : SmartControlViewModel
    lateinit var mSpeedometer : FuricarGauge
    lateinit var seekBar : SeekBar
    /**
     * Both are filled at the end of setBindingViewModel; onStop dereferences sensorManager with
     * !!, so it depends on the view having been created first.
     */
    @JvmField var sensorManager: SensorManager? = null
    @JvmField var sensor: Sensor? = null
    /**
     * When false, SmartControlTransfer messages are ignored and the labels keep their last values.
     */
    var telemetryEnabled : Boolean = true
    /**
     * Gates the screen-id handlers; it is cleared by onStart and scheduleUpdate, and onStart's
     * delayed block sets it back to true.
     */
    var readyToSend : Boolean = true

    /**
     * Creates the shared CommandSender on first use and sends CommandMessage(5) with payload 0xA0
     * before finishing the activity, because requireActivity() throws once the fragment is
     * detached.
     */
    private fun sendStopAndFinish() {
        val command = CommandMessage(5).apply {
            payload = 0xA0
        }
        if (CommandSender.instance == null) {
            CommandSender.instance = CommandSender()
        }
        CommandSender.instance!!.sendCommand(command)
        requireActivity().finish()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_smart_control, container, false)

        // Every view of the layout is required; a missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val backButton = ViewBindings.findChildViewById<Button>(rootView, R.id.backButton)
            ?: missingView(R.id.backButton)
        val guideline = ViewBindings.findChildViewById<Guideline>(rootView, R.id.guideline)
            ?: missingView(R.id.guideline)
        val leftJoyStick = ViewBindings.findChildViewById<JoystickView>(rootView, R.id.leftJoyStick)
            ?: missingView(R.id.leftJoyStick)
        val leftJoyStickContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.leftJoyStickContainer)
            ?: missingView(R.id.leftJoyStickContainer)
        val okButton = ViewBindings.findChildViewById<Button>(rootView, R.id.ok)
            ?: missingView(R.id.ok)
        val rightJoyStick = ViewBindings.findChildViewById<JoystickView>(rootView, R.id.rightJoyStick)
            ?: missingView(R.id.rightJoyStick)
        val rightJoystickImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.rightJoystickImage)
            ?: missingView(R.id.rightJoystickImage)
        val rpmLabel = ViewBindings.findChildViewById<TextView>(rootView, R.id.rpmLabel)
            ?: missingView(R.id.rpmLabel)
        val seekBarView = ViewBindings.findChildViewById<SeekBar>(rootView, R.id.seekBar)
            ?: missingView(R.id.seekBar)
        val sensorEnableButton = ViewBindings.findChildViewById<Button>(rootView, R.id.sensorEnableButton)
            ?: missingView(R.id.sensorEnableButton)
        val speedometerView = ViewBindings.findChildViewById<FuricarGauge>(rootView, R.id.speedometerView)
            ?: missingView(R.id.speedometerView)
        val steeringNormalEnableButton = ViewBindings.findChildViewById<Button>(rootView, R.id.steeringNormalEnableButton)
            ?: missingView(R.id.steeringNormalEnableButton)
        val temperatureImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.temperatureImage)
            ?: missingView(R.id.temperatureImage)
        val temperatureLabel = ViewBindings.findChildViewById<TextView>(rootView, R.id.temperatureLabel)
            ?: missingView(R.id.temperatureLabel)
        val textSpeed = ViewBindings.findChildViewById<TextView>(rootView, R.id.textSpeed)
            ?: missingView(R.id.textSpeed)
        // The root is cast rather than looked up, so a layout whose top view is not a
        // ConstraintLayout throws ClassCastException here.
        val rootLayout = rootView as ConstraintLayout
        val voltLabel = ViewBindings.findChildViewById<TextView>(rootView, R.id.voltLabel)
            ?: missingView(R.id.voltLabel)

        // The arguments are positional, so their order must match SmartControlBinding's parameter
        // list; rootLayout is passed in two places.
        binding = SmartControlBinding(
            rootLayout, backButton, guideline, leftJoyStick, leftJoyStickContainer, okButton,
            rightJoyStick, rightJoystickImage, rpmLabel, seekBarView, sensorEnableButton,
            speedometerView, steeringNormalEnableButton, temperatureImage, temperatureLabel,
            textSpeed, rootLayout, voltLabel
        )
        // Scoped to this fragment, so the view model outlives view recreation. It must be assigned
        // before setBindingViewModel, whose observers read the lateinit property.
        viewModel = ViewModelProvider(this).get(SmartControlViewModel::class.java)
        val root: View = binding!!.root
        setBindingViewModel(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the view is destroyed, and a recreated
     * view does not stack observers from the old one.
     */
    private fun setBindingViewModel(root : View) {
        RcLogger.instance.logError("bindingViewModel")
        val temperatureLabel = root.findViewById<TextView>(R.id.temperatureLabel)
        viewModel.voltage.observe(viewLifecycleOwner) {
            temperatureLabel.text = it.toString()
        }
        mSpeedometer = root.findViewById(R.id.speedometerView)
        mSpeedometer.withTremble = false
        mSpeedometer.setTextTypeface(ResourcesCompat.getFont(requireContext(), R.font.cambria))
        seekBar = root.findViewById(R.id.seekBar)
        // Posts the seek bar progress as maxRpm, which the observer below hands to the gauge. It
        // then posts -100, a value the seekProgress observer skips, so the stored progress resets
        // without moving the seek bar.
        root.findViewById<Button>(R.id.ok).setOnClickListener(){
            viewModel.maxRpm.postValue(seekBar.progress)
            viewModel.seekProgress.postValue(-100)
        }

        viewModel.seekProgress.observe(viewLifecycleOwner){
            if(it != -100){
                seekBar.progress = it
            }
        }
        viewModel.maxRpm.observe(viewLifecycleOwner){
            mSpeedometer.speedTo(it.toFloat())
        }

        val steeringButton = root.findViewById<Button>(R.id.steeringNormalEnableButton)
        steeringButton.setOnClickListener(){
            // Toggles the flag; the cast requires sensorEnabled to already hold a Boolean, because
            // a null value fails it.
            viewModel.sensorEnabled.postValue(!(viewModel.sensorEnabled.value as Boolean))
        }
        viewModel.sensorEnabled.observe(viewLifecycleOwner, ButtonStateObserver(steeringButton))

        val leftJoyStick = root.findViewById<JoystickView>(R.id.leftJoyStick)
        // Scales joystick strength to the seek bar range: strength 50 gives 50 * 5100 / 100 =
        // 2550, and 100 gives 5100. The gauge follows directly, without going through maxRpm.
        leftJoyStick.setOnMoveListener { angle, strength ->
            seekBar.progress = (strength * 5100 / 100).toInt()
            mSpeedometer.speedTo(seekBar.progress.toFloat())
        }

        val leftJoyStickContainer = root.findViewById<FrameLayout>(R.id.leftJoyStickContainer)
        leftJoyStickContainer.setOnTouchListener(ViewTouchListener(leftJoyStick, leftJoyStickContainer, this))

        val rightJoyStick = root.findViewById<JoystickView>(R.id.rightJoyStick)
        // Rotates the image in degrees in proportion to strength: strength 30 gives 30 * 26 / 30 =
        // 26, and strength 60 gives 52.
        rightJoyStick.setOnMoveListener({ angle, strength ->
            binding!!.rightJoystickImage.rotation = (strength * 26 / 30).toFloat()
        })

        // Goes through the dispatcher, so the callback added in onStart handles it and sends the
        // stop command just as a system back press would.
        root.findViewById<Button>(R.id.backButton).setOnClickListener(){
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        val sensorEnableButton = root.findViewById<Button>(R.id.sensorEnableButton)
        sensorEnableButton.setOnClickListener(JoystickToggleListener(this, sensorEnableButton, rightJoyStick))
        val rpmLabel = root.findViewById<TextView>(R.id.rpmLabel)
        viewModel.rpm.observe(viewLifecycleOwner) {
            rpmLabel.text = it.toString()
        }
        val voltLabel = root.findViewById<TextView>(R.id.voltLabel)
        viewModel.temperature.observe(viewLifecycleOwner) {
            voltLabel.text = it.toString()
        }

        val transition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
        enterTransition = transition

        // Only the default accelerometer is fetched; getDefaultSensor returns null when the device
        // has none, which leaves sensor null.
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onStart() {
        super.onStart()
        RcLogger.instance.logError("onStart")
        // Tied to this fragment's lifecycle, so the callback receives back presses only while the
        // fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                sendStopAndFinish()
            }
        })
        val window = requireActivity().window
        // Hides the navigation bar through the decor view flag, and each onStart applies the flag
        // again.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setHasOptionsMenu(true)
        // The shared EventBusHelper is created lazily before this fragment registers, so the
        // @Subscribe methods receive messages on the main thread until onStop unregisters them.
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper()
        }
        EventBusHelper.instance!!.register(this)
        RcLogger.instance.logError("checkNavigate()")
        // Holds off screen-id updates after each start: readyToSend goes false, and the block
        // handed to AppUtils.runDelayed with 2000 sets it true again. If the flag is already
        // false, no second block is scheduled.
        if (readyToSend) {
            readyToSend = false
            AppUtils.runDelayed(2000) {
                readyToSend = true
            }
        }

    }

    /** Holds back the page changes for 2 s, unless a hold is running already. */
    fun scheduleUpdate() {
        if (readyToSend) {
            readyToSend = false
            // The delayed work here is a SmartControlListener built with this fragment and 0, not
            // the inline reset that onStart uses.
            AppUtils.runDelayed(2000, SmartControlListener(this, 0))
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the EventBus registration in onStart; sensorManager must have been set by
        // setBindingViewModel, or the !! throws.
        sensorManager!!.unregisterListener(this)
        if (EventBusHelper.instance == null) {
            EventBusHelper.instance = EventBusHelper()
        }
        EventBusHelper.instance!!.unregister(this)
    }

    /**
     * EventBus selects among these handlers by parameter type. Each one here sets a fixed screen
     * id while readyToSend is true, and otherwise the message is dropped.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: AdvanceTransfer) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(168)
        }
    }

    /**
     * SensorEventListener requires this method; accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Map the tilt on the y axis onto the right joystick, clamped to its range
            val pitch = event.values[1]
            // The toInt call truncates toward zero. For example, pitch 2.5 gives 810, which stays
            // within 0..1400, and times 0.4 gives 324, which stays within 40..380. Pitch -6 gives
            // -40, clamped to 0, which becomes 0 and is then raised to 40. Pitch 9.81 gives 1541,
            // capped at 1400, which becomes 560 and is then capped at 380.
            var value = (560 + (pitch * 100).toInt())
            value = when {
                value < 0 -> 0
                value > 1400 -> 1400
                else -> value
            }
            value = ((value * 0.4).toInt())
            value = when {
                value < 40 -> 40
                value > 380 -> 380
                else -> value
            }
            // The radius is reset to 220 on every reading, and invalidate redraws the joystick
            // because its strength is set directly rather than by touch.
            binding!!.let {
                it.rightJoyStick.radius = 220
                it.rightJoyStick.strength = value
                it.rightJoyStick.invalidate()
            }
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: AdvanceV2Transfer) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(168)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: LedDataMessage) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(166)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: RunningTransfer) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(161)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: RunningV2Transfer) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(161)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: SettingData) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(165)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: SmartControlTransfer) {
        // Gated by telemetryEnabled rather than readyToSend. Raw values are in tenths, so 123
        // becomes 12.3f. Each LiveData is posted only when the new value differs from the current
        // one, which avoids redundant observer calls; a null current value always differs.
        if (telemetryEnabled) {
            viewModel.let {
                if (msg.volt.toFloat() / 10 != it.temperature.value)
                    it.temperature.postValue(msg.volt.toFloat() / 10)

                if (msg.temperature.toFloat() / 10 != it.voltage.value)
                    it.voltage.postValue(msg.temperature.toFloat() / 10)

                val newRpmValue = msg.rpm
                // rpm is compared and posted as an Int, so only a change in the integer value
                // triggers a post.
                if (newRpmValue.toInt() != it.rpm.value)
                    it.rpm.postValue(newRpmValue.toInt())
            }
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: SteeringTransfer) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(164)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: TelemetryTransfer) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(160)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: ThrottleCurveTransfer) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(163)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg: ThrottleTransfer) {
        if (readyToSend) {
            AppState.rcCar.updateScreenId(162)
        }
    }

    /**
     * The options menu requested in onStart is closed here instead of having items inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.close()
    }

}
