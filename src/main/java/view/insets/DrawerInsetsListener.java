/*
 * Passes window insets to a drawer layout and consumes them, so views further along get no system
 * window insets from this dispatch. Drawing is turned on when a top inset exists or a background
 * is set.
 */
package view.insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override // android.view.View.OnApplyWindowInsetsListener
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DrawerLayout drawerLayout = (DrawerLayout) view;
        // Any nonzero top inset, such as a status bar height, counts.
        boolean hasTopInset = windowInsets.getSystemWindowInsetTop() > 0;
        drawerLayout.setChildInsets(windowInsets, hasTopInset);
        drawerLayout.setWillNotDraw(!hasTopInset && drawerLayout.getBackground() == null);
        drawerLayout.requestLayout();
        return windowInsets.consumeSystemWindowInsets();
    }

    /**
     * The argument is ignored; the layout is taken from the view passed to each callback.
     */
    public DrawerInsetsListener(DrawerLayout drawerLayout) {}
}
