/*
 * Builds one search category tab in code: a centred vertical column with an icon above a
 * single-line title, plus a small badge at the column's top right that marks whether the category
 * has results. setShowType picks the icon and text for a category constant, and showRadioViewer
 * toggles the badge, which starts hidden. Sizes are scaled through UiUtils.
 */
package com.lorvevia.ergedd.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

/**
 * 搜索tab的页面
 */
public class SearchSmartTabView extends RelativeLayout {
    /**
     * Category codes shared with SearchSelectedInfo, which uses them to choose a page position and
     * a name.
     */
    public static final int VIDEO_TYPE = 1;
    public static final int ALBUM_TYPE = 2;
    public static final int AUDIO_TYPE = 3;
    private ImageView img;
    private ImageView radioIcon;
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already set
     * here and the helper is ready before initView runs.
     */
    private UiUtils resolution = UiUtils.getInstance(getContext());
    private TextView title;

    public SearchSmartTabView(Context context) {
        this(context, null);
    }

    public SearchSmartTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSmartTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout container = new LinearLayout(getContext());
        // The id lets the badge and the placeholder position themselves against this column with
        // the RIGHT_OF and LEFT_OF rules.
        container.setId(R.id.coin_container);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        container.setLayoutParams(params);
        addView(container);

        radioIcon = new ImageView(getContext());
        radioIcon.setBackgroundResource(R.drawable.search_tab_smart_has_result_viewer);
        LayoutParams dismassPrams = new LayoutParams(resolution.convertVerValue(25), resolution.convertVerValue(25));
        dismassPrams.addRule(RIGHT_OF, R.id.coin_container);
        dismassPrams.addRule(ALIGN_TOP, R.id.coin_container);
        radioIcon.setLayoutParams(dismassPrams);
        addView(radioIcon);

        // 做个左侧的占位，为了对齐
        ImageView seatHolder = new ImageView(getContext());
        // Same size and top alignment as the badge but on the opposite side, so the column gets
        // equal space on both sides.
        LayoutParams seatHolderParams = new LayoutParams(resolution.convertVerValue(25), resolution.convertVerValue(25));
        seatHolderParams.addRule(LEFT_OF, R.id.coin_container);
        seatHolderParams.addRule(ALIGN_TOP, R.id.coin_container);
        seatHolder.setLayoutParams(seatHolderParams);
        addView(seatHolder);

        img = new ImageView(getContext());
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                resolution.convertValue(81),
                resolution.convertValue(81)
        );
        logoParams.gravity = Gravity.CENTER_HORIZONTAL;
        img.setLayoutParams(logoParams);
        container.addView(img);

        title = new TextView(getContext());
        // A colour state list, so the title colour is picked from the view's current state rather
        // than fixed.
        title.setTextColor(getResources().getColorStateList(R.color.audio_smart_tab_text_color_selector_new));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(resolution.convertVerSpValue(29));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = resolution.convertValue(10);
        titleParams.bottomMargin = resolution.convertValue(8);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(titleParams);
        container.addView(title);

        // The badge starts hidden until a caller reports results.
        showRadioViewer(false);
    }

    /**
     * Type codes other than the three constants leave the icon and title as they were.
     */
    public void setShowType(int type) {
        switch (type) {
            case VIDEO_TYPE:
                img.setBackgroundResource(R.drawable.icon_search_tab_video);
                title.setText("视频");
                break;
            case ALBUM_TYPE:
                img.setBackgroundResource(R.drawable.icon_search_tab_album);
                title.setText("专辑");
                break;
            case AUDIO_TYPE:
                img.setBackgroundResource(R.drawable.icon_search_tab_audio);
                title.setText("音频");
                break;
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the badge keeps its space and the layout does not
     * shift. The visibility checks skip calls that would change nothing.
     */
    public void showRadioViewer(boolean visibility) {
        if (visibility) {
            if (this.radioIcon.getVisibility() != View.VISIBLE) {
                this.radioIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.radioIcon.getVisibility() != View.INVISIBLE) {
                this.radioIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
