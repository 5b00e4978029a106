/*
 * Shows a playback position as two single-line texts side by side: the current time in bold orange
 * and the total in white, prefixed by a slash. The view sets wrap-content RelativeLayout
 * parameters on itself, centred horizontally with a top margin, so it only lands in that spot
 * inside a RelativeLayout parent. Both setters narrow their value to int and format it through
 * StringUtils.formPlayerTimer.
 */
package com.lorvevia.ergedd.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.util.StringUtils;
import com.lorvevia.ergedd.util.UiUtils;

public class TouchTimeView extends LinearLayout {

    /**
     * Puts a space, slash and space before the formatted total, so the two texts read as one
     * "current / total" string.
     */
    private static final String TIME_SPACE = " / %s";
    private TextView currentTimer;
    private TextView totalTimer;

    public TouchTimeView(Context context) {
        this(context, null);
    }

    public TouchTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        // -2 is WRAP_CONTENT. These params and their CENTER_HORIZONTAL rule only take effect when
        // the parent is a RelativeLayout, which the player container provides.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = UiUtils.getInstance(getContext()).convertValue(150);
        setLayoutParams(layoutParams);


        currentTimer = new TextView(getContext());
        currentTimer.setTextColor(Color.parseColor("#FFB337"));
        currentTimer.setTextSize(UiUtils.getInstance(getContext()).convertSpValue(32));
        currentTimer.setSingleLine();
        LinearLayout.LayoutParams lf = new LinearLayout.LayoutParams(-2, -2);
        lf.gravity = Gravity.CENTER_VERTICAL;
        currentTimer.setLayoutParams(lf);
        addView(currentTimer);
        currentTimer.getPaint().setFakeBoldText(true);

        totalTimer = new TextView(getContext());
        totalTimer.setTextColor(Color.WHITE);
        totalTimer.setTextSize(UiUtils.getInstance(getContext()).convertSpValue(32));
        totalTimer.setSingleLine();
        LinearLayout.LayoutParams lf2 = new LinearLayout.LayoutParams(-2, -2);
        lf2.gravity = Gravity.CENTER_VERTICAL;
        totalTimer.setLayoutParams(lf2);
        addView(totalTimer);


    }

    public void setCurrentTimer(long currentTimer) {
        // The long is cast to int before formatting, so a value beyond Integer.MAX_VALUE wraps
        // around.
        final String timer = StringUtils.formPlayerTimer((int) currentTimer);
        this.currentTimer.setText(timer);
    }

    public void setTotalTimer(long totalTimer) {
        final String timer = StringUtils.formPlayerTimer((int) totalTimer);
        this.totalTimer.setText(String.format(TIME_SPACE, timer));
    }
}
