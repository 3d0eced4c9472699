/*
 * Clears focus from a fragment's display widgets on each touch-down on a view that uses this
 * listener, and for two of the three fragments it first dismisses their selectors. One listener
 * type serves the advance, running and throttle fragments. Each constructor stores the fragment in
 * target together with a matching kind code, and onTouch switches on kind to cast target back. In
 * every branch the displays are made non-focusable, FocusHelper.clearFocus is called on the
 * fragment, and then the displays are made focusable again. The touch is then handed on to the
 * view's own onTouchEvent.
 */
package advance.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.evdaro.racingcar.android.ui.advance.AdvanceFragment;
import ui.binding.AdvanceBinding;
import ui.binding.RunningBinding;
import ui.binding.ThrottleBinding;
import com.evdaro.racingcar.android.ui.running.RunningFragment;
import com.evdaro.racingcar.android.ui.throttle.ThrottleFragment;
import app.update.FocusHelper;

import kotlin.jvm.internal.Intrinsics;

public final class
FocusTouchListener implements View.OnTouchListener
{
    /**
     * Fragment this listener acts on. Its runtime class must match kind, or the cast in onTouch
     * throws ClassCastException. Every constructor keeps the two consistent by setting both
     * together.
     */
    public final Object target;
    /**
     * 0 selects the advance branch and 1 the running branch. Any other value falls through to the
     * throttle branch; the throttle constructor uses 2.
     */
    public final int kind;

    @Override // View.OnTouchListener
    public final boolean
    onTouch(View v, MotionEvent ptr)
    {
        switch (this.kind)
        {
            case 0:
            {
                final AdvanceFragment af = (AdvanceFragment) FocusTouchListener.this.target;
                // Kotlin runtime null check: a null target throws here, before the event is
                // inspected or forwarded.
                Intrinsics.checkNotNullParameter(af, "this$0");

                // Only ACTION_DOWN (action 0) does the focus work. A null event, or any other
                // action such as ACTION_UP (1) or ACTION_MOVE (2), skips straight to forwarding
                // the event.
                Integer i = ptr == null ? null : Integer.valueOf(ptr.getAction());
                if (i == null || i.intValue() != 0)
                    break;

                // binding is read again before every use. While it is null, the Kotlin helper
                // throws UninitializedPropertyAccessException, so a touch-down at that point ends
                // in an exception rather than being skipped.
                AdvanceBinding b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // All seven displays are made non-focusable first, so none of them is focusable
                // while FocusHelper.clearFocus runs below.
                b.sixthDisplay.setDisplayFocusable(false);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.fourthDisplay.setDisplayFocusable(false);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.fifthDisplay.setDisplayFocusable(false);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.seventhDisplay.setDisplayFocusable(false);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.secondDisplay.setDisplayFocusable(false);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.thirdDisplay.setDisplayFocusable(false);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.firstDisplay.setDisplayFocusable(false);

                // Runs while every display of this fragment is non-focusable. Each branch must
                // keep the order: disable, clear, re-enable.
                FocusHelper.clearFocus(af);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Restores focusability so a later touch can focus a display again. These seven
                // calls mirror the seven that disabled the same displays above.
                b.sixthDisplay.setDisplayFocusable(true);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.fourthDisplay.setDisplayFocusable(true);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.fifthDisplay.setDisplayFocusable(true);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.seventhDisplay.setDisplayFocusable(true);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.secondDisplay.setDisplayFocusable(true);

                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.thirdDisplay.setDisplayFocusable(true);
                b = af.binding;
                if (b == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                b.firstDisplay.setDisplayFocusable(true);
                break;
            }

            case 1:
            {
                final RunningFragment rf = (RunningFragment) FocusTouchListener.this.target;
                Intrinsics.checkNotNullParameter(rf, "this$0");

                Integer i = ptr == null ? null : Integer.valueOf(ptr.getAction());
                if (i == null || i.intValue() != 0)
                    break;

                // Running fragment: all five selectors are dismissed before the focus work, so an
                // open selector closes on any fresh touch-down.
                RunningBinding sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.firstSelector.dismiss();

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.fourthSelector.dismiss();

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.fifthSelector.dismiss();

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.secondSelector.dismiss();

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.thirdSelector.dismiss();

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Five displays are disabled here and the same five are re-enabled after the
                // clear, following the same pattern as the advance branch.
                sb.thirdDisplay.setDisplayFocusable(false);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.fourthDisplay.setDisplayFocusable(false);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.secondDisplay.setDisplayFocusable(false);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.firstDisplay.setDisplayFocusable(false);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.fifthDisplay.setDisplayFocusable(false);

                FocusHelper.clearFocus(rf);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.thirdDisplay.setDisplayFocusable(true);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.fourthDisplay.setDisplayFocusable(true);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.secondDisplay.setDisplayFocusable(true);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.firstDisplay.setDisplayFocusable(true);

                sb = rf.binding;
                if (sb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb.fifthDisplay.setDisplayFocusable(true);
                break;
            }

            default:
            {
                // Reached for kind 2 from the throttle constructor, and for any value other than 0
                // or 1.
                final ThrottleFragment tf = (ThrottleFragment) FocusTouchListener.this.target;
                Intrinsics.checkNotNullParameter(tf, "this$0");

                Integer i = ptr == null ? null : Integer.valueOf(ptr.getAction());
                if (i == null || i.intValue() != 0)
                    break;

                ThrottleBinding tb = tf.binding;
                if (tb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The throttle fragment has a single selector. It is dismissed before its three
                // displays go through the disable, clear and re-enable sequence.
                tb.selector.dismiss();

                tb = tf.binding;
                if (tb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                tb.thirdDisplay.setDisplayFocusable(false);

                tb = tf.binding;
                if (tb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                tb.secondDisplay.setDisplayFocusable(false);

                tb = tf.binding;
                if (tb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                tb.firstDisplay.setDisplayFocusable(false);

                FocusHelper.clearFocus(tf);

                tb = tf.binding;
                if (tb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                tb.thirdDisplay.setDisplayFocusable(true);

                tb = tf.binding;
                if (tb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                tb.secondDisplay.setDisplayFocusable(true);

                tb = tf.binding;
                if (tb == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                tb.firstDisplay.setDisplayFocusable(true);
                break;
            }
        }

        // The listener returns whatever the view's own onTouchEvent returns, so the view's normal
        // touch handling still runs after the focus work. With a null view the event is reported
        // as consumed.
        return v != null ? v.onTouchEvent(ptr) : true;
    }

    /**
     * Each constructor pairs one fragment type with the kind code that onTouch uses to cast target
     * back: advance 0, throttle 2, running 1.
     */
    public
    FocusTouchListener(AdvanceFragment advanceFragment)
    {
        super();
        this.kind = 0;

        this.target = advanceFragment;
    }

    public
    FocusTouchListener(ThrottleFragment throttleFragment)
    {
        super();
        this.kind = 2;

        this.target = throttleFragment;
    }

    public
    FocusTouchListener(RunningFragment runningFragment)
    {
        super();
        this.kind = 1;

        this.target = runningFragment;
    }
}
