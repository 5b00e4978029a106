/*
 * Lists the albums the user has shielded and lets the user select and remove them. Loading goes
 * through ShieldManager.getBlocks. Its callback fills ShieldAdapter and refreshes the edit icon
 * and the empty view. Taps on edit, done, select-all and delete do not change the screen
 * themselves. They post a DeleteActionEvent tagged TAG_SHIELD, and onEventMainThread applies each
 * action to the adapter and the toolbar, sometimes posting a follow-up event that updates the
 * delete button. A confirmed delete sends the selected items to ShieldManager.deleteBlocks, and
 * its success callback posts ACTION_DELETE_CONFIRM so the same handler removes the rows and leaves
 * edit mode.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.ShieldChangedEvent;
import com.lorvevia.ergedd.event.ShieldCountEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.shield.ShieldAlbum;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.ShieldAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import shield.ShieldManager;
import shield.ShieldRefresher;

import java.util.List;

import annotation.PageTrack;

/**
 * Implements ShieldManager.ShieldCallback so the manager reports load and delete results back to
 * this activity.
 */
@PageTrack("shield")
public class ShieldAlbumActivity extends UIBaseActivity implements ShieldManager.ShieldCallback {
    @BindView(R.id.rlayout_profile_edit_frame)
    RelativeLayout mEditLayout;
    @BindView(R.id.tv_profile_edit)
    ImageView mEditText;
    @BindView(R.id.tv_profile_edit_complete)
    TextView mCompleteBtn;
    @BindView(R.id.tv_profile_delete)
    TextView mDeleteText;
    @BindView(R.id.tv_profile_select_all)
    TextView mSelectAllText;
    @BindView(R.id.rv_profile_download_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.tv_list_empty_reminder)
    TextView mEmptyTv;

