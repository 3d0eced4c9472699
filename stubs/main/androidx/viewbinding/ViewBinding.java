package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding (not served here): a generated binding gives
 * the root view of the layout it binds.
 */
public interface ViewBinding {
    View getRoot();
}
