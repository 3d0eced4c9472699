/*
 * Adapts a Kotlin function returning Boolean into the navigation up listener, so each onNavigateUp
 * call runs the function and returns its result.
 */
package mainactions;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;

/** The up-navigation fallback: answers what the function gives. */
public final class SupplierCallback implements AppBarConfiguration.OnNavigateUpListener {
    public final Function0<Boolean> function;

    public SupplierCallback(Function0<Boolean> function) {
        this.function = function;
    }

    @Override
    public boolean onNavigateUp() {
        return function.invoke();
    }
}
