/*
 * Builds, in code, a search tile for either a single video or a video album. The tile has a
 * rounded cover sized by RecommendAlbumView, an episode-count badge on the cover that appears only
 * for albums with videos, and a one-line title. setInfo or setAlbumInfo stores the model and a
 * flag saying whether the tile came from recommendations. onClick reads both to record the source
 * path, launch the player or the album screen, and send statistics events whose names depend on
 * that flag and on the current SearchVideoActivity.searchType.
 */
package com.lorvevia.ergedd.view.search.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.util.track.PageSourceConstants;

import app.audio.PlayerLauncher;

public class HotRecommendItemView extends LinearLayout implements View.OnClickListener {
    private RecommendAlbumView albumTopLayout;
    private TextView title;
    private TextView albumCount;
    private VideoModel defaultItem = null;
    private Album albumInfo = null;
    /**
     * Set by both setters and read in onClick to choose the recommend source type and the
     * recommend event names.
     */
    private boolean isRecommend = false;

    public HotRecommendItemView(Context context) {
        this(context, null);
    }

    public HotRecommendItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRecommendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout header = new RelativeLayout(getContext());
        header.setLayoutParams(params);

        albumTopLayout = new RecommendAlbumView(getContext());
        // The id is required because the count badge's ALIGN_BOTTOM rule refers to
        // R.id.search_album_img; without it the badge cannot align with the cover.
        albumTopLayout.setId(R.id.search_album_img);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        albumTopLayout.setLayoutParams(layoutParams);
        header.addView(albumTopLayout);

        albumCount = new TextView(getContext());
        albumCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        albumCount.setTextColor(getResources().getColor(R.color.white));
        albumCount.setPadding(Utility.px2dip(getContext(), 4.5f), 0, Utility.dp2px(8), 0);
        albumCount.setGravity(Gravity.CENTER);
        albumCount.setBackgroundResource(R.drawable.shape_view_audio_album_item_new);
        params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.search_album_img);
        albumCount.setLayoutParams(params);
        // Stays hidden until setAlbumInfo sees a non-zero video count, so tiles filled only by
        // setInfo never show it.
        albumCount.setVisibility(GONE);
        header.addView(albumCount);

        addView(header);

        title = new TextView(getContext());
        title.setTextSize(UiUtils.getInstance(getContext()).convertVerSpValue(37));
        title.setSingleLine();
        title.setTextColor(getResources().getColor(R.color.color_text_66));
        title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams_title = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams_title.topMargin = Utility.dp2px(7);
        title.setLayoutParams(layoutParams_title);
        addView(title);

        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The current page is read before any state changes; only the album branch uses it.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        // Written to the shared static field on every click, whichever branch runs, or when
        // neither model is set.
        PageSourceConstants.VIDEO_SOURCE = "recommend_search";
        if (defaultItem != null) {
            // The source type is the lowercased searchType string, replaced by the lowercased
            // SearchType.RECOMMEND string when the tile came from recommendations.
            String type = SearchVideoActivity.searchType.toString().toLowerCase();
            if (isRecommend) {
                //推荐按钮进入点击
                type = SearchVideoActivity.SearchType.RECOMMEND.toString().toLowerCase();
            }

            // The source path is reset and rebuilt before the player launches, so the recorded
            // path is search, search_response, video, with size 3 and the chosen type as value.
            SourceController.getInstance().clearSourcePath()
                    .addSourcePath("search")
                    .addSourcePath("search_response")
                    .addSourcePath("video")
                    .setSourceSize(3)
                    .setValue(type);

            PlayerLauncher.playVideo(getContext(), defaultItem, 2);

            // Recommend clicks log only the recommend event, with the id suffixed, e.g.
            // 42_searchBefore; result clicks log the result event, and for THINK searches the
            // think-word event as well.
            if (isRecommend) {
                StaticsEventUtil.statisCommonTdEvent("new.search.recommend.video.action", String.valueOf(defaultItem.getId()) + "_searchBefore");
                return;
            } else {
                StaticsEventUtil.statisCommonTdEvent("new.search.result.click.video.action", String.valueOf(defaultItem.getId()));

                if (SearchVideoActivity.searchType == SearchVideoActivity.SearchType.THINK) {
                    StaticsEventUtil.statisCommonTdEvent("new.search.think.word.tovideo.success.action", String.valueOf(defaultItem.getId()));
                }
            }
        } else if (albumInfo != null) {
            String type = SearchVideoActivity.searchType.toString().toLowerCase();
            if (isRecommend) {
                //推荐按钮进入点击
                type = SearchVideoActivity.SearchType.RECOMMEND.toString().toLowerCase();
            }

            // The album path holds only search and search_response, still with size 3.
            SourceController.getInstance().clearSourcePath()
                    .addSourcePath("search")
                    .addSourcePath("search_response")
                    .setSourceSize(3)
                    .setValue(type);

            // The page picks the fifth argument: 1 for BBX, 0 for BBK, 2 for BBT, 3 for
            // ANIMATED_STAR; any other page opens no screen, though the source path has already
            // been set.
            switch (page) {
                case BBX:
                    VideoAlbumActivity.start(getContext(), albumInfo, albumInfo.getName(), albumInfo.getVideo_count(), 1, true);
                    break;
                case BBK:
                    VideoAlbumActivity.start(getContext(), albumInfo, albumInfo.getName(), albumInfo.getVideo_count(), 0, true);
                    break;
                case BBT:
                    VideoAlbumActivity.start(getContext(), albumInfo, albumInfo.getName(), albumInfo.getVideo_count(), 2, true);
                    break;
                case ANIMATED_STAR:
                    VideoAlbumActivity.start(getContext(), albumInfo, albumInfo.getName(), albumInfo.getVideo_count(), 3, true);
                    break;
            }

            // Album clicks log an event only when the tile came from recommendations.
            if (isRecommend) {
                StaticsEventUtil.statisCommonTdEvent("new.search.recommend.album.action", String.valueOf(albumInfo.getId()));
                return;
            }
        }
    }

    public void setAlbumInfo(Album item, boolean isRecommend) {
        if (item == null) {
            return;
        }
        this.albumInfo = item;

        this.isRecommend = isRecommend;
        // An empty URL sets a blank ColorDrawable, so no earlier cover stays in the view.
        if (TextUtils.isEmpty(item.getImage_url())) {
            albumTopLayout.setImageDrawable(new ColorDrawable());
        } else {
            ImageDisplayer.displayImage(item.getImage_url(), albumTopLayout);
        }
        title.setText(item.getName());

        // The count is turned into a string: 0 hides the badge, while e.g. 24 shows it with the
        // text 共 24 集.
        String episodeCount = item.getVideo_count() + "";
        if (TextUtils.isEmpty(episodeCount) || "0".equals(episodeCount)) {
            if (albumCount != null)
                albumCount.setVisibility(GONE);
        } else {
            if (albumCount != null) {
                albumCount.setVisibility(VISIBLE);
                albumCount.setText("共 " + episodeCount + " 集");
            }
        }
    }

    public void setInfo(VideoModel item, boolean isRecommend) {
        if (item == null) {
            return;
        }
        this.defaultItem = item;
        this.isRecommend = isRecommend;

        // Uses the same empty-image rule as setAlbumInfo; the count badge and albumInfo are left
        // as they were.
        if (TextUtils.isEmpty(item.getImage())) {
            albumTopLayout.setImageDrawable(new ColorDrawable());
        } else {
            ImageDisplayer.displayImage(item.getImage(), albumTopLayout);
        }
        title.setText(item.getName());
    }
}
