package app.update;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.reactivex.exceptions.Exceptions;

public final class FocusHelper {
    private FocusHelper() {
    }

    /** Hides the soft keyboard and takes the focus from the view that holds it on the fragment's screen. */
    public static void clearFocus(Fragment fragment) {
        Activity activity = fragment.getActivity();
        View focused = activity == null ? null : activity.getCurrentFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        focused.clearFocus();
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    // Log lines of the upload code merged into CallbackDispatcher (kind 5).
    public static void debug(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable thrown) {
        Log.e(tag, message, thrown);
    }

    // RxJava's fatal-error check, which the disposable containers of app.disposables call here.
    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}
