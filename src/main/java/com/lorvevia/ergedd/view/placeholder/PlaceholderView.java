/*
 * Overlays a loading spinner, an error image or an "empty" panel on top of its parent and switches
 * between them by the state code passed to show(). Views registered through setOtherView are made
 * INVISIBLE while any placeholder is up and VISIBLE again for NONE. The empty panel's title size
 * and image size are scaled once at construction through UiUtils.
 */
package com.lorvevia.ergedd.view.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderView extends RelativeLayout {

    /**
     * State codes accepted by show(); any other value falls to the default case and changes
     * nothing.
     */
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    public static final int EMPTY = 3;
    public static final int NONE = 4;

    private View progress;
    private View errorImg;
    private RelativeLayout empty;
    /**
     * Content views that the placeholders replace; setOtherView keeps them free of duplicates.
     */
    private List<View> otherViews = new ArrayList<>();
    private UiUtils resolution;

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which uses it to scale the empty panel.
        this.resolution = UiUtils.getInstance(getContext());
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and then added by hand; the cast needs the layout's
        // root to be a RelativeLayout, or construction fails with ClassCastException.
        View rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.network_place_holder_default, this, false);
        addView(rootView);

        errorImg = rootView.findViewById(R.id.img_network_error_default);
        progress = rootView.findViewById(R.id.pbar_network_error_loading);

        empty = (RelativeLayout) rootView.findViewById(R.id.data_container_empty_layout);

        ImageView emptyImg = (ImageView) rootView.findViewById(R.id.network_empty_img);
        TextView emptyTitle = (TextView) rootView.findViewById(R.id.network_empty_title);

        // The title becomes 35 sp and the image 490 x 317 through UiUtils' vertical conversions;
        // the layout params are changed in place before the view is first laid out.
        emptyTitle.setTextSize(resolution.convertVerSpValue(35));
        emptyImg.getLayoutParams().width = resolution.convertVerValue(490);
        emptyImg.getLayoutParams().height = resolution.convertVerValue(317);

        emptyTitle.setText(getContext().getString(R.string.empty_container));

    }

    /**
     * Private two-argument helper that only calls setVisibility when the state would change; it
     * does not replace View.setVisibility(int).
     */
    private void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden content views keep their space in the layout.
     */
    private void showOrHideOtherViews(boolean isShow) {
        if (otherViews.size() == 0) {
            return;
        }

        for (View view : otherViews) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOtherView(View view) {
        if (!otherViews.contains(view)) {
            otherViews.add(view);
        }
    }

    /**
     * Each case hides the other two placeholders before showing its own; for example, show(ERROR)
     * hides the empty panel and the spinner, shows the error image and hides the registered views.
     */
    public void show(int stateCode) {
        switch (stateCode) {
            case LOADING:
                setVisibility(errorImg, View.GONE);
                setVisibility(empty, View.GONE);
                setVisibility(progress, View.VISIBLE);
                showOrHideOtherViews(false);
                break;
            case ERROR:
                setVisibility(empty, View.GONE);
                setVisibility(progress, View.GONE);
                setVisibility(errorImg, View.VISIBLE);
                showOrHideOtherViews(false);
                break;
            case EMPTY:
                setVisibility(progress, View.GONE);
                setVisibility(errorImg, View.GONE);
                setVisibility(empty, View.VISIBLE);
                showOrHideOtherViews(false);
                break;
            // Only NONE brings the registered content views back.
            case NONE:
                setVisibility(progress, View.GONE);
                setVisibility(errorImg, View.GONE);
                setVisibility(empty, View.GONE);
                showOrHideOtherViews(true);
                break;
            default:
                break;
        }
    }

}
