/*
 * Shows a mixed search result list in a RecyclerView. Each SearchListAllInfo's show type picks one
 * of four rows: 1 a section title, 2 a video card, 3 an audio row, 4 an album card. Outside code
 * supplies items through replaceAll, addDataLists or clearItems, and pushes playback and download
 * changes through notifyAudioInfo and notifyItemDownloadInfo. Those two methods keep shared state:
 * the current AudioChangedEvent and the downloadInfos map keyed by audio id. They request partial
 * rebinds with string payloads, which the payload overload of onBindViewHolder matches so that
 * only an audio row's play or download state is redrawn. A full bind gives audio rows that same
 * shared state plus the list from getAudioLists.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import util.ListUtils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.SearchTitleHolder;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.search.view.HotRecommendItemView;
import com.lorvevia.ergedd.view.search.view.SearchAudioListItemHorView;

import java.util.ArrayList;
import java.util.List;

public class NewSearchAdapter extends RecyclerView.Adapter {
    /**
     * Public and mutable; code that changes it directly must send its own notify call, because
     * only the adapter's own methods do so.
     */
    public List<SearchListAllInfo> items = new ArrayList<>();
    /**
     * Holds the latest DownloadInfo per audio id. notifyItemDownloadInfo fills it, and every audio
     * row receives the whole map on a full bind.
     */
    public SparseArray<DownloadInfo> downloadInfos = new SparseArray<>();
    /**
     * Read only when an audio row's view is created, so rows built before a change keep the old
     * mode.
     */
    public boolean compactMode = false;
    public Context context;

    public static String searchResultTag = "video.search.result";

    public NewSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's show type is used directly as the RecyclerView view type, so it must be one
        // of the four values that onCreateViewHolder handles.
        return getItemAt(position).getShowType();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only audio rows get recyclerAnim before their view is reused for another position.
        if (holder instanceof AudioViewHolder) {
            ((SearchAudioListItemHorView) holder.itemView).recyclerAnim();
        }
    }

    public SearchListAllInfo getItemAt(int position) {
        return items.get(position);
    }

    /**
     * 当前音频状态
     */
    public AudioChangedEvent audioChangedEvent = null;

    /**
     * 逐个添加新的元素
     */
    public void addDataLists(List<SearchListAllInfo> list) {
        // Only the elements ListUtils.getNewItems returns are considered. Each one is still
        // checked by addItemIfAbsent, so an element already in items is skipped and not counted.
        List<SearchListAllInfo> news = ListUtils.getNewItems(items, list);
        if (news != null && news.size() != 0) {
            int originSize = items.size();
            int addSize = 0;
            for (SearchListAllInfo element : news) {
                if (addItemIfAbsent(element)) {
                    addSize++;
                }
            }
            // The inserted range starts at the old end. For example, with 10 items and 3 of 4 new
            // ones accepted, positions 10 to 12 are reported.
            this.notifyItemRangeInserted(originSize, addSize);
        }
    }

    /**
     * Collects the audio model of each type-3 item in list order. It is rebuilt on every call, so
     * each audio bind walks the whole list once.
     */
    public List<AudioModel> getAudioLists() {
        List<AudioModel> audios = new ArrayList<>();
        for (SearchListAllInfo model : items) {
            if (model.getShowType() == 3) {
                audios.add(model.getAudioModels());
            }
        }

        return audios;
    }
    //根据给定的id进行相关的更新

    public void notifyAudioInfo(AudioChangedEvent event) {
        // Example: with audio 5 stored, an event for 5 triggers no range refresh, while an event
        // for 7 or a null event refreshes every position. With nothing stored, a null event
        // refreshes nothing.
        boolean needNotifyChange = false;
        /**
         * 刷新条件：
         * 1.event == null 代表触发暂停，取消播放等动作，需要刷新
         * 2.当 curr = null，event存在，代表开始播放动作，需要刷新
         * 3.当 curr 存在，event存在，curr.audioId != event.audioId 代表其他音频播放行为，需要刷新
         *
         */
        if (null == event) {
            if (null != this.audioChangedEvent) {
                needNotifyChange = true;
            }
        } else {
            if (null == this.audioChangedEvent) {
                needNotifyChange = true;
            } else if (event.audioId != this.audioChangedEvent.audioId) {
                needNotifyChange = true;
            }
        }
        // Stored whether or not a refresh follows, so later full binds also see the latest state.
        this.audioChangedEvent = event;
        if (needNotifyChange) {
            // The range covers every position, including title, video and album rows; the payload
            // path ignores "updateAudio" on those rows.
            notifyItemRangeChanged(0, this.items.size(), "updateAudio");
            com.lorvevia.ergedd.util.Log.e("audioListChanges", "notifyItemRangeChanged ...");
        }
        // Runs on every event, even when the id did not change, so a download that finished while
        // the same audio kept playing still reaches its row. It returns at once for null.
        updateDownloadFinish(event);

    }

    //传递下载信息
    public void notifyItemDownloadInfo(DownloadInfo downloadInfo) {
        Log.d("download---->", "mUpdateFileSize" + downloadInfo.fileSize);
        // A downloaded size that reached or passed the total counts as finished, and the audio's
        // record is removed through DownloadHelper. This happens separately from the fileSize
        // check below.
        if (downloadInfo.downloadedSize >= downloadInfo.totalSize) {
            DownloadHelper.removeAudioRecordOnDownloadFinished(downloadInfo.audioId);
            Log.d("download---->", "下载完成" + downloadInfo.audioId);
        }
        /**
         * 0.容错处理 fileSize = -1，需要将下载信息移除
         * 1.优先保存下载信息
         * 2.完成一条即刷新一条
         */
        if (downloadInfo.fileSize == -1) {
            // A fileSize of -1 drops the stored info and the download task for its url. If no info
            // was stored for that id nothing is dropped, but the matching row is still refreshed
            // below.
            if (null == downloadInfos.get(downloadInfo.audioId)) {

            } else {
                downloadInfos.remove(downloadInfo.audioId);
                DownloadManager2.getInstance().removeTask(downloadInfo.url);
                Log.d("download---->", "移除" + downloadInfo.audioId);
            }
        } else {
            // Any other size replaces the stored info for that id, so the map keeps only the
            // latest update.
            downloadInfos.put(downloadInfo.audioId, downloadInfo);
            Log.d("download---->", "增加" + downloadInfo.audioId);
        }

        //找到对应id的Item
        int index = -1;
        // Finds the first type-3 item whose audio id matches; rows of other show types, or with no
        // audio model, are skipped.
        for (int i = 0; i < items.size(); i++) {
            SearchListAllInfo model = items.get(i);
            if (model.getShowType() == 3) {
                AudioModel audioModel = model.getAudioModels();
                if (null != audioModel && audioModel.getId() == downloadInfo.audioId) {
                    index = i;
                    break;
                } else {
                    continue;
                }
            } else {
                continue;
            }
        }
        // An id that is not in the list only updates the map; no row is notified.
        if (index == -1) {
            return;
        }
        // The "downloadUpdate" payload makes the bind path call downLoadUpdate on the row view
        // without a full rebind.
        notifyItemChanged(index, "downloadUpdate");

    }

    /**
     * Each of the three counters walks the whole list; type 3 is audio, 4 album and 2 video,
     * matching the holders built in onCreateViewHolder.
     */
    public int countAudioItems() {
        int count = 0;
        for (SearchListAllInfo item : items) {
            if (item.getShowType() == 3) {
                count++;
            }
        }
        return count;
    }

    public int countAlbumItems() {
        int count = 0;
        for (SearchListAllInfo item : items) {
            if (item.getShowType() == 4) {
                count++;
            }
        }
        return count;
    }

    public int countVideoItems() {
        int count = 0;
        for (SearchListAllInfo item : items) {
            if (item.getShowType() == 2) {
                count++;
            }
        }
        return count;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Every payload is examined. An empty payload list falls through to super, which
        // does a full bind.
        if (payloads != null && payloads.size() != 0) {
            for (Object payload : payloads) {
            // Each branch acts only on audio rows; a title, video or album row given a payload
            // does nothing.
            if ("updateAudio".equals(payload.toString()) && getItemViewType(position) == 3) {
                SearchListAllInfo searchListModel = getItemAt(position);
                if (null == searchListModel.getAudioModels()) {
                    // A missing audio model ends the whole method, so later payloads in the same
                    // list are not handled.
                    return;
                }
                ((SearchAudioListItemHorView) holder.itemView).setAudioUpdateInfo(searchListModel.getAudioModels(), getAudioLists(), audioChangedEvent);
            }
            // Sent by updateDownloadFinish when the local database shows the current audio's
            // download as finished.
            if ("updateDownLoadInfo".equals(payload.toString()) && getItemViewType(position) == 3) {
                SearchListAllInfo searchListModel = getItemAt(position);
                if (null == searchListModel.getAudioModels()) {
                    return;
                }
                ((SearchAudioListItemHorView) holder.itemView).updateAudioDownFinishState(searchListModel.getAudioModels());
            }
            // Sent by notifyItemDownloadInfo for each progress update of this row's audio.
            if ("downloadUpdate".equals(payload.toString()) && getItemViewType(position) == 3) {
                SearchListAllInfo searchListModel = getItemAt(position);
                if (null == searchListModel.getAudioModels()) {
                    return;
                }
                ((SearchAudioListItemHorView) holder.itemView).downLoadUpdate(searchListModel.getAudioModels());
            }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }


    }

    public boolean addItemIfAbsent(SearchListAllInfo item) {
        // Duplicates are judged by List.contains, which compares with equals and scans the whole
        // list.
        if (items.contains(item)) return false;

        // Does not notify; callers such as addDataLists report the insertion themselves.
        items.add(item);
        return true;
    }

    public void replaceAll(List<SearchListAllInfo> newItems) {
        // The size check only skips clearing an already empty list; the same list object then
        // receives the new elements.
        if (items.size() != 0) {
            items.clear();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Title rows are inflated from a layout, and the cast below requires the title
                // view's parent in that layout to be a RelativeLayout.
                SearchTitleHolder holder = new SearchTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_title_item, parent, false));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();

                params.bottomMargin = Utility.dp2px(10);
                params.leftMargin = 0;
                return holder;

            case 4:
                AlbumViewHolder viewHolder = new AlbumViewHolder(new HotRecommendItemView(parent.getContext()));
                // 底部间距
                LinearLayout.LayoutParams ps = ((LinearLayout.LayoutParams) viewHolder.itemView.getLayoutParams());
                // The cast needs the freshly built HotRecommendItemView to already carry
                // LinearLayout params, since it has not been added to a parent yet.
                ps.bottomMargin = Utility.dp2px(20);
                return viewHolder;

            case 3:
                // compactMode is fixed into the audio view at creation.
                return new AudioViewHolder(new SearchAudioListItemHorView(parent.getContext(), compactMode));

            case 2:
                VideoViewHolder videoHolder = new VideoViewHolder(new HotRecommendItemView(parent.getContext()));
                // 底部间距
                LinearLayout.LayoutParams pss = ((LinearLayout.LayoutParams) videoHolder.itemView.getLayoutParams());
                pss.bottomMargin = Utility.dp2px(20);
                return videoHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchTitleHolder searchTitleHolder;


        switch (getItemViewType(position)) {
            case 1:
                // Titles after position 0 have their top margin set to 0; at position 0 the margin
                // is left as it is.
                if (position != 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((SearchTitleHolder) holder).title.getLayoutParams();
                    lp.topMargin = 0;
                }

                SearchListAllInfo searchListModel = getItemAt(position);
                searchTitleHolder = (SearchTitleHolder) holder;
                searchTitleHolder.title.setText(searchListModel.getTitle());
                Drawable drawable = context.getResources().getDrawable(R.drawable.yellow_shape_drawable);
                // The marker drawable is blue when the current report page is BBT and yellow
                // otherwise.
                if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBT){
                    drawable = context.getResources().getDrawable(R.drawable.blue_shape_drawable);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                searchTitleHolder.title.setCompoundDrawables(drawable, null, null, null);

                break;
            case 4: {
                SearchListAllInfo searchListModelAlbum = getItemAt(position);
                // An item missing its model returns without binding the view.
                if (null == searchListModelAlbum.getAlbumModels()) {
                    return;
                }
                ((HotRecommendItemView) holder.itemView).setAlbumInfo(searchListModelAlbum.getAlbumModels(), false);
                break;
            }
            case 2:

                SearchListAllInfo searchListModelV = getItemAt(position);
                if (null == searchListModelV.getVideoModels()) return;
                ((HotRecommendItemView) holder.itemView).setInfo(searchListModelV.getVideoModels(), false);
                break;
            case 3:

                SearchListAllInfo searchListModel1 = getItemAt(position);
                // Audio rows also receive the current event and the download map, so a full bind
                // shows the same play and download state as the payload paths.
                if (null == searchListModel1.getAudioModels()) {
                    return;
                }
                ((SearchAudioListItemHorView) holder.itemView).setAudioInfo(searchListModel1.getAudioModels(), getAudioLists(), audioChangedEvent, downloadInfos);
                break;
        }
    }

    public int getLastShowType() {
        // An empty list reports 7; otherwise the last item's show type is returned.
        if (this.items.size() == 0)
            return 7;
        return items.get(items.size()-1).getShowType();
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public void setCompactMode(boolean compactMode) {
        // The new mode is stored at once but reaches only audio rows created afterwards.
        this.compactMode = compactMode;
        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one; the full refresh runs 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 200);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * AudioViewHolder is the class onViewRecycled tests for; the holders carry no fields of their
     * own.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 更新当前播放音频的下载信息
     * 1.防止完成动画遗漏
     * 2.防止不完成
     *
     * @param event 当前播放的状态
     */
    public final void updateDownloadFinish(AudioChangedEvent event) {
        // A null event means nothing is playing, so there is nothing to check.
        if (null == event) return;

        //寻找相关的id返回下角标
        int index = -1;

        // Scans every item that has an audio model, regardless of show type, and stops at the
        // first id match. If that audio is already marked loaded, index stays -1 and nothing is
        // refreshed.
        for (int i = 0; i < items.size(); i++) {
            SearchListAllInfo item = items.get(i);
            if (null == item || null == item.getAudioModels())
                continue;
            AudioModel info = item.getAudioModels();
            if (info.getId() == event.audioId) {
                if (false == info.isLoadFinish()) {
                    index = i;
                    com.lorvevia.ergedd.util.Log.e("audioListChanges", "updateDownloadFinish audioInfo.isFinish : " + info.isLoadFinish());
                    break;
                } else {

                    break;
                }
            }
        }
        if (-1 != index) {
            SearchListAllInfo item = items.get(index);
            if (null == item || null == item.getAudioModels())
                return;
            AudioModel info = item.getAudioModels();
            // Looks up the local download table by audio id. Only a finished record there sends
            // "updateDownLoadInfo", so an audio the model still shows as unloaded but the database
            // shows as done gets its finished state drawn.
            AudioDownloadInfo downAudio = LocalDatabaseHelper
                    .getHelper().getDownloadAudiosDAO().queryForId(info.getId());
            boolean bNeedUpdateFinish = false;
            if (null != downAudio && downAudio.is_finished()) {
                bNeedUpdateFinish = true;
            }
            if (bNeedUpdateFinish) {
                notifyItemChanged(index, "updateDownLoadInfo");
            }

        }
    }
}
