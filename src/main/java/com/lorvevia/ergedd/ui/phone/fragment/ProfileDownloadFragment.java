/*
 * Reads its mode from the arguments when the view is created, builds the list with either an audio
 * adapter or an album adapter, and fills it from CacheHelper's local data in loadData. Creation,
 * flushData, refresh, refreshData and the page becoming visible all call loadData. Edit mode and
 * selection live in the adapter; the fragment maps DeleteActionEvents onto them and recounts the
 * rows for the empty state. It is registered on the default EventBus from onCreateView until
 * onDestroyView.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.DownloadVideoActivity;
import com.lorvevia.ergedd.ui.phone.adapter.AudioAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.DownloadAlbumAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One page of the "mine" and download history pagers: the watched (PARAMS_HISTORY_OR_DOWNLOAD
 * "TAG_HISTORY") or downloaded ("TAG_DOWNLOAD") videos, grouped by album, or audios
 * (PARAMS_AUDIO_OR_VIDEO "TAG_VIDEO" / "TAG_AUDIO"; the TAG of ProfileVideoFragment or
 * ProfileAudioFragment picks the same). The host's edit bar drives the page through
 * DeleteActionEvent carrying the page's tag and media type; the page answers with the selected
 * count, deletes on ACTION_DELETE_CONFIRM and then posts ACTION_DELETE_COMPLETE.
 */
public class ProfileDownloadFragment extends UIBaseFragment implements UIBaseFragment.VisibleListener {
    /**
     * Argument key for the media type; "TAG_AUDIO" or ProfileAudioFragment.TAG selects audio, and
     * any other value or no value selects video.
     */
    public static final String PARAMS_AUDIO_OR_VIDEO = "PARAMS_AUDIO_OR_VIDEO";
    /**
     * Argument key for the list tag; when it is absent the page keeps "TAG_DOWNLOAD".
     */
    public static final String PARAMS_HISTORY_OR_DOWNLOAD = "PARAMS_HISTORY_OR_DOWNLOAD";
    /**
     * Argument key for the bottom padding of the list in pixels; when absent the padding is 0.
     */
    public static final String PARAMS_BOTTOM_HEIGHT = "PARAMS_BOTTOM_HEIGHT";

    private RecyclerView list;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView downloadingText;

