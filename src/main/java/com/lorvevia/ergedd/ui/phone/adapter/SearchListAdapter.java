package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;

import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.event.AudioProgressEvent;
import com.lorvevia.ergedd.view.search.adapter.SearchContentAdapter;

import java.util.List;

/**
 * Result list of the older search screen: title rows (type 1), videos (2), audios (3) and albums
 * (4), shown with the rows of SearchContentAdapter. The screen pages albums, videos and audios
 * separately, so each kind is counted on its own.
 */
public class SearchListAdapter extends SearchContentAdapter {

    public SearchListAdapter(Context context) {
        super(context, null);
    }

    public void setData(List<SearchListAllInfo> list) {
        replaceAll(list);
    }

    public void addData(List<SearchListAllInfo> list) {
        addDataLists(list);
    }

    public void clear() {
        clearData();
    }

    /**
     * Redraws every row, e.g. when the screen comes back to the front.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Redraws the audio rows for the current playback; null when playback stopped.
     */
    public void updateProgress(AudioProgressEvent event) {
        notifyItemRangeChanged(0, getItemCount(), "updateAudio");
    }

    /**
     * The show type of the last row, or -1 when the list is empty.
     */
    public int getLastItemType() {
        if (getItemCount() == 0) {
            return -1;
        }
        return getItemViewType(getItemCount() - 1);
    }

    public int getAlbumCount() {
        return countType(4);
    }

    public int getVideoCount() {
        return countType(2);
    }

    public int getAudioCount() {
        return countType(3);
    }

    private int countType(int showType) {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            SearchListAllInfo info = getItemForPosition(i);
            if (info != null && info.getShowType() == showType) {
                count++;
            }
        }
        return count;
    }
}
