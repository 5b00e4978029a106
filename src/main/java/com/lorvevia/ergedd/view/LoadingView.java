/*
 * A RelativeLayout that holds a single ProgressBar centred inside it and starts hidden; callers
 * toggle it with showLoading and hideLoading. The one- and two-argument constructors pass null or
 * 0 on to the three-argument one, which builds the child.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

public class LoadingView extends RelativeLayout {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so its sizing comes only from the params built next.
        ProgressBar loadingView = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, null, false);
        // The value 100 is converted for both sides, which keeps the spinner square.
        LayoutParams layoutParams = new LayoutParams(UiUtils.getInstance(getContext()).convertValue(100), UiUtils.getInstance(getContext()).convertValue(100));
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(loadingView, layoutParams);
        // Stays hidden until showLoading is called.
        setVisibility(GONE);
    }

    public void hideLoading() {
        // Visibility changes only when it differs from the target state, so repeated calls leave
        // the view untouched.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

}
