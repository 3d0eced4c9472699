package k3;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * A generic layer between g_2 and e_2 that adds five accessors.
 */
public interface f_2<T extends Entry> extends g_2<T> {
    boolean V();

    float X();

    int l();

    Drawable x();

    int y();
}
