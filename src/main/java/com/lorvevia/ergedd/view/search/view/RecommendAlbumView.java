/*
 * A rounded image view with dp_6 corners whose height always follows its width at a ratio of
 * 1.7786.
 */
package com.lorvevia.ergedd.view.search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class RecommendAlbumView  extends RoundedImageView {
    public RecommendAlbumView(Context context) {
        this(context, null);
    }

    public RecommendAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCornerRadiusDimen(R.dimen.dp_6);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first and its result is then overwritten: the width is the spec
        // size and the height is width / 1.7786 truncated, so 356 gives 200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (width / 1.7786f));
    }
}
