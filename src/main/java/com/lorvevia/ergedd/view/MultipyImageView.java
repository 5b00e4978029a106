/*
 * Shows up to six images from a URL list in a fixed set of rounded image views bound from
 * view_multipy_image. Each render call first hides all six views, then loads one URL into each
 * slot in order and reveals it.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.ImageDisplayer;

import java.util.List;

public class MultipyImageView extends RelativeLayout {

    /**
     * The order of the ids sets the array order, so URL i always lands in image i.
     */
    @BindViews({R.id.image0, R.id.image1, R.id.image2,
            R.id.image3, R.id.image4, R.id.image5})
    RoundedImageView[] imageViews;
    @BindView(R.id.row0)
    View row0;
    @BindView(R.id.row1)
    View row1;

    public MultipyImageView(Context context) {
        super(context);
        init();
    }

    public MultipyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultipyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_multipy_image, this);
        ButterKnife.bind(this);
    }

    public void render(List<String> urls) {
        // A null list leaves the previous images in place, while an empty list hides all of them.
        if (urls == null) {
            return;
        }
        for (RoundedImageView imageView : imageViews) {
            imageView.setVisibility(View.INVISIBLE);
        }
        // Extra URLs are ignored: with 8 URLs, slots 0 to 5 fill; with 4, slots 4 and 5 stay
        // INVISIBLE but still take up their space.
        for (int i = 0; i < (urls.size() >= 6 ? 6 : urls.size()); i++) {
            ImageDisplayer.displayImage(urls.get(i), imageViews[i]);
            imageViews[i].setVisibility(View.VISIBLE);
        }
    }
}
