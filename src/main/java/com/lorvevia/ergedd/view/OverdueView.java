/*
 * Builds a horizontal row in code, without a layout file: a date text that takes all spare width
 * and a points text that wraps its content at the right end. Both texts get the same 14sp grey
 * styling from createText, and each setter replaces one text.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of points about to expire: the expiry date and the points.
 */
public class OverdueView extends LinearLayout {
    private TextView dataTitle;
    private TextView pointTitle;

    public OverdueView(Context context) {
        this(context, null);
    }

    public OverdueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverdueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        dataTitle = createText(context);
        pointTitle = createText(context);
        // Width 0 with weight 1 makes the date stretch over whatever the points text leaves,
        // pushing the points to the right edge.
        LayoutParams dateParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(dataTitle, dateParams);
        addView(pointTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#7b7b7b"));
        return textView;
    }

    public void setDataTitle(String date) {
        dataTitle.setText(date);
    }

    public void setPointTitle(int point) {
        // The number is shown as plain digits: 150 becomes "150", with no sign or grouping.
        pointTitle.setText(String.valueOf(point));
    }
}
