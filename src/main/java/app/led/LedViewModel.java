package app.led;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.ble.CommandSender;
import app.download.RcLogger;
import app.protocol.CommandMessage;
import app.protocol.LedDataSetMessage;
import app.util.LabelFormatter;

import com.evdaro.racingcar.android.ui.led.LedEffectType;

import java.util.Arrays;
import java.util.List;

/**
 * The LED page's values: the head and stop lights' capacities (0..90), on/off, the blink speed
 * and the effect of each light, held as its 1-based position in headEffects / stopEffects (0 for
 * an effect the list does not hold). Creating it asks the car for the LED page; the setters only
 * store what the car sent, and sendLedData sends the whole group back.
 */
public final class LedViewModel extends ViewModel {
    public final MutableLiveData<Integer> headCapacity = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> stopCapacity = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> openState = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> blinkSpeed = new MutableLiveData<>(0);
    // The brightness bar shows and sets the blink speed.
    public final LiveData<Integer> brightness = blinkSpeed;
    public final List<Integer> headEffects = Arrays.asList(1, 2, 3, 4);
    public final List<Integer> stopEffects = Arrays.asList(1, 2, 3, 4);
    public final MutableLiveData<Integer> headEffectIndex = new MutableLiveData<>(1);
    public final MutableLiveData<Integer> stopEffectIndex = new MutableLiveData<>(1);
    // Which light the Head / Stop radio buttons picked.
    public final MutableLiveData<LedEffectType> effect = new MutableLiveData<>(LedEffectType.HEAD_EFFECT);

    public LedViewModel() {
        CommandMessage commandMessage = new CommandMessage(5);
        commandMessage.payload = 166;
        sender().sendCommand(commandMessage);
    }

    private static CommandSender sender() {
        if (CommandSender.instance == null) {
            CommandSender.instance = new CommandSender();
        }
        return CommandSender.instance;
    }

    public final void setHeadCapacity(Short value) {
        headCapacity.setValue(value.intValue());
    }

    public final void setStopCapacity(Short value) {
        stopCapacity.setValue(value.intValue());
    }

    public final void setBlinkSpeed(Short value) {
        blinkSpeed.setValue(value.intValue());
    }

    /** The open button turned the lights on or off. */
    public final void onOpenStateChanged() {
        sendLedData();
    }

    public final void sendLedData() {
        LedDataSetMessage message = new LedDataSetMessage();
        message.headCapacity = (short) (int) headCapacity.getValue();
        message.stopCapacity = (short) (int) stopCapacity.getValue();
        message.onOffState = (short) (Boolean.TRUE.equals(openState.getValue()) ? 1 : 0);
        message.blinkSpeed = (short) (int) blinkSpeed.getValue();
        message.headEffect = (short) effectValue(headEffects, headEffectIndex.getValue());
        message.stopEffect = (short) effectValue(stopEffects, stopEffectIndex.getValue());
        RcLogger.instance.logDebug(message.toString());
        sender().sendCommand(message);
    }

    // The value of the effect at a 1-based position; 0 where the position holds none.
    private static int effectValue(List<Integer> effects, Integer index) {
        if (index == null || index < 1 || index > effects.size()) {
            return 0;
        }
        return LabelFormatter.effectValue(effects.get(index - 1));
    }
}
