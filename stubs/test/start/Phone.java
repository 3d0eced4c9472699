package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone that hosts the app (the start and the tests that go through it): it sets
 * the phone state a user would (Bluetooth on, location on), starts the launcher activity the
 * manifest names, follows the activities the app starts and finishes as Android would, and does
 * what a user does on the screen: tap, type, back, menu picks, answering permission requests. It
 * also prints the visible screen and saves it as a picture. It does nothing of the app's own work.
 */
public class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    /** The started activities, the top one last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen;
    private ShadowActivity.PermissionsRequest requestSeen;
    private ShadowActivity.PermissionsRequest requestAnswered;

    /** Bluetooth and location on, as a user would have them; permissions are not granted yet. */
    public void setUp() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        BluetoothAdapter.getDefaultAdapter().enable();
        // the manifest's provider, which Robolectric does not start itself
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        settle(0);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity for " + intent, e);
        }
    }

    /** Starts what the app asked to start, and ends the finished activities, the one below coming back. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            }
        }
        boolean removed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.remove(i);
                if (i == stack.size()) {
                    finished.pause();
                }
                finished.stop().destroy();
                removed = i == stack.size();
            }
        }
        if (removed && !stack.isEmpty()) {
            // restart: onRestart and onStart, and the window draws again (start alone leaves it stopped)
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /**
     * Lets this much time pass on the real clock and the main looper together (the car and the
     * Bluetooth library work on their own threads in real time), following activities meanwhile.
     */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            follow();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    // --- windows and views ---

    /**
     * The windows on the screen, bottom first. As on a phone, the windows of the activities below
     * the top one (their own and their dialogs, which share their token) are hidden.
     */
    public List<View> windows() {
        List<Object> hidden = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) {
            hidden.add(stack.get(i).get().getWindow().getAttributes().token);
        }
        List<View> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object token = view.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) view.getLayoutParams()).token : null;
            if (view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()
                    && (token == null || !hidden.contains(token))) {
                shown.add(view);
            }
        }
        return shown;
    }

    public String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The topmost shown view whose id name, text or content description is this. */
    public View find(String what) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String what) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        if (what.equals(idName(view))
                || view instanceof TextView && what.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))
                || view.getContentDescription() != null && what.equalsIgnoreCase(view.getContentDescription().toString())) {
            return view;
        }
        return null;
    }

    private View require(String what) {
        View view = find(what);
        if (view == null) {
            throw new IllegalArgumentException("nothing shown is called " + what);
        }
        return view;
    }

    // --- what a user does ---

    /** A finger down and up at the view's centre, dispatched to its window. */
    public void tap(String what) {
        View view = require(what);
        // scrolled into sight first, as a user would
        if (view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true)) {
            settle(0);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(release);
        press.recycle();
        release.recycle();
    }

    public void type(String what, String text) {
        View view = require(what);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException(what + " is no text field");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
    }

    /** The back key, to the top window. */
    public void back() {
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Picks a menu item by its id name, in the toolbar's menu (overflow too) or the drawer's. */
    public void menu(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View window : windows()) {
            for (Menu menu : menus(window, new ArrayList<>())) {
                if (menu.findItem(id) != null && menu.findItem(id).isVisible()) {
                    menu.performIdentifierAction(id, 0);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no menu shows " + idName);
    }

    private List<Menu> menus(View view, List<Menu> found) {
        if (view instanceof Toolbar) {
            found.add(((Toolbar) view).getMenu());
        } else if (view instanceof NavigationView) {
            found.add(((NavigationView) view).getMenu());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menus(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The permission request the top activity is waiting on, or null. */
    public ShadowActivity.PermissionsRequest pendingRequest() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        return request == requestAnswered ? null : request;
    }

    /** Answers the pending permission request as a user tapping Allow (or Deny). */
    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = pendingRequest();
        if (request == null) {
            throw new IllegalStateException("no permission request is pending");
        }
        requestAnswered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    // --- what the screen shows ---

    /** The shown views, one a line, indented by depth: class, #id, "text", state. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        Activity top = top();
        lines.add("activity " + (top == null ? "none" : top.getClass().getSimpleName()));
        for (View window : windows()) {
            lines.add("window " + window.getClass().getSimpleName());
            describe(window, 1, lines);
        }
        ShadowActivity.PermissionsRequest request = pendingRequest();
        if (request != null && request != requestSeen) {
            lines.add("permission request " + request.requestCode + ": " + String.join(", ", request.requestedPermissions));
        }
        return lines;
    }

    private void describe(View view, int depth, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            line.append(" hint \"").append(((TextView) view).getHint()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" desc \"").append(view.getContentDescription()).append('"');
        }
        if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            line.append(" checked");
        }
        if (!view.isEnabled()) {
            line.append(" disabled");
        }
        if (view.getAlpha() < 1f) {
            line.append(" alpha ").append(view.getAlpha());
        }
        lines.add(line.toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), depth + 1, lines);
            }
        }
    }

    /** Toasts shown since the last call. */
    public List<String> newToasts() {
        List<String> toasts = new ArrayList<>();
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toasts.add("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        toastsSeen = ShadowToast.shownToastCount();
        return toasts;
    }

    /** Marks the pending permission request as reported. */
    public void sawRequest() {
        requestSeen = pendingRequest();
    }

    /** Draws every window, dimmed behind dialogs as a phone does, into one PNG file. */
    public void shot(String file) throws IOException {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows()) {
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
                }
            }
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends every activity, the top one first. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (i == stack.size() - 1) {
                controller.pause();
            }
            controller.stop().destroy();
        }
        stack.clear();
    }
}
