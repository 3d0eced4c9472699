package app.download;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.scan.ScanSwipeListener;
import com.evdaro.racingcar.android.ui.scanble.ScanBLEFragment;

/**
 * Touch listener that feeds events to a gesture detector and reports which flings count as swipes.
 * A fling counts when its longer axis moves more than 100 px at more than 100 px/s. A rightward
 * swipe hides the scan fragment's container while its overlay is visible. Any other swipe is
 * consumed without an action.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here is needed, or the detector drops the gesture and onFling never
            // fires.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger distance picks the axis: dx 150 with dy 40 is horizontal, and it
                // counts as a swipe when the x speed is over 100.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            // a right swipe closes the scan fragment's open state
                            ScanBLEFragment fragment = ((ScanSwipeListener) SwipeTouchListener.this).fragment;
                            if (fragment.overlayVisible) {
                                fragment.setContainerVisible(false);
                            }
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
