/*
 * Provides an empty, disabled placeholder whose width follows its parent's measure spec and whose
 * height is fixed.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.util.UiUtils;

public class EBookPerchView extends RelativeLayout {


    private UiUtils resolution = UiUtils.getInstance(getContext());


    public EBookPerchView(Context context) {
        this(context, null);
    }

    public EBookPerchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EBookPerchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height ignores heightMeasureSpec and is always the UiUtils result for 740; width takes
        // the spec's size, which can be 0 under an UNSPECIFIED spec.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), resolution.convertVerValue(740));
    }
}
