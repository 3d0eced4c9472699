package loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdaro.rccar.android.R;

/**
 * A small "please wait" dialog: a spinner, a title and a message over a dimmed screen.
 */
public class LoadingDialog extends Dialog {

    public final TextView titleView;
    public final TextView messageView;
    public final ProgressBar progressView;

    /**
     * How the callers place the dialog; they set 2 and nothing reads another value.
     */
    public int displayMode;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        titleView = view.findViewById(R.id.loadingTitle);
        messageView = view.findViewById(R.id.loadingMessage);
        progressView = view.findViewById(R.id.loadingProgress);
    }

    /**
     * Style 1 is the progress dialog with a spinner; any other style shows the texts alone.
     */
    public void setStyle(int style) {
        progressView.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
    }
}
