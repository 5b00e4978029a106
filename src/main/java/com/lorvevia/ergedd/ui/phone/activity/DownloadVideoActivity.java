/*
 * Shows either the cached videos of one album or the videos still downloading, and lets the user
 * select and delete them. The static start methods put the album as JSON and a page type into the
 * intent. onCreate reads them, builds the VideoAdapter, then fills it from an intent list, the
 * download database or DownloadHelper's in-progress beans. Edit, select-all and delete clicks do
 * not touch the list directly: they post DeleteActionEvent on EventBus, and
 * onEventMainThread(DeleteActionEvent) applies the change to the adapter and redraws the bottom
 * bar. pageType is set once in onCreate, and each handler uses it to choose between the cache and
 * downloading selection calls.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.CollectionUpdateEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.EditModeEvent;
import com.lorvevia.ergedd.event.RefreshEvent;
import com.lorvevia.ergedd.event.SelectionResetEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Screen state lives in the public fields below, and the EventBus handlers at the end are the only
 * place selection and deletion reach the adapter.
 */
public class DownloadVideoActivity extends UIBaseActivity {

    /**
     * Only the enum's toString form travels in EXTRA_PAGE_TYPE. It is compared back with equals,
     * so an unknown or missing value matches neither page.
     */
    public enum PAGE {
        CACHE,
        DOWNLOADING
    }

    /**
     * Intent extra keys shared by the start methods and onCreate.
     */
    public static final String EXTRA_ALBUM = "ALBUM";
    public static final String EXTRA_VIDEOS = "VIDEOS";
    public static final String EXTRA_PAGE_TYPE = "PAGE_TYPE";

    public Album album;
    public ArrayList<VideoModel> videos;

    @BindView(R.id.rv_profile_download_list)
    RecyclerView mRvDownloadList;

    @BindView(R.id.tv_profile_delete)
    TextView mDeleteText;
    @BindView(R.id.topbar_title)
    TextView topTitle;

    @BindView(R.id.tv_profile_edit)
    ImageView mEditText;

    @BindView(R.id.rlayout_profile_edit_frame)
    View mEditLayout;

