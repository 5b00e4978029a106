/*
 * Shows one row of up to three audio playlist cells, taken from a larger list at a given start
 * offset, either for a normal playlist section or for recommendations. The tracking values pv, ac,
 * key, type and channel, and the category from setCategoy, are stored by setters and copied into
 * the cells during rendering, so they need to be set before render. Cells report clicks back
 * through onItemClick. It logs recommendation statistics when renderRecommend drew the row last,
 * and otherwise calls trackDataClick.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.track.TrackerBE;

import java.util.List;

public class AudioAlbumItemRow extends RelativeLayout implements AudioAlbumItemView.IOnclickListener {

    /**
     * The three cells in layout order; cell i shows list entry start + i.
     */
    @BindViews({R.id.audio_album_item_0, R.id.audio_album_item_1, R.id.audio_album_item_2})
    public AudioAlbumItemView[] audioAlbumItemViews;
    private String pv;
    private String ac;
    private String key;
    private String channel;
    private int type;
    private String playListName;

    /**
     * Set by whichever render method ran last and read when a cell is clicked.
     */
    private boolean recommend;
    private AudioCategoryModel defaultCategory;

    public AudioAlbumItemRow(Context context) {
        super(context);
        init();
    }

    public AudioAlbumItemRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioAlbumItemRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.audio_album_item_row, this);
        ButterKnife.bind(this);
    }

    /**
     * Maps the current playListName to a prefixed label and returns "unknow" for any other name;
     * playListName must be non-null, because switching on a null String throws
     * NullPointerException.
     */
    private String getType() {
        switch (playListName) {
            case "儿歌":
                return "宝宝听-儿歌";
            case "国学":
                return "宝宝听-国学";
            case "故事":
                return "宝宝听-故事";
            case "百科":
                return "宝宝听-百科";
            case "英文":
                return "宝宝听-英文";
            case "纯音乐":
                return "宝宝听-纯音乐";
            default:
                break;
        }
        return "unknow";
    }

    /**
     * Example: with 7 models and start 6, cell 0 shows index 6 and cells 1 and 2 become INVISIBLE,
     * which keeps their space so the three columns stay aligned. A null or empty list hides the
     * whole row with GONE.
     */
    public void render(List<AudioPlaylistModel> audioPlaylistModels, int start, String playListName) {
        if (audioPlaylistModels == null || audioPlaylistModels.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            recommend = false;
            this.playListName = playListName;

            for (int i = 0; i < audioAlbumItemViews.length; i++) {
                int index = start + i;
                if (index < audioPlaylistModels.size()) {
                    AudioPlaylistModel audioPlaylistModel = audioPlaylistModels.get(index);
                    audioAlbumItemViews[i].setVisibility(VISIBLE);
                    audioAlbumItemViews[i].render(audioPlaylistModel, defaultCategory, this);
                    // Each cell gets its absolute list index, which it reports as a 1-based
                    // position when clicked.
                    audioAlbumItemViews[i].set(pv, ac, index, key, type, channel);
                } else {
                    audioAlbumItemViews[i].setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Uses the same windowing as render, but the cells use the category-free render and the row is
     * flagged as recommend, so clicks log recommendation statistics instead of tracking data.
     */
    public void renderRecommend(List<AudioPlaylistModel> audioPlaylistModels, int start) {
        if (audioPlaylistModels == null || audioPlaylistModels.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            recommend = true;
            for (int i = 0; i < audioAlbumItemViews.length; i++) {
                int index = start + i;
                if (index < audioPlaylistModels.size()) {
                    AudioPlaylistModel audioPlaylistModel = audioPlaylistModels.get(index);
                    audioAlbumItemViews[i].setVisibility(VISIBLE);
                    audioAlbumItemViews[i].render(audioPlaylistModel, this);
                    audioAlbumItemViews[i].set(pv, ac, index, key, type, channel);
                } else {
                    audioAlbumItemViews[i].setVisibility(INVISIBLE);
                }
            }
        }
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onItemClick(AudioPlaylistModel model, int position) {
        if (recommend) {
            StaticsEventUtil.statisCommonTdEvent("audioplayer.recommend.click", String.valueOf(model.getId()));
            StaticsEventUtil.statisCommonTdEvent("audioplayer.recommend.click.position", String.valueOf(position));
            return;
        }
        trackDataClick(model, position);
    }

    /**
     * Builds a tracking object only when render has supplied a playlist name; the object holds the
     * module, category, position, content id and title.
     */
    public void trackDataClick(AudioPlaylistModel model, int position) {
        if (playListName != null) {
            new TrackerBE.JOBuilder()
                    .add("module_type", "宝宝听")
                    .add("operation_category", "六位图")
                    .add("operation_position", position)
                    .add("operation_content_id", model.getId())
                    .add("operation_content_title", model.getName());

        }
    }

    public void setCategoy(AudioCategoryModel category) {
        defaultCategory = category;
    }
}
