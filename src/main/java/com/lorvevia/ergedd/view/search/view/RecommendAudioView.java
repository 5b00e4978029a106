/*
 * A rounded image view with dp_5 corners that always measures itself square;
 * HotRecommendAudioItemView uses it for playlist covers.
 */
package com.lorvevia.ergedd.view.search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class RecommendAudioView extends RoundedImageView {
    public RecommendAudioView(Context context) {
        this(context, null);
    }

    public RecommendAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCornerRadiusDimen(R.dimen.dp_5);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measurement from super is replaced by the spec width on both sides, so 300 gives 300
        // by 300; the spec mode is ignored, so the spec size is used in every mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension((int) width, (int) width);
    }
}
