/*
 * Shows album rows of the chosen kind, then an optional text footer, and keeps a selection list
 * beside dataList for edit mode. setData keeps only selections still present in the new list.
 * toggle flips one row and posts two DeleteActionEvents. removeSelected splits the selection by
 * type and sends AlbumExtra rows to the download or history delete, according to the download
 * flag. It sends plain Album rows to deleteAlbums, then drops the selected rows from dataList.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumExtra;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.activity.DownloadVideoActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.lorvevia.ergedd.util.DeleteUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The albums of the "mine" lists: watched albums (history, a tap plays the last video watched) or
 * albums with downloaded videos (a tap opens their downloaded videos). Rows are Album or
 * AlbumExtra. In edit mode a tap selects the row; the selection is reported as DeleteActionEvent
 * with the list's tag, and removeSelected deletes the selected albums' history or downloads.
 */
public class DownloadAlbumAdapter extends BaseRecyclerAdapter<Object> {
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Rows chosen in edit mode. contains, retainAll and removeAll compare them with equals.
     */
    private final List<Object> selected = new ArrayList<>();
    /**
     * Footer text. It is shown only when it is non-empty and there is at least one row.
     */
    private String footer;
    /**
     * A paging flag for the caller. setData clears it, and otherwise only setLoading changes it.
     */
    private boolean loading;
    private boolean download;
    private String tag;

    public DownloadAlbumAdapter(Context context) {
        super(context);
    }

    /** true: rows are downloaded albums; false (default): watched albums. */
    public void setDownload(boolean download) {
        this.download = download;
    }

    /** Tag of the page the selection events go to (TAG_HISTORY, TAG_DOWNLOAD). */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setData(List<Object> list) {
        loading = false;
        // Drops selections that are no longer in the new list. A null list clears all of them.
        selected.retainAll(list == null ? new ArrayList<>() : list);
        setDataList(list);
    }

    @Override
    public void clearData() {
        selected.clear();
        super.clearData();
    }

    public void selectAll() {
        selected.clear();
        // Selects every row now in dataList and replaces any earlier selection.
        selected.addAll(dataList);
    }

    public void clearSelection() {
        selected.clear();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public boolean isAllSelected() {
        // False for an empty list, so zero selected out of zero rows does not count as all
        // selected.
        return !selected.isEmpty() && selected.size() == dataList.size();
    }

    /**
     * Deletes what the selected rows hold (their downloaded videos, their watch history, or the
     * albums themselves) and drops the rows.
     */
    public void removeSelected() {
        List<AlbumExtra> extras = new ArrayList<>();
        List<Album> albums = new ArrayList<>();
        // A selected row of neither type gets no delete call but is still removed from dataList
        // below.
        for (Object item : selected) {
            if (item instanceof AlbumExtra) {
                extras.add((AlbumExtra) item);
            } else if (item instanceof Album) {
                albums.add((Album) item);
            }
        }
        if (!extras.isEmpty()) {
            // The same AlbumExtra rows mean downloaded videos when download is set, and watch
            // history otherwise.
            if (download) {
                DeleteUtil.deleteDownloadVideosByAlbums(extras);
            } else {
                DeleteUtil.deleteHistoryByAlbums(extras);
            }
        }
        if (!albums.isEmpty()) {
            DeleteUtil.deleteAlbums(albums);
        }
        dataList.removeAll(selected);
        // Cleared after the rows are removed, so the next counts posted by toggle start from zero.
        selected.clear();
    }

    private static Album albumOf(Object item) {
        if (item instanceof AlbumExtra) {
            return ((AlbumExtra) item).getmAlbum();
        }
        if (item instanceof Album) {
            return (Album) item;
        }
        return null;
    }

    private boolean hasFooter() {
        return !TextUtils.isEmpty(footer) && !dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        // With 3 rows and a footer text, the count is 4 and position 3 is the footer.
        return dataList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the data size is the footer, which exists only when hasFooter is
        // true.
        return position >= dataList.size() ? TYPE_FOOTER : TYPE_ALBUM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView text = new TextView(parent.getContext());
            // The footer is a plain centred TextView, 40dp high, built in code.
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utility.dp2px(40)));
            text.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(text) {
            };
        }
        return new AlbumViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the footer row is not an AlbumViewHolder, so its view is the TextView built above.
        if (!(holder instanceof AlbumViewHolder)) {
            ((TextView) holder.itemView).setText(footer);
            return;
        }
        final Object item = dataList.get(position);
        final Album album = albumOf(item);
        // Rows that are neither Album nor AlbumExtra are left unbound.
        if (album == null) {
            return;
        }
        final AlbumViewHolder h = (AlbumViewHolder) holder;
        if (download) {
            h.bindAlbum(context, position, album, "mine");
            if (item instanceof AlbumExtra) {
                // Shows how many downloaded videos the AlbumExtra holds. Plain Album rows keep
                // whatever bindAlbum set.
                h.countText.setText("已下载" + ((AlbumExtra) item).getmHasDownloadVideos().size() + "首");
            }
            // A plain Album row opens the downloaded-videos page with an empty list.
            h.itemView.setOnClickListener(v -> DownloadVideoActivity.startWithVideos(context, album, item instanceof AlbumExtra ? ((AlbumExtra) item).getmHasDownloadVideos() : new ArrayList<>()));
        } else {
            h.bindLatestVideo(context, position, album, "mine");
        }
        if (h.chooseIcon != null) {
            // The selection icon appears only in edit mode and shows whether this row's object is
            // in selected.
            h.chooseIcon.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
            h.chooseIcon.setImageResource(selected.contains(item) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
        }
        if (isEditMode()) {
            // In edit mode this replaces the download click set above, so a tap selects the row
            // instead of opening it.
            h.itemView.setOnClickListener(v -> toggle(item, h));
        }
    }

    private void toggle(Object item, AlbumViewHolder h) {
        if (selected.contains(item)) {
            selected.remove(item);
        } else {
            selected.add(item);
        }
        if (h.chooseIcon != null) {
            // Only this row's icon is redrawn here, and the list is not notified.
            h.chooseIcon.setImageResource(selected.contains(item) ? R.drawable.phone_song_select_true : R.drawable.phone_song_select_false);
        }
        // The first event carries the selected count, for example 2 after two rows are chosen.
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", selected.size(), "VIDEO", tag));
        // The second event carries -1 as its count and says whether every row is now selected.
        EventBus.getDefault().post(new DeleteActionEvent(isAllSelected() ? "ACTION_DELETE_ALL_SELECTED" : "ACTION_DELETE_NOT_ALL_SELECTED", -1, "VIDEO", tag));
    }
}
