/*
 * Shows the signed-in user's uploaded videos in a vertical list, lets the user select and delete
 * some, and opens the upload screen once storage permission is granted. loadVideos makes one
 * request and passes the outcome to onVideosLoaded, which sets the shared PlaceholderView to its
 * loading, error, empty or content state and fills the adapter. Edit mode lives in the adapter's
 * check mode and is mirrored by showing or hiding the bottom bar. It is switched from the top
 * view, the bottom bar, the back key and onEventMainThread messages. onCreate never loads, so the
 * first load and every later refresh come from onResume, which skips reloading while edit mode is
 * on.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.FileAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.DynamicPosition;
import com.lorvevia.ergedd.data.UpVideoInfo;
import com.lorvevia.ergedd.data.UploadDeleteInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.FileVideoUpAdapter;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.permission.PermissionManager2;
import com.lorvevia.ergedd.util.permission.PermissionPageActivity;
import com.lorvevia.ergedd.view.myvideos.MyVideoBottmMenuView;
import com.lorvevia.ergedd.view.myvideos.MyVideosEditBottomViews;
import com.lorvevia.ergedd.view.myvideos.MyVideosTopView;
import com.lorvevia.ergedd.view.navigation.NavigationBar;
import com.lorvevia.ergedd.view.placeholder.PlaceholderView;

import java.util.List;

/**
 * Acts as its own listener for the top view, the bottom edit bar and the permission page, so every
 * user action comes back into this class.
 */
public class MyVideoActivity extends UIBaseActivity implements MyVideosTopView.TopMenuListener, MyVideoBottmMenuView, PermissionPageActivity.RequestListener {

    public final String TAG = MyVideoActivity.class.getSimpleName();

    public RelativeLayout container;
    public PlaceholderView loadingView;

    public MyVideosTopView topView;
    public MyVideosEditBottomViews bottomView;

    public FileVideoUpAdapter adapter;
    /**
     * Sent with a start value of 0 in the only list request loadVideos makes, and no further pages
     * are requested.
     */
    public int pageSize = 100;