    private boolean audio;
    /**
     * Compared with each event's tag, so only events for this list act on the page; it also
     * chooses download data over history data.
     */
    private String listTag = "TAG_DOWNLOAD";
    private DownloadAlbumAdapter albumAdapter;
    private AudioAdapter audioAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            String media = args.getString(PARAMS_AUDIO_OR_VIDEO);
            audio = "TAG_AUDIO".equals(media) || ProfileAudioFragment.TAG.equals(media);
            String tag = args.getString(PARAMS_HISTORY_OR_DOWNLOAD);
            if (tag != null) {
                listTag = tag;
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_profile_download, container, false);
        list = view.findViewById(R.id.rv_profile_download_list);
        emptyImage = view.findViewById(R.id.img_profile_list_empty);
        emptyText = view.findViewById(R.id.tv_list_empty_reminder);
        downloadingText = view.findViewById(R.id.tv_profile_downloading);
        if (args != null) {
            // With clipToPadding off, rows scroll into the bottom padding instead of being cut at
            // it, and the last row can still be scrolled fully above it.
            list.setPadding(0, 0, 0, args.getInt(PARAMS_BOTTOM_HEIGHT, 0));
            list.setClipToPadding(false);
        }
        // This layout manager skips a layout pass that hits an index-out-of-bounds exception, so
        // data that is out of step with the adapter's notifications does not crash the page.
        list.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        if (audio) {
            // Only one of the two adapters is created; the other stays null, and the audio flag
            // decides which one every later method touches.
            audioAdapter = new AudioAdapter(mActivity, "mine", 0, 1, "mine");
            audioAdapter.setTag(listTag);
            audioAdapter.setTrackPage("mine");
            list.setAdapter(audioAdapter);
        } else {
            albumAdapter = new DownloadAlbumAdapter(context);
            albumAdapter.setDownload(isDownload());
            albumAdapter.setTag(listTag);
            list.setAdapter(albumAdapter);
        }
        // The listener is set in both modes, but showState makes the text visible only on the
        // video download page.
        downloadingText.setOnClickListener(v -> DownloadVideoActivity.startDownloading(context));
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        loadData();
        return view;
    }

    private boolean isDownload() {
        return "TAG_DOWNLOAD".equals(listTag);
    }

    /** The media type the host's events name for this page. */
    private String mediaType() {
        return audio ? "AUDIO" : "VIDEO";
    }

    @SuppressWarnings("unchecked")
    private void loadData() {
        // flushData, refresh and onPageVisible can arrive before onCreateView has set the list;
        // nothing is loaded then.
        if (list == null) {
            return;
        }
        int count;
        if (audio) {
            // Download pages read downloaded audio; any other tag reads played audio.
            List data = isDownload() ? CacheHelper.getLocalAudioDownloadData() : CacheHelper.getLocalAudioData();
            audioAdapter.setData(data);
            count = data.size();
        } else {
            // Video rows are copied into a new ArrayList<Object> before they are handed to the
            // adapter.
            List data = new ArrayList<Object>(isDownload() ? CacheHelper.getLocalAlbumDownloadData() : CacheHelper.getLocalAlbumHistoryDataAndExtra());
            albumAdapter.setData(data);
            count = data.size();
        }
        showState(count);
    }

    /** Shows the list, or the empty reminder when there is nothing (not even a running download). */
    private void showState(int count) {
        // Running downloads are counted only on the video download page. For example, 0 rows and 2
        // running downloads show "正在下载(2)" and hide both the list and the empty reminder, while 0
        // rows and 0 downloads show the empty image and text.
        int downloading = !audio && isDownload() ? DownloadHelper.getDownloadBeanVideoMap().size() : 0;
        downloadingText.setVisibility(downloading > 0 ? View.VISIBLE : View.GONE);
        downloadingText.setText("正在下载(" + downloading + ")");
        list.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyImage.setVisibility(count > 0 || downloading > 0 ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(count > 0 || downloading > 0 ? View.GONE : View.VISIBLE);
        // The reminder text is chosen by list tag: download pages say nothing has been downloaded
        // yet, other pages say there is no play history yet.
        emptyText.setText(isDownload() ? "还没有下载的内容" : "还没有播放记录");
    }

    /** Number of rows the page shows. */
    public int getCount() {
        // Reads the adapter's own counts, so after a deletion it reflects the rows left in the
        // adapter before loadData runs again; it is 0 before the view exists.
        return audio ? (audioAdapter == null ? 0 : audioAdapter.getAudioCount())
                : (albumAdapter == null ? 0 : albumAdapter.getDataCount());
    }

    public boolean isEditMode() {
        // False before onCreateView, while the adapter for this mode is still null.
        return audio ? audioAdapter != null && audioAdapter.isEditMode()
                : albumAdapter != null && albumAdapter.isEditMode();
    }

    /**
     * Enters edit mode with an empty selection, or leaves it. Leaving keeps the selection: the
     * host leaves edit mode before the page deletes on ACTION_DELETE_CONFIRM.
     */
    public void setEditMode(boolean editMode) {
        // Calls made before onCreateView find no adapter and do nothing.
        if (audio && audioAdapter != null) {
            if (editMode) {
                audioAdapter.clearSelected();
            }
            audioAdapter.setEditMode(editMode);
            // A full rebind so that every visible row picks up the new mode.
            audioAdapter.notifyDataSetChanged();
        } else if (!audio && albumAdapter != null) {
            if (editMode) {
                albumAdapter.clearSelection();
            }
            albumAdapter.setEditMode(editMode);
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called only from the event handler, after its guard on list has shown that the view, and so
     * the adapter for this mode, exists.
     */
    private int getSelectedCount() {
        return audio ? audioAdapter.getSelectedCount() : albumAdapter.getSelectedCount();
    }

    /** Pull to refresh: reload the rows. */
    public void refreshData() {
        loadData();
    }

    @Override
    public void flushData() {
        // Reloads the rows before the base class handles the flush.
        loadData();
        super.flushData();
    }

    @Override
    public void refresh() {
        loadData();
        super.refresh();
    }

    /** Hidden while editing: leave edit mode, and tell the host bar too. */
    @Override
    public void onInvisible() {
        super.onInvisible();
        if (isEditMode()) {
            // The page receives its own event as well, so this leaves edit mode here and in the
            // host bar; a count of -1 means no count is carried.
            EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL", -1, mediaType(), listTag));
        }
    }

    @Override
    public void onPageVisible() {
        // Reloads every time the page is shown, so the rows match the local data as it stands now.
        loadData();
        super.onPageVisible();
    }

    public void onEventMainThread(DeleteActionEvent event) {
        // Events for another list tag are ignored, and so are events that arrive before the view
        // exists.
        if (!listTag.equals(event.getTag()) || list == null) {
            return;
        }
        // An event applies to this page when its type equals the page's media type or is
        // "VIDEO_AND_AUDIO"; ACTION_DELETE_CANCEL acts regardless of type, so a cancel for either
        // media type leaves edit mode on every page with this tag.
        boolean mine = mediaType().equals(event.type) || "VIDEO_AND_AUDIO".equals(event.type);
        switch (event.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                if (mine) {
                    // A long press may have switched the list already; the selection starts empty.
                    setEditMode(true);
                }
                break;
            case "ACTION_DELETE_CANCEL":
                setEditMode(false);
                break;
            // Selects all only while editing, and answers the host bar with the selected count
            // read after selectAll.
            case "ACTION_DELETE_ALL_SELECTED":
                if (mine && isEditMode()) {
                    if (audio) {
                        audioAdapter.selectAll();
                    } else {
                        albumAdapter.selectAll();
                    }
                    list.getAdapter().notifyDataSetChanged();
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", getSelectedCount(), mediaType(), listTag));
                }
                break;
            // Clearing the selection answers with a count of 0 without asking the adapter.
            case "ACTION_DELETE_CANCEL_ALL_SELECTED":
                if (mine && isEditMode()) {
                    if (audio) {
                        audioAdapter.clearSelected();
                    } else {
                        albumAdapter.clearSelection();
                    }
                    list.getAdapter().notifyDataSetChanged();
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", 0, mediaType(), listTag));
                }
                break;
            // Confirm acts whether or not the page is in edit mode; the selected rows are removed
            // from the adapter before edit mode is left, and for audio the selection is then
            // cleared explicitly, since leaving edit mode does not clear it.
            case "ACTION_DELETE_CONFIRM":
                if (mine) {
                    if (audio) {
                        audioAdapter.deleteSelected();
                        audioAdapter.clearSelected();
                    } else {
                        albumAdapter.removeSelected();
                    }
                    if (isEditMode()) {
                        setEditMode(false);
                    }
                    // The deleted rows are gone from the adapter; the database follows (audio
                    // deletes run on the pool and post a RefreshEvent when done).
                    showState(getCount());
                    // Sent after the empty state has been redrawn from the adapter's remaining
                    // count, so the host learns that the deletion has finished.
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_COMPLETE", -1, mediaType(), listTag));
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the register in onCreateView, so the page gets no more events once its view
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
