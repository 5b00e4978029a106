/*
 * Shows one square audio playlist cell with a cover, name and track count, and opens the playlist
 * when tapped. init sizes the cover so that three cells and four gaps fill the screen width. The
 * plain render overload only opens the playlist and notifies the listener. The category overload
 * also resets the source path on the BBT page, sends tracking and records click statistics. set
 * supplies the tracking values and the list index, which the click handler reads at tap time, so
 * calling set after render still takes effect.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceChainConfig;
import com.lorvevia.ergedd.util.log.api.source.SourceController;

import app.statistics.EventKeys;

public class AudioAlbumItemView extends RelativeLayout {
    @BindView(R.id.cover)
    public ImageView cover;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.playlist_count)
    public TextView counts;

    /**
     * Filled in by set; index is 0-based and is reported as index + 1.
     */
    private String pv;
    private int index;
    private String ac;
    private String key;
    private int type;
    private String channel;

    public AudioAlbumItemView(Context context) {
        super(context);
        init();
    }

    public AudioAlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioAlbumItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_audio_album_item_square, this);
        ButterKnife.bind(this);
        // Three square covers per row with four 9dp gaps
        int totalWidth = Utility.getWidth();
        int margin = Utility.dp2px(9);
        // Example: a 1080 px screen at density 3 gives a 27 px margin, so each cover is (1080 -
        // 108) / 3 = 324 px square.
        int width = (totalWidth - margin * 4) / 3;
        LayoutParams itemParams = (LayoutParams) cover.getLayoutParams();
        // Sizing is skipped if the cover has no layout params yet.
        if (itemParams != null) {
            itemParams.width = width;
            itemParams.height = width;
        }
    }

    public void render(final AudioPlaylistModel album, IOnclickListener onclickListener) {
        // The square image is preferred, with the regular image used when square_image_url is
        // empty; both are requested at 109dp.
        if (TextUtils.isEmpty(album.getSquare_image_url())) {
            ImageDisplayer.displayImage(album.getImage(), Utility.dp2px(109), Utility.dp2px(109), cover);
        } else {
            ImageDisplayer.displayImage(album.getSquare_image_url(), Utility.dp2px(109), Utility.dp2px(109), cover);
        }
        title.setText(album.getName());
        counts.setText(album.getCount()+ "首");
        // The listener is replaced on each render, so a reused cell opens only the album it was
        // last given.
        setOnClickListener(view -> {
            Utility.disableFor1Second(view);
            AudioPlayListActivity.startWithPlaylist(getContext(), album);
            if (onclickListener != null) {
                onclickListener.onItemClick(album, index + 1);
            }
        });
    }

    public void set(String pv, String ac, int indexs, String key, int type, String channel) {
        this.pv = pv;
        this.index = indexs;
        this.ac = ac;
        this.key = key;
        this.type = type;
        this.channel = channel;
    }

    public void render(final AudioPlaylistModel album, AudioCategoryModel category, IOnclickListener onclickListener) {
        if (TextUtils.isEmpty(album.getSquare_image_url())) {
            ImageDisplayer.displayImage(album.getImage(), Utility.dp2px(109), Utility.dp2px(109), cover);
        } else {
            ImageDisplayer.displayImage(album.getSquare_image_url(), Utility.dp2px(109), Utility.dp2px(109), cover);
        }
        title.setText(album.getName());
        counts.setText(album.getCount()+"首");
        setOnClickListener(view -> {
            Utility.disableFor1Second(view);
            // On the BBT page the source path is rebuilt before the playlist opens: a tab name
            // "songs" gives "banner_songs_list", and a null category concatenates as
            // "banner_null_list".
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBT) {
                String tabName = category != null ? SourceChainConfig.getBbtTabName(category.getId()) : null;
                String path = "banner" + "_" + tabName + "_" + "list";
                SourceController.getInstance().clearSourcePath().addSourcePath("bbt").
                        addSourcePath(path).setSourceSize(3);
            }
            AudioPlayListActivity.startWithPlaylist(getContext(), album);
            TrackUtil.trackEvent(pv, ac, album.getName(), index);
            statisAlbumClick(album, category);
            if (onclickListener != null) {
                onclickListener.onItemClick(album, index + 1);
            }
        });
    }

    /**
     * On the BBX page, PAY and VIP albums each log a per-album click plus a total, and other pay
     * types log nothing. On the BBT page the label is tabName_position_id; for example, no tab
     * name, index 0 and id 42 give "1_42". Other pages log nothing.
     */
    public void statisAlbumClick(AudioPlaylistModel item, AudioCategoryModel category) {
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
            PayType payType = item.getPayType();
            if (payType == PayType.PAY) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_ALBUM_CLICK, String.valueOf(item.getId()));
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_ALBUM_CLICK_TOTAL, null);
            } else if (payType == PayType.VIP) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_ALBUM_CLICK, String.valueOf(item.getId()));
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_ALBUM_CLICK_TOTAL, null);
            }
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBT) {
            String event_id = "bbt" + "." + "category_banner" + "." + "banner_click";
            // A null item logs nothing on the BBT page.
            if (item == null) return;
            String tabName = null;
            if (category != null) {
                tabName = SourceChainConfig.getBbtTabName(category.getId());
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(tabName)) {
                sb.append(tabName).append("_");
            }
            sb.append(index + 1).append("_").append(item.getId());
            StaticsEventUtil.statisCommonTdEvent(event_id, sb.toString());
        }
    }

    /**
     * Implemented by AudioAlbumItemRow; position is 1-based.
     */
    public interface IOnclickListener {
        void onItemClick(AudioPlaylistModel model, int position);
    }
}
