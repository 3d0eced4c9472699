/*
 * Runs the LED settings screen and keeps it in step with LED data from the car. onAttach creates
 * the LedViewModel first. onCreateView then inflates the layout, and onViewCreated wires the head
 * and stop seek bars, the brightness bar, the open button and two effect wheels to that model
 * through LedCallback and listener objects, each given this fragment. While the fragment is
 * resumed it is registered on the event bus. Incoming LedDataMessage values are copied into the
 * view model while shouldCheckHeartbeat is set, and the other protocol messages write a fixed
 * screen id into AppState.rcCar while shouldCheckNavigate is set. Each flag is cleared by one
 * method, which then schedules a delayed LedCallback.
 */
package com.evdaro.racingcar.android.ui.led

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.bus.EventBusHelper

import app.click.NavigationClickListener

import com.evdaro.rccar.android.R

import ui.binding.FragmentLedBinding

import app.util.LabelFormatter

import led.BrightnessSeekBarListener
import led.HeadSeekBarListener
import app.led.LedViewModel
import led.LedCallback
import led.StopSeekBarListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.protocol.AdvanceTransfer
import app.protocol.AdvanceV2Transfer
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

import androidx.transition.TransitionInflater

import app.download.AppState
import app.download.RcLogger
import app.download.AppUtils.runDelayed

class LEDFragment : Fragment() {
    private var _binding: FragmentLedBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    val binding get() = _binding!!

    companion object {
        const val defaultValue = 0
    }

    /**
     * Starts true and gates onMessageDataReceived(LedDataMessage); checkBusy is the method here
     * that clears it.
     */
    var shouldCheckHeartbeat = true
    /**
     * Starts true and gates every screen-id handler below; the first onResume clears it.
     */
    var shouldCheckNavigate = true