    /**
     * Checks the network before anything else: when offline it shows a toast and neither logs the
     * click event nor opens the screen.
     */
    public static void start(Context context) {
        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }
        StaticsEventUtil.statisCommonTdEvent("my.video.jump.click.action", null);
        Intent intent = new Intent(context, MyVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Resets the adapter, the bottom bar and the top view's delete flag together, so that no view
     * is left showing edit mode after the others have left it.
     */
    public final void exitEditMode() {
        setEditMode(false);
        topView.setDelete(false);
    }

    /**
     * Inflates the bar into container, so initViews must already have assigned container. The left
     * image finishes the screen, and the right text asks for storage permission before uploading.
     */
    public final void initTopBar() {
        ((ImageView) new NavigationBar.Builder(App.getInstance().getApplicationContext(), R.layout.top_bar, container)
                .setText(R.id.topbar_title, getString(R.string.my_account_video))
                .setText(R.id.topbar_right_action_text, getString(R.string.up_load_video_title))
                .setTextColor(R.id.topbar_title, getResources().getColor(R.color.pink_7b))
                .setTextColor(R.id.topbar_right_action_text, getResources().getColor(R.color.pink_7b))
                .setOnClickListener(
                        R.id.topbar_left_action_image,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }
                )
                .setOnClickListener(
                        R.id.topbar_right_action_text,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //应用内动态权限请求
                                PermissionManager2.getInstance().requestStoragePermission(MyVideoActivity.this, DynamicPosition.UPLOAD, new PermissionManager2.ICallListener() {
                                    @Override
                                    public void onSuccess() {
                                        //获取权限后，退出编辑模式并跳转上传页面
                                        exitEditMode();
                                        // Leaving edit mode first matters: onResume only reloads
                                        // when the adapter is not in check mode, so the list
                                        // refreshes on return from the upload screen.
                                        MyVideoUpLoadActivity.launch(MyVideoActivity.this);
                                    }

                                    @Override
                                    public void onFail() {
                                        ToastUtil.showMessage(MyVideoActivity.this, "请至权限中心打开本应用的媒体存储访问权限");
                                    }
                                });
                            }
                        }
                ).create().findViewById(R.id.topbar_left_action_image)).setImageResource(R.drawable.pink_finish_icon);
    }

    public final void initViews() {
        container = (RelativeLayout) findViewById(R.id.container);
        topView = (MyVideosTopView) findViewById(R.id.videos_top_view);
        topView.setTopListener(this);
        loadingView = (PlaceholderView) findViewById(R.id.loading_view);

        bottomView = (MyVideosEditBottomViews) findViewById(R.id.videos_bottom_view);

        // The 20-unit shade strip is placed above the bottom bar and handed to it through
        // setShadeView.
        RelativeLayout topShadeLayout = new RelativeLayout(this);
        topShadeLayout.setId(R.id.top_layout);
        topShadeLayout.setBackgroundResource(R.drawable.file_up_bottom_menu_shade);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.getInstance(this).convertVerValue(20));
        params.addRule(RelativeLayout.ABOVE, R.id.videos_bottom_view);
        topShadeLayout.setLayoutParams(params);
        container.addView(topShadeLayout);
        bottomView.setShadeView(topShadeLayout);
        bottomView.setListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FileVideoUpAdapter(this);
        recyclerView.setAdapter(adapter);

        // The count stays at 0 until onVideosLoaded reports a non-empty result.
        topView.setFileUpCount(0);
    }

    /**
     * values is the string returned by adapter.getCheckedIds(). When offline it only shows a
     * toast, and when getUserStatus is false it returns without any feedback.
     */
    public final void deleteVideo(String values) {
        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(R.string.net_work_share_button_error_title);
            return;
        }

        if (!Utility.getUserStatus()) {
            return;
        }

        // 显示加载状态
        loadingView.show(1);

        User user = User.getCurrent();

        RetrofitAdapter.getInstance().create(FileAPI.class).deleteVideoFile(user.getUid(), values)
                .enqueue(new BaseApiListener<UploadDeleteInfo>() {
                    @Override
                    public void onApiSuccess(UploadDeleteInfo response) {
                        // After a successful delete the list is cleared and edit mode is left,
                        // then fetched again; loadVideos switches the placeholder back to loading
                        // right after showContent.
                        clearAllVideos();
                        showContent();
                        loadVideos();

                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        // On failure the current list and edit mode are kept, and the server
                        // message is shown.
                        showContent();
                        ToastUtils.showShort(errorMessage.getMessage());

                    }
                });


    }

    public final void clearAllVideos() {
        exitEditMode();
        adapter.clearAll();
    }

    public final void reloadVideos() {
        loadVideos();
    }

    /**
     * Finishes the screen instead of loading when getUserStatus is false, because the request
     * needs the current user's uid.
     */
    public final void loadVideos() {
        if (!Utility.getUserStatus()) {
            finish();
            return;
        }

        // 显示加载状态
        loadingView.show(1);

        User user = User.getCurrent();

        RetrofitAdapter.getInstance().create(FileAPI.class).getFileUploadArray(user.getUid(), 0, pageSize)
                .enqueue(new BaseApiListener<List<UpVideoInfo>>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        onVideosLoaded(null, errorMessage);
                    }

                    @Override
                    public void onApiSuccess(List<UpVideoInfo> response) {
                        onVideosLoaded(response, null);
                    }

                });
    }

    /**
     * Exactly one of response and errorMessage is set by the callers. An error with an empty list
     * shows the error state. An error with items already shown keeps them on screen and only shows
     * a toast.
     */
    public final void onVideosLoaded(List<UpVideoInfo> response, ApiErrorMessage errorMessage) {
        if (errorMessage != null) {
            if (adapter.getItemCount() == 0) {
                showErrorState();
            } else {
                loadingView.show(4);
                ToastUtils.showShort(getString(R.string.net_work_share_button_error_title));
            }
            return;
        }

        // A null or empty list shows the empty state and sets the count to 0, but does not call
        // replaceAll.
        if (response == null || response.size() == 0) {
            showEmptyState();
            return;
        }

        showContent();
        // For example, a response of 3 videos sets the top count to 3 and replaces the adapter
        // contents with those 3 items.
        topView.setFileUpCount(response.size());
        adapter.replaceAll(response);
    }

    /**
     * The adapter is null-checked because this can be reached before initViews creates it.
     */
    public final void setEditMode(boolean editMode) {
        if (adapter != null) {
            adapter.changeCheckMode(editMode);
        }
        if (editMode) {
            bottomView.show();
        } else {
            bottomView.hide();
        }
    }

    public final void showEmptyState() {
        loadingView.show(3);
        topView.setFileUpCount(0);
    }


    public final void showErrorState() {
        loadingView.show(2);
    }

    public final void showContent() {
        loadingView.show(4);
    }

    @Override
    public void allCheck(boolean isChecked) {
        if (adapter != null) {
            adapter.setAllChecked(isChecked);
        }
        if (isChecked) {
            bottomView.setDeleteNum(adapter.getItemCount());
        } else {
            bottomView.setDeleteNum(0);
        }
    }


    @Override
    public void delete() {
        String values = adapter.getCheckedIds();
        Log.e(TAG, "values : " + values);
        deleteVideo(values);
    }

    @Override
    public void deleteOrCancleType(boolean isDelete) {
        if (isDelete) {
            setEditMode(true);
        } else {
            setEditMode(false);
        }
    }

    /**
     * While in edit mode, the first back press only leaves edit mode, and the next one closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.isCheckMode()) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_layout);
        ImmersionBar.with(this).keyboardEnable(true).init();
        initViews();
        initTopBar();

    }

    /**
     * One branch recounts the checked items and updates the bottom bar; a count of -1 leaves the
     * bar untouched. The other branch enters edit mode and sets the top view's delete flag, which
     * mirrors exitEditMode.
     */
    public void onEventMainThread(Message message) {
        switch (message.what) {
            case 308:
                int checkedNum = adapter.getCheckedCount();
                if (checkedNum == -1) {
                    return;
                }
                bottomView.setDeleteNum(checkedNum);
                // With 3 of 3 items checked the select-all state becomes true; with 2 of 3 it
                // becomes false.
                if (checkedNum == adapter.getItemCount()) {
                    bottomView.setCheckState(true, true);
                } else {
                    bottomView.setCheckState(false, true);
                }
                break;
            case 309:
                topView.setDelete(true);
                setEditMode(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // No reload happens in edit mode, so the user's current selection is not wiped by a
        // refresh.
        if (adapter != null && adapter.isCheckMode()) {

        } else {
            reloadVideos();
        }
    }

    @Override
    public void onRequestCallback() {

    }
}
