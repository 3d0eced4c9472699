package app.progress.anim;

import android.animation.TimeInterpolator;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import at.grabner.circleprogress.CircleProgressView;

import java.lang.ref.WeakReference;

import mapping.AnimationMsgKinds;

import numeric.Interpolation;

/**
 * Runs the view's state machine. Each message is routed first by the view's state animationState and then by
 * message kind. Message 4 is the recurring tick that each step reposts to itself.
 */
public class AnimationHandler extends Handler {

	public final WeakReference<CircleProgressView> viewRef;
	public long lastFrameTime = 0L;

	public TimeInterpolator decelerator = new DecelerateInterpolator();
	public TimeInterpolator accelerator = new AccelerateDecelerateInterpolator();

	// anim step context
	public long animStartTime;

	public long stepStartTime;
	public float startValue;
	public double duration;

	@Override
	public void handleMessage(Message msg) {
		CircleProgressView view = viewRef.get();
		if (view == null) {
			return;
		}

		// msg.what is used directly as an array index, so a value outside the table throws before
		// any state changes.
		int msgValue = AnimationMsgKinds.animationMsgValues()[msg.what];
		if (msgValue == 5) {
			// drop pending frame messages
			removeMessages(4);
		}

		// Stamped first so each reschedule below subtracts the time spent in this call, keeping
		// ticks about frameDelay ms apart. If handling takes longer than frameDelay, the delay is negative and
		// Handler posts it without delay.
		lastFrameTime = SystemClock.uptimeMillis();
		StateListener listener;
		// Ordinal 4 and any ordinal above 5 fall to the default and are ignored.
		switch (view.animationState.ordinal()) {
			case 0:
				switch (AnimationMsgKinds.msgKind(msgValue)) {
					case 0:
						startSpinning(view);

						break;
					case 2:
						finishAnimation(msg, view);

						break;
					case 3: {
						float[] newAnimationProgress = (float[]) msg.obj;
						view.valueFrom = newAnimationProgress[0];
						view.valueTo = newAnimationProgress[1];
						animStartTime = System.currentTimeMillis();
						// animationState is set before the listener runs, so a listener that reads the view
						// sees the new state.
						view.animationState = at.grabner.circleprogress.AnimationState.ANIMATING;
						listener = view.stateListener;
						if (listener != null) {
							listener.onStateChanged(at.grabner.circleprogress.AnimationState.ANIMATING);
						}
						// This post starts the tick loop for the new animation; without it nothing
						// would advance.
						sendEmptyMessageDelayed(4,
								(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));

						break;
					}
					case 4:
						// In this state a tick stops the loop by clearing pending ticks instead of
						// reposting.
						removeMessages(4);

						break;
					default:
						// nothing to do
						break;
				}

				break;
			case 1:
				switch (AnimationMsgKinds.msgKind(msgValue)) {
					case 1:
						view.animationState = at.grabner.circleprogress.AnimationState.END_SPINNING;
						resetAnimationTiming(view);

						listener = view.stateListener;
						if (listener != null) {
							listener.onStateChanged(view.animationState);
						}

						sendEmptyMessageDelayed(4,
								(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));

						break;
					case 2:
						finishAnimation(msg, view);

						break;
					case 3:
						startEndSpinning(view, msg);

						break;
					case 4: {
						// move spinner to real progress value first
						float realProgress = (view.barLength - view.restBarLength);
						// Progress through the step is clamped to 1, so once duration ms have
						// passed barLength holds its target and only spinnerAngle keeps moving.
						long curTime = System.currentTimeMillis();
						double elapsed = curTime - stepStartTime;
						float curInterpolatorInput = (float) (elapsed / duration);
						if (curInterpolatorInput > 1.0f) {
							curInterpolatorInput = 1.0f;
						}
						float interpolatedFactor = decelerator.getInterpolation(curInterpolatorInput);
						// Within 1 of restBarLength the value snaps to restBarLength and the approach ends.
						if (Math.abs(realProgress) < 1) {
							// already at right spinner position
							view.barLength = view.restBarLength;
						} else if (view.barLength < view.restBarLength) {
							// move spinner clockwise to real progress value
							view.barLength = Interpolation.lerp(view.restBarLength, startValue, interpolatedFactor, startValue);
						} else {
							// move spinner counterclockwise to real progress value
							view.barLength = startValue - ((startValue - view.restBarLength) * interpolatedFactor);
						}

						// keep spinner turning
						view.spinnerAngle += view.spinSpeed;
						// spinnerAngle wraps to 0 once past 360 and the overshoot is dropped: with spinSpeed = 7 it
						// goes 357, then 364, which is reset to 0.
						if (view.spinnerAngle > 360) {
							view.spinnerAngle = 0;
						}

						sendEmptyMessageDelayed(4,
								(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));
						view.invalidate();

						break;
					}
					default:
						// nothing to do, ignore msg here
						break;
				}

				break;
			case 2:
				switch (AnimationMsgKinds.msgKind(msgValue)) {
					case 0:
						view.animationState = at.grabner.circleprogress.AnimationState.SPINNING;
						listener = view.stateListener;
						if (listener != null) {
							listener.onStateChanged(at.grabner.circleprogress.AnimationState.SPINNING);
						}

						sendEmptyMessageDelayed(4,
								(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));

						break;
					case 2:
						finishAnimation(msg, view);

						break;
					case 3:
						startEndSpinning(view, msg);

						break;
					case 4: {
						long curTime = System.currentTimeMillis();
						double elapsed = curTime - stepStartTime;
						float input = (float) (elapsed / duration);
						if (input > 1.0f) {
							input = 1.0f;
						}
						// factor falls from 1 to 0 over the step, so barLength shrinks from startValue.
						// Ticks are still posted after the switch to IDLE.
						float factor = 1.0f - decelerator.getInterpolation(input);

						// shrink spinner
						view.barLength = startValue * factor;

						// keep spinner turning
						view.spinnerAngle += view.spinSpeed;

						if (view.barLength < 0.01f) {
							view.animationState = at.grabner.circleprogress.AnimationState.IDLE;
							listener = view.stateListener;
							if (listener != null) {
								listener.onStateChanged(at.grabner.circleprogress.AnimationState.IDLE);
							}
						}

						sendEmptyMessageDelayed(4,
								(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));
						view.invalidate();

						break;
					}
					default:
						// nothing to do, ignore msg here
						break;
				}

				break;
			case 3:
				switch (AnimationMsgKinds.msgKind(msgValue)) {
					case 0:
						view.roundFinished = false;
						startSpinning(view);

						break;
					case 2:
						view.roundFinished = false;
						finishAnimation(msg, view);

						break;
					case 3: {
						// let spinner finish round
						view.valueFrom = 0;
						float[] newAnimationProgress = (float[]) msg.obj;
						// Only element 1 of msg.obj is read here; valueFrom restarts at 0.
						view.valueTo = newAnimationProgress[1];

						sendEmptyMessageDelayed(4,
								(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));

						break;
					}
					case 4: {
						if (view.barLength > view.restBarLength && !view.roundFinished) {
							long curTime = System.currentTimeMillis();
							double elapsed = curTime - stepStartTime;
							float input = (float) (elapsed / duration);
							if (input > 1.0f) {
								input = 1.0f;
							}
							float factor = 1.0f - decelerator.getInterpolation(input);

							view.barLength = startValue * factor;
						}

						// move spinner forward
						view.spinnerAngle += view.spinSpeed;

						if (view.spinnerAngle > 360 && !view.roundFinished) {
							// one round finished
							animStartTime = System.currentTimeMillis();
							view.roundFinished = true;

							resetAnimationTiming(view);

							listener = view.stateListener;
							if (listener != null) {
								listener.onStateChanged(at.grabner.circleprogress.AnimationState.START_ANIMATING_AFTER_SPINNING);
							}
						}

						if (view.roundFinished) {
							view.spinnerAngle = 360;
							view.barLength -= view.spinSpeed;
							advanceAnimation(view);
							long curTime = System.currentTimeMillis();
							double elapsed = curTime - stepStartTime;
							float input = (float) (elapsed / duration);
							if (input > 1.0f) {
								input = 1.0f;
							}
							float factor = 1.0f - decelerator.getInterpolation(input);
							view.barLength = startValue * factor;
						}

						// Below 0.1 the state becomes ANIMATING and barLength is set back to restBarLength. invalidate
						// runs on both paths, so every tick redraws.
						if (view.barLength < 0.1) {
							view.animationState = at.grabner.circleprogress.AnimationState.ANIMATING;
							listener = view.stateListener;
							if (listener != null) {
								listener.onStateChanged(at.grabner.circleprogress.AnimationState.ANIMATING);
							}
							view.invalidate();

							view.roundFinished = false;
							view.barLength = view.restBarLength;
						} else {
							view.invalidate();
						}

						sendEmptyMessageDelayed(4,
								(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));

						break;
					}
					default:
						// nothing to do
						break;
				}

				break;
			case 5:
				switch (AnimationMsgKinds.msgKind(msgValue)) {
					case 0:
						startSpinning(view);

						break;
					case 2:
						finishAnimation(msg, view);

						break;
					case 3: {
						// Restarting from the current value retargets a running animation without a
						// jump. No tick is posted because the running loop continues.
						animStartTime = System.currentTimeMillis();
						view.valueFrom = view.value;
						float[] newAnimationProgress = (float[]) msg.obj;
						view.valueTo = newAnimationProgress[1];

						break;
					}
					case 4:
						if (advanceAnimation(view)) {
							view.animationState = at.grabner.circleprogress.AnimationState.IDLE;
							listener = view.stateListener;
							if (listener != null) {
								listener.onStateChanged(at.grabner.circleprogress.AnimationState.IDLE);
							}

							// After the final step value is set to valueTo.
							view.value = view.valueTo;
						}
						sendEmptyMessageDelayed(4,
								(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));
						view.invalidate();

						break;
					default:
						// nothing to do, ignore msg
						break;
				}

				break;
			default:
				// nothing to do
				break;
		}
	}

