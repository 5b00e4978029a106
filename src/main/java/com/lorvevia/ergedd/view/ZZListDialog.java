/*
 * Dialog with a white vertical layout, built in code: a centered title above a ListView of labels.
 * The labels and values lists are matched by index, not by content. Each tap dismisses the dialog
 * and then calls the listener, if any, with the tapped position and the matching value turned into
 * a String.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List picker: shows the labels under a title; a tap closes it and hands the listener the
 * position and the value at the same index of values.
 */
public class ZZListDialog extends Dialog {
    private final String title;
    private final List labels;
    private final List values;
    private final DialogOnItemClickLister listener;

    /**
     * labels and values are raw lists kept as given; only the labels are read when the dialog is
     * created, and values is read at click time.
     */
    public ZZListDialog(Context context, String title, List labels, List values, DialogOnItemClickLister listener) {
        super(context, R.style.ZZDialogDimEnabled);
        this.title = title;
        this.labels = labels;
        this.values = values;
        this.listener = listener;
        // A tap outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as Dialog requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp converted to pixels for this screen, used on all four sides of the title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        List<String> items = new ArrayList<>();
        if (labels != null) {
            for (Object label : labels) {
                // String.valueOf turns each element into its shown text, so a null element shows
                // as "null".
                items.add(String.valueOf(label));
            }
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismisses before calling the listener, so the listener may open another dialog.
            dismiss();
            if (listener != null) {
                // Missing or short values lists give null: with labels [A, B, C] and values [1,
                // 2], tapping C passes position 2 and data null.
                Object value = values != null && position < values.size() ? values.get(position) : null;
                listener.onClick(position, value == null ? null : String.valueOf(value));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public interface DialogOnItemClickLister {
        void onClick(int position, String data);
    }
}
