package app.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the full device list: rows fade in when a car is found and fade out when the
 * list is cleared (DefaultItemAnimator's add and remove animations are alpha fades).
 */
public final class FadeItemAnimation extends DefaultItemAnimator {
}