	/**
	 * Bound to the main looper so handleMessage, and with it invalidate, runs on the UI thread.
	 * view must not be null here.
	 */
	public AnimationHandler(final CircleProgressView view) {
		// use WeakReference so the view can be garbage collected
		super(view.getContext().getMainLooper());
		viewRef = new WeakReference<>(view);
	}

	/**
	 * Advance progress animation by one step.
	 *
	 * @param   view   the progress view
	 * @return true once the animation has reached its end value
	 */
	public final boolean advanceAnimation(final CircleProgressView view) {
		// Progress is time since animStartTime divided by animationDuration, clamped to 1. The
		// accelerate-decelerate curve starts and ends slowly.
		long currentTime = System.currentTimeMillis();
		long totMillis;
		float input;
		float interpolatedFactor;
		totMillis = currentTime - animStartTime;
		input = (float) (totMillis / view.animationDuration);
		if (input > 1.0f) {
			input = 1.0f;
		}
		interpolatedFactor = accelerator.getInterpolation(input);
		// transform fractional part to value
		view.value = Interpolation.lerp(view.valueTo, view.valueFrom, interpolatedFactor, view.valueFrom);
		// True from the first tick at or past the full span and on every tick after.
		return input >= 1f;
	}

	/**
	 * msg.obj must be a float[] with at least two elements. startValue is taken from the current barLength
	 * so the following ticks shrink from there.
	 */
	public final void startEndSpinning(CircleProgressView view, Message msg) {
		view.animationState = at.grabner.circleprogress.AnimationState.END_SPINNING_START_ANIMATING;
		StateListener listener = view.stateListener;
		if (listener != null) {
			listener.onStateChanged(at.grabner.circleprogress.AnimationState.END_SPINNING_START_ANIMATING);
		}

		// remember current state as animation start values
		view.valueFrom = 0;
		float[] newAnimationProgress = (float[]) msg.obj;
		view.valueTo = newAnimationProgress[1];
		stepStartTime = System.currentTimeMillis();
		startValue = view.barLength;

		sendEmptyMessageDelayed(4,
				(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));
	}