    /**
     * Assigned in onAttach, which runs before onCreateView, so onViewCreated and the event
     * handlers can use it without a check.
     */
    lateinit var viewModel: LedViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The last argument is false because the fragment attaches the returned root view itself.
        _binding = FragmentLedBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Inflates the fade transition and sets it as the enter transition before the view is
        // returned.
        val enterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.fade)
        setEnterTransition(enterTransition)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view references. After this, binding throws until the next onCreateView.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Registering in onResume and unregistering in onPause keeps the pair balanced. EventBus
        // rejects a second register of the same subscriber, and events are delivered only while
        // the fragment is resumed. The !! throws if the helper has no instance.
        EventBusHelper.instance!!.register(this)
        RcLogger.instance.logError("checkNavigate()")
        if (shouldCheckNavigate) {
            shouldCheckNavigate = false
            // Because the flag is cleared first, only the first resume of this fragment instance
            // schedules LedCallback with code 10, after a delay of 2000.
            runDelayed(2000, LedCallback(this, 10))
        }
    }

    override fun onPause() {
        super.onPause()
        EventBusHelper.instance!!.unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ViewModelProvider(this) scopes the model to this fragment, so the same instance is
        // returned for this fragment until its owner is cleared.
        viewModel = ViewModelProvider(this).get(LedViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.leftCircleSeekBarTitle.text = "Head"
        // Observers use viewLifecycleOwner, so they are dropped in onDestroyView and added again
        // when the view is recreated. Each LedCallback gets its own integer code.
        viewModel.headCapacity.observe(viewLifecycleOwner, LedCallback(this, 0))
        // The head and stop circular seek bars share the same maximum of 90.
        binding.leftCircleSeekBar.setMax(90f)
        binding.leftCircleSeekBar.setOnSeekBarChangeListener(HeadSeekBarListener(this))
        binding.rightCircleSeekBarTitle.text = "Stop"
        binding.rightCircleSeekBar.setMax(90f)
        viewModel.stopCapacity.observe(viewLifecycleOwner, LedCallback(this, 2))
        binding.rightCircleSeekBar.setOnSeekBarChangeListener(StopSeekBarListener(this))
        viewModel.openState.observe(viewLifecycleOwner, LedCallback(this, 3))
        binding.openButton.setOnClickListener(NavigationClickListener(this))
        viewModel.blinkSpeed.observe(viewLifecycleOwner, LedCallback(this, 4))
        // stopEffectIndex gets a second observer further down, with code 9, so every change to it
        // notifies both callbacks.
        viewModel.stopEffectIndex.observe(viewLifecycleOwner, LedCallback(this, 5))
        binding.brightnessSeekBar.setOnSeekBarChangeListener(BrightnessSeekBarListener(this))
        viewModel.brightness.observe(viewLifecycleOwner, LedCallback(this, 6))
        // Wheel positions run from 1 to the number of effects, which matches the one-based index
        // that the LED handler computes.
        binding.effectHeadWheel.setMinValue(1)
        binding.effectHeadWheel.setMaxValue(viewModel.headEffects.size)
        val headDisplayedValues = viewModel.headEffects
            .map {
                LabelFormatter.headEffectLabel(it)
            }
            .toTypedArray()
        binding.effectHeadWheel.setDisplayedValues(headDisplayedValues)
        // The !! requires headEffectIndex to hold a value before the view is created; otherwise
        // this line throws.
        binding.effectHeadWheel.setValue(viewModel.headEffectIndex.value!!.toInt())
        binding.effectHeadWheel.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.helvetica_neue_ultralight))
        binding.effectHeadWheel.setWrapSelectorWheel(true)
        viewModel.headEffectIndex.observe(viewLifecycleOwner, LedCallback(this, 7))
        // Scrolling the head wheel is reported through LedCallback with code 8.
        binding.effectHeadWheel.setOnScrollListener(LedCallback(this, 8))
        binding.effectStopWheel.setMinValue(1)
        binding.effectStopWheel.setMaxValue(viewModel.stopEffects.size)
        val stopDisplayedValues = viewModel.stopEffects
            .map {
                LabelFormatter.stopEffectLabel(it)
            }
            .toTypedArray()
        binding.effectStopWheel.setDisplayedValues(stopDisplayedValues)
        // Same rule as the head wheel: stopEffectIndex must already hold a value here, or the !!
        // throws.
        binding.effectStopWheel.setValue(viewModel.stopEffectIndex.value!!.toInt())
        binding.effectStopWheel.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.helvetica_neue_ultralight))
        binding.effectStopWheel.setWrapSelectorWheel(true)
        viewModel.stopEffectIndex.observe(viewLifecycleOwner, LedCallback(this, 9))
        // Scrolling the stop wheel is reported through LedCallback with code 1.
        binding.effectStopWheel.setOnScrollListener(LedCallback(this, 1))
        // The head effect segment starts out selected.
        binding.effectSegmentedGroup.check(R.id.headEffectButton)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : ThrottleCurveTransfer) {
        if (shouldCheckNavigate) {
            // Each message type maps to a fixed id in the shared rcCar state. RunningTransfer and
            // RunningV2Transfer both give 161, and AdvanceTransfer and AdvanceV2Transfer both give
            // 168.
            val settings = AppState.rcCar
            settings.updateScreenId(163)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : SmartControlTransfer) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(167)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : LedDataMessage) {
        val logger = RcLogger.instance
        logger.logError("mShouldCheckHeartbeat $shouldCheckHeartbeat")
        // LED messages update the view model only while shouldCheckHeartbeat is set. checkBusy
        // clears it, so messages are dropped from that point on. Each field is written only when
        // it is null or differs, because a LiveData write notifies observers even when the value
        // is unchanged.
        if (shouldCheckHeartbeat) {
            val value = msg.headCapacity
            // The message field is compared as an Int, but the setter receives the raw field
            // value.
            if (viewModel.headCapacity.value == null || value.toInt() != viewModel.headCapacity.value) {
                logger.logError("set headCapacity, old=${viewModel.headCapacity.value}, new=$value")
                viewModel.setHeadCapacity(value)
            }
            val value2 = msg.stopCapacity
            if (viewModel.stopCapacity.value == null || value2.toInt() != viewModel.stopCapacity.value) {
                logger.logError("set stopCapacity, old=${viewModel.stopCapacity.value}, new=$value2")
                viewModel.setStopCapacity(value2)
            }
            val value3 = msg.onOffState
            var isOn = false
            // Only exactly 1 counts as on; any other value gives false.
            if (value3.toInt() == 1) {
                isOn = true
            }
            // There is no null check here because a null openState already differs from isOn, so
            // the first message always writes it.
            if (isOn != viewModel.openState.value) {
                logger.logError("set onOffState, old=${viewModel.openState.value}, new=$isOn")
                viewModel.openState.value = isOn
            }
            val value4 = msg.blinkSpeed
            if (viewModel.blinkSpeed.value == null || value4.toInt() != viewModel.blinkSpeed.value) {
                logger.logError("set blinkSpeed, old=${viewModel.blinkSpeed.value}, new=$value4")
                viewModel.setBlinkSpeed(value4)
            }
            val value5 = msg.headEffect
            // Maps each head effect to its effect value so that the message value can be located.
            // For example, if the values are [3, 7, 9] and headEffect is 7, indexOf gives 1 and
            // headIndex becomes 2, the second wheel position.
            val headValues = viewModel.headEffects.map { LabelFormatter.effectValue(it) }
            // Wheel positions start at 1; an unknown effect gives 0
            val headIndex = headValues.indexOf(value5.toInt()) + 1
            if (viewModel.headEffectIndex.value == null || headIndex != viewModel.headEffectIndex.value) {
                logger.logError("set headEffectIndex, old=${viewModel.headEffectIndex.value}, new=$headIndex, realValue: $value5")
                viewModel.headEffectIndex.value = headIndex
            }
            val value6 = msg.stopEffect
            val stopValues = viewModel.stopEffects.map { LabelFormatter.effectValue(it) }
            // Same lookup as the head effect: for stop values [4, 6] and stopEffect 6, stopIndex
            // is 2.
            val stopIndex = stopValues.indexOf(value6.toInt()) + 1
            if (viewModel.stopEffectIndex.value == null || stopIndex != viewModel.stopEffectIndex.value) {
                logger.logError("set stopEffectIndex, old=${viewModel.stopEffectIndex.value}, new=$stopIndex, realValue: $value6")
                viewModel.stopEffectIndex.value = stopIndex
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : SteeringTransfer) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(164)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : ThrottleTransfer) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(162)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : RunningV2Transfer) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(161)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : TelemetryTransfer) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(160)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : RunningTransfer) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(161)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : SettingData) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(165)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : AdvanceTransfer) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(168)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDataReceived(msg : AdvanceV2Transfer) {
        if (shouldCheckNavigate) {
            val settings = AppState.rcCar
            settings.updateScreenId(168)
        }
    }

    /**
     * Clears shouldCheckHeartbeat so that LED messages stop updating the view model, then
     * schedules LedCallback with code 11 after 2000. Further calls while the flag stays false
     * schedule nothing.
     */
    fun checkBusy() {
        val logger = RcLogger.instance
        logger.logError("checkBusy()")
        if (shouldCheckHeartbeat) {
            shouldCheckHeartbeat = false
            runDelayed(2000, LedCallback(this, 11))
        }
    }
}
