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
 * Runs the view's state machine. Each message is routed first by the view's state K and then by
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
		// ticks about H ms apart. If handling takes longer than H, the delay is negative and
		// Handler posts it without delay.
		lastFrameTime = SystemClock.uptimeMillis();
		StateListener sl;
		// Ordinal 4 and any ordinal above 5 fall to the default and are ignored.
		switch (view.K.ordinal()) {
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
						view.x = newAnimationProgress[0];
						view.w = newAnimationProgress[1];
						animStartTime = System.currentTimeMillis();
						// K is set before the listener runs, so a listener that reads the view
						// sees the new state.
						view.K = at.grabner.circleprogress.AnimationState.ANIMATING;
						sl = view.L;
						if (sl != null) {
							sl.onStateChanged(at.grabner.circleprogress.AnimationState.ANIMATING);
						}
						// This post starts the tick loop for the new animation; without it nothing
						// would advance.
						sendEmptyMessageDelayed(4,
								(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));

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
						view.K = at.grabner.circleprogress.AnimationState.END_SPINNING;
						resetAnimationTiming(view);

						sl = view.L;
						if (sl != null) {
							sl.onStateChanged(view.K);
						}

						sendEmptyMessageDelayed(4,
								(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));

						break;
					case 2:
						finishAnimation(msg, view);

						break;
					case 3:
						startEndSpinning(view, msg);

						break;
					case 4: {
						// move spinner to real progress value first
						float realProgress = (view.B - view.C);
						// Progress through the step is clamped to 1, so once duration ms have
						// passed B holds its target and only D keeps moving.
						long curTime = System.currentTimeMillis();
						double elapsed = curTime - stepStartTime;
						float curInterpolatorInput = (float) (elapsed / duration);
						if (curInterpolatorInput > 1.0f) {
							curInterpolatorInput = 1.0f;
						}
						float interpolatedFactor = decelerator.getInterpolation(curInterpolatorInput);
						// Within 1 of C the value snaps to C and the approach ends.
						if (Math.abs(realProgress) < 1) {
							// already at right spinner position
							view.B = view.C;
						} else if (view.B < view.C) {
							// move spinner clockwise to real progress value
							view.B = Interpolation.lerp(view.C, startValue, interpolatedFactor, startValue);
						} else {
							// move spinner counterclockwise to real progress value
							view.B = startValue - ((startValue - view.C) * interpolatedFactor);
						}

						// keep spinner turning
						view.D += view.E;
						// D wraps to 0 once past 360 and the overshoot is dropped: with E = 7 it
						// goes 357, then 364, which is reset to 0.
						if (view.D > 360) {
							view.D = 0;
						}

						sendEmptyMessageDelayed(4,
								(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));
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
						view.K = at.grabner.circleprogress.AnimationState.SPINNING;
						sl = view.L;
						if (sl != null) {
							sl.onStateChanged(at.grabner.circleprogress.AnimationState.SPINNING);
						}

						sendEmptyMessageDelayed(4,
								(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));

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
						// factor falls from 1 to 0 over the step, so B shrinks from startValue.
						// Ticks are still posted after the switch to IDLE.
						float factor = 1.0f - decelerator.getInterpolation(input);

						// shrink spinner
						view.B = startValue * factor;

						// keep spinner turning
						view.D += view.E;

						if (view.B < 0.01f) {
							view.K = at.grabner.circleprogress.AnimationState.IDLE;
							sl = view.L;
							if (sl != null) {
								sl.onStateChanged(at.grabner.circleprogress.AnimationState.IDLE);
							}
						}

						sendEmptyMessageDelayed(4,
								(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));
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
						view.I = false;
						startSpinning(view);

						break;
					case 2:
						view.I = false;
						finishAnimation(msg, view);

						break;
					case 3: {
						// let spinner finish round
						view.x = 0;
						float[] newAnimationProgress = (float[]) msg.obj;
						// Only element 1 of msg.obj is read here; x restarts at 0.
						view.w = newAnimationProgress[1];

						sendEmptyMessageDelayed(4,
								(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));

						break;
					}
					case 4: {
						if (view.B > view.C && !view.I) {
							long curTime = System.currentTimeMillis();
							double elapsed = curTime - stepStartTime;
							float input = (float) (elapsed / duration);
							if (input > 1.0f) {
								input = 1.0f;
							}
							float factor = 1.0f - decelerator.getInterpolation(input);

							view.B = startValue * factor;
						}

						// move spinner forward
						view.D += view.E;

						if (view.D > 360 && !view.I) {
							// one round finished
							animStartTime = System.currentTimeMillis();
							view.I = true;

							resetAnimationTiming(view);

							sl = view.L;
							if (sl != null) {
								sl.onStateChanged(at.grabner.circleprogress.AnimationState.START_ANIMATING_AFTER_SPINNING);
							}
						}

						if (view.I) {
							view.D = 360;
							view.B -= view.E;
							advanceAnimation(view);
							long curTime = System.currentTimeMillis();
							double elapsed = curTime - stepStartTime;
							float input = (float) (elapsed / duration);
							if (input > 1.0f) {
								input = 1.0f;
							}
							float factor = 1.0f - decelerator.getInterpolation(input);
							view.B = startValue * factor;
						}

						// Below 0.1 the state becomes ANIMATING and B is set back to C. invalidate
						// runs on both paths, so every tick redraws.
						if (view.B < 0.1) {
							view.K = at.grabner.circleprogress.AnimationState.ANIMATING;
							sl = view.L;
							if (sl != null) {
								sl.onStateChanged(at.grabner.circleprogress.AnimationState.ANIMATING);
							}
							view.invalidate();

							view.I = false;
							view.B = view.C;
						} else {
							view.invalidate();
						}

						sendEmptyMessageDelayed(4,
								(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));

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
						// Restarting from the current v retargets a running animation without a
						// jump. No tick is posted because the running loop continues.
						animStartTime = System.currentTimeMillis();
						view.x = view.v;
						float[] newAnimationProgress = (float[]) msg.obj;
						view.w = newAnimationProgress[1];

						break;
					}
					case 4:
						if (advanceAnimation(view)) {
							view.K = at.grabner.circleprogress.AnimationState.IDLE;
							sl = view.L;
							if (sl != null) {
								sl.onStateChanged(at.grabner.circleprogress.AnimationState.IDLE);
							}

							// After the final step v is set to w.
							view.v = view.w;
						}
						sendEmptyMessageDelayed(4,
								(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));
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
		// Progress is time since animStartTime divided by G, clamped to 1. The
		// accelerate-decelerate curve starts and ends slowly.
		long currentTime = System.currentTimeMillis();
		long totMillis;
		float input;
		float interpolatedFactor;
		totMillis = currentTime - animStartTime;
		input = (float) (totMillis / view.G);
		if (input > 1.0f) {
			input = 1.0f;
		}
		interpolatedFactor = accelerator.getInterpolation(input);
		// transform fractional part to value
		view.v = Interpolation.lerp(view.w, view.x, interpolatedFactor, view.x);
		// True from the first tick at or past the full span and on every tick after.
		return input >= 1f;
	}

	/**
	 * msg.obj must be a float[] with at least two elements. startValue is taken from the current B
	 * so the following ticks shrink from there.
	 */
	public final void startEndSpinning(CircleProgressView view, Message msg) {
		view.K = at.grabner.circleprogress.AnimationState.END_SPINNING_START_ANIMATING;
		StateListener sl = view.L;
		if (sl != null) {
			sl.onStateChanged(at.grabner.circleprogress.AnimationState.END_SPINNING_START_ANIMATING);
		}

		// remember current state as animation start values
		view.x = 0;
		float[] newAnimationProgress = (float[]) msg.obj;
		view.w = newAnimationProgress[1];
		stepStartTime = System.currentTimeMillis();
		startValue = view.B;

		sendEmptyMessageDelayed(4,
				(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));
	}

	/**
	 * B is v scaled by 360 / y, so v = 25 and y = 100 give 90. duration is (C / E) ticks of H ms,
	 * doubled: C = 40, E = 2 and H = 10 give 400 ms.
	 */
	public final void startSpinning(CircleProgressView view) {
		view.K = at.grabner.circleprogress.AnimationState.SPINNING;
		StateListener sl = view.L;
		if (sl != null) {
			sl.onStateChanged(at.grabner.circleprogress.AnimationState.SPINNING);
		}
		// remember current state as animation start values
		view.B = ((view.v * (360f / view.y)));
		view.D = view.B;

		stepStartTime = System.currentTimeMillis();
		startValue = view.B;
		duration = (view.C / view.E) * view.H * 2.0f;

		sendEmptyMessageDelayed(4,
				(view.H - (SystemClock.uptimeMillis() - lastFrameTime)));
	}

	/**
	 * Same formula as startSpinning but based on the current B, so the step length grows with B.
	 */
	public final void resetAnimationTiming(CircleProgressView view) {
		duration = (view.B / view.E) * view.H * 2.0f;

		stepStartTime = System.currentTimeMillis();
		startValue = view.B;
	}

	/**
	 * Reads only element 0 of msg.obj. x, v and w are set without animating and the state goes
	 * straight to IDLE.
	 */
	public final void finishAnimation(Message msg, CircleProgressView view) {
		// final animation event, use values of msg

		float[] newAnimationProgress = (float[]) msg.obj;

		// reset animation start value of former animation
		view.x = view.w;

		// set logical progress value to new value,
		// animating fractional part here is not needed
		view.v = view.w = newAnimationProgress[0];

		view.K = at.grabner.circleprogress.AnimationState.IDLE;
		StateListener sl = view.L;
		if (sl != null) {
			sl.onStateChanged(at.grabner.circleprogress.AnimationState.IDLE);
		}

		view.invalidate();
	}
}
