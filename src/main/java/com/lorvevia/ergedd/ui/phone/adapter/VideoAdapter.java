/*
 * Shows a list whose data rows may be VideoModels or HomeItems, which wrap a video or an album.
 * Adapter positions are the data index plus the lead rows, an optional header view and then the
 * first union ad, and leadRows is used both ways: to find a row's item when binding and to find a
 * video's row from its id. Download events are kept per video id in a sparse array that binding
 * reads for the progress bar. Edit mode routes taps to two id sets, one for videos with a download
 * state and one for the rest. Outside edit mode a tap builds the list of all videos and hands it
 * to PlayerLauncher with the tapped index.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.CollectionUpdateEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoListVideoHolder;
import com.lorvevia.ergedd.util.DeleteUtil;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.ads.FlowAdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.audio.PlayerLauncher;
import de.greenrobot.event.EventBus;

/**
 * A list of videos (each a VideoModel or a HomeItem holding one): the featured videos of the home
 * page (page type 101), the cached and downloading videos (102) and the videos of an album (103).
 * A tap plays the list from that row; in edit mode a tap selects the row instead, with separate
 * selections for cached and downloading videos. Download progress is shown per video.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types apart from those of the pages that hand rows to this adapter (1 to 9). */
    public static final int TYPE_VIDEO = 100;
    /**
     * Type of the header row, which is position 0 whenever a header view is set.
     */
    public static final int TYPE_HEADER = 101;
    /** The feed ad (the first union ad the page was given), a row right above the videos. */
    public static final int TYPE_UNION_AD = 102;
    /** Load the next page when this many rows are left. */
    private static final int PRELOAD_OFFSET = 5;

    private final Activity activity;
    private final String title;
    private final int albumId;
    /**
     * Besides being passed to bindModel, only the value 103 is tested here: with an album set it
     * sends taps through the album player.
     */
    private final int pageType;
    private Album album;
    private int sourcePageType;
    private String categorySource;
    private String categoryName;

    /**
     * The rows shown, in order; the removal and lookup helpers walk it by index.
     */
    private final List<Object> dataList = new ArrayList<>();
    /**
     * Filled only through the raw-data methods; here it feeds getRawData and getLoadedCount, which
     * falls back to dataList when it is empty.
     */
    private final List<VideoModel> rawData = new ArrayList<>();
    /**
     * Last download event per video id; whether an entry exists also decides which selection set a
     * tap toggles.
     */
    private final SparseArray<CollectionUpdateEvent> downloads = new SparseArray<>();
    /**
     * Ids picked in edit mode among videos with no download state; downloadingSelected holds the
     * ones with one.
     */
    private final Set<Integer> selected = new HashSet<>();
    private final Set<Integer> downloadingSelected = new HashSet<>();

    private View headerView;
    private boolean historyShown;
    private ViewGroup parentView;
    private boolean editMode;
    private boolean localMode;
    private boolean highlight;
    private boolean showIndex;
    private int displayMode;
    private int sourceType;
    private String actionGroup;
    private String listTag;
    private String trackName;
    private String pageTag;
    private String abTestPageTag;
    private String trackPage;
    private String albumName;
    private String requestedTab;
    /**
     * Replaced, not copied, by setUnionAds; only element 0 is shown.
     */
    private List<UnionBean> unionAds = new ArrayList<>();
    private List<NativeResponse> nativeAds = new ArrayList<>();

    public VideoAdapter(Activity activity, String title, int albumId, int pageType) {
        this.activity = activity;
        this.title = title;
        this.albumId = albumId;
        this.pageType = pageType;
    }

    public VideoAdapter(Activity activity, String title, int albumId, Album album, int pageType,
                        int sourcePageType, String categorySource, String categoryName) {
        this(activity, title, albumId, pageType);
        this.album = album;
        this.sourcePageType = sourcePageType;
        this.categorySource = categorySource;
        this.categoryName = categoryName;
    }

    // ------------------------------------------------------------------ data

    private static VideoModel videoOf(Object item) {
        if (item instanceof VideoModel) {
            return (VideoModel) item;
        }
        if (item instanceof HomeItem) {
            return ((HomeItem) item).getVideo();
        }
        return null;
    }

    /**
     * Builds a new list on every call, so its indexes skip non-video rows and can differ from data
     * indexes; e.g. an album entry at data index 0 puts the video at data index 1 at list index 0.
     */
    private List<VideoModel> videos() {
        List<VideoModel> list = new ArrayList<>();
        for (Object item : dataList) {
            VideoModel video = videoOf(item);
            if (video != null) {
                list.add(video);
            }
        }
        return list;
    }

    public int getDataCount() {
        return dataList.size();
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List items) {
        dataList.clear();
        if (items != null) {
            // Copies the caller's items into the adapter's own list, so later changes to that list
            // do not reach the adapter.
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<VideoModel> getData() {
        return videos();
    }

    public void setData(List<VideoModel> data) {
        setDataList(data);
    }

    public void addData(List<VideoModel> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // getItemCount includes the lead rows, so the insert starts right after the last data
        // row's adapter position.
        int start = getItemCount();
        dataList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /** Every video loaded so far from the server, before rows are filtered out for display. */
    public List<VideoModel> getRawData() {
        return rawData;
    }

    public void setRawData(List<VideoModel> data) {
        rawData.clear();
        if (data != null) {
            rawData.addAll(data);
        }
    }

    public void addRawData(List<VideoModel> data) {
        if (data != null) {
            rawData.addAll(data);
        }
    }

    public void clearRawData() {
        rawData.clear();
    }

    /** How many videos were loaded, the offset of the next page. */
    public int getLoadedCount() {
        // Paging offset: the raw count when raw data was given, else the shown rows; e.g. 40
        // loaded with 3 hidden gives 40, not 37.
        return rawData.isEmpty() ? dataList.size() : rawData.size();
    }

    public int getPreloadOffset() {
        return PRELOAD_OFFSET;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Drops the download states and selections; the rows stay. */
    public void reset() {
        // Edit mode is switched off too; release keeps it but also drops the parent view.
        downloads.clear();
        selected.clear();
        downloadingSelected.clear();
        editMode = false;
    }

    public void release() {
        downloads.clear();
        selected.clear();
        downloadingSelected.clear();
        parentView = null;
    }

    // ------------------------------------------------------------------ header

    public boolean hasHeader() {
        return headerView != null;
    }

    private boolean hasUnionAd() {
        // A list whose element 0 is null counts as having no ad.
        return !unionAds.isEmpty() && unionAds.get(0) != null;
    }

    /** Rows above the first video: the header, then the feed ad. */
    private int leadRows() {
        // Either 0, 1 or 2; every data index is shifted by this, e.g. a header plus an ad put data
        // index 0 at position 2.
        return (hasHeader() ? 1 : 0) + (hasUnionAd() ? 1 : 0);
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        headerView = null;
        notifyDataSetChanged();
    }

    public void setHistoryShown(boolean shown) {
        historyShown = shown;
    }

    // ------------------------------------------------------------------ settings

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setParentView(ViewGroup parent) {
        parentView = parent;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    /** The rows are the user's own (cached or downloading) videos. */
    public boolean isUser() {
        return localMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
    }

    public void setListTag(String listTag) {
        this.listTag = listTag;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setAbTestPageTag(String abTestPageTag) {
        this.abTestPageTag = abTestPageTag;
    }

    public void setTrackPage(String trackPage) {
        this.trackPage = trackPage;
    }

    public void setUnionAds(List<UnionBean> ads) {
        // A null list becomes an empty one, so hasUnionAd can call isEmpty without a null check.
        unionAds = ads == null ? new ArrayList<UnionBean>() : ads;
        notifyDataSetChanged();
    }

    public void setNativeAds(List<NativeResponse> ads) {
        nativeAds = ads == null ? new ArrayList<NativeResponse>() : ads;
        notifyDataSetChanged();
    }

    /** The main page switched tabs: the rows are redrawn for it. */
    public void onAudioRequest(AudioRequestEvent event) {
        requestedTab = event == null ? null : event.tabTitle;
        notifyDataSetChanged();
    }

    public void onPause() {
        // Drops focus from the list the page passed in; nothing happens before setParentView or
        // after release.
        if (parentView != null) {
            parentView.clearFocus();
        }
    }

    // ------------------------------------------------------------------ edit mode and selection

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public int getDownloadingSelectedCount() {
        return downloadingSelected.size();
    }

    public void clearSelection() {
        selected.clear();
    }

    public void clearDownloadingSelection() {
        downloadingSelected.clear();
    }

    public void selectAll() {
        // Marks every video row, album entries excepted, without notifying the list.
        for (VideoModel video : videos()) {
            selected.add(video.getId());
        }
    }

    public void selectAllDownloading() {
        // Puts every video into the downloading set, whatever its download state.
        for (VideoModel video : videos()) {
            downloadingSelected.add(video.getId());
        }
    }

    /** Deletes the selected cached videos (files and rows) and drops them from the list. */
    public void deleteSelected() {
        // Rows go first, then DeleteUtil gets the removed models; the selection set keeps their
        // ids, and the list is not notified here.
        List<VideoModel> removed = removeRows(selected);
        if (!removed.isEmpty()) {
            DeleteUtil.deleteVideos(removed);
        }
    }

    /** Cancels the selected downloads and drops them from the list. */
    public void deleteSelectedDownloading() {
        // Each removed video's task is removed by id and its progress entry cleared.
        for (VideoModel video : removeRows(downloadingSelected)) {
            DownloadHelper.removeTaskById(video.getId());
            downloads.remove(video.getId());
        }
    }

    private List<VideoModel> removeRows(Set<Integer> ids) {
        List<VideoModel> removed = new ArrayList<>();
        // Walks backwards so removing index i leaves the indexes still to visit unchanged.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            VideoModel video = videoOf(dataList.get(i));
            if (video != null && ids.contains(video.getId())) {
                removed.add(video);
                dataList.remove(i);
            }
        }
        return removed;
    }

    private void toggleSelection(VideoModel video) {
        // A video with any stored download event counts as downloading; the posted event carries
        // the size of the set that changed, tagged with actionGroup.
        boolean downloading = downloads.get(video.getId()) != null;
        Set<Integer> set = downloading ? downloadingSelected : selected;
        // remove returns false when the id was absent, so one call both unselects and detects a
        // new pick.
        if (!set.remove(video.getId())) {
            set.add(video.getId());
        }
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", set.size(), actionGroup));
    }

    // ------------------------------------------------------------------ downloads

    private int rowOf(int videoId) {
        for (int i = 0; i < dataList.size(); i++) {
            VideoModel video = videoOf(dataList.get(i));
            if (video != null && video.getId() == videoId) {
                // Converts the data index to an adapter position; the method returns -1 when no
                // row holds that id.
                return i + leadRows();
            }
        }
        return -1;
    }

    /** Download progress of a video of this list. */
    public void onCollectionUpdate(CollectionUpdateEvent event) {
        updateItem(event);
    }

    public void updateItem(CollectionUpdateEvent event) {
        if (event == null) {
            return;
        }
        // State -1 drops the entry, which hides the progress bar; any other state replaces the
        // stored event.
        if (event.state == -1) {
            downloads.remove(event.videoId);
        } else {
            downloads.put(event.videoId, event);
        }
        int row = rowOf(event.videoId);
        // Only the matching row is redrawn; for videos not in the list the state is still stored.
        if (row >= 0) {
            notifyItemChanged(row);
        }
    }

    /** A download finished: on the downloading page its row goes away. */
    public void onItemCompleted(int videoId) {
        downloads.remove(videoId);
        downloadingSelected.remove(videoId);
        int row = rowOf(videoId);
        if (row >= 0) {
            // rowOf returned an adapter position, so the lead rows are subtracted again to reach
            // the data index.
            dataList.remove(row - leadRows());
            notifyItemRemoved(row);
        }
    }

    // ------------------------------------------------------------------ rows

    /** A home list's album entry (it comes before the videos): its name and cover; a tap plays the album. */
    private void bindAlbum(VideoListVideoHolder h, Object item) {
        // Only reached for rows with no video; anything that is not a HomeItem with an album
        // leaves the recycled row as it was.
        final Album album = item instanceof HomeItem ? ((HomeItem) item).getAlbum() : null;
        if (album == null) {
            return;
        }
        if (h.nameView != null) {
            h.nameView.setText(album.getName());
        }
        if (h.albumView != null) {
            // Shows the album's episode count, e.g. 12 gives 共12集.
            h.albumView.setText("共" + album.getVideo_count() + "集");
        }
        if (h.numberView != null) {
            h.numberView.setVisibility(View.GONE);
        }
        if (h.image != null) {
            ImageDisplayer.displayImage(album.getImage_url(), h.image);
        }
        if (h.lockIcon != null) {
            h.lockIcon.setVisibility(View.GONE);
        }
        if (h.chooseIcon != null) {
            h.chooseIcon.setVisibility(View.GONE);
        }
        if (h.downloadProgress != null) {
            h.downloadProgress.setVisibility(View.GONE);
        }
        h.itemView.setOnClickListener(v -> PlayerLauncher.playAlbum(activity, album));
    }

    @Override
    public int getItemCount() {
        return dataList.size() + leadRows();
    }

    @Override
    public int getItemViewType(int position) {
        // Order is fixed: header at 0, the ad right after it (or at 0 without a header), then the
        // videos.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        return hasUnionAd() && position == leadRows() - 1 ? TYPE_UNION_AD : TYPE_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && headerView != null) {
            // A view can have only one parent, so the header is detached from any earlier one
            // before it becomes a row again.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        if (viewType == TYPE_UNION_AD) {
            FlowAdView ad = new FlowAdView(activity);
            ad.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ad.setFlowAdListener(new FlowAdView.FlowAdClickListener() {
                @Override
                public void flowAdClick() {
                }

                @Override
                public void onAdClose() {
                    // Empties the ads, so leadRows drops by one and every video moves up a
                    // position.
                    setUnionAds(null);
                    // The list may show these rows through another adapter (the recommended page's).
                    ((RecyclerView) parent).getAdapter().notifyDataSetChanged();
                }
            });
            return new RecyclerView.ViewHolder(ad) {
            };
        }
        // Highlight is read only here, so changing it affects only rows created afterwards.
        return new VideoListVideoHolder(activity, parent, highlight ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows get the first ad; the header row, not being a VideoListVideoHolder, stops at the
        // next check.
        if (holder.itemView instanceof FlowAdView && hasUnionAd()) {
            ((FlowAdView) holder.itemView).updateData(unionAds.get(0));
            return;
        }
        if (!(holder instanceof VideoListVideoHolder)) {
            return;
        }
        final int index = position - leadRows();
        // Positions outside the data rows are ignored.
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        final VideoModel video = videoOf(dataList.get(index));
        VideoListVideoHolder h = (VideoListVideoHolder) holder;
        if (video == null) {
            bindAlbum(h, dataList.get(index));
            return;
        }
        h.bindModel(video, pageType, index);
        if (h.nameView != null) {
            h.nameView.setText(video.getName());
        }
        if (h.albumView != null) {
            h.albumView.setText(albumName != null ? albumName : title);
        }
        if (h.numberView != null) {
            h.numberView.setVisibility(showIndex ? View.VISIBLE : View.GONE);
            // Numbers are 1-based data indexes, so an album entry earlier in the list still takes
            // a number.
            h.numberView.setText(String.valueOf(index + 1));
        }
        if (h.image != null) {
            ImageDisplayer.displayImage(video.getImage(), h.image);
        }
        if (h.lockIcon != null) {
            h.lockIcon.setVisibility(video.isLock() ? View.VISIBLE : View.GONE);
        }
        if (h.chooseIcon != null) {
            // A row is marked when its id is in either set, but the mark shows only in edit mode.
            boolean chosen = selected.contains(video.getId()) || downloadingSelected.contains(video.getId());
            h.chooseIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            h.chooseIcon.setSelected(chosen);
        }
        CollectionUpdateEvent download = downloads.get(video.getId());
        if (h.downloadProgress != null) {
            // The bar shows only while an event exists and progress is below total; e.g. 30 of 120
            // gives 30*100/120 = 25, and a total of 0 skips the division.
            h.downloadProgress.setVisibility(download != null && download.progress < download.total ? View.VISIBLE : View.GONE);
            if (download != null && download.total > 0) {
                h.downloadProgress.setProgress((int) (download.progress * 100L / download.total));
            }
        }
        // The listener captures this bind's video and index, so each rebind replaces it.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    toggleSelection(video);
                    // Uses the holder's current position, which can differ from the bound one
                    // after inserts or removals.
                    notifyItemChanged(holder.getAdapterPosition());
                    return;
                }
                if (trackName != null) {
                    TrackUtil.trackEvent(trackName, "video.click", video.getName(), index);
                }
                // Indexes are taken in the video-only list, so they can be lower than the data
                // index when album entries are in the list.
                List<VideoModel> list = videos();
                // Type 2 goes to playVideo with only the tapped video and its index.
                if (video.getType() == 2) {
                    // a partner video plays in the web player, which PlayerLauncher.playVideo opens for it
                    PlayerLauncher.playVideo(activity, video, list.indexOf(video));
                    return;
                }
                // Album playing needs both page type 103 and an album; without one, album-page
                // taps fall through to the plain list player.
                if (pageType == 103 && album != null) {
                    // an album page's videos play with their album, which the player's related list asks by
                    PlayerLauncher.playAlbumVideoList(activity, new ArrayList<>(list), album, true, list.indexOf(video), title, 0, null, null);
                    return;
                }
                // Passes a copy of the list with the tapped video's index.
                PlayerLauncher.playVideoListWithTitle(activity, new ArrayList<>(list), list.indexOf(video), true,
                        list.indexOf(video), title, 0);
            }
        });
    }
}