    @BindView(R.id.tv_profile_select_all)
    TextView mSelectAllText;
    @BindView(R.id.tv_list_empty_reminder)
    TextView mEmptyHint;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.tv_profile_edit_complete)
    TextView mCompleteBtn;
    /**
     * Scratch holder reused for every icon swap on the select-all and delete labels; onDestroy
     * drops it.
     */
    public Drawable compoundDrawable;
    public VideoAdapter adapter;
    public String pageType;
    /**
     * Used for the view event in onCreate and handed to the adapter as its track name.
     */
    public String trackEventName = "downloaded.video.album";
    /**
     * Set by enterEditUi and cleared by resetSelectionUi; updateEditButtons reads it to decide
     * which top button shows.
     */
    public boolean editMode;

    /**
     * Opens the cache page with no video list. The album travels as a JSON string, is parsed back
     * in onCreate, and its downloaded videos are read from the database.
     */
    public static void startWithAlbum(Context context, Album album) {
        // A null context or album returns silently and starts nothing.
        if (context == null || album == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadVideoActivity.class);
        // NEW_TASK lets a non-activity context, such as the application, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String jsonAlbum = JSONUtil.toJSON(album);
        intent.putExtra(EXTRA_ALBUM, jsonAlbum);
        intent.putExtra(EXTRA_PAGE_TYPE, PAGE.CACHE.toString());
        context.startActivity(intent);
    }

    /**
     * 打开缓存视频列表页面
     *
     * @param context
     * @param album
     */
    public static void startWithVideos(Context context, Album album, ArrayList<VideoModel> videos) {
        if (context == null || album == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String jsonAlbum = JSONUtil.toJSON(album);
        intent.putExtra(EXTRA_ALBUM, jsonAlbum);
        // With this extra present, onCreate shows exactly this list and skips the database query.
        intent.putExtra(EXTRA_VIDEOS, videos);
        intent.putExtra(EXTRA_PAGE_TYPE, PAGE.CACHE.toString());
        context.startActivity(intent);
    }

    /**
     * The downloading page carries no album; onCreate takes its title from resources instead.
     */
    public static void startDownloading(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PAGE_TYPE, PAGE.DOWNLOADING.toString());
        context.startActivity(intent);
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_downloading_history);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_video);
        ButterKnife.bind(this);
        // Delete stays disabled until updateDeleteButton receives a nonzero selection count.
        mDeleteText.setEnabled(false);

        // The left top bar button clears the deeplink back flag before the normal back press.
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });

        String jsonAlbum = getIntent().getStringExtra(EXTRA_ALBUM);
        pageType = getIntent().getStringExtra(EXTRA_PAGE_TYPE);

        TrackUtil.trackEvent(trackEventName, "view");

        setListeners();
        // setupList must run before any loader below, because showVideos and the loaders all write
        // into the adapter it creates.
        setupList();

        // Any page type other than CACHE or DOWNLOADING leaves the list unfilled, and only the
        // hint text is set.
        if (PAGE.CACHE.toString().equals(pageType)) {
            if (!TextUtils.isEmpty(jsonAlbum)) {
                album = JSONUtil.toObject(jsonAlbum, Album.class);
                if (album != null) {
                    topTitle.setText(album.getName() + "");
                    // The statistics level is "l_" plus the album id, so id 42 gives "l_42".
                    // onDestroy resets it to null.
                    SourceManager.getInstance().getReport().setL2("l_" + album.getId());
                }
            }
            // An empty list shows the empty view. With no list extra the album's downloaded videos
            // are read from the database.
            if (getIntent().getSerializableExtra(EXTRA_VIDEOS) != null) {
                // The unchecked cast relies on startWithVideos having stored an
                // ArrayList<VideoModel> under this key.
                videos = (ArrayList<VideoModel>) getIntent().getSerializableExtra(EXTRA_VIDEOS);
                adapter.setLocalMode(true);
                if (videos.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    showVideos(videos);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else if (album != null) {
                // The database path needs a parsed album, because loadCacheVideos reads
                // album.getRelatedVideoIds().
                loadCacheVideos();
            }
        } else if (PAGE.DOWNLOADING.toString().equals(pageType)) {
            topTitle.setText(getResources().getString(R.string.downloading));
            loadDownloadingVideos();
        }
        // The hint text is set on both pages; whether it is seen depends on emptyView's visibility
        // chosen above.
        mEmptyHint.setText(getResources().getString(R.string.empty_download_video_tips));
        mEmptyHint.setVisibility(View.VISIBLE);
    }

    public final void setListeners() {
        // Both the edit icon and the complete button only post events; the state change happens in
        // the DeleteActionEvent handler.
        mEditText.setOnClickListener(v -> onEditClick(v));

        mCompleteBtn.setOnClickListener(v -> onCancelEditClick(v));

        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle's current label picks the action. While it reads the all-selected
                // string the tap selects all, otherwise it clears the selection. The count is
                // passed as -1.
                EventBus.getDefault().post(new DeleteActionEvent(
                        getResources().getString(R.string.all_selected).equals(mSelectAllText.getText())
                                ? "ACTION_DELETE_ALL_SELECTED"
                                : "ACTION_DELETE_CANCEL_ALL_SELECTED", -1, "ALBUM.VIDEO"));
            }
        });
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            // The timestamp belongs to this one listener instance and starts at 0, so the first
            // tap always opens UnlockDialog.
            public long lastClickTime = 0;

            @Override
            public void onClick(View view) {
                // Within two minutes of the last unlocked delete, a plain confirm dialog is enough
                if (System.currentTimeMillis() - lastClickTime < 2 * 60 * 1000l) {
                    new ZZOkCancelDialog.Build().setMessage("确认删除选中内容？").setTitle("提醒").setLayoutId(R.layout.dialog_content).setOkMessage("是").
                            setCancelMessage("否").setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CONFIRM", -1, "ALBUM.VIDEO"));
                        }
                    }).setCancelListener(null).build(mActivity).show();
                } else {
                    // Only a successful unlock goes through confirmDelete and refreshes
                    // lastClickTime. The skip path shows the plain dialog and leaves the timestamp
                    // unchanged.
                    new UnlockDialog(mActivity, "请确认您是家长", "确认删除选中内容？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDelete(v);
                        }
                    }, new UnlockDialog.OnSkipListener() {
                        @Override
                        public void onSkip() {
                            new ZZOkCancelDialog.Build().setMessage("确认删除选中内容？").setTitle("提醒").setLayoutId(R.layout.dialog_content).setOkMessage("是").
                                    setCancelMessage("否").setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CONFIRM", -1, "ALBUM.VIDEO"));
                                }
                            }).setCancelListener(null).build(mActivity).show();
                        }

                        @Override
                        public void onDialogShow() {

                        }
                    });
                }
            }

            // Records the time before posting, so the next tap within two minutes skips the
            // unlock.
            private void confirmDelete(View v) {
                lastClickTime = System.currentTimeMillis();
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CONFIRM", -1, "ALBUM.VIDEO"));
            }
        });

    }

    private void onEditClick(View v) {
        // Entering edit mode on an empty list is ignored, so no event is posted.
        final boolean listNotEmpty = adapter.getDataCount() > 0;
        if (!listNotEmpty) {
            return;
        }
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_ENTER_EDIT", -1, "ALBUM.VIDEO"));
    }

    /**
     * Static because it only posts an event and touches no instance state.
     */
    public static void onCancelEditClick(View v) {
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL", -1, "ALBUM.VIDEO"));
    }

    /**
     * Restores the non-edit bottom bar. It is called after cancel, after a confirmed delete and
     * from the EditModeEvent handler. editMode must be false before updateEditButtons so the edit
     * icon can come back for a non-empty list.
     */
    public final void resetSelectionUi() {
        editMode = false;
        updateEditButtons();
        mEditLayout.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);

        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);

        mDeleteText.setTextColor(getResources().getColor(R.color.color_FFBFBF));
        mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));

        mDeleteText.setEnabled(false);

        compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
        // setCompoundDrawables draws with the bounds already on the drawable, so each icon gets
        // bounds equal to its minimum size before it is attached.
        compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
        mSelectAllText.setCompoundDrawables(compoundDrawable, null, null, null);

        compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect);
        compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
        mDeleteText.setCompoundDrawables(compoundDrawable, null, null, null);
    }

    public final void setupList() {
        // The action group "ALBUM.VIDEO" matches the group passed in every DeleteActionEvent this
        // screen posts, and the list tag names this list to the adapter.
        adapter = new VideoAdapter(mActivity, "我缓存的", 0, 102);
        adapter.setActionGroup("ALBUM.VIDEO");
        adapter.setListTag("TAG_DOWNLOAD_CACHE_VIDEOS");
        adapter.setTrackName(trackEventName);
        adapter.setAlbum(album);
        mRvDownloadList.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, WrapContentLinearLayoutManager.VERTICAL, false));
        mRvDownloadList.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged after selection changes redraws rows without
        // animation.
        mRvDownloadList.setItemAnimator(null);
    }

    /**
     * Fills the downloading page from DownloadHelper's in-memory state instead of the database.
     */
    public final void loadDownloadingVideos() {
        emptyView.setVisibility(View.GONE);
        adapter.setLocalMode(true);
        // The map's size is the emptiness test, and the rows are then built from getDownloadBeans
        // in its order, one VideoModel per bean.
        if (DownloadHelper.getDownloadBeanVideoMap().size() > 0) {
            List<VideoModel> downloading = new ArrayList<>();
            for (com.lorvevia.ergedd.download.DownloadBean bean : DownloadHelper.getDownloadBeans()) {
                downloading.add(bean.getVideoModel());
            }
            showVideos(downloading);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a non-null album. It keeps only downloaded videos whose id is among the album's
     * related video ids.
     */
    public final void loadCacheVideos() {
        emptyView.setVisibility(View.GONE);
        adapter.setLocalMode(true);

        List<VideoModel> videoModels = new ArrayList<>();
        // The ids are copied into a plain List so contains can be used inside the loop.
        ArrayList<Integer> relatedVideoIdList = this.album.getRelatedVideoIds();
        List<Integer> relatedVideoIds = new ArrayList<>();
        for (int i = 0; i < relatedVideoIdList.size(); i++) {
            relatedVideoIds.add(relatedVideoIdList.get(i));
        }

        try {
            // orderBy with false sorts by updateTime descending, so the most recently updated
            // downloads come first.
            List<VideoDownloadInfo> list = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryBuilder()
                    .orderBy("updateTime", false).query();
            for (VideoDownloadInfo info : list) {
                VideoModel videoModel = info.getViewModel();
                if (relatedVideoIds.contains(videoModel.getId())) {
                    // Entries with source 2 are left out even when the video belongs to the album.
                    if (info.getSource() == 2) {
                        continue;
                    }
                    videoModels.add(videoModel);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (!videoModels.isEmpty()) {
            showVideos(videoModels);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In edit mode the edit icon is hidden and the complete button shows only for a non-empty
     * list. Outside edit mode the edit icon shows only for a non-empty list and the complete
     * button is hidden.
     */
    public final void updateEditButtons() {
        final boolean listNotEmpty = adapter.getDataCount() > 0;
        if (editMode) {
            mEditText.setVisibility(View.GONE);
            mCompleteBtn.setVisibility(listNotEmpty ? View.VISIBLE : View.GONE);
        } else {
            mEditText.setVisibility(listNotEmpty ? View.VISIBLE : View.GONE);
            mCompleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter's rows, while appendVideos below adds to them; both hide the empty view
     * first.
     */
    public final void showVideos(List<VideoModel> data) {
        emptyView.setVisibility(View.GONE);
        adapter.setData(data);
    }

    public final void appendVideos(List<VideoModel> data) {
        emptyView.setVisibility(View.GONE);
        adapter.addData(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the statistics level set in onCreate, so later screens do not report under this
        // album.
        SourceManager.getInstance().getReport().setL2(null);
        compoundDrawable = null;
    }

    /**
     * Leaves the delete button disabled and its icon unchanged; they change only when an
     * ACTION_DELETE_VIDEO_SELECTED count arrives.
     */
    public final void enterEditUi() {
        editMode = true;
        mEditText.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
        mCompleteBtn.setVisibility(View.VISIBLE);

        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);

        mDeleteText.setTextColor(getResources().getColor(R.color.color_FFBFBF));
        mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));

    }

    /**
     * Example: len 3 gives the counted delete label with 3, the mine_clear color, the setting
     * delete icon and an enabled button. len 0 gives the plain label, the pale color, the unselect
     * icon and a disabled button.
     */
    public void updateDeleteButton(int len) {
        mDeleteText.setText(len == 0 ? "删除" : "删除(" + len + ")");

        mDeleteText.setTextColor(getResources().getColor(len == 0 ? R.color.color_FFBFBF : R.color.mine_clear));
        mDeleteText.setEnabled(len != 0);

        compoundDrawable = len == 0 ? mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect) : mActivity.getResources().getDrawable(R.drawable.icon_setting_delete);
        compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
        mDeleteText.setCompoundDrawables(compoundDrawable, null, null, null);
    }

    /**
     * Unlocking and skipping do the same thing here. Each posts the delete confirmation, and when
     * the adapter reports isUser it also deletes the album and closes the screen.
     */
    @OnClick(R.id.civ_historyandmylike_clean)
    public void onDeleteAllClick() {
        new UnlockDialog(mActivity, "请确认您是家长", "确认删除选中内容？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CONFIRM", -1, "ALBUM.VIDEO"));
                boolean isUser = adapter.isUser();
                if (isUser) {
                    album.delete();
                    finish();
                }
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CONFIRM", -1, "ALBUM.VIDEO"));
                boolean isUser = adapter.isUser();
                if (isUser) {
                    album.delete();
                    finish();
                }
            }

            @Override
            public void onDialogShow() {

            }
        });
    }

    /**
     * The adapter is released after the activity finishes. The null check covers a finish that
     * happens before setupList has run.
     */
    @Override
    public void finish() {
        super.finish();
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Only the downloading page reacts. An editing event leaves edit mode, clears the selection
     * and resets the bar, while any other event refreshes the delete count from the downloading
     * selection.
     */
    public void onEventMainThread(EditModeEvent event) {
        if (adapter == null || !(adapter instanceof VideoAdapter)) {
            return;
        }
        if (PAGE.DOWNLOADING.toString().equals(pageType)) {
            if (event.editing) {
                adapter.setEditMode(false);
                adapter.clearSelection();
                if (adapter.getDataCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                resetSelectionUi();
            } else {
                updateDeleteButton(adapter.getDownloadingSelectedCount());
            }
        }

    }

    @OnClick(R.id.tv_profile_select_all)
    public void selectAllClick() {
        EventBus.getDefault().post(new DeleteActionEvent(
                getResources().getString(R.string.all_selected).equals(mSelectAllText.getText())
                        ? "ACTION_DELETE_ALL_SELECTED"
                        : "ACTION_DELETE_CANCEL_ALL_SELECTED", -1, "ALBUM.VIDEO"));
    }

    /**
     * Progress updates are ignored while finishing and on the cache page.
     */
    public void onEventMainThread(CollectionUpdateEvent event) {
        if (adapter == null || !(adapter instanceof VideoAdapter)) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (PAGE.DOWNLOADING.toString().equals(pageType)) {
            // Example: state 0 with progress 100 of total 100 marks the row completed. State -1,
            // or progress 40 of 100, only updates the row.
            if (event.state != -1 && event.progress == event.total) {
                adapter.onItemCompleted(event.item);
            } else {
                adapter.updateItem(event);
            }
        }
    }

    /**
     * After a refresh the top buttons follow the new item count, and a SelectionResetEvent is
     * posted for other listeners.
     */
    public void onEventMainThread(RefreshEvent event) {
        updateEditButtons();
        EventBus.getDefault().post(new SelectionResetEvent());
    }

    /**
     * Central state machine for the bottom bar. Each action calls the cache or downloading
     * selection methods according to pageType, then calls notifyDataSetChanged so the rows show
     * the new selection.
     */
    public void onEventMainThread(DeleteActionEvent event) {
        if (adapter == null) {
            return;
        }
        switch (event.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                if (PAGE.CACHE.toString().equals(pageType)) {
                    adapter.clearSelection();
                } else if (PAGE.DOWNLOADING.toString().equals(pageType)) {
                    adapter.clearDownloadingSelection();
                }
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                enterEditUi();
                break;
            // Sent with the selected count, for example from the select-all cases below, and only
            // relabels the delete button.
            case "ACTION_DELETE_VIDEO_SELECTED":
                updateDeleteButton(event.count);
                break;
            case "ACTION_DELETE_CANCEL":
                if (PAGE.CACHE.toString().equals(pageType)) {
                    adapter.clearSelection();
                } else if (PAGE.DOWNLOADING.toString().equals(pageType)) {
                    adapter.clearDownloadingSelection();
                }
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                resetSelectionUi();
                break;

            // Edit mode is turned off before the delete so the rows rebind in normal mode. The
            // empty view is then chosen from the count left after deletion.
            case "ACTION_DELETE_CONFIRM":
                adapter.setEditMode(false);
                if (PAGE.CACHE.toString().equals(pageType)) {
                    adapter.deleteSelected();
                    adapter.clearSelection();
                } else if (PAGE.DOWNLOADING.toString().equals(pageType)) {
                    adapter.deleteSelectedDownloading();
                    adapter.clearDownloadingSelection();
                }
                adapter.notifyDataSetChanged();
                if (adapter.getDataCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                resetSelectionUi();
                break;

            // EventBus queues an event posted from inside a handler on the same thread. The
            // ACTION_DELETE_VIDEO_SELECTED post is therefore handled after this case finishes, and
            // it runs updateDeleteButton with the adapter's own selected count.
            case "ACTION_DELETE_ALL_SELECTED":
                if (PAGE.CACHE.toString().equals(pageType)) {
                    adapter.selectAll();
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getSelectedCount(), adapter.getActionGroup()));
                } else if (PAGE.DOWNLOADING.toString().equals(pageType)) {
                    adapter.selectAllDownloading();
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getDownloadingSelectedCount(), adapter.getActionGroup()));
                }
                adapter.notifyDataSetChanged();
                mSelectAllText.setText(R.string.cancel_all_selected);
                mSelectAllText.setTextColor(getResources().getColor(R.color.mine_clear));

                mDeleteText.setText(event.count != 0 ? "删除(" + event.count + ")" : "删除");

                compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_choosed_all_new);
                compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
                mSelectAllText.setCompoundDrawables(compoundDrawable, null, null, null);
                break;
            // Resets the toggle to its select-all state without changing the adapter's selection.
            case "ACTION_DELETE_NOT_ALL_SELECTED":
                mSelectAllText.setText(R.string.all_selected);
                mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));

                mDeleteText.setText(event.count != 0 ? "删除(" + event.count + ")" : "删除");
                compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
                compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
                mSelectAllText.setCompoundDrawables(compoundDrawable, null, null, null);
                break;
            // Mirrors the select-all case, but clears the selection and sends the resulting count
            // back through ACTION_DELETE_VIDEO_SELECTED.
            case "ACTION_DELETE_CANCEL_ALL_SELECTED":
                if (PAGE.CACHE.toString().equals(pageType)) {
                    adapter.clearSelection();
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getSelectedCount(), adapter.getActionGroup()));
                } else if (PAGE.DOWNLOADING.toString().equals(pageType)) {
                    adapter.clearDownloadingSelection();
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getDownloadingSelectedCount(), adapter.getActionGroup()));
                }
                adapter.notifyDataSetChanged();
                mSelectAllText.setText(R.string.all_selected);
                mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
                mDeleteText.setText(event.count != 0 ? "删除(" + event.count + ")" : "删除");
                compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
                compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
                mSelectAllText.setCompoundDrawables(compoundDrawable, null, null, null);
                break;
            default:
        }
    }

    /**
     * Any audio request closes this screen through the normal back handling.
     */
    public void onEventMainThread(AudioRequestEvent event) {
        onBackPressed();
    }
}