    /**
     * Scratch drawable reused by every label update. Each assignment is followed by setBounds
     * because setCompoundDrawables draws with the drawable's own bounds, which are empty until
     * set.
     */
    public Drawable selectIcon;
    public ShieldAdapter adapter;
    /**
     * True between enterEditMode and exitEditMode. updateEmptyState reads it to choose between
     * showing the edit icon and the done button.
     */
    public boolean editMode = false;

    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a
     * context that is not an activity.
     */
    public static void start(Context context) {
        if ((context != null)) {
            Intent intent = new Intent(context, ShieldAlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_shield_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shield_album);
        // Views must be bound before any of the calls below touch them.
        ButterKnife.bind(this);
        setActivityTitle(getResources().getString(R.string.text_title_shield));
        // Delete stays disabled until a selection count above zero arrives through
        // ACTION_DELETE_VIDEO_SELECTED.
        mDeleteText.setEnabled(false);
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        com.gyf.immersionbar.ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        // init creates the adapter, so it must run before updateEmptyState, which reads
        // adapter.getCount(). Passing true leaves the empty view untouched until the load callback
        // calls it again with false.
        init();
        bindListeners();
        updateEmptyState(true);
    }

    public final void init() {
        mEmptyTv.setText(getResources().getString(R.string.album_shield_empty));
        mEmptyTv.setVisibility(View.VISIBLE);
        adapter = new ShieldAdapter(this);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        // Results come back through onGetBlocksSucc because this activity is passed as the
        // callback.
        loadShieldedAlbums();
    }

    public void onEventMainThread(DeleteActionEvent event) {
        // Other screens post the same event type, so only events tagged TAG_SHIELD are handled
        // here.
        if (!"TAG_SHIELD".equals(event.getTag())) {
            return;
        }

        switch (event.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                // Any leftover selection is dropped before the rows are redrawn in edit mode.
                adapter.clearSelection();
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                enterEditMode();
                break;

            case "ACTION_DELETE_CANCEL":
                adapter.clearSelection();
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                exitEditMode();
                break;

            case "ACTION_DELETE_CONFIRM":
                // The selection is cleared only after deleteSelected has run, and the posted count
                // is what the adapter holds afterwards. For example, if 2 of 5 albums are removed,
                // the event carries 3.
                adapter.setEditMode(false);
                adapter.deleteSelected();
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
                exitEditMode();
                EventBus.getDefault().post(new ShieldCountEvent(adapter.getCount()));
                break;

            case "ACTION_DELETE_ALL_SELECTED":
                // After everything is selected, the label switches to the cancel text, which flips
                // what the select-all click listener posts next. The follow-up
                // ACTION_DELETE_VIDEO_SELECTED carries the new selected count so the delete button
                // updates.
                adapter.selectAll();
                adapter.notifyDataSetChanged();
                mSelectAllText.setText(R.string.cancel_all_selected);
                mSelectAllText.setTextColor(getResources().getColor(R.color.mine_clear));
                selectIcon = mActivity.getResources().getDrawable(R.drawable.icon_choosed_all_new);
                selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
                mSelectAllText.setCompoundDrawables(selectIcon, null, null, null);
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getSelectedCount(), "ALBUM", "TAG_SHIELD"));
                break;

            case "ACTION_DELETE_CANCEL_ALL_SELECTED":
                // Mirror of the case above: it clears the selection, restores the select-all label
                // and posts the selected count taken after clearing.
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
                mSelectAllText.setText(R.string.all_selected);
                mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
                selectIcon = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
                selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
                mSelectAllText.setCompoundDrawables(selectIcon, null, null, null);
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getSelectedCount(), "ALBUM", "TAG_SHIELD"));
                break;

            case "ACTION_DELETE_VIDEO_SELECTED":
                // A count of 0 gives the plain label, the faded colour, a disabled button and the
                // unselected icon. A count of 3 gives the label with "(3)", the highlight colour,
                // an enabled button and the active icon.
                mDeleteText.setText(event.count == 0 ? "删除" : "删除(" + event.count + ")");
                mDeleteText.setTextColor(event.count == 0 ? getResources().getColor(R.color.color_FFBFBF) : getResources().getColor(R.color.mine_clear));
                mDeleteText.setEnabled(event.count == 0 ? false : true);
                selectIcon = event.count == 0 ? mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect) : mActivity.getResources().getDrawable(R.drawable.icon_setting_delete);
                selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
                mDeleteText.setCompoundDrawables(selectIcon, null, null, null);
                break;

            case "ACTION_DELETE_NOT_ALL_SELECTED":
                // Only the select-all control is reset and the selection stays. Because the label
                // again equals all_selected, the next tap selects everything.
                mSelectAllText.setText(R.string.all_selected);
                mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
                selectIcon = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
                selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
                mSelectAllText.setCompoundDrawables(selectIcon, null, null, null);
                break;
        }
    }

    /**
     * Reads the adapter, so it is only valid once init has run.
     */
    public final boolean hasItems() {
        return adapter.getCount() > 0;
    }

    /**
     * Swaps the edit icon for the edit frame and done button and resets both labels. The delete
     * button's enabled state and icons are left to later ACTION_DELETE_VIDEO_SELECTED updates.
     */
    public final void enterEditMode() {
        editMode = true;
        mEditText.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
        mCompleteBtn.setVisibility(View.VISIBLE);
        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);
        mDeleteText.setTextColor(getResources().getColor(R.color.color_FFBFBF));
        mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
        setActivityTitle(getResources().getString(R.string.album_shield_choose_title));
    }

    public final void exitEditMode() {
        // The flag is cleared before updateEmptyState so that call takes the non-edit branch. The
        // edit icon then shows only if albums remain, and the empty view appears once the list is
        // empty.
        editMode = false;

        mEditLayout.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
        updateEmptyState(false);
        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);
        mDeleteText.setTextColor(getResources().getColor(R.color.color_FFBFBF));
        mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
        mDeleteText.setEnabled(false);
        selectIcon = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
        selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
        mSelectAllText.setCompoundDrawables(selectIcon, null, null, null);
        selectIcon = mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect);
        selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
        mDeleteText.setCompoundDrawables(selectIcon, null, null, null);
        setActivityTitle(getResources().getString(R.string.text_title_shield));
    }

    // On the first call the empty view is left as it is
    public final void updateEmptyState(boolean isFirst) {
        // In edit mode the done button shows only while albums remain; outside it the edit icon
        // does. For example, 0 albums outside edit mode hides both.
        boolean data = adapter.getCount() > 0;
        if (editMode) {
            mEditText.setVisibility(View.GONE);
            mCompleteBtn.setVisibility(data ? View.VISIBLE : View.GONE);
        } else {
            mEditText.setVisibility(data ? View.VISIBLE : View.GONE);
            mCompleteBtn.setVisibility(View.GONE);
        }
        if (!isFirst) {
            mEmptyView.setVisibility(data ? View.GONE : View.VISIBLE);
        }
    }

    public final void bindListeners() {
        mEditText.setOnClickListener(this::onDeleteClick);
        mCompleteBtn.setOnClickListener(this::onDeleteCancelClick);
        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as the toggle state: while it reads all_selected a tap
                // selects all, otherwise it cancels. Neither handler branch reads the count of -1.
                EventBus.getDefault().post(new DeleteActionEvent(getResources().getString(R.string.all_selected).equals(mSelectAllText.getText()) ? "ACTION_DELETE_ALL_SELECTED" : "ACTION_DELETE_CANCEL_ALL_SELECTED", -1, getAlbumTag(), "TAG_SHIELD"));
            }
        });
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's OK listener is the only path from this button to deleteBlocks.
                new ZZOkCancelDialog.Build()
                        .setMessage("确认删除选中内容？")
                        .setTitle("提醒")
                        .setLayoutId(R.layout.dialog_content)
                        .setOkMessage("是")
                        .setCancelMessage("否")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteBlocks();
                            }
                        })
                        .setCancelListener(null)
                        .build(mActivity)
                        .show();
            }
        });
    }

    private void onDeleteClick(View v) {
        // With nothing listed the edit tap does nothing, so this button never enters edit mode on
        // an empty list.
        if (!hasItems()) {
            return;
        }
        StaticsEventUtil.statisCommonTdEvent("shield_list_delete_btn_click", null);
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_ENTER_EDIT", -1, getAlbumTag(), "TAG_SHIELD"));
    }

    private void onDeleteCancelClick(View v) {
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL", -1, getAlbumTag(), "TAG_SHIELD"));
    }

    /**
     * Sends the adapter's current selection to ShieldManager. The screen changes only when
     * onDeleteBlocksSucc is called back.
     */
    public final void deleteBlocks() {
        ShieldManager.getInstance().deleteBlocks(this, adapter.getSelectedItems(), this);
    }

    @Override
    public void onGetBlocksSucc(List<ShieldAlbum> list) {
        // A null or empty result leaves the adapter as it was and posts no count. updateEmptyState
        // still runs and shows the empty view if the adapter holds no albums.
        if (list != null && list.size() > 0) {
            adapter.setAlbums(list);
            EventBus.getDefault().post(new ShieldCountEvent(list.size()));
        }
        updateEmptyState(false);

    }

    @Override
    public void onDeleteBlocksSucc() {
        ToastUtil.showMessage(this, getResources().getString(R.string.album_shield_delete_succ));
        StaticsEventUtil.statisCommonTdEvent("shield_list_delete_succ", null);
        // Local removal goes through ACTION_DELETE_CONFIRM rather than being done here, so the
        // handler that exits edit mode also posts the new count.
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CONFIRM", -1, getAlbumTag(), "TAG_SHIELD"));
        ShieldRefresher.getInstance().refresh();
        EventBus.getDefault().post(new ShieldChangedEvent());
    }

    public final void loadShieldedAlbums() {
        ShieldManager.getInstance().getBlocks(this, this);
    }

    /**
     * Type tag placed in the DeleteActionEvent objects posted by this activity's click handlers
     * and delete callback.
     */
    public final String getAlbumTag() {
        return "ALBUM";
    }
}
