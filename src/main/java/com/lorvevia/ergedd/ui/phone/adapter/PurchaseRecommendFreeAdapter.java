/*
 * Shows a header row followed by free audio or video items on a purchase page, and starts playback
 * when an item is tapped. Adapter position 0 is always the header, which loads an introduction
 * page for the header playlist or album. Every later position maps to data index position − 1, so
 * getItemCount adds one. Audio taps hand the whole data list as a playlist to AudioPlayerService,
 * while video taps go to PlayerLauncher. The playing track (playingInfo) and a selected index are
 * kept in fields and updated by onAudioChangedEvent and onPlayerStateEvent, which refresh only the
 * affected rows or the whole list.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.event.ShowMoreEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.PurchaseFreeViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.WebViewHeaderHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.MathUnitUtil;
import com.lorvevia.ergedd.util.Utility;

import app.audio.PlayerLauncher;

import de.greenrobot.event.EventBus;

import app.statistics.EventKeys;

public class PurchaseRecommendFreeAdapter extends BaseRecyclerAdapter {
    /**
     * Audio playback and cover lookup cast this to AudioPlaylistModel, while the header row
     * binding also accepts an Album.
     */
    public Object header;
    public final int typeHeader = 0x01;
    public final int typeItem = 0x02;
    /**
     * Passed to both view holders; onAudioChangedEvent reacts only when it equals 1.
     */
    public int mode;
    /**
     * Index into dataList, not an adapter position, or -1 for no selection.
     */
    public int selectedPosition = -1;

    public PurchaseRecommendFreeAdapter(Activity ctx, int mode) {
        super(ctx);
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeHeader) {
            return new WebViewHeaderHolder(activity, parent, mode);
        } else {
            return new PurchaseFreeViewHolder(activity, parent, mode);
        }
    }

    /**
     * Only AudioModel and VideoModel items react to taps; any other object is ignored.
     */
    private void onItemClick(Object obj, View v) {
        if (obj instanceof AudioModel) {
            playAudio((AudioModel) obj);
        } else if (obj instanceof VideoModel) {
            playVideo((VideoModel) obj);
        }
    }

    public final void playAudio(AudioModel audioModel) {
        try {
            // Playback needs both items and a header, because the playlist name and id come from
            // the header.
            if (null == dataList || dataList.isEmpty() || null == header) {
                return;
            }
            // The tapped item must be in the current list; its index becomes the playlist's start
            // position.
            int index = dataList.indexOf(audioModel);
            if (index == -1) {
                return;
            }
            // The event object is created once and then updated in place; its id is set only at
            // creation.
            if (null == playlistInfo) {
                playlistInfo = new AlbumCoverLoadEvent(getDataList(), index, ((AudioPlaylistModel) header).getName(), ((AudioPlaylistModel) header).getId());
            } else {
                playlistInfo.setList(getDataList());
                playlistInfo.setPosition(index);
                playlistInfo.setName(((AudioPlaylistModel) header).getName());
            }
            // The whole data list goes to the service with the tapped index as the start, not just
            // the tapped item.
            AudioPlayerService.setPlaylistAndPlay(getDataList(), index,
                    ((AudioPlaylistModel) header).getName(), 0, false);
            // With no play request pending, the service is started with ACTION_PLAY; otherwise a
            // PlayerStateEvent with state 1 is posted instead.
            if (!AudioPlayerService.isPlayRequested()) {
                AudioPlayerService.startAudioServiceAction(activity, "ACTION_PLAY");
            } else {
                EventBus.getDefault().post(new PlayerStateEvent(1));
            }
            // The playlist event is posted before the lyrics screen opens.
            EventBus.getDefault().post(playlistInfo);
            LrcActivity.start(activity);

            // Click statistics are recorded only when the current report page is BBX, split by the
            // item's pay type; other pay types record nothing.
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                PayType pageType = audioModel.getPageType();
                if (pageType == PayType.PAY) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.BBX_PAY_AUDIO_CLICK, null);
                } else if (pageType == PayType.VIP) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.BBX_VIP_AUDIO_CLICK, null);
                }
            }
        } catch (Exception e) {
            // Any exception, including a ClassCastException from a header that is not an
            // AudioPlaylistModel, is printed and the tap has no further effect.
            e.printStackTrace();
        }
    }

    /**
     * Reused playlist event; null until the first audio tap gets past the checks.
     */
    public AlbumCoverLoadEvent playlistInfo;

    public final void playVideo(VideoModel videoModel) {
        PlayerLauncher.playVideo(activity, videoModel, 4);
        // The statistic is recorded only for items that are both purchased and playable.
        if (videoModel.isPurchase() && videoModel.isCanPlay()) {
            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_free_btn_click", null);
        }
    }

    /**
     * Always posts ShowMoreEvent; only a VideoModel item also records a statistic.
     */
    public static void onMoreClick(Object obj, View v) {
        EventBus.getDefault().post(new ShowMoreEvent());
        if (!(obj instanceof AudioModel)) {
            if (obj instanceof VideoModel) {
                StaticsEventUtil.statisCommonTdEvent("bbx_video_album_introduce_more_click", null);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // One more than the data size for the header, so even an empty list shows one row.
        return dataList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == typeHeader) {
            // The header page is loaded by the header's id; a null header or another type leaves
            // the row unchanged.
            if (null != header) {
                if (header instanceof AudioPlaylistModel) {
                    ((WebViewHeaderHolder) holder).mWebview.loadIntroduceUrl(((AudioPlaylistModel) header).getId());
                } else if (header instanceof Album) {
                    ((WebViewHeaderHolder) holder).mWebview.loadIntroduceUrl(((Album) header).getId());
                }
            }
        } else {
            if (null == dataList || dataList.size() <= 0) {
                return;
            }
            // Shifts to the data index: adapter position 3 binds dataList index 2.
            bindItem(holder, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeHeader;
        }
        return typeItem;
    }

    public AnimationDrawable animDrawable;
    public AudioChangedEvent playingInfo;

    public void onPlayerStateEvent(@NonNull PlayerStateEvent event) {
        // State value 7 clears the selection and redraws the whole list; other states are ignored.
        if (7 == event.state) {
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void onAudioChangedEvent(AudioChangedEvent event) {
        // Outside mode 1 the event is ignored and playingInfo is not updated here.
        if (mode != 1) {
            return;
        }
        // The previous track is kept so its row can be refreshed along with the new one.
        AudioChangedEvent oldPlayingInfo = playingInfo;
        playingInfo = event;
        // -1 means the track is not in this list; found rows are stored as adapter positions, e.g.
        // data index 2 becomes position 3.
        int newPosition = -1;
        int oldPosition = -1;
        // 第0项为头部，位置需加1
        for (int i = 0; i < dataList.size(); i++) {
            // The cast requires every item to be an AudioModel in this mode.
            AudioModel audioModel = (AudioModel) dataList.get(i);
            if (audioModel.getId() == playingInfo.id) {
                newPosition = i + 1;
                break;
            }
        }

        // When there is a previous track, the old and the new rows each refresh if that track is
        // in this list.
        if (null != oldPlayingInfo) {
            for (int i = 0; i < dataList.size(); i++) {
                AudioModel audioModel = (AudioModel) dataList.get(i);
                if (audioModel.getId() == oldPlayingInfo.id) {
                    oldPosition = i + 1;
                    break;
                }
            }
            if (newPosition != -1) {
                notifyItemChanged(newPosition);
            }
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition);
            }
        } else {
            if (newPosition != -1)
                notifyItemChanged(newPosition);
        }

        // With no selection there is nothing further to clear.
        if (-1 == selectedPosition) {
            return;
        }
        for (int i = 0, count = dataList.size(); i < count; i++) {
            AudioModel audioModel = (AudioModel) dataList.get(i);
            // Matches on both id and name; when the matching item is not at the selected index,
            // the selection is dropped and the whole list redrawn.
            if (event.id == audioModel.getId() && event.name.equals(audioModel.getName())) {
                // The new track is the selected item, so the selection stays.
                if (selectedPosition == i) {
                    return;
                }
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * position is the data index, already shifted past the header.
     */
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final Object obj = this.dataList.get(position);
        if (null == obj) {
            return;
        }
        String cover = null;
        int id = 0;
        // Only the first item shows the tips line, with listen or watch text chosen by item type.
        if (0 == position) {
            ((PurchaseFreeViewHolder) holder).mTips.setVisibility(View.VISIBLE);
            if (obj instanceof AudioModel) {
                ((PurchaseFreeViewHolder) holder).mTips.setText(
                        activity.getResources().getString(R.string.free_listen_tips));
            } else if (obj instanceof VideoModel) {
                ((PurchaseFreeViewHolder) holder).mTips.setText(
                        activity.getResources().getString(R.string.free_watch_tips));
            }
        } else {
            ((PurchaseFreeViewHolder) holder).mTips.setVisibility(View.GONE);
        }
        // Only the last item shows the more button, e.g. index 2 of three items.
        if (position == this.dataList.size() - 1) {
            ((PurchaseFreeViewHolder) holder).mScanMore.setVisibility(View.VISIBLE);
        } else {
            ((PurchaseFreeViewHolder) holder).mScanMore.setVisibility(View.GONE);
        }
        if (obj instanceof AudioModel) {
            AudioModel audio = (AudioModel) obj;
            ((PurchaseFreeViewHolder) holder).renderDuration(audio.getDuration());
            ((PurchaseFreeViewHolder) holder).mPlayCounts.setText(MathUnitUtil.formatNum(audio.getPlayCount()));
            ((PurchaseFreeViewHolder) holder).mName.setText(audio.getName());
            // With a header, audio covers come from its square image, or from its regular image
            // when that is empty; without a header, each audio uses its own image.
            if (null != header) {
                if (TextUtils.isEmpty(((AudioPlaylistModel) header).getSquare_image_url())) {
                    cover = ((AudioPlaylistModel) header).getImage();
                } else {
                    cover = ((AudioPlaylistModel) header).getSquare_image_url();
                }
            } else {
                cover = audio.getImage();
            }

            id = audio.getId();
        } else if (obj instanceof VideoModel) {
            ((PurchaseFreeViewHolder) holder).mPlayCounts.setText(MathUnitUtil.formatNum(((VideoModel) obj).getPlayCount()));
            ((PurchaseFreeViewHolder) holder).mName.setText(((VideoModel) obj).getName());
            cover = ((VideoModel) obj).getImage();
            id = ((VideoModel) obj).getId();

            //小视频增加描述,缺省隐藏
            String desc = ((VideoModel) obj).getDetail();
            // The description is shown only when non-empty and hidden otherwise, so a recycled row
            // drops old text.
            if (!TextUtils.isEmpty(desc)) {
                ((PurchaseFreeViewHolder) holder).mDes.setVisibility(View.VISIBLE);
                ((PurchaseFreeViewHolder) holder).mDes.setText(desc);
            } else {
                ((PurchaseFreeViewHolder) holder).mDes.setVisibility(View.GONE);
            }
        }
        ((PurchaseFreeViewHolder) holder).mScanMore.setOnClickListener(v -> PurchaseRecommendFreeAdapter.onMoreClick(obj, v));
        // Listeners are set again on every bind, each closing over this row's item.
        holder.itemView.setOnClickListener(v -> onItemClick(obj, v));
        // The row whose id matches the playing track shows the running animation and a fixed
        // drawable in place of the cover.
        if ((null != playingInfo) && (playingInfo.id == (id))) {
            ((PurchaseFreeViewHolder) holder).mAnims.setVisibility(View.VISIBLE);
            ((PurchaseFreeViewHolder) holder).mImg.setImageResource(R.drawable.green_shape_drawable);
            // This field ends up holding the drawable of the most recently bound row, not
            // necessarily the playing one.
            animDrawable = (AnimationDrawable) ((PurchaseFreeViewHolder) holder).mAnims.getDrawable();
            if (!animDrawable.isRunning()) {
                animDrawable.start();
            }
        } else {
            if (obj instanceof AudioModel) {
                ImageDisplayer.displayImage(cover,
                        ((PurchaseFreeViewHolder) holder).mImg, true,
                        R.drawable.default_audeo_image_square);
            } else if (obj instanceof VideoModel) {
                loadVideoImage(((PurchaseFreeViewHolder) holder), cover);
            }

            ((PurchaseFreeViewHolder) holder).mAnims.setVisibility(View.GONE);
            // Non-playing rows stop any animation left running from a recycled view.
            animDrawable = (AnimationDrawable) ((PurchaseFreeViewHolder) holder).mAnims.getDrawable();
            if (animDrawable.isRunning()) {
                animDrawable.stop();
            }
        }
    }

    public final void loadVideoImage(PurchaseFreeViewHolder holder, String cover) {
        // The cover URL is stored as the view's tag, so rebinding the same cover skips reloading
        // the image.
        if (holder.mVideoImg.getTag() != null && holder.mVideoImg.getTag().equals(cover)) {
            return;
        }
        holder.mVideoImg.setTag(cover);
        // 小视频封面显示尺寸为162*90
        ImageDisplayer.displayImage(cover,
                Utility.dp2px(162), Utility.dp2px(90), holder.mVideoImg);
    }

    /**
     * Only stores the index; no rows are redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the header; the header row is not redrawn.
     */
    public void setHeader(Object item) {
        this.header = item;
    }

    /**
     * Sets the playing track without refreshing any rows, unlike onAudioChangedEvent.
     */
    public void setPlayingInfo(AudioChangedEvent audioChangedEvent) {
        this.playingInfo = audioChangedEvent;
    }
}
