/*
 * Feeds a RecyclerView of mixed search results: section titles, videos, albums, audio tracks, book
 * strips, spacers and an empty row. Each row's show type picks both the holder class and its bind
 * path. The adapter keeps the currently playing audio event and a map of live download progress
 * keyed by audio id. Callers push changes in through notifyAudioInfo and notifyItemDownloadInfo,
 * which rebind rows with string payloads instead of full binds. AudioViewHolder turns those
 * payloads into play-indicator and download-widget updates, reads the local download table for
 * finished state, and starts playback or downloads after network checks and confirm dialogs. Album
 * rows open either the video player or an album screen, and theme colours and icons follow the
 * page reported by SourceManager.
 */
package com.lorvevia.ergedd.view.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.download.DownloadTask;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoMoreListActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.adapter.BaseAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.SearchBookListItemDecoration;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.audio.PlayerConstants;
import app.audio.PlayerLauncher;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * Rows come from BaseAdapter's item list, read with getItemForPosition and getItemCount. The show
 * types 1 to 7 handled below are the only view types createHolder builds.
 */
public class SearchContentAdapter extends BaseAdapter<SearchListAllInfo, BaseViewHolder> {
    /**
     * Last audio event passed to notifyAudioInfo, or null when none. Every audio bind compares its
     * id with the row's id to choose between the playing animation and the sequence number.
     */
    private AudioChangedEvent currentPlayingAudio = null;
    /**
     * Static, so it is shared by every adapter instance and by the static holder classes, which
     * read it directly. Each constructor call replaces the value that all of them see.
     */
    private static ISearchResultClickListener mSearchResultClickListener;
    /**
     * Live download progress keyed by audio id. The same map object is handed to each
     * AudioViewHolder, so entries stored here are what updateAudioInfo reads. An entry is removed
     * only when a status of -1 arrives.
     */
    private SparseArray<DownloadInfo> mDownloadDataMap = new SparseArray<>();

    /**
     * Receives search-result taps from album and audio rows. The holders pass the item's name as
     * the string argument in all three methods.
     */
    public interface ISearchResultClickListener {
        void onVideoAlbumClick(String tagId);

        void onVideoClick(String tagId);

        void onAudioClick(String audioId);
    }

    public SearchContentAdapter(Context context, ISearchResultClickListener listener) {
        super(context);
        mSearchResultClickListener = listener;
    }

    /**
     * Converts an adapter position into an index within the list getAudioLists builds, by
     * subtracting the number of rows before the first show-type-3 row. This relies on audio rows
     * forming one unbroken run. For rows [title, video, title, audio, audio], three rows precede
     * the first audio, so position 4 maps to index 1.
     */
    private int audioForPosition(int position) {
        int index = 0;
        for (int i = 0; i < getItemCount(); i++) {
            SearchListAllInfo info = getItemForPosition(i);
            if (info.getShowType() != 3) {
                index++;
            } else {
                break;
            }
        }
        return position - index;
    }