	/**
	 * barLength is value scaled by 360 / maxValue, so value = 25 and maxValue = 100 give 90. duration is (restBarLength / spinSpeed) ticks of frameDelay ms,
	 * doubled: restBarLength = 40, spinSpeed = 2 and frameDelay = 10 give 400 ms.
	 */
	public final void startSpinning(CircleProgressView view) {
		view.animationState = at.grabner.circleprogress.AnimationState.SPINNING;
		StateListener listener = view.stateListener;
		if (listener != null) {
			listener.onStateChanged(at.grabner.circleprogress.AnimationState.SPINNING);
		}
		// remember current state as animation start values
		view.barLength = ((view.value * (360f / view.maxValue)));
		view.spinnerAngle = view.barLength;

		stepStartTime = System.currentTimeMillis();
		startValue = view.barLength;
		duration = (view.restBarLength / view.spinSpeed) * view.frameDelay * 2.0f;

		sendEmptyMessageDelayed(4,
				(view.frameDelay - (SystemClock.uptimeMillis() - lastFrameTime)));
	}

	/**
	 * Same formula as startSpinning but based on the current barLength, so the step length grows with barLength.
	 */
	public final void resetAnimationTiming(CircleProgressView view) {
		duration = (view.barLength / view.spinSpeed) * view.frameDelay * 2.0f;

		stepStartTime = System.currentTimeMillis();
		startValue = view.barLength;
	}

	/**
	 * Reads only element 0 of msg.obj. valueFrom, value and valueTo are set without animating and the state goes
	 * straight to IDLE.
	 */
	public final void finishAnimation(Message msg, CircleProgressView view) {
		// final animation event, use values of msg

		float[] newAnimationProgress = (float[]) msg.obj;

		// reset animation start value of former animation
		view.valueFrom = view.valueTo;

		// set logical progress value to new value,
		// animating fractional part here is not needed
		view.value = view.valueTo = newAnimationProgress[0];

		view.animationState = at.grabner.circleprogress.AnimationState.IDLE;
		StateListener listener = view.stateListener;
		if (listener != null) {
			listener.onStateChanged(at.grabner.circleprogress.AnimationState.IDLE);
		}

		view.invalidate();
	}
}
