package pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a chart page as it slides out: the page in front is opaque, a page one whole page away is
 * hidden.
 */
public final class ChartPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
