/*
 * Shows the locally cached album history in a list that never scrolls itself, shows an empty image
 * when there is none, and offers an edit mode for selecting and removing entries. onCreateView
 * inflates and binds the layout, builds the adapter, loads the list and registers on the EventBus;
 * onResume and flushData reload it. Clicks on edit, select-all, delete and setting either switch
 * edit mode directly or post ProfileEditEvent objects. This same fragment receives those events in
 * onEventMainThread, changes the adapter's selection and updates the delete and select-all labels.
 * The edit state lives in the adapter's edit-mode flag together with the cleanCacheText label.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.event.ProfileEditEvent;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.SettingActivity;
import com.lorvevia.ergedd.ui.phone.adapter.DownloadAlbumAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.track.sdk.config.AutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProfileDownloadAlbumFragment extends UIBaseFragment {

    @Bind(R.id.rv_profile_download_list)
    RecyclerView mRvDownloadList;
    @Bind(R.id.img_profile_list_empty)
    ImageView mEmptyImage;
    @Bind(R.id.tv_list_empty_reminder)
    TextView mEmptyReminderText;
    @Bind(R.id.tv_profile_delete)
    TextView mDeleteText;
    @Bind(R.id.tv_profile_select_all)
    TextView mSelectAllText;
    @Bind(R.id.cache_clean)
    TextView cleanCacheText;

    @Bind(R.id.rlayout_profile_edit_frame)
    View mEditFrame;

    @Bind(R.id.top_bar)
    View topBar;

    /**
     * Created in initData; flushData checks for null so a call made before this exists does
     * nothing but the superclass work.
     */
    private DownloadAlbumAdapter mDownloadListAdapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // initView must run first, because initData uses the bound fields mEmptyReminderText and
        // mRvDownloadList.
        View view = initView();

        initData();

        loadDownloadList();

        // Registration is undone only in onDestroy, so a second onCreateView on the same instance
        // would find it already registered; the check avoids registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @NonNull
    private View initView() {
        // Inflated with a null parent, so the root's layout params are not resolved against any
        // container.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_download_album, null);
        ButterKnife.bind(this, view);

        // The top bar is shown only when AppConfig enables it; the edit-frame methods below check
        // the same flag.
        if (AppConfig.isShowTopBar()) {
            topBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
        }
        return view;
    }

    private void initData() {
        mDownloadListAdapter = new DownloadAlbumAdapter(getActivity());
        mDownloadListAdapter.setFooter(StringDecoder.decode(""));
        mEmptyReminderText.setText(StringDecoder.decode(""));
        // canScrollVertically returns false, so the list never scrolls on its own; nested
        // scrolling is also turned off below.
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvDownloadList.setLayoutManager(layoutManager);
        mRvDownloadList.setAdapter(mDownloadListAdapter);
        mRvDownloadList.setNestedScrollingEnabled(false);
        // Declares that adapter changes do not change the RecyclerView's own size.
        mRvDownloadList.setHasFixedSize(true);
    }

    private void loadDownloadList() {
        // The adapter is put in its loading state before the cached list is read and passed to it.
        mDownloadListAdapter.setLoading(true);
        List<Album> listAlbums = CacheHelper.getLocalAlbumHistoryData();
        // Null and an empty list both lead to the empty state.
        if (listAlbums == null || listAlbums.isEmpty()) {
            hideDownloadList();
        } else {
            showDownloadList(listAlbums);
        }
    }

    private void showDownloadList(List data) {
        mDownloadListAdapter.setData(data);
        mRvDownloadList.setVisibility(View.VISIBLE);
        mEmptyImage.setVisibility(View.GONE);
        mEmptyReminderText.setVisibility(View.GONE);
    }

    /**
     * Only the empty image is shown here; mEmptyReminderText keeps whatever visibility it had
     * before.
     */
    private void hideDownloadList() {
        mDownloadListAdapter.clearData();
        // The notify after clearData makes the RecyclerView drop the rows it already displayed.
        mDownloadListAdapter.notifyDataSetChanged();
        mEmptyImage.setVisibility(View.VISIBLE);
        mRvDownloadList.setVisibility(View.GONE);
    }

    @Override
    public void flushData() {
        if (mDownloadListAdapter != null) {
            loadDownloadList();
        }
        super.flushData();
    }

    @OnClick(R.id.cache_clean)
    public void onCleanCacheClick(View view) {
        // The button is disabled for one second, so rapid taps cannot toggle edit mode twice in a
        // row.
        Utility.disableFor1Second(view);
        // Edit state is read from the button label: while it reads "cancel", edit mode is on and
        // this click leaves it; otherwise it enters it. Each branch then posts an event that this
        // fragment also receives.
        if (cleanCacheText.getText().toString().equals(getString(R.string.cancel))) {
            hideEditFrame();
            EventBus.getDefault().post(new ProfileEditEvent(StringDecoder.decode(""), -1, StringDecoder.decode("")));
        } else {
            showEditFrame();
            EventBus.getDefault().post(new ProfileEditEvent(StringDecoder.decode(""), -1, StringDecoder.decode("")));
        }
    }

    private void hideEditFrame() {

        // Visibility changes only when the top bar is shown; otherwise only the texts and the
        // adapter mode change.
        if (AppConfig.isShowTopBar()) {
            mDeleteText.setVisibility(View.GONE);
            mSelectAllText.setVisibility(View.GONE);
            mEditFrame.setVisibility(View.GONE);
        }

        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);
        cleanCacheText.setText(R.string.edit);
        // Delete stays grey and disabled until an event carries a nonzero selected count.
        mDeleteText.setTextColor(getResources().getColor(R.color.gray_d5));
        mDeleteText.setEnabled(false);

        // 退出编辑模式
        mDownloadListAdapter.setEditMode(false);
        mDownloadListAdapter.notifyDataSetChanged();
    }

    private void showEditFrame() {

        if (AppConfig.isShowTopBar()) {
            mDeleteText.setVisibility(View.VISIBLE);
            mEditFrame.setVisibility(View.VISIBLE);
            mSelectAllText.setVisibility(View.VISIBLE);
        }

        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);
        // Unlike hideEditFrame, this does not call setEnabled, so the delete text keeps its
        // previous enabled state.
        mDeleteText.setTextColor(getResources().getColor(R.color.gray_d5));
        cleanCacheText.setText(R.string.cancel);
        // 进入编辑模式
        mDownloadListAdapter.setEditMode(true);
        mDownloadListAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ProfileEditEvent event) {

        // While editing, apply the action to the list itself
        if (mDownloadListAdapter != null && mDownloadListAdapter.isEditMode()) {
            if (StringDecoder.decode("").equals(event.type)) {
                String action = event.action;
                if (action.equals(StringDecoder.decode(""))) {
                    mDownloadListAdapter.selectAll();
                    mDownloadListAdapter.setEditMode(true);
                    mDownloadListAdapter.notifyDataSetChanged();
                } else if (action.equals(StringDecoder.decode(""))) {
                    mDownloadListAdapter.selectAll();
                    mDownloadListAdapter.setEditMode(false);
                    mDownloadListAdapter.notifyDataSetChanged();
                } else if (action.equals(StringDecoder.decode(""))) {
                    mDownloadListAdapter.clearSelection();
                    mDownloadListAdapter.notifyDataSetChanged();
                    // The new selected count is posted, so a later pass through the label branches
                    // updates the delete text.
                    EventBus.getDefault().post(new ProfileEditEvent(StringDecoder.decode(""), mDownloadListAdapter.getSelectedCount(), StringDecoder.decode("")));
                } else if (action.equals(StringDecoder.decode(""))) {
                    mDownloadListAdapter.selectAll();
                    mDownloadListAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new ProfileEditEvent(StringDecoder.decode(""), mDownloadListAdapter.getSelectedCount(), StringDecoder.decode("")));
                } else if (action.equals(StringDecoder.decode(""))) {
                    mDownloadListAdapter.setEditMode(false);
                    // Selected items are removed after edit mode is turned off; if none remain,
                    // the empty image and reminder are shown, while the list itself stays visible.
                    mDownloadListAdapter.removeSelected();
                    mDownloadListAdapter.selectAll();
                    mDownloadListAdapter.notifyDataSetChanged();
                    if (mDownloadListAdapter.getItemCount() == 0) {
                        mEmptyImage.setVisibility(View.VISIBLE);
                        mEmptyReminderText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Reached for every event, even outside edit mode or when the type did not match.
        String action = event.action;
        if (action.equals(StringDecoder.decode(""))) {
            showEditFrame();
        } else if (action.equals(StringDecoder.decode(""))) {
            hideEditFrame();
        } else if (action.equals(StringDecoder.decode(""))) {
            mSelectAllText.setText(R.string.cancel_all_selected);
            // A count of 0 picks a fixed label; otherwise the count goes between two strings. For
            // example, a count of 3 gives prefix + "3" + suffix.
            mDeleteText.setText(event.count == 0 ? StringDecoder.decode("") : StringDecoder.decode("") + event.count + StringDecoder.decode(""));
        } else if (action.equals(StringDecoder.decode(""))
                || action.equals(StringDecoder.decode(""))) {
            mSelectAllText.setText(R.string.all_selected);
            mDeleteText.setText(event.count == 0 ? StringDecoder.decode("") : StringDecoder.decode("") + event.count + StringDecoder.decode(""));
        } else if (action.equals(StringDecoder.decode(""))) {
            mDeleteText.setText(event.count == 0 ? StringDecoder.decode("") : StringDecoder.decode("") + event.count + StringDecoder.decode(""));
            // Count 0 makes delete grey and disabled; any other count, for example 2, makes it
            // main-colored and enabled.
            mDeleteText.setTextColor(event.count == 0 ? getResources().getColor(R.color.gray_d5) : getResources().getColor(R.color.main_color));
            mDeleteText.setEnabled(event.count == 0 ? false : true);
        } else if (action.equals(StringDecoder.decode(""))) {
            hideEditFrame();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_profile_select_all)
    public void selectAllClick() {
        // The action depends on whether the label currently shows the all-selected text; a count
        // of -1 marks an event that carries no count.
        EventBus.getDefault().post(new ProfileEditEvent(
                getResources().getString(R.string.all_selected).equals(
                        mSelectAllText.getText()) ? StringDecoder.decode("") : StringDecoder.decode(""), -1,
                StringDecoder.decode("")));
    }

    @OnClick(R.id.tv_profile_delete)
    public void onDeleteAllClick() {

        // The confirm handler, which also reports the click to AutoTrackHelper, and onSkip each
        // post a ProfileEditEvent with count -1.
        new UnlockDialog(mActivity, StringDecoder.decode(""), StringDecoder.decode(""), v -> {
            AutoTrackHelper.trackViewOnClick(v);
            EventBus.getDefault().post(new ProfileEditEvent(StringDecoder.decode(""), -1, StringDecoder.decode("")));
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                EventBus.getDefault().post(new ProfileEditEvent(StringDecoder.decode(""), -1, StringDecoder.decode("")));

            }

            @Override
            public void onDialogShow() {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up cache changes made while the fragment was not resumed.
        loadDownloadList();
    }

    @OnClick(R.id.setting)
    public void settingClick(View view) {
        Utility.disableFor1Second(view);
        showAnimalDialog();
    }

    private void showAnimalDialog() {
        // With a null second text, both confirming and skipping the dialog start SettingActivity.
        new UnlockDialog(mActivity, StringDecoder.decode(""), null, v -> {
            AutoTrackHelper.trackViewOnClick(v);
            SettingActivity.start(mActivity);
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                SettingActivity.start(mActivity);
            }

            @Override
            public void onDialogShow() {

            }
        });
    }
}