    /**
     * Collects the audio model of every show-type-3 row in adapter order, skipping rows whose
     * model is null. The result becomes the playlist handed to the player, so its order must line
     * up with the indexes from audioForPosition.
     */
    private List<AudioModel> getAudioLists() {
        List<AudioModel> list = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            SearchListAllInfo info = getItemForPosition(i);
            if (info.getShowType() == 3) {
                if (info.getAudioModels() != null) {
                    list.add(info.getAudioModels());
                }
            }
        }
        return list;
    }

    /**
     * Maps each show type to a layout and holder. Types 2 (video) and 4 (album) share
     * AlbumViewHolder and are told apart in bindHolder. Any type outside 1 to 7 leaves the holder
     * null.
     */
    @Override
    public BaseViewHolder createHolder(@NotNull ViewGroup parent, int type) {

        BaseViewHolder holder = null;

        switch (type) {
            case 1:
                holder = new TitleViewHolder(mContext, R.layout.search_content_title_layout, parent);
                break;
            case 2:
            case 4:
                holder = new AlbumViewHolder(mContext, R.layout.search_album_item_layout, parent);
                break;
            case 3:
                holder = new AudioViewHolder(mContext, R.layout.search_audio_item_layout, parent);
                break;
            case 6:
                holder = new SpaceViewHolder(mContext, R.layout.search_space_item_layout, parent);
                break;
            case 7:
                holder = new EmptyViewHolder(mContext, R.layout.search_empty_item_layout, parent);
                break;
            case 5:
                holder = new BookViewHolder(mContext, R.layout.search_book_item_layout, parent);
                break;
        }
        return holder;
    }

    /**
     * The row's show type doubles as the view type, so the switch values in createHolder,
     * bindHolder and onBindViewHolder must stay in step with the data. A null row falls back to
     * the base type.
     */
    @Override
    public int getItemViewType(int position) {
        SearchListAllInfo info = getItemForPosition(position);
        if (info != null) {
            return info.getShowType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Called with each playback change. A full-range rebind with the updateAudio payload happens
     * only when the playing track really changes: null to a track, a track to null, or one id to
     * another. A repeat event with the same id just replaces the stored event. The
     * finished-download check runs every time.
     */
    public void notifyAudioInfo(AudioChangedEvent audioEvent) {
        boolean updated = false;
        if (audioEvent == null) {
            if (currentPlayingAudio != null) {
                updated = true;
            }
        } else {
            if (currentPlayingAudio == null || (audioEvent.audioId != currentPlayingAudio.audioId)) {
                updated = true;
            }
        }

        // The payload binds read this field rather than carrying the event, so it must hold the
        // new value by the time they run.
        currentPlayingAudio = audioEvent;

        if (updated) {
            notifyItemRangeChanged(0, getItemCount(), "updateAudio");
            Log.e("audioListChanges", "notifyItemRangeChanged ...");
        }
        // Runs even when the track did not change, so the row for the current track can switch to
        // the downloaded icon once its download has finished.
        updateDownloadFinish(audioEvent);
    }

    /**
     * Records one progress update and refreshes the matching audio row. When currentSize reaches
     * totalSize the in-progress record is dropped; 2048 of 2048 counts as reached, and so does 0
     * of 0. Only the first show-type-3 row with the same id is refreshed, with the downloadUpdate
     * payload. Nothing is refreshed if no row matches.
     */
    public void notifyItemDownloadInfo(DownloadInfo info) {
        if (info.currentSize >= info.totalSize) {
            DownloadHelper.removeAudioRecordOnDownloadFinished(info.id);
        }

        // A status of -1 drops the entry and its download task, but only if an entry exists. Any
        // other status stores or overwrites the entry for that id.
        if (info.status == -1) {
            if (mDownloadDataMap.get(info.id) != null) {
                mDownloadDataMap.remove(info.id);
                // 清理掉下载任务
                DownloadManager2.getInstance().removeTask(info.resource);
            }
        } else {
            mDownloadDataMap.put(info.id, info);
        }
        int adapterPosition = -1;
        for (int i = 0; i < getItemCount(); i++) {
            SearchListAllInfo model = getItemForPosition(i);
            if (model.getShowType() == 3) {
                AudioModel audioModel = model.getAudioModels();
                if (audioModel != null) {
                    if (audioModel.getId() == info.id) {
                        adapterPosition = i;
                        break;
                    }
                }
            }
        }
        if (adapterPosition == -1) {
            return;
        }
        notifyItemChanged(adapterPosition, "downloadUpdate");
    }

    /**
     * Looks for the first row, of any show type, whose audio model has the event's id. If that row
     * is already marked finished, the search stops with no result and no later row is checked.
     * Otherwise the download table decides: a finished record triggers the updateDownLoadInfo
     * payload.
     */
    private void updateDownloadFinish(AudioChangedEvent audioEvent) {
        if (audioEvent == null) {
            return;
        }
        int position = -1;
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            SearchListAllInfo searchInfo = getItemForPosition(i);
            if (searchInfo != null && searchInfo.getAudioModels() != null) {
                AudioModel audioModel = searchInfo.getAudioModels();
                if (audioModel.getId() == audioEvent.audioId) {
                    // 只处理第一个匹配且尚未标记下载完成的音频
                    if (!audioModel.isLoadFinish()) {
                        position = i;
                    }
                    break;
                }
            }
        }
        if (position != -1) {
            SearchListAllInfo searchInfo = getItemForPosition(position);
            if (searchInfo != null && searchInfo.getAudioModels() != null) {
                AudioModel audioModel = searchInfo.getAudioModels();
                // 数据库查询最新下载信息
                AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioModel.getId());
                boolean isFinish = false;
                if (audioDownloadInfo != null && audioDownloadInfo.is_finished()) {
                    isFinish = true;
                }

                if (isFinish) {
                    notifyItemChanged(position, "updateDownLoadInfo");
                }
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param model      SearchListAllInfo对象
     * @param holder     ViewHolder类
     * @param position   当前itemView的position
     */

    @Override
    public void bindHolder(@NotNull SearchListAllInfo model, @NonNull BaseViewHolder holder, int position) {
        // Full bind path, reached when onBindViewHolder gets no payloads. Show types 6 and 7 fall
        // to default because their rows carry no data.
        switch (getItemViewType(position)) {

            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.setTitle(model);
                break;
            case 2:
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
                albumViewHolder.setVideoInfo(model.getVideoModels());
                // A recommended video row marks its holder so the click reports the recommend path
                // and event.
                if (model.isRecommend()) {
                    albumViewHolder.recommendType();
                }
                break;
            case 4:
                AlbumViewHolder albums = (AlbumViewHolder) holder;
                albums.setAlbumInfo(model.getAlbumModels());
                break;
            case 3:
                AudioViewHolder audioHolder = (AudioViewHolder) holder;
                // The audio row receives the whole playlist and its own index in it, so a tap can
                // play the list starting from this track.
                audioHolder.setAudioInfo(getAudioLists(), model.getAudioModels(), audioForPosition(position), currentPlayingAudio, mDownloadDataMap);
                break;
            case 5:
                BookViewHolder bookHolder = (BookViewHolder) holder;
                bookHolder.setBookList(model.getBookList());
                break;
            default:
                break;
        }
    }

    /**
     * Partial bind path for the three payload strings this adapter posts. updateAudio toggles the
     * playing indicator, updateDownLoadInfo marks a finished download, and downloadUpdate redraws
     * the download widgets from the progress map.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Every payload is read, and a payload for a non-audio row does nothing. A full bind
        // happens only when the payload list is empty.
        if (payloads != null && payloads.size() != 0) {
            for (Object payload : payloads) {
            if (getItemViewType(position) == 3) {
                // Each payload matches at most one of the three checks, and each rereads the row
                // in case its model is now null.
                if ("updateAudio".equals(payload.toString())) {
                    SearchListAllInfo searchListAllInfo = getItemForPosition(position);
                    if (searchListAllInfo.getAudioModels() == null) {
                        return;
                    }
                    AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                    audioViewHolder.setAudioUpdateInfo(searchListAllInfo.getAudioModels(), getAudioLists(), currentPlayingAudio);
                }
                if ("updateDownLoadInfo".equals(payload.toString())) {
                    if (getItemViewType(position) == 3) {
                        SearchListAllInfo searchListAllInfo = getItemForPosition(position);
                        if (searchListAllInfo.getAudioModels() == null) {
                            return;
                        }
                        AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                        audioViewHolder.updateAudioDownFinishState(searchListAllInfo.getAudioModels());
                    }
                }
                if ("downloadUpdate".equals(payload.toString())) {
                    if (getItemViewType(position) == 3) {
                        SearchListAllInfo searchListAllInfo = getItemForPosition(position);
                        if (searchListAllInfo.getAudioModels() == null) {
                            return;
                        }
                        AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                        audioViewHolder.downLoadUpdate(searchListAllInfo.getAudioModels());
                    }
                }
            }
            }
        } else {
            // No payloads means a full bind by the base class.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Stops a running play animation on recycled audio rows, so a reused view does not keep
     * animating for a different track.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder) holder).recycleable();
        }
    }

    /**
     * Section header row. The more button beside the title opens a full result list for some
     * sections.
     */
    public static class TitleViewHolder extends BaseViewHolder {

        private SearchListAllInfo moreInfo;
        private LinearLayout searchTitleMenu;
        private TextView searchTitleTv;

        public TitleViewHolder(@NotNull Context context, int resId, ViewGroup parent) {
            super(context, resId, parent);
        }

        @Override
        public void initView(View view) {
            searchTitleTv = view.findViewById(R.id.searchTitleTv);
            searchTitleMenu = view.findViewById(R.id.searchTitleMenu);
            searchTitleMenu.setOnClickListener(v -> {
                moreClickAction();
            });
            // The theme is applied once per holder, from the page reported when the view is built.
            checkSourceTheme();
        }

        /**
         * Picks a coloured shape drawable by page and places it to the left of the title text.
         * setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
         * size. Other pages leave the title without a drawable.
         */
        private void checkSourceTheme() {
            Drawable rightDrawable = null;
            AVSourceReport.PAGE mSource = SourceManager.getInstance().getReport().getPage();
            switch (mSource) {
                case BBT:
                    rightDrawable = context.getResources().getDrawable((R.drawable.blue_shape_drawable));
                    break;
                case BBK:
                    rightDrawable = context.getResources().getDrawable((R.drawable.yellow_shape_drawable));
                    break;
                case BBX:
                    rightDrawable = context.getResources().getDrawable((R.drawable.green_shape_drawable));
                    break;
                case ANIMATED_STAR:
                    rightDrawable = context.getResources().getDrawable((R.drawable.red_shape_drawable));
                    break;
            }
            if (rightDrawable != null) {
                rightDrawable.setBounds(
                        0, 0,
                        rightDrawable.getMinimumWidth(),
                        rightDrawable.getMinimumHeight()
                );
                searchTitleTv.setCompoundDrawables(rightDrawable, null, null, null);
            }
        }

        /**
         * Shows the more button only for title types 2, 4 and 5 with a count of at least 8. For
         * example, type 4 with 7 results hides it and type 4 with 8 shows it. INVISIBLE rather
         * than GONE keeps the button's space in the header.
         */
        public void setTitle(SearchListAllInfo model) {
            if (model == null) {
                return;
            }
            searchTitleTv.setText(model.getTitle());
            // Kept for the click handler, which reads the title type from it.
            moreInfo = model;

            int titleCount = model.getTitleCount();
            int titleType = model.getTitleType();
            if (titleType == 2
                    || titleType == 4
                    || titleType == 5) {
                if (titleCount < 8) {
                    searchTitleMenu.setVisibility(View.INVISIBLE);
                } else {
                    searchTitleMenu.setVisibility(View.VISIBLE);
                }
            } else {
                searchTitleMenu.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * A network error only shows a toast. Otherwise title types 2 and 4 open the more-results
         * screen with the stored row, and other types do nothing.
         */
        private void moreClickAction() {
            if (Utility.isNetWorkError(context)) {
                ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
                return;
            }

            int type = moreInfo.getTitleType();

            if (type == 2 || type == 4) {
                SearchVideoMoreListActivity.start(context, moreInfo);
            }


        }
    }

    /**
     * Spacer row (show type 6). The layout alone gives it its look, so there is nothing to find or
     * bind.
     */
    public static class SpaceViewHolder extends BaseViewHolder {
        public SpaceViewHolder(@NotNull Context context, int resId, ViewGroup parent) {
            super(context, resId, parent);
        }

        @Override
        public void initView(View view) {

        }
    }

    /**
     * Show type 5 row holding a horizontal nested list of book entries, each given as a string.
     */
    public static class BookViewHolder extends BaseViewHolder {

        private RecyclerView bookRecyclerView;
        private BookSearchAdapter adapter;

        public BookViewHolder(@NotNull Context context, int resId, ViewGroup parent) {
            super(context, resId, parent);
        }

        /**
         * The inner adapter and item decoration are created once per holder. Adding the decoration
         * on each bind instead would stack a new copy every time the holder is reused.
         */
        @Override
        public void initView(View view) {
            bookRecyclerView = view.findViewById(R.id.search_book_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bookRecyclerView.setLayoutManager(layoutManager);
            adapter = new BookSearchAdapter(context);
            bookRecyclerView.setAdapter(adapter);
            bookRecyclerView.addItemDecoration(new SearchBookListItemDecoration());
        }

        /**
         * Replaces the inner list's contents with the row's book strings.
         */
        public void setBookList(List<String> bookLists) {
            adapter.replaceAll(bookLists);
        }

    }

    /**
     * Audio track row. It shows either a sequence number or a playing animation, a duration, and
     * download widgets: a download or downloaded button, a percentage ring, and an indeterminate
     * spinner.
     */
    public static class AudioViewHolder extends BaseViewHolder {
        private TextView audioSeq;
        private ImageView searchAudioAnim;
        private TextView searchAudioTitle;
        private ImageView searchAudioDuration;
        private TextView searchAudioDurationTitle;
        private ImageView searchAudioDownBtn;
        private AudioProgressBar searchAudioDownProgress;
        private ProgressBar searchAudioProgress;
        /**
         * Playlist of all audio rows. Together with audioPosition, this row's index in it, it is
         * set on bind and handed to the player on tap.
         */
        private List<AudioModel> audioInfoLists;
        private AudioModel audioInfo;
        private int audioPosition;
        private SparseArray<DownloadInfo> mDownloadDataMap;
        /**
         * Reused across taps, so each play posts the same event object with an updated list and
         * position.
         */
        private AlbumCoverLoadEvent mAudioListUpdateEvent;
        /**
         * Playing event from the adapter at the last bind. It is compared by id to pick the
         * animation or the number.
         */
        private AudioChangedEvent mAudioPlayStatusEvent;
        public AudioViewHolder(@NotNull Context context, int resId, ViewGroup parent) {
            super(context, resId, parent);
        }


        @Override
        public void initView(View view) {
            audioSeq = (TextView) view.findViewById(R.id.search_audio_seq);
            searchAudioAnim = (ImageView) view.findViewById(R.id.search_audio_anim);
            searchAudioTitle = (TextView) view.findViewById(R.id.search_audio_title);
            searchAudioDuration = (ImageView) view.findViewById(R.id.search_audio_duration);
            searchAudioDurationTitle = (TextView) view.findViewById(R.id.search_audio_duration_title);
            searchAudioDownBtn = (ImageView) view.findViewById(R.id.search_audio_down_btn);
            searchAudioDownProgress = view.findViewById(R.id.search_audio_down_progress);
            searchAudioProgress = view.findViewById(R.id.search_audio_progress);
            // The ring is driven by whole percentages from updateAudioInfo, so its maximum is 100.
            searchAudioDownProgress.setMaxProgress(100);
            // Must run before any bind, because showAudioAnim and showAudioSeq cast the image's
            // background to an AnimationDrawable, which is set here for the four known pages.
            checkThemeStyle();
            // A row tap is not handled here. A Message with what 314 and this holder as obj is
            // posted through EventBus.getDefault().n.
            view.setOnClickListener(view1 -> {
                Message msg = Message.obtain();
                msg.obj = this;
                msg.what = 314;
                EventBus.getDefault().post(msg);
            });
            searchAudioDownBtn.setOnClickListener(v -> {
                audioDownload();
            });
        }

        public void setAudioInfo(List<AudioModel> audioLists, AudioModel info, int position, AudioChangedEvent mAudioPlayStatusEvent, SparseArray<DownloadInfo> mDownloadDataMap) {
            // The number is set before the null check, so even a row without a model shows its
            // 1-based index; position 0 shows 1.
            audioSeq.setText(String.valueOf(position+1));
            audioPosition = position;
            // With no model or an empty playlist, only the number and the stored index are
            // updated.
            if (info == null || audioLists.size() == 0) {
                return;
            }

            audioInfo = info;
            audioInfoLists = audioLists;
            this.mAudioPlayStatusEvent = mAudioPlayStatusEvent;
            this.mDownloadDataMap = mDownloadDataMap;
            searchAudioTitle.setText(info.getName());
            // Duration is cast to long and read as seconds by renderDuration.
            renderDuration((long) info.getDuration());
            updateAudioInfo(info);

            // Matching by id against the adapter's playing event decides which indicator this row
            // shows.
            if (this.mAudioPlayStatusEvent != null && this.mAudioPlayStatusEvent.audioId == info.getId()) {
                showAudioAnim();
            } else {
                showAudioSeq();
            }
        }

        /**
         * Payload path for updateAudio. It refreshes the stored model, playlist and playing event
         * and switches the indicator, without touching the title, duration or download widgets.
         */
        public void setAudioUpdateInfo(AudioModel info, List<AudioModel> audioLists, AudioChangedEvent mAudioPlayStatusEvent) {
            if (info == null) {
                return;
            }
            audioInfo = info;
            audioInfoLists = audioLists;
            this.mAudioPlayStatusEvent = mAudioPlayStatusEvent;
            if (mAudioPlayStatusEvent != null && mAudioPlayStatusEvent.audioId == info.getId()) {
                showAudioAnim();
            } else {
                showAudioSeq();
            }
        }

        /**
         * Payload path for downloadUpdate. It reruns the full download-widget logic, so the ring
         * follows the latest entry in the shared map.
         */
        public void downLoadUpdate(AudioModel info) {
            if (info == null) {
                return;
            }
            audioInfo = info;
            updateAudioInfo(info);
        }

        /**
         * Payload path for updateDownLoadInfo. A model already marked finished returns at once, so
         * the icon is set only on the first finish notice. The flag is then set on the model
         * passed in, which updateDownloadFinish checks before querying the table.
         */
        public void updateAudioDownFinishState(AudioModel info) {
            if (info == null) {
                return;
            }
            audioInfo = info;
            if (info.isLoadFinish()) {
                return;
            }
            audioInfo.setLoadFinish(true);
            // Only normal-pay tracks whose download_type is not 2 show a button. Other tracks hide
            // all three download widgets.
            if (info.getDownload_type() != 2 && info.getPageType() == PayType.NORMAL) {
                searchAudioDownBtn.setVisibility(View.VISIBLE);
                searchAudioDownBtn.setBackgroundResource(getDownloadResource(true));
            } else {
                searchAudioDownBtn.setVisibility(View.INVISIBLE);
                searchAudioDownProgress.setVisibility(View.INVISIBLE);
                searchAudioProgress.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Entry point for a row tap. It needs a bound model and a non-empty playlist. It reports a
         * click event tagged with the lower-case search type and the audio id (a search type THINK
         * and id 42 give think_42), tells the listener the audio name, then runs the play flow.
         */
        public void audioItemClick() {
            if (audioInfo != null) {
                if (audioInfoLists != null && audioInfoLists.size() != 0) {
                    StaticsEventUtil.statisCommonTdEvent("new.search.result.click.audio.action",
                            SearchVideoActivity.searchType.toString().toLowerCase() + "_" + audioInfo.getId());
                    if (mSearchResultClickListener != null) {
                        mSearchResultClickListener.onAudioClick(audioInfo.getName());
                    }
                    audioClick();
                }
            }
        }

        /**
         * Stops the animation before hiding it, changes each visibility only when it differs, then
         * draws the title, duration and clock in the unselected style.
         */
        private void showAudioSeq() {
            AnimationDrawable drawable = (AnimationDrawable) searchAudioAnim.getBackground();
            if (drawable != null && drawable.isRunning()) {
                drawable.stop();
            }
            if (searchAudioAnim.getVisibility() != View.INVISIBLE) {
                searchAudioAnim.setVisibility(View.INVISIBLE);
            }
            if(audioSeq.getVisibility() != View.VISIBLE){
                audioSeq.setVisibility(View.VISIBLE);
            }
            selectedState(false);
        }

        /**
         * Shows the animation in place of the number. A stopped animation is always started. A
         * running one is restarted only while the player service reports a requested and active
         * play; otherwise it is stopped. The row then takes the selected colours.
         */
        private void showAudioAnim() {

            if(audioSeq.getVisibility() != View.INVISIBLE){
                audioSeq.setVisibility(View.INVISIBLE);
            }

            if (searchAudioAnim.getVisibility() != View.VISIBLE) {
                searchAudioAnim.setVisibility(View.VISIBLE);
            }
            AnimationDrawable drawable = (AnimationDrawable) searchAudioAnim.getBackground();
            if (drawable != null) {
                if (drawable.isRunning()) {
                    if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                        drawable.start();
                    } else {
                        drawable.stop();
                    }
                } else {
                    drawable.start();
                }
            }
            selectedState(true);
        }

        /**
         * Called from onViewRecycled. It stops the animation if one is running.
         */
        public void recycleable() {
            if (searchAudioAnim != null && searchAudioAnim.getBackground() != null) {
                AnimationDrawable drawable = (AnimationDrawable) searchAudioAnim.getBackground();
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                }
            }
        }


        /**
         * Sets the play animation, ring colours and spinner drawable for the four known pages. Any
         * other page keeps the layout's defaults.
         */
        private void checkThemeStyle() {

            AVSourceReport.PAGE mPage = SourceManager.getInstance().getReport().getPage();
            switch (mPage) {
                case BBT:
                    searchAudioAnim.setBackground(context.getResources().getDrawable(R.drawable.bbt_audio_play_anim_blue));
                    searchAudioDownProgress.setCircle_color(Color.rgb(74, 198, 247));
                    searchAudioDownProgress.setCircle_bg(Color.rgb(159, 226, 250));
                    searchAudioProgress.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.rote_wait_bg));
                    break;
                case BBK:
                    searchAudioAnim.setBackground(context.getResources().getDrawable(R.drawable.bbk_audio_play_anim_yellow));
                    searchAudioDownProgress.setCircle_color(Color.rgb(255, 170, 48));
                    searchAudioDownProgress.setCircle_bg(Color.rgb(255, 212, 144));
                    searchAudioProgress.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.rote_wait_bg_yellow));
                    break;
                case BBX:
                    searchAudioAnim.setBackground(context.getResources().getDrawable(R.drawable.bbx_audio_play_anim_green));
                    searchAudioDownProgress.setCircle_color(Color.rgb(103, 213, 133));
                    searchAudioDownProgress.setCircle_bg(Color.argb(153, 103, 213, 133));
                    searchAudioProgress.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.rote_wait_bg_green));
                    break;
                case ANIMATED_STAR:
                    searchAudioAnim.setBackground(context.getResources().getDrawable(R.drawable.anim_star_animator_anim_pink));
                    searchAudioDownProgress.setCircle_color(Color.rgb(255, 143, 203));
                    searchAudioDownProgress.setCircle_bg(Color.argb(153, 255, 143, 203));
                    searchAudioProgress.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.rote_wait_bg_anim));
                    break;
            }

        }

        /**
         * Returns the downloaded or download icon for the page. Pages outside the four cases get
         * phone_downloaded whatever the flag, the same icon BBK uses for downloaded.
         */
        private int getDownloadResource(boolean isDownloaded) {
            int icon = R.drawable.phone_downloaded;
            AVSourceReport.PAGE mPage = SourceManager.getInstance().getReport().getPage();
            switch (mPage) {
                case BBT:
                    if (isDownloaded) {
                        icon = R.drawable.icon_downloaded_blue;
                    } else {
                        icon = R.drawable.icon_download_blue;
                    }
                    break;
                case BBK:
                    if (isDownloaded) {
                        icon = R.drawable.phone_downloaded;
                    } else {
                        icon = R.drawable.icon_download;
                    }
                    break;
                case BBX:
                    if (isDownloaded) {
                        icon = R.drawable.icon_downloaded_greendone;
                    } else {
                        icon = R.drawable.icon_download_green;
                    }
                    break;
                case ANIMATED_STAR:
                    if (isDownloaded) {
                        icon = R.drawable.icon_downloaded_red_animtor;
                    } else {
                        icon = R.drawable.icon_download_anim;
                    }
                    break;
            }
            return icon;
        }

        /**
         * Unselected rows always get icon_duration. Selected rows get a page-coloured clock. The
         * default label sits with BBK, so unknown pages get the yellow clock.
         */
        private int getTimeClockResource(boolean isSelected) {
            int icon = R.drawable.icon_duration;
            if (isSelected) {
                AVSourceReport.PAGE mPage = SourceManager.getInstance().getReport().getPage();
                switch (mPage) {
                    case BBT:
                        icon = R.drawable.icon_time_blue;
                        break;
                    case BBK:
                    default:
                        icon = R.drawable.icon_time_yellow;
                        break;
                    case BBX:
                        icon = R.drawable.icon_history_green;
                        break;
                    case ANIMATED_STAR:
                        icon = R.drawable.icon_history_red;
                        break;
                }
            }
            return icon;
        }

        /**
         * Selected text, whether title or duration, takes the page colour. Unselected titles keep
         * color_272727 while unselected durations use color_text_99; isSelected false with isTitle
         * false gives color_text_99. A selected row on an unknown page falls back to color_272727.
         */
        private int getTitleColor(boolean isSelected, boolean isTitle) {
            int titleColor = R.color.color_272727;
            if (isSelected) {
                AVSourceReport.PAGE mPage = SourceManager.getInstance().getReport().getPage();
                switch (mPage) {
                    case BBT:
                        titleColor = R.color.bottom_tab_checked_color_audio;
                        break;
                    case BBK:
                        titleColor = R.color.color_FFB337;
                        break;
                    case BBX:
                        titleColor = R.color.bottom_tab_checked_color_study;
                        break;
                    case ANIMATED_STAR:
                        titleColor = R.color.bottom_tab_checked_color_parentr;
                        break;
                }
            } else {
                if (!isTitle) {
                    titleColor = R.color.color_text_99;
                }
            }
            return titleColor;
        }

        /**
         * Applies one selection flag to the title colour, duration colour and clock icon, so the
         * three always match.
         */
        private void selectedState(boolean isSelected) {
            searchAudioTitle.setTextColor(context.getResources().getColor(getTitleColor(isSelected, true)));
            searchAudioDurationTitle.setTextColor(context.getResources().getColor(getTitleColor(isSelected, false)));
            searchAudioDuration.setBackgroundResource(getTimeClockResource(isSelected));
        }

        /**
         * Sets the download widgets in two passes. First all three are hidden, and the download
         * table and the in-progress record pick between the downloaded button, the spinner and the
         * download button; this only applies to normal-pay tracks whose download_type is not 2.
         * Then a matching entry in the progress map, with the same resource string, overrides that
         * choice.
         */
        private void updateAudioInfo(AudioModel info) {
            if( info == null){
                return;
            }
            try {
                // 数据库查询最新下载信息
                AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(info.getId());
                boolean isFinish = false;

                if (audioDownloadInfo != null && audioDownloadInfo.is_finished()) {
                    isFinish = true;
                }

                searchAudioDownBtn.setVisibility(View.INVISIBLE);
                searchAudioDownProgress.setVisibility(View.INVISIBLE);
                searchAudioProgress.setVisibility(View.INVISIBLE);
                if (info.getDownload_type() == 2 || info.getPageType() != PayType.NORMAL) {
                    // 不显示
                } else {

                    if (isFinish) {
                        // Marks the bound model as finished, so later updateDownloadFinish calls
                        // skip it.
                        audioInfo.setLoadFinish(true);
                        searchAudioDownBtn.setVisibility(View.VISIBLE);
                        searchAudioDownProgress.setVisibility(View.INVISIBLE);
                        searchAudioProgress.setVisibility(View.INVISIBLE);
                        searchAudioDownBtn.setBackgroundResource(getDownloadResource(true));
                    } else {
                        // A record without a finished table row means a download was added but no
                        // progress has been drawn, so the spinner stands in for the ring.
                        if (DownloadHelper.containsAudioRecord(info.getId())) {
                            searchAudioProgress.setVisibility(View.VISIBLE);
                            searchAudioDownBtn.setVisibility(View.INVISIBLE);
                            // 没下载之前为0
                            searchAudioDownProgress.setVisibility(View.INVISIBLE);
                            searchAudioDownProgress.setProgress(0);
                        } else {
                            searchAudioDownBtn.setVisibility(View.VISIBLE);
                            searchAudioDownProgress.setVisibility(View.INVISIBLE);
                            searchAudioProgress.setVisibility(View.INVISIBLE);
                            searchAudioDownBtn.setBackgroundResource(getDownloadResource(false));
                        }
                    }
                }

                DownloadInfo downloadInfo = mDownloadDataMap.get(info.getId());
                // Entries stored under the same id but for a different resource are ignored.
                if (downloadInfo != null && TextUtils.equals(info.getResource(), downloadInfo.resource)) {
                    if (downloadInfo.currentSize >= downloadInfo.totalSize) {
                        //已下载
                        searchAudioDownBtn.setBackgroundResource(getDownloadResource(true));
                    } else if (downloadInfo.currentSize < 0) {
                        //下载失败
                        searchAudioDownBtn.setBackgroundResource(getDownloadResource(false));
                    }

                    // Percentage rounded down, computed in double: 512 of 2048 gives 25, and 2047
                    // of 2048 gives 99. Finished or failed entries leave it at 0.
                    int progress = 0;
                    if (downloadInfo.currentSize < downloadInfo.totalSize && downloadInfo.currentSize >= 0) {
                        progress = (int) (downloadInfo.currentSize * 100.0 / downloadInfo.totalSize);
                    }
                    searchAudioDownProgress.setProgress(progress);

                    // While 0 <= current < total, the ring shows and the spinner and button hide.
                    // In the other cases the button shows and the ring and spinner hide.
                    int visibility = View.INVISIBLE;
                    if (downloadInfo.currentSize >= 0 && downloadInfo.currentSize < downloadInfo.totalSize) {
                        //显示下载进度
                        visibility = View.VISIBLE;
                    }
                    searchAudioDownProgress.setVisibility(visibility);
                    if (visibility == View.VISIBLE) {
                        searchAudioProgress.setVisibility(View.INVISIBLE);
                        searchAudioDownBtn.setVisibility(View.INVISIBLE);
                    }

                    visibility = View.VISIBLE;
                    if (downloadInfo.currentSize < downloadInfo.totalSize && downloadInfo.currentSize >= 0) {
                        //下载中隐藏下载按钮
                        visibility = View.INVISIBLE;
                    }
                    searchAudioDownBtn.setVisibility(visibility);
                    if (visibility == View.VISIBLE) {
                        searchAudioDownProgress.setVisibility(View.INVISIBLE);
                        searchAudioProgress.setVisibility(View.INVISIBLE);
                    }
                }

                searchAudioDownBtn.setVisibility(View.GONE);
                searchAudioDownProgress.setVisibility(View.GONE);
                searchAudioProgress.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Formats a duration in seconds as zero-padded minutes and seconds through
         * R.string.duration: 125 gives 02 and 05, and 600 gives 10 and 00. Minutes are not capped,
         * so 6000 seconds give 100. Zero or negative hides the text.
         */
        private void renderDuration(long duration) {
            if (duration > 0) {
                searchAudioDurationTitle.setVisibility(View.VISIBLE);

                int min = (int) (duration / 60);
                int second = (int) (duration % 60);
                String minstr = min < 10 ? "0" + min : min + "";
                String secondstr = second < 10 ? "0" + second : second + "";
                searchAudioDurationTitle.setText(String.format(AppContextHolder.getContext().getResources().getString(R.string.duration), minstr, secondstr));

            } else {
                searchAudioDurationTitle.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Download button handler. Tracks with download_type 2 only get a toast. Otherwise the
         * network state picks the path: an allowed network starts the download at once, and
         * cellular-with-prompt shows a confirm dialog. A network error offers offline listening,
         * and any other state does nothing.
         */
        private void audioDownload() {

            if (audioInfo == null) {
                return;
            }

            if (audioInfo.getDownload_type() == 2) {
                ToastUtils.showShort(R.string.download_disable_hint);
                return;
            }
            if (Utility.allowDownloadOrPlaySong(context)) {          //Wifi下
                downloadRunnable.run();
            } else if (Utility.cellOkDisallowDownloadOrPlaySong(context)) { // 无wifi，用户允许流量下载
                // 数据库查询最新下载信息
                AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioInfo.getId());
                boolean isFinish = false;
                // This check also requires the file to exist. When it does, no dialog shows and no
                // download starts.
                if (audioDownloadInfo != null && audioDownloadInfo.is_finished() && audioDownloadInfo.isExist()) {
                    isFinish = true;
                }
                if (!isFinish) {
                    new ZZOkCancelDialog.Build()
                            .setTitle(context.getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(context.getResources().getString(R.string.dataman_dialog_tv))
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setPlayRing()
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(v -> {
                                // Confirming turns off the cellular prompt, lets the download
                                // manager use cellular, and starts the download.
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                AppSettings.getInstance(context).setCellularPrompt(false);
                                PlayerConstants.enabled = false;
                                DownloadManager2.getInstance().setCellularAllowed(true);
                                downloadRunnable.run();
                            })
                            .setCancelListener(v -> {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                            })
                            .setCloselListener(() -> {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                            })
                            .setMarginlListener(() -> {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                            })
                            .build(context).show();
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                }
            } else {
                if (Utility.isNetWorkError(context)) {
                    new ZZOkCancelDialog.Build()
                            .setMessage("你的网络连接失败")
                            .setTitle("网络提示")
                            .setLayoutId(R.layout.dialog_content)
                            .setOkMessage("听离线")
                            .setCancelMessage("取消")
                            .setOkListener(view -> {
                                // The offline choice only posts an AudioRequestEvent and starts no
                                // download.
                                EventBus.getDefault().post(new AudioRequestEvent("音频"));
                            })
                            .build(context).show();
                }
            }
        }

        /**
         * Shows a survey dialog in place of playback when all of these hold: Wi-Fi is up, the
         * survey is not done, the launch count is above 100 and even, and the current millisecond
         * time is divisible by 7. The last check passes about one tap in seven. A launch count of
         * 102 can pass, while 101 never can.
         */
        private boolean surveyApp() {
            if(Utility.isWifiOk(context) && !AppSettings.getInstance(context).isSurveyDone() && AppSettings.getInstance(context).getLaunchCount() > 100 && AppSettings.getInstance(context).getLaunchCount() % 2 == 0 && System.currentTimeMillis() % 7 == 0){
                ChooseDialog chooseDialog = new ChooseDialog(context);
                chooseDialog.show();
                return true;
            }
            return false;
        }
        /**
         * Play flow. A finished download plays regardless of network. Otherwise a disallowed
         * network leads to the cellular confirm dialog when that mode applies, or else to the
         * offline dialog, which here shows without checking for a network error.
         */
        private void audioClick() {
            // A shown survey consumes the tap, and nothing plays.
            if (surveyApp()) {
                return;
            }
            // 数据库查询最新下载信息
            AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioInfo.getId());
            boolean isFinish = false;
            if (audioDownloadInfo != null && audioDownloadInfo.is_finished()) {
                isFinish = true;
            }

            if (!Utility.allowDownloadOrPlaySong(context) && !isFinish) {
                if (Utility.cellOkDisallowDownloadOrPlaySong(context)) {
                    new ZZOkCancelDialog.Build()
                            .setTitle(context.getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(context.getResources().getString(R.string.dataman_dialog_tv))
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setPlayRing()
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(v -> {
                                // Confirming turns off the prompt, lets the player service use
                                // cellular, then plays.
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                AppSettings.getInstance(context).setCellularPrompt(false);
                                PlayerConstants.enabled = false;
                                AudioPlayerService.cellularAllowed = true;
                                playAudio.run();
                            })
                            .setCancelListener(v -> {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                            })
                            .setCloselListener(() -> {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                            })
                            .setMarginlListener(() -> {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                            })
                            .build(context).show();
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                } else {
                    new ZZOkCancelDialog.Build()
                            .setMessage("你的网络连接失败")
                            .setTitle("网络提示")
                            .setLayoutId(R.layout.dialog_content)
                            .setOkMessage("听离线")
                            .setCancelMessage("取消")
                            .setOkListener(view -> {
                                EventBus.getDefault().post(new AudioRequestEvent("音频"));
                            })
                            .build(context).show();
                }
            } else {
                playAudio.run();
            }
        }

        /**
         * Plays the bound playlist from this row's index. The animation starts only if it is
         * already visible. The list event is built once and then updated in place. The service
         * gets the playlist first, then either a start action when no play was requested or a
         * PlayerStateEvent(1), and then the list event is posted.
         */
        private Runnable playAudio = () -> {
            if (searchAudioAnim.getVisibility() == View.VISIBLE) {
                AnimationDrawable drawable = (AnimationDrawable) searchAudioAnim.getBackground();
                if (drawable != null) {
                    drawable.start();
                }
            }
            if (mAudioListUpdateEvent == null) {
                mAudioListUpdateEvent = new AlbumCoverLoadEvent(audioInfoLists, audioPosition, "", 0);
            } else {
                mAudioListUpdateEvent.setAudioList(audioInfoLists);
                mAudioListUpdateEvent.setPosition(audioPosition);
                mAudioListUpdateEvent.setSource("");
            }

            AudioPlayerService.setPlaylistAndPlay(audioInfoLists, audioPosition, "", 0, true);

            if (!AudioPlayerService.isPlayRequested()) {
                AudioPlayerService.startAudioServiceAction(context, "ACTION_PLAY");
            } else {
                EventBus.getDefault().post(new PlayerStateEvent(1));
            }
            // 启动播放
            EventBus.getDefault().post(mAudioListUpdateEvent);
            // Requires audioPosition to be a valid index in audioInfoLists. The lyrics screen
            // opens only when that track can play.
            if (audioInfoLists.get(audioPosition).isCanPlay()) {
                LrcActivity.start(context);
            }
        };


        /**
         * Starts a download for the bound track unless the table already holds a finished row for
         * its id. The in-progress record is added before the task is created. The button swaps to
         * the spinner only when the manager accepts the task, and a repeat tap while the record
         * exists only shows the downloading notice.
         */
        private Runnable downloadRunnable = () -> {
            audioInfo.getResource();
            int audioId = audioInfo.getId();
            LocalTrackUtil
                    .trackEvent("download", "audio", "click");
            // 先查询数据库是否有下载完成的音频
            LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
            // The query matches both id and is_finished, so unfinished rows do not block a new
            // download.
            HashMap<String, Object> m = new HashMap<>();
            m.put("id", audioId);
            m.put("is_finished", true);
            List<AudioDownloadInfo> downloadAudios = helper.getDownloadAudiosDAO().queryForFieldValues(m);
            if (downloadAudios != null && downloadAudios.size() > 0) {
                // 数据库中有已经下载完成的音频，证明此音频已经下载，不需要再下载
                return;
            }
            // 判断是否已经正在下载
            if (!DownloadHelper.containsAudioRecord(audioId)) {
                // 没有下载，调用添加方法，用于记录
                DownloadHelper.addAudioRecord(audioId);
                DownloadTask downloadTask = DownloadHelper.downloadAudio(audioInfo);
                // 开始下载
                if (downloadTask != null && DownloadManager2.getInstance().addTask(downloadTask)) {
                    searchAudioDownBtn.setVisibility(View.INVISIBLE);
                    searchAudioProgress.setVisibility(View.VISIBLE);
                }
            } else {
                // 提示正在下载，无需重复下载
                DownloadManager2.getInstance().showDownloading(audioInfo.getResource());
            }
        };
    }

    /**
     * Shared by video rows (type 2) and album rows (type 4). Each successful bind clears the other
     * field, and the click handler checks video before mAlbum.
     */
    public static class AlbumViewHolder extends BaseViewHolder {

        private ImageView albumImg;
        private TextView albumIcon;
        private TextView albumTitle;
        private Album mAlbum;
        private VideoModel video;
        /**
         * Set by recommendType and read by the click handler to tag the source path and statistics
         * as a recommendation.
         */
        private boolean isRecommend = false;

        public AlbumViewHolder(@NotNull Context context, int resId, ViewGroup parent) {
            super(context, resId, parent);
        }

        @Override
        public void initView(View view) {
            albumImg = view.findViewById(R.id.albumImg);
            albumIcon = view.findViewById(R.id.albumCard);
            albumTitle = view.findViewById(R.id.albumTitle);
            checkSourceTheme();

            view.setOnClickListener(v -> {
                if (video != null) {
                    String path = SearchVideoActivity.searchType.toString().toLowerCase();
                    if (isRecommend) {
                        path = SearchVideoActivity.SearchType.RECOMMEND.toString().toLowerCase();
                    }

                    // The source path records search, search_response and video, with the
                    // lower-case search type, or RECOMMEND's, as its value.
                    SourceController.getInstance().clearSourcePath()
                            .addSourcePath("search")
                            .addSourcePath("search_response")
                            .addSourcePath("video")
                            .setSourceSize(3)
                            .setValue(path);

                    if (mSearchResultClickListener != null) {
                        mSearchResultClickListener.onVideoClick(video.getName());
                    }

                    PlayerLauncher.playVideo(view.getContext(), video, 2);

                    // Recommended taps report a separate event with an _searchAfter suffix.
                    // Ordinary taps report the result click and, when the search type is THINK, a
                    // second event.
                    if (isRecommend) {
                        StaticsEventUtil.statisCommonTdEvent("new.search.recommend.video.action", String.valueOf(video.getId()) + "_searchAfter");
                    } else {
                        StaticsEventUtil.statisCommonTdEvent("new.search.result.click.video.action", String.valueOf(video.getId()));
                        if (SearchVideoActivity.searchType == SearchVideoActivity.SearchType.THINK) {
                            StaticsEventUtil.statisCommonTdEvent("new.search.think.word.tovideo.success.action", String.valueOf(video.getId()));
                        }
                    }
                } else if (mAlbum != null) {
                    String path = SearchVideoActivity.searchType.toString().toLowerCase();

                    // Album taps record the same path without the video segment.
                    SourceController.getInstance().clearSourcePath()
                            .addSourcePath("search")
                            .addSourcePath("search_response")
                            .setSourceSize(3)
                            .setValue(path);

                    if (mSearchResultClickListener != null) {
                        mSearchResultClickListener.onVideoAlbumClick(mAlbum.getName());
                    }

                    // Each known page opens the album screen with its own mode number; other pages
                    // open nothing.
                    AVSourceReport.PAGE mPage = SourceManager.getInstance().getReport().getPage();
                    switch (mPage) {
                        case BBT:
                            VideoAlbumActivity.start(view.getContext(), mAlbum, mAlbum.getName(), mAlbum.getVideo_count(), 2, true);
                            break;
                        case BBK:
                            VideoAlbumActivity.start(view.getContext(), mAlbum, mAlbum.getName(), mAlbum.getVideo_count(), 0, true);
                            break;
                        case BBX:
                            VideoAlbumActivity.start(view.getContext(), mAlbum, mAlbum.getName(), mAlbum.getVideo_count(), 1, true);
                            break;
                        case ANIMATED_STAR:
                            VideoAlbumActivity.start(view.getContext(), mAlbum, mAlbum.getName(), mAlbum.getVideo_count(), 3, true);
                            break;
                    }
                }
            });
        }

        /**
         * Gives the album label a per-page background; unknown pages keep the layout's.
         */
        private void checkSourceTheme() {
            AVSourceReport.PAGE mPage = SourceManager.getInstance().getReport().getPage();
            switch (mPage) {
                case BBT:
                    albumIcon.setBackgroundResource(R.drawable.search_album_title_bbt_bg);
                    break;
                case BBK:
                    albumIcon.setBackgroundResource(R.drawable.search_album_title_bbk_bg);
                    break;
                case BBX:
                    albumIcon.setBackgroundResource(R.drawable.search_album_title_bbx_bg);
                    break;
                case ANIMATED_STAR:
                    albumIcon.setBackgroundResource(R.drawable.search_album_title_anim_bg);
                    break;
            }
        }

        /**
         * Binding an album clears video, so the click on a reused holder opens this album. A null
         * album shows a green placeholder and a blank title, then returns early.
         */
        public void setAlbumInfo(Album album) {
            if (album == null) {
                albumImg.setBackgroundColor(Color.GREEN);
                albumTitle.setText("");
                return;
            }
            video = null;
            mAlbum = album;
            ImageDisplayer.loadRoundImage(mAlbum.getHorImage(), albumImg, 1.5f);
            albumTitle.setText(mAlbum.getName());
        }

        /**
         * Clears mAlbum so the click plays this video, and hides the album label.
         */
        public void setVideoInfo(VideoModel video) {
            if (video == null) {
                albumImg.setBackgroundColor(Color.GREEN);
                albumIcon.setVisibility(View.GONE);
                albumTitle.setText("");
                return;
            }
            this.video = video;
            mAlbum = null;
            albumIcon.setVisibility(View.GONE);
            ImageDisplayer.loadRoundImage(video.getImage(), albumImg, 1.5f);
            albumTitle.setText(video.getName());
        }

        /**
         * Called from bindHolder for recommended video rows.
         */
        public void recommendType() {
            isRecommend = true;
        }

    }

    /**
     * Show type 7 row. Its layout is static, so nothing is bound.
     */
    public static class EmptyViewHolder extends BaseViewHolder {
        public EmptyViewHolder(@NotNull Context context, int resId, ViewGroup parent) {
            super(context, resId, parent);
        }

        @Override
        public void initView(View view) {
        }
    }
}
