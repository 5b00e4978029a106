/*
 * Lists an album's videos below a single header row, and decides lock icons and taps from
 * isUnlocked each time a row is bound or tapped. The page sets the album, list name, source and
 * key before binding, and setAlbum also rebinds the header. The constructor subscribes to the
 * EventBus. A VideoUnlockEvent then sets an in-memory flag and redraws every row. release must be
 * called to end that subscription.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.event.ShareClickEvent;
import com.lorvevia.ergedd.event.VideoUnlockEvent;
import com.lorvevia.ergedd.model.UnlockStyle;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoListVideoHolder;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV2;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The videos of a copyright album (CopyRightAlbumActivity): the album's unlock header
 * (CopyRightAlbumHeaderView) as row 0, then one row per video. Until the album is unlocked (shared,
 * which sets "video_unlock_<id>", or past the first unlock style's time) every video shows a lock
 * and a tap asks for the share (ShareClickEvent); once unlocked a tap plays the album's videos from
 * that one in VideoPlayerActivityV2.
 */
public class AlbumVideoAdapter extends BaseRecyclerAdapter<VideoModel> {
    /**
     * Row 0 is always the header. Every other position is a video, offset by one into dataList.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VIDEO = 1;

    /**
     * A single header view is created up front, and row 0 wraps this same instance.
     */
    private final com.lorvevia.ergedd.view.CopyRightAlbumHeaderView headerView;
    private Album album;
    private String albumListName;
    private String source;
    private String albumKey;
    /**
     * Set only by a VideoUnlockEvent and not persisted, so it lasts only as long as this adapter.
     */
    private boolean unlockedByShare;

    public AlbumVideoAdapter(Context context) {
        super(context);
        headerView = new com.lorvevia.ergedd.view.CopyRightAlbumHeaderView(context);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Subscribes this adapter's onEventMainThread handler, which receives VideoUnlockEvent.
        // release undoes it.
        EventBus.getDefault().register(this);
    }

    public void setAlbum(Album album) {
        this.album = album;
        headerView.bindAlbum(album);
        notifyDataSetChanged();
    }

    public void setAlbumListName(String albumListName) {
        this.albumListName = albumListName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAlbumKey(String albumKey) {
        this.albumKey = albumKey;
    }

    public void setVideos(List<VideoModel> videos) {
        // setVideos replaces the whole list and addVideos appends, both through the base adapter.
        setDataList(videos);
    }

    public void addVideos(List<VideoModel> videos) {
        addDataList(videos);
    }

    /** Stops the header's and this adapter's event subscriptions; the page calls it when it closes. */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (EventBus.getDefault().isRegistered(headerView)) {
            EventBus.getDefault().unregister(headerView);
        }
    }

    public void onEventMainThread(VideoUnlockEvent event) {
        unlockedByShare = true;
        notifyDataSetChanged();
    }

    public boolean isUnlocked() {
        if (album == null) {
            return false;
        }
        // A share seen in this session or the persisted per-album flag unlocks. Hawk returns false
        // when the key is absent.
        boolean unlocked = unlockedByShare || Hawk.get("video_unlock_" + album.getId(), false);
        UnlockStyle style = album.getFirstUnlockStyle();
        if (style != null) {
            // The unlock time is in seconds, hence the times 1000. An unlock_time of 100 becomes
            // 100000 ms, and the album unlocks once the current millis exceed it.
            unlocked |= System.currentTimeMillis() > style.getUnlock_time() * 1000L;
        }
        return unlocked;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows it: 0 videos give 1 row and 5
        // videos give 6.
        return getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // An anonymous subclass because RecyclerView.ViewHolder is abstract. It wraps the
            // shared header view.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new VideoListVideoHolder(context, parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row needs no binding here, because its content comes from setAlbum.
        if (!(holder instanceof VideoListVideoHolder)) {
            return;
        }
        // Positions are shifted by the header: position 3 is dataList index 2 and shows the number
        // 3.
        final int index = position - 1;
        VideoModel video = dataList.get(index);
        VideoListVideoHolder h = (VideoListVideoHolder) holder;
        h.bindModel(video, 0, index);
        h.numberView.setText(String.valueOf(index + 1));
        h.nameView.setText(video.getName());
        h.adLayout.setVisibility(View.GONE);
        // Re-evaluated on every bind, so the notifyDataSetChanged after an unlock hides every
        // lock.
        h.lockIcon.setVisibility(isUnlocked() ? View.GONE : View.VISIBLE);
        ImageDisplayer.displayImage(video.getImage(), h.image);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time instead of at bind time, so an unlock that arrives
                // after binding takes effect.
                if (!isUnlocked()) {
                    EventBus.getDefault().post(new ShareClickEvent());
                    return;
                }
                // A new ArrayList copy goes to the player, so later changes to dataList do not
                // alter its queue. index is the tapped video's place in that copy.
                VideoPlayerActivityV2.startWithAlbumList(context, new ArrayList<>(dataList), album, true, index,
                        albumListName, 1, source, albumKey);
            }
        });
    }
}
