/*
 * Builds, in code, one card of a horizontal row: a rounded cover filling the card, a 45dp strip
 * along the bottom carrying a single-line white title, and two badges in the top-right corner, a
 * history icon and a "recommend" label. Each badge overrides setVisibility so that being made
 * VISIBLE hides the other, so showing one badge hides the other. setInfo and clearDatas change the
 * stored VideoModel at once but post their view updates to the view's message queue. onClick plays
 * the stored video and logs whether it was a recommended item or a history item.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

import app.audio.PlayerLauncher;

public class SongRecommendHorItemView extends RelativeLayout implements View.OnClickListener {
    private RoundedImageView albumImg;
    private TextView title;
    private RelativeLayout recommendLayout;
    private ImageView historyImg;
    private UiUtils resolution;
    /**
     * Written synchronously by setInfo and clearDatas; onClick reads it, so a click made after
     * clearDatas does nothing even before the posted reset has run.
     */
    private VideoModel mVideoModel;

    public SongRecommendHorItemView(Context context) {
        this(context, null);
    }

    public SongRecommendHorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongRecommendHorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolution = UiUtils.getInstance(getContext());
        // LinearLayout params because the card is added to a horizontal LinearLayout; MATCH_PARENT
        // width with weight 1 on every sibling gives equal shares, e.g. three cards each get a
        // third of the row minus their 4dp side margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = Utility.dp2px(4);
        layoutParams.rightMargin = Utility.dp2px(4);
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);
        initView();
    }

    private void initView() {
        albumImg = new RoundedImageView(getContext());
        albumImg.setCornerRadiusDimen(R.dimen.dp_3);
        // The cover fills the whole card; views added later are drawn above it in the order they
        // are added, so the strip, title and badges overlay the image.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        albumImg.setLayoutParams(layoutParams2);
        addView(albumImg);

        ImageView titleBgImg = new ImageView(getContext());
        titleBgImg.setBackgroundResource(R.drawable.song_recommend_title_bg);
        LayoutParams layoutParams5 = new LayoutParams(LayoutParams.MATCH_PARENT,
                Utility.dp2px(45));
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBgImg.setLayoutParams(layoutParams5);
        addView(titleBgImg);

        title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setTextSize(resolution.convertVerSpValue(30));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(0, 0, 0, resolution.convertVerValue(4));
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams3.leftMargin = resolution.convertVerValue(10);
        title.setLayoutParams(layoutParams3);
        addView(title);

        // Anonymous override that hides recommendLayout whenever this icon becomes VISIBLE; the
        // null check is needed because recommendLayout is only created after this view.
        historyImg = new AppCompatImageView(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility == VISIBLE && recommendLayout != null && recommendLayout.getVisibility() != GONE) {
                    recommendLayout.setVisibility(GONE);
                }
            }
        };
        historyImg.setBackgroundResource(R.drawable.icon_song_history_top);
        LayoutParams layoutParams6 = new LayoutParams(resolution.convertVerValue(55), resolution.convertVerValue(55));
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams6.rightMargin = resolution.convertVerValue(20);
        historyImg.setLayoutParams(layoutParams6);
        addView(historyImg);

        // Mirror of the override above: becoming VISIBLE hides the history icon, and only if that
        // icon is not already GONE.
        recommendLayout = new RelativeLayout(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility == VISIBLE && historyImg != null && historyImg.getVisibility() != GONE) {
                    historyImg.setVisibility(GONE);
                }
            }
        };

        recommendLayout.setBackgroundResource(R.drawable.song_recommend_bg);
        LayoutParams layoutParams1 = new LayoutParams(resolution.convertVerValue(82), resolution.convertVerValue(44));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams1.rightMargin = resolution.convertVerValue(20);
        recommendLayout.setLayoutParams(layoutParams1);
        addView(recommendLayout);

        TextView recommendView = new TextView(getContext());
        recommendView.setTextColor(Color.WHITE);
        recommendView.setTextSize(resolution.convertVerSpValue(30));
        recommendView.setText(getContext().getString(R.string.recommend_tips));
        LayoutParams layoutParams7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams7.addRule(RelativeLayout.CENTER_IN_PARENT);
        recommendView.setLayoutParams(layoutParams7);
        recommendLayout.addView(recommendView);

        // Both badges start GONE; neither call passes VISIBLE, so the mutual-hide overrides take
        // no action here.
        recommendLayout.setVisibility(GONE);
        historyImg.setVisibility(GONE);

        setOnClickListener(this);
    }

    private void sendTdEventAction(String action) {
        StaticsEventUtil.statisCommonTdEvent(action, null);
    }

    /**
     * Drops the model immediately, but resets the title and badges in a posted runnable, which
     * runs after any runnable posted earlier, such as one from a previous setInfo; the cover image
     * is left as it is.
     */
    public void clearDatas() {
        mVideoModel = null;
        post(new Runnable() {
            @Override
            public void run() {
                title.setText("");
                recommendLayout.setVisibility(GONE);
                historyImg.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mVideoModel == null) {
            return;
        }
        String eventOption = "";
        if (mVideoModel.isRecommend()) {
            eventOption = "home.history.recommend.action.click";
        } else {
            eventOption = "home.history.video.action.click";
        }
        PlayerLauncher.playVideo(getContext(), mVideoModel, 3);
        sendTdEventAction(eventOption);
    }

    /**
     * A null model is ignored, leaving the previous model and views in place.
     */
    public void setInfo(final VideoModel model) {
        if (model == null) {
            return;
        }
        mVideoModel = model;
        // Posted so the update runs after any reset posted before it by clearDatas; only one badge
        // is set VISIBLE, and its override hides the other.
        post(new Runnable() {
            @Override
            public void run() {
                ImageDisplayer.displayImage(model.getImage(), albumImg);
                title.setText(model.getName());
                if (model.isRecommend()) {
                    recommendLayout.setVisibility(VISIBLE);
                } else {
                    historyImg.setVisibility(VISIBLE);
                }
            }
        });
    }
}
