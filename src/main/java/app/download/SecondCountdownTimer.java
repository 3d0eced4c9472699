/*
 * Countdown with one-second ticks that passes each subclass the whole seconds elapsed, not the
 * time left.
 */
package app.download;

import android.os.CountDownTimer;

public abstract class SecondCountdownTimer extends CountDownTimer {
    public final long totalMillis;

    public SecondCountdownTimer(long totalMillis) {
        super(totalMillis, 1000);
        this.totalMillis = totalMillis;
    }

    public abstract void onSecondTick(int seconds);

    @Override
    public void onTick(long millisUntilFinished) {
        // With totalMillis 10000 and 7000 left, elapsed is 3000, so onSecondTick gets 3; partial
        // seconds are truncated.
        long elapsed = totalMillis - millisUntilFinished;
        int elapsedSeconds = (int) (elapsed / 1000);
        onSecondTick(elapsedSeconds);
    }
}
