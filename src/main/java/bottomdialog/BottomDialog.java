/*
 * Shows a titled bottom sheet list of BottomDialogItem rows, which ItemAdapter draws from the
 * shared items list, each row checked according to its selected flag. A row tap reports the item
 * and its position to the listener, then dismisses the dialog; the action view only dismisses.
 * Every dismissal reports onBottomDialogDismissed, so a row tap reaches the listener twice, the
 * selection first.
 */
package bottomdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaro.rccar.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list sliding up from the bottom, one row marked as selected. A tap reports the row to
 * the listener and closes the dialog.
 */
public class BottomDialog extends BottomSheetDialog {

    /**
     * The adapter reads this list on every count and row request, so after changing it call
     * adapter.notifyDataSetChanged() for the rows to redraw. A tap never changes any item's
     * selected flag; callers set the flags themselves.
     */
    public final List<BottomDialogItem> items = new ArrayList<>();
    public final ItemAdapter adapter = new ItemAdapter();
    /**
     * May stay null: taps and dismissals still close the dialog, with nothing reported.
     */
    public BottomDialogListener listener;
    public final TextView titleView;
    public final ListView listView;
    public final View actionView;

    public BottomDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
        setContentView(view);
        titleView = view.findViewById(R.id.bottomDialogTitle);
        listView = view.findViewById(R.id.bottomDialogList);
        actionView = view.findViewById(R.id.bottomDialogAction);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                if (listener != null) {
                    listener.onBottomDialogItemSelected(BottomDialog.this, items.get(position), position);
                }
                // Dismissing after the report runs the dismiss listener below, so the dismissed
                // callback always follows the selected one.
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onBottomDialogDismissed(BottomDialog.this);
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so an id names the same item only until the items list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row this adapter makes is a simple_list_item_single_choice view, so a recycled
            // convertView always casts to CheckedTextView.
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
            row.setText(items.get(position).text);
            // The check mark mirrors the item's flag: an item with selected set to true shows
            // checked, and all other rows show unchecked.
            row.setChecked(items.get(position).selected);
            return row;
        }
    }

    public static class BottomDialogItem {
        public String text;
        public boolean selected;
    }

    public interface BottomDialogListener {
        void onBottomDialogItemSelected(BottomDialog dialog, BottomDialogItem item, int position);

        void onBottomDialogDismissed(BottomDialog dialog);
    }
}
