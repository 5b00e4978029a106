/*
 * Shows a mixed list whose view type is each SongAlbumInfo's getType: 1 for a park row, 2 for a
 * recommend/history row and 3 for video rows. updateHistoryInfo keeps a single type-2 row after
 * the park row and before the first video. Download progress events go into downloadStates, keyed
 * by video id and shared with the video views. onDownloadProgress finds the matching video row and
 * sends a "downLoadUpdate" payload, so only its download state is redrawn instead of the whole
 * row. adjustPosition turns an adapter position into an index among the video rows.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.CollectionUpdateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.SongAlbumInfo;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.view.SongParkView;
import com.lorvevia.ergedd.view.SongRecommendView;
import com.lorvevia.ergedd.view.SongVideoListView;

import java.util.ArrayList;
import java.util.List;

public class SongAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<SongAlbumInfo> infos;
    /**
     * Latest download event per video id. An entry is stored on each progress event and removed
     * when updateFileSize is -1, and this same instance is handed to the video views on every
     * bind.
     */
    public SparseArray<CollectionUpdateEvent> downloadStates = new SparseArray<>();

    public SongAlbumListAdapter(Context context) {
        this.context = context;
        infos = new ArrayList<>();
    }

    public void addDatas(List<SongAlbumInfo> list){
        if (list == null || list.size() == 0){
            return;
        }
        if (infos == null){
            infos = new ArrayList<>();
        }
        infos.addAll(list);
        // The insert start is not tracked, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the data; onCreateViewHolder builds views only for types 1,
        // 2 and 3.
        return infos.get(position).getType();
    }

    public void addInfo(SongAlbumInfo info) {
        if (infos == null){
            infos = new ArrayList<>();
        }
        infos.add(info);
        notifyDataSetChanged();
    }

    public SongAlbumInfo getInfo(int position){
        return infos.get(position);
    }

    /*
    更新历史记录（推荐）视图：不存在时插入，存在时更新或移除。
     */
    public void updateHistoryInfo(SongAlbumInfo historyInfo) {
        if (infos == null){
            infos = new ArrayList<>();
        }
        // The scan records the last type-2 index and whether a park row exists, and stops at the
        // first video row. Only the rows before the videos are examined.
        int recommendIndex = -1;
        int addIndex = 0;
        boolean hasPark = false;
        boolean hasVideo = false;
        for (int i = 0; i < infos.size(); i++) {
            SongAlbumInfo info = infos.get(i);
            if (info.getType() == 1) {
                hasPark = true;
            } else if (info.getType() == 2) {
                recommendIndex = i;
            } else if (info.getType() == 3) {
                hasVideo = true;
                break;
            }
        }

        // Insertion examples: with [park, video, video] and no recommend row, the history goes to
        // index 1, giving [park, history, video, video]. With [video] it goes to index 0. With no
        // video rows at all it is appended at the end.
        if (recommendIndex == -1) {
            if (historyInfo != null) {
                if (!hasVideo) {
                    addIndex = infos.size();
                    infos.add(addIndex, historyInfo);
                }else if (hasPark){
                    infos.add(1, historyInfo); //add at second index ,at 0: park 1: history..
                } else {
                    infos.add(0, historyInfo); //add at first index
                }
            }
        } else {
            if (historyInfo == null) {
                // A null historyInfo removes an existing recommend row. When no recommend row
                // exists, a null is ignored.
                infos.remove(recommendIndex);
            } else {
                // An existing row is updated in place with the new history lists rather than
                // replaced, so its other fields stay.
                infos.get(recommendIndex).setHistoryLists(historyInfo.getHistoryLists());
            }
        }
        notifyDataSetChanged();
    }

    public final boolean hasRecommendItem(){
        if (infos == null) return false;
        for (SongAlbumInfo info: infos){
            if (info.getType() == 2){
                return true;
            }
        }
        return false;
    }

    public final boolean hasParkItem(){
        if (infos == null) return false;
        for (SongAlbumInfo info: infos){
            if (info.getType() == 1){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads this falls back to the full bind. With payloads, only the first one is
        // examined.
        if (payloads == null || payloads.size() == 0) {
            this.onBindViewHolder(holder, position);
        } else {
            SongAlbumInfo info = getInfo(position);
            if (info == null || info.getVideoInfo() == null) {
                return;
            }
            Object payload = payloads.get(0);
            // Only a "downLoadUpdate" payload on a type-3 row refreshes download state. Any other
            // payload skips the bind entirely.
            if (!"downLoadUpdate".equals(payload)
                    || getItemViewType(position) != 3) {
                return;
            }
            SongVideoListView listView = (SongVideoListView)holder.itemView;
            listView.downLoadUpdate(info.getVideoInfo(), downloadStates);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        SongAlbumInfo info = getInfo(position);
        // Attaches the row's info to its view as a tag keyed by R.id.recycler_view.
        holder.itemView.setTag(R.id.recycler_view, info);
        switch (getItemViewType(position)){
            case 1: // park
                SongParkView parkView = (SongParkView)holder.itemView;
                parkView.setInfo(info.getParkDatas());
                break;
            case 2: // recommend / history
                SongRecommendView recommendView = (SongRecommendView)holder.itemView;
                recommendView.setDataList(info.getHistoryLists());
                break;

            case 3: // video
                SongVideoListView listView = (SongVideoListView)holder.itemView;
                // The video view gets its index among the video rows, not the adapter position.
                listView.setInfo(info.getVideoInfo(), adjustPosition(position), downloadStates);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 3:
                return new SongVideoListViewHolder(new SongVideoListView(context));
            case 2:
                return new SongRecommendViewHolder(new SongRecommendView(context));
            case 1:
                return new SongParkViewHolder(new SongParkView(context));
        }
        return null;
    }

    public class SongVideoListViewHolder extends RecyclerView.ViewHolder{
        public SongVideoListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class SongRecommendViewHolder extends RecyclerView.ViewHolder{

        public SongRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class SongParkViewHolder extends RecyclerView.ViewHolder{
        public SongParkViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public int countVideoItems(){
        int count = 0;
        if (infos == null || infos.size() == 0) return count;
        for (SongAlbumInfo info: infos){
            if (info.getType() == 3){
                count++;
            }
        }
        return count;
    }

    /**
     * Each of the park and recommend rows, if present anywhere in the list, subtracts one. With
     * both present, adapter position 2 (the first video) becomes 0; with only a park row it
     * becomes 1.
     */
    public int adjustPosition(int position){
        int adjust = position;
        if (infos == null || infos.size() == 0) return adjust;
        if (hasParkItem()){
            adjust--;
        }
        if (hasRecommendItem()){
            adjust--;
        }
        return adjust;
    }

    public void onDownloadProgress(CollectionUpdateEvent event) {
        new StringBuilder().append("mUpdateFileSize").append(event.updateFileSize);

        // Once the downloaded size reaches the total, the video's download record is dropped
        // through DownloadHelper.
        if (event.downloadedSize >= event.totalSize) {
            DownloadHelper.removeVideoRecordOnDownloadFinished(event.videoId);
            new StringBuilder().append("下载完成").append(event.videoId);
        }

        int pos = -1;
        // An updateFileSize of -1 drops the video's stored state and its task in DownloadManager2,
        // but only if a state was held. Any other value stores the event as the newest state.
        if (event.updateFileSize == -1) {
            if (downloadStates.get(event.videoId) != null) {
                downloadStates.remove(event.videoId);
                DownloadManager2.getInstance().removeTask(event.task);
                new StringBuilder().append("移除").append(event.videoId);
            }
        } else {
            downloadStates.put(event.videoId, event);
            new StringBuilder().append("增加").append(event.videoId);
        }
            // The first type-3 row whose video id matches is the one refreshed. If none matches,
            // pos stays -1 and nothing is notified.
            for (int i = 0; i < infos.size(); i++) {
                SongAlbumInfo info = infos.get(i);
                if (info.getType() == 3) {//专辑内视频选集
                    HomeItem item = info.getVideoInfo();
                    if (item != null && item.getVideo() != null && item.getVideo().getId() == event.videoId) {//找到对应视频，刷新adapter
                        pos = i;//刷新所在位置
                        break;
                    }
                }
            }

        if (pos != -1) {

            // The payload routes to the three-argument onBindViewHolder, which redraws the
            // download state only.
            notifyItemChanged(pos, "downLoadUpdate");

        }

        new StringBuilder().append("pos: ").append(pos);

    }

    /**
     * Copies the given list into the adapter's own list and refreshes everything; list must not be
     * null.
     */
    public void replaceAll(List<SongAlbumInfo> list){
        if (infos == null){
            infos = new ArrayList<>();
        }
        infos.clear();
        infos.addAll(list);
        notifyDataSetChanged();
    }

    /*
    用单个数据替换全部列表
     */
    public void replaceWith(SongAlbumInfo info) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        infos.clear();
        infos.add(info);
        notifyDataSetChanged();
    }
}
