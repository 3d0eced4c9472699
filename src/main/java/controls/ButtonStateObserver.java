package controls;

import android.widget.Button;

import androidx.lifecycle.Observer;

/**
 * Shows an on/off value on its button: full alpha when on, dimmed to 0.3 when off (the look the
 * sensor button takes when switched), and the button selected while on.
 */
public final class ButtonStateObserver implements Observer<Boolean> {
    public final Button button;

    public ButtonStateObserver(Button button) {
        this.button = button;
    }

    @Override
    public void onChanged(Boolean on) {
        boolean enabled = Boolean.TRUE.equals(on);
        button.setSelected(enabled);
        button.setAlpha(enabled ? 1.0f : 0.3f);
    }
}
