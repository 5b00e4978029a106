/*
 * Lets the user pick one local video, preview it, enter a title, and then publish it in three
 * chained asynchronous steps. A frame of the video is decoded with Glide, saved, compressed with
 * Luban and uploaded through FileUpManager. When that upload completes, the same callback uploads
 * the video file itself, and then submitVideo posts both resulting URLs and the title to the
 * backend. The steps share uploadStatus (which file the current upload is), a cached uploadToken,
 * and the cancelled flag exposed through isCancelled. resetUpload, the dialog dismissal and onStop
 * all fall back to the image step, so any retry starts again from the thumbnail.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Function;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.FileAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.UpLoadTokenInfo;
import com.lorvevia.ergedd.data.UpVideoInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.fileup.FileUpListener;
import com.lorvevia.ergedd.util.fileup.FileUpManager;
import com.lorvevia.ergedd.util.fileup.filter.VideoSizeFilter;
import com.lorvevia.ergedd.view.dialog.FileUploadProgressDialogFragment;
import com.lorvevia.ergedd.view.navigation.AbsNavigationBar;
import com.lorvevia.ergedd.view.navigation.NavigationBar;
import com.lorvevia.ergedd.view.placeholder.PlaceholderView;
import com.qiniu.android.http.ResponseInfo;
import com.zhihu.matisse.MimeType;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;

import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observer;
import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import com.zhihu.matisse.engine.impl.GlideEngine;

/**
 * Acts as its own title TextWatcher, as the FileUpListener for both uploads, and as the progress
 * dialog's dismiss listener, so all callbacks land on this instance's fields.
 */
public class MyVideoUpLoadActivity extends UIBaseActivity implements TextWatcher, FileUpListener, FileUploadProgressDialogFragment.DismissListener {

    /**
     * Matches the Matisse picker result in onActivityResult; any other request code is ignored
     * there.
     */
    private static final int REQUEST_CODE = 25;

    /**
     * Each successful upload's key is substituted into the %s to form the URL later sent by
     * submitVideo.
     */
    private static final String VIDEO_URL_FORMAT = "https://video.example/%s";

    private final String tag = MyVideoUpLoadActivity.class.getSimpleName();
    /**
     * imageStatus and videoStatus are only compared with each other and against uploadStatus;
     * their values carry no meaning beyond being distinct.
     */
    private final int imageStatus = 26;
    private final int videoStatus = 27;
    /**
     * Starts at the image step because the thumbnail must be uploaded before the video; complete
     * moves it to videoStatus and back.
     */
    private int uploadStatus = imageStatus;

    private RelativeLayout rootContainer;
    private TextView topBarRightText;
    private PlaceholderView loadingView;
    private EditText titleEditText;
    private ImageView previewImage;
    private TextView countText;
    private FileUploadProgressDialogFragment progressDialog;

    private UiUtils uiUtils;
    private Uri videoUri;
    /**
     * Kept so complete can delete the compressed thumbnail once the image upload succeeds.
     */
    private File compressedFile;
    /**
     * Fetched once and reused for the video upload; it is only replaced when complete sees a 401
     * and requests a new one.
     */
    private String uploadToken;
    private String imageUrl;
    private String videoUrl;
    /**
     * Cleared just before each FileUpManager upload starts and when complete runs; set by
     * onDestroy, resetUpload and dialogDismiss.
     */
    private boolean cancelled = false;

    /**
     * Filled from the picker; beginUpload does nothing while it is empty, so no upload can start
     * before a video is chosen.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be built before the picker opens, because the picker result goes into
        // previewImage through showPreview.
        setContentView(R.layout.activity_my_video_upload_layout);
        // keyboardEnable makes the immersion bar adjust the window when the soft keyboard opens,
        // so the title field stays reachable.
        ImmersionBar.with(this).keyboardEnable(true)
                .init();
        //初始化界面元素
        initLayout();
        //打开视频面板
        openVideoPicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks any in-flight upload as cancelled for the listener check, since this activity is
        // going away.
        cancelled = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network the screen closes; the dialog cleanup below still runs in the same
        // call.
        if (Utility.isNetWorkError(this)) {
            finish();
        }
        if (progressDialog != null) {
            // A dialog still attached from before is removed synchronously with commitNow and its
            // bar zeroed, so no stale progress shows when returning.
            if (progressDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(progressDialog).commitNow();
                progressDialog.initProgress(0);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen resets to the image step without a toast and closes the dialog; a
        // later submit re-uploads the thumbnail first.
        resetUpload(false);
    }

    public static void launch(Context context) {
        // Checked before starting the activity, so without a network only a toast appears and
        // nothing opens.
        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }
        context.startActivity(new Intent(context, MyVideoUpLoadActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
                // 图片选择器回掉
                List<Uri> uris = Matisse.obtainResult(data);
                List<String> paths = Matisse.obtainPathResult(data);
                // An empty or missing selection closes the screen, because there is nothing to
                // preview or upload.
                if (uris == null || uris.size() == 0 || paths == null || paths.size() == 0) {
                    finish();
                    return;
                }
                // The picker allows one item, so the first URI and path are the chosen video.
                videoUri = uris.get(0);
                videoPath = paths.get(0);
                //显示本地视频预览
                showPreview(videoUri);
            } else if (requestCode == REQUEST_CODE && resultCode == RESULT_CANCELED) {
                // Backing out of the picker closes the screen, since this activity has no content
                // without a video.
                finish();
                finish();
            }
        } catch (Exception e) {
            // A failure while reading the picker result is only printed; the screen stays open
            // without a video, and beginUpload then returns early.
            e.printStackTrace();
        }
    }

    /**
     * 打开视频选择面板
     */
    private void openVideoPicker() {
        // Video-only picker, one selection, files above 300 * 1024 * 1024 = 314,572,800 bytes
        // filtered out; the result returns via onActivityResult with REQUEST_CODE.
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .addFilter(new VideoSizeFilter(300 * 1024 * 1024)) //限制视频大小至300M
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .forResult(REQUEST_CODE);
    }

    /**
     * 处理取消，上传中断关闭弹层
     */
    private void dismissProgressDialog() {
        try {
            // isAdded guards against dismissing a dialog that was never shown or was already
            // removed; the bar is zeroed first so a reshown dialog starts at 0.
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.initProgress(0);
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前上传的状态重置上传状态，并弹框重置
     *
     * @param errorTip true 显示错误提示，false 不显示
     */
    private void resetUpload(boolean errorTip) {
        // Any failure or interruption returns to the image step and sets cancelled, so a retry
        // re-runs the whole chain from the thumbnail.
        uploadStatus = imageStatus;
        cancelled = true;
        if (errorTip) {
            ToastUtils.showShort(getString(R.string.file_up_load_error));
        }
        dismissProgressDialog();
    }

    /**
     * 上传完成后向后台提交视频资源
     */
    private void submitVideo() {
        // Both URLs come from successful uploads in complete; if either is missing the chain did
        // not finish, so the user sees the error toast.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(videoUrl)) {
            resetUpload(true);
            return;
        }
        if (progressDialog != null) {
            // Back is disabled while the backend call is pending and re-enabled on both outcomes.
            progressDialog.setBackEnable(false);
        }
        String title = titleEditText.getText().toString();
        Log.e(tag, "开始提交视频资源 --> imagePath : " + imageUrl + " ; videoPath : " + videoUrl + " ; title : " + title);
        User user = User.getCurrent();
        FileAPI fileAPI = RetrofitAdapter.getInstance().create(FileAPI.class);
        fileAPI.upLoadSources(user.getUid(), 0, title, 1, imageUrl, videoUrl).enqueue(new BaseApiListener<UpVideoInfo>() {
            @Override
            public void onApiSuccess(UpVideoInfo videoInfo) {
                if (progressDialog != null) {
                    progressDialog.setBackEnable(true);
                }
                // onUploadSuccess closes the dialog and finishes the activity, which ends the
                // flow.
                onUploadSuccess();
                Log.e(tag, "videoInfo : " + videoInfo.toString());
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                resetUpload(true);
                if (progressDialog != null) {
                    progressDialog.setBackEnable(true);
                }
            }
        });
    }

    private void beginUpload() {
        // Returns silently if no video was picked or getUserStatus is false; only the network case
        // shows a toast.
        if (TextUtils.isEmpty(videoPath)) return;
        if (!Utility.getUserStatus()) return;
        //显示网络错误提示
        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(R.string.net_work_share_button_error_title);
            return;
        }
        //弹出进度条弹层
        if (progressDialog == null) {
            // Created once and reused across retries; registering this activity as listener lets a
            // user dismissal reset the upload state through dialogDismiss.
            progressDialog = new FileUploadProgressDialogFragment();
            progressDialog.setDismissListener(this);
        }
        if (progressDialog.isAdded()) {
            // Showing a fragment that is still added throws an IllegalStateException, so an
            // attached instance is removed synchronously before show.
            getSupportFragmentManager().beginTransaction().remove(progressDialog).commitNow();
            progressDialog.initProgress(0);
        }
        progressDialog.show(getSupportFragmentManager(), FileUploadProgressDialogFragment.class.getSimpleName());
        //如果token为空则请求token，有token则直接上传
        uploadOrRequestToken();
    }

    /**
     * 上传区分3步骤：
     * 1.上传视频图片资源
     * 2.上传视频文件资源
     * 3.保存视频信息至个人中心列表
     */
    private void uploadOrRequestToken() {
        // A cached token skips the request; the video step after a thumbnail upload normally
        // reuses the token that step fetched.
        if (TextUtils.isEmpty(uploadToken)) {
            requestUploadToken();
        } else {
            uploadByStatus(uploadToken);
        }
    }

    /**
     * 获取视频上传凭证
     */
    private void requestUploadToken() {
        User user = User.getCurrent();
        FileAPI fileAPI = RetrofitAdapter.getInstance().create(FileAPI.class);
        fileAPI.getFileUpToken(user.getUid()).enqueue(new BaseApiListener<UpLoadTokenInfo>() {
            @Override
            public void onApiSuccess(UpLoadTokenInfo uploadTokenInfo) {
                // A response without a token aborts the chain with the error toast instead of
                // uploading with an empty credential.
                if (uploadTokenInfo == null || TextUtils.isEmpty(uploadTokenInfo.getToken())) {
                    Log.e(tag, "error : 获取token为空，取消上传...");
                    resetUpload(true);
                    return;
                }
                uploadToken = uploadTokenInfo.getToken();
                // Continues with whichever step uploadStatus names, so the same path serves the
                // first request and a refresh after a 401.
                uploadByStatus(uploadToken);
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                resetUpload(true);
                Log.e(tag, "error : 获取token为空，取消上传... message : " + errorMessage);
            }
        });
    }

    /**
     * 根据上传状态上传图片或者视频
     *
     * @param token 上传凭证
     */
    private void uploadByStatus(String token) {
        // Thumbnail step regenerates the frame from videoUri; video step uploads the picked file
        // directly with no compression.
        if (uploadStatus == imageStatus) {
            uploadImage(token);
        } else if (uploadStatus == videoStatus) {
            uploadFile(videoPath, token);
        }
    }

    /**
     * 上传图片
     *
     * @param token 上传凭证
     */
    private void uploadImage(String token) {
        if (!Utility.getUserStatus()) return;
        Log.e(tag, "1.开始视频图片上传步骤，生成本地视频图片。");
        // Glide decodes a frame of the video URI into a Bitmap; RGB_565 uses 2 bytes per pixel
        // instead of 4, halving its memory.
        Glide.with(this)
                .asBitmap()
                .load(videoUri)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The frame is written into the video-cache directory; compressAndUpload
                        // later deletes this file if compression produced a different one.
                        File file = BitmapUtil.bitmap2File(resource, StorageUtils.getFileDirectory(MyVideoUpLoadActivity.this, "video-cache"));
                        if (file != null) {
                            compressAndUpload(file, token);
                        } else {
                            Log.e(tag, "1.error : 视频图片生成失败(file == null)，取消上传...");
                            resetUpload(true);
                        }
                    }
                });
    }

    /**
     * 上传文件
     *
     * @param path     文件地址
     * @param key      上传凭证
     */
    private void uploadFile(String path, final String key) {
        if (!Utility.getUserStatus()) return;
        User user = User.getCurrent();
        if (uploadStatus == imageStatus) {
            Log.e(tag, "4. 开始上传视频图片文件...");
        } else if (uploadStatus == videoStatus) {
            Log.e(tag, "6. 开始上传视频文件...");
        }
        try {
            // Only starts when the manager is idle, errored or finished; while RUNNING it toasts
            // and returns, leaving the dialog and state as they are.
            FileUpManager.FileUpStatus fileUpStatus = FileUpManager.getInstance().getStatus();
            switch (fileUpStatus) {
                case IDLE:
                case ERROR:
                case FINISHED:
                    // Cleared right before starting so isCancelled reports false for this new
                    // upload even after an earlier reset.
                    cancelled = false;
                    FileUpManager.getInstance().fileUp(user.getUid(), new File(path), key, MyVideoUpLoadActivity.this);
                    break;
                case RUNNING:
                    ToastUtils.showShort(getString(R.string.file_up_load_running));
                    break;
            }
        } catch (Exception e) {
            // Any exception while starting the upload, including a null user, ends in resetUpload
            // with the error toast.
            Log.e(tag, "5.error 上传视频文件出现异常 message : " + e.getMessage());
            resetUpload(true);
        }
    }

    /**
     * 压缩图片
     *
     * @param file 视频图片文件
     * @param key  上传凭证
     */
    private void compressAndUpload(final File file, final String key) {
        Log.e(tag, "2.视频图片生成成功");
        // Compression runs on the io scheduler and the result comes back on the main thread, where
        // UI and upload state are touched.
        Observable.just(file)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(@NonNull File file) throws Exception {
                        Log.e(tag, "luban Thread Name : " + Thread.currentThread().getName());
                        // Luban writes into the frame file's own directory, and only the first
                        // file of its result list is used.
                        return Luban.n(MyVideoUpLoadActivity.this).w(file.getParentFile().getAbsolutePath()).o(file).l(10).u(false).k().get(0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Log.e(tag, "3.开始视频图片压缩...");
                    }

                    @Override
                    public void onNext(@NonNull File value) {
                        // Results arriving after the activity is closing are dropped so no upload
                        // starts for a dead screen.
                        if (isFinished() || isFinishing())
                            return;
                        Log.e(tag, "luban Thread Name : " + Thread.currentThread().getName());
                        Log.e(tag, "3.视频图片压缩成功...");
                        if (value == null || !value.exists()) {
                            Log.e(tag, "3.error :视频图片压缩失败,file == null");
                            resetUpload(true);
                            return;
                        }
                        Log.e(tag, "oldFileName : " + file.getAbsolutePath() + " ; fileSize : " + file.length());
                        Log.e(tag, "fileName : " + value.getAbsolutePath() + " ; fileSize : " + value.length());
                        // The uncompressed frame is deleted only when the compressor returned a
                        // different path; if it returned the same file, that file is the one
                        // uploaded.
                        if (!TextUtils.isEmpty(file.getAbsolutePath()) && !file.getAbsolutePath().equals(value.getAbsolutePath())) {
                            FileUtils.delete(file);
                        }
                        compressedFile = value;
                        // uploadStatus is still imageStatus here, so complete treats this upload
                        // as the thumbnail.
                        uploadFile(compressedFile.getAbsolutePath(), key);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isFinished() || isFinishing())
                            return;
                        Log.e(tag, "3.erro : 视频图片压缩失败, message : " + e.getMessage());
                        resetUpload(true);
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Updates the counter and dims the submit text to 0.5 while the title is empty, full
        // opacity otherwise.
        String title = titleEditText.getText().toString();
        int length = title.length();
        countText.setText(String.format(getString(R.string.video_upload_max_count_title), "" + length));
        if (TextUtils.isEmpty(title)) {
            topBarRightText.setAlpha(0.5f);
        } else {
            topBarRightText.setAlpha(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void progress(String key, double percent) {
        // percent is a fraction; for example 0.473 becomes 47 after the int cast truncates.
        int progress = (int) (percent * 100);
        // Thumbnail progress is only logged; the dialog bar follows the video upload alone.
        if (uploadStatus == imageStatus) {
            Log.e(tag, "image progress : " + progress);
        } else if (uploadStatus == videoStatus) {
            if (progress < 95) {
                updateProgress(progress);
            } else {
                // From 95% on, the bar's value is bumped by 2 and raised to at least 95; e.g. bar
                // 80 gives 82, raised to 95, and since 95 <= 99 the bar jumps to 100, while a bar
                // already at 100 gives 102 and is left alone.
                int currentProgress = getDialogProgress();
                if (currentProgress < 95) {
                    currentProgress += 2;
                } else {
                    currentProgress += 2;
                }
                if (currentProgress < 95) {
                    currentProgress = 95;
                }
                if (progressDialog != null) {
                    // Back is disabled once the video upload reaches 95% so the dialog cannot be
                    // dismissed in the final stretch.
                    progressDialog.setBackEnable(false);
                }
                Log.e(tag, "video progress > 95 : " + currentProgress);
                if (currentProgress <= 99) {
                    updateProgress(100);
                }
            }
            Log.e(tag, "video progress : " + progress);
        }
    }

    private void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.initProgress(progress);
        }
    }

    /**
     * Returns 0 when no dialog exists, which in progress means the bar is raised to 95 and then
     * set to 100.
     */
    private int getDialogProgress() {
        int progress = 0;
        if (progressDialog != null) {
            progress = progressDialog.getProgress();
        }
        return progress;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // Any completion clears the cancelled flag, whatever the outcome below.
        cancelled = false;
        //token 过期 , 需要重新获取
        if (info.statusCode == 401) {
            Log.e(tag, "上传鉴权失败，重新请求鉴权token...");
            requestUploadToken();
            return;
        }
        //取消上传
        if (info.isCancelled()) {
            // A cancelled upload returns to the image step but keeps the token and URLs; the
            // dialog is not dismissed here.
            uploadStatus = imageStatus;
            ToastUtils.showShort(getString(R.string.file_up_load_cancle_title));
            return;
        }
        // Both network-error cases go through resetUpload without its generic toast; the following
        // status assignment repeats what resetUpload already set.
        if (info.needSwitchServer()) {
            ToastUtils.showShort(getString(R.string.message_network_error));
            resetUpload(false);
            uploadStatus = imageStatus;
            return;
        }
        if (info.isNotQiniu()) {
            ToastUtils.showShort(getString(R.string.message_network_error));
            resetUpload(false);
            uploadStatus = imageStatus;
            return;
        }
        if (info.isOK()) {
            //图片上传成功
            if (uploadStatus == imageStatus) {
                Log.e(tag, "5. 视频图片上传成功");
                uploadStatus = videoStatus;
                if (compressedFile != null) {
                    FileUtils.delete(compressedFile);
                }
                imageUrl = String.format(VIDEO_URL_FORMAT, key);
                //图片上传成功后再次上传视频
                uploadOrRequestToken();
            } else if (uploadStatus == videoStatus) {
                Log.e(tag, "7. 视频文件上传成功");
                // Back to the image step before submitting, so a failed submit or later retry
                // starts from the thumbnail again.
                uploadStatus = imageStatus;
                //视频上传成功后向后台提交信息
                videoUrl = String.format(VIDEO_URL_FORMAT, key);
                submitVideo();
            }

            Log.e(tag, "response : " + response.toString() + " ; responseInfo : " + info.toString() + " ; key : " + key);
        } else {
            Log.e(tag, "error : 上传失败 responseInfo : " + info.toString());
            // Any other non-OK response aborts with the error toast and re-enables back so the
            // user can close the dialog.
            resetUpload(true);
            if (progressDialog != null) {
                progressDialog.setBackEnable(true);
            }
        }
    }

    @Override
    public void dialogDismiss() {
        // A user-dismissed dialog counts as cancellation; isCancelled will report true until the
        // next upload starts.
        uploadStatus = imageStatus;
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    private void onUploadSuccess() {
        // Sets the bar to 100 before dismissal, then records the success event and finishes the
        // activity.
        updateProgress(100);
        dismissProgressDialog();
        ToastUtils.showShort(getString(R.string.file_up_Load_success));
        StaticsEventUtil.statisCommonTdEvent("my.video.upload.success.action", null);
        finish();
    }

    //-------------------------------------------------------布局相关方法

    private void initLayout() {
        // The page is built in code; sizes pass through uiUtils conversion, so 608 is the preview
        // height in design units, not pixels.
        uiUtils = UiUtils.getInstance(this);
        rootContainer = (RelativeLayout) findViewById(R.id.container);
        //初始化顶部导航栏
        initTopBar();

        loadingView = (PlaceholderView) findViewById(R.id.loading_view);
        loadingView.show(4);

        previewImage = new ImageView(this);
        previewImage.setId(R.id.pre_img);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImage.setBackgroundColor(Color.parseColor("#F0F0F0"));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, uiUtils.convertVerValue(608));
        // Placed below the top bar's id, which initTopBar adds to rootContainer first.
        imageParams.addRule(RelativeLayout.BELOW, R.id.title_top_bar);
        previewImage.setLayoutParams(imageParams);
        rootContainer.addView(previewImage);

        //文件主体信息布局
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The form column sits below the preview through the id set on previewImage.
        containerParams.addRule(RelativeLayout.BELOW, R.id.pre_img);
        containerParams.topMargin = uiUtils.convertVerValue(32);
        container.setLayoutParams(containerParams);
        rootContainer.addView(container);
        //提交标题
        TextView title = new TextView(this);
        title.setText(getString(R.string.video_upload_title));
        title.setTextSize(uiUtils.convertVerSpValue(50));
        title.setTextColor(Color.parseColor("#3F3F3F"));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = uiUtils.convertVerValue(40);
        title.setLayoutParams(titleParams);
        container.addView(title);
        //提交输入框
        titleEditText = new EditText(this);
        // Titles are capped at 30 characters; the counter below shows the current length through
        // onTextChanged.
        titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        titleEditText.setHint(getString(R.string.video_upload_hint));
        titleEditText.setSingleLine();
        titleEditText.setTextColor(Color.parseColor("#3F3F3F"));
        titleEditText.setTextSize(uiUtils.convertVerSpValue(44));
        titleEditText.setHintTextColor(Color.parseColor("#A4A4A4"));
        titleEditText.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.leftMargin = uiUtils.convertVerValue(40);
        editParams.rightMargin = uiUtils.convertVerValue(40);
        titleEditText.setLayoutParams(editParams);
        container.addView(titleEditText);
        //小布局
        RelativeLayout bottomContainer = new RelativeLayout(this);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, uiUtils.convertVerValue(80));
        // A negative top margin pulls the counter row up by 10 design units toward the input
        // field.
        bottomParams.topMargin = -uiUtils.convertVerValue(10);
        bottomContainer.setLayoutParams(bottomParams);
        container.addView(bottomContainer);
        //统计
        countText = new TextView(this);
        countText.setText(String.format(getString(R.string.video_upload_max_count_title), "0"));
        countText.setTextSize(uiUtils.convertVerSpValue(42));
        countText.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        countParams.rightMargin = uiUtils.convertVerValue(40);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countText.setLayoutParams(countParams);
        bottomContainer.addView(countText);
        //下划线
        ImageView line = new ImageView(this);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, uiUtils.convertVerValue(3));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineParams);
        bottomContainer.addView(line);

        // Registered last because onTextChanged reads countText and topBarRightText, which must
        // exist before the first text event.
        titleEditText.addTextChangedListener(this);
    }

    private void initTopBar() {
        AbsNavigationBar navigationBar = new NavigationBar.Builder(App.getInstance().getApplicationContext(), R.layout.top_bar, rootContainer)
                .setText(R.id.topbar_title, getString(R.string.my_video_selected_video_title))
                .setText(R.id.topbar_right_action_text, getString(R.string.my_video_selected_title))
                .setTextColor(R.id.topbar_title, getResources().getColor(R.color.pink_7b))
                .setTextColor(R.id.topbar_right_action_text, getResources().getColor(R.color.pink_7b))
                .setOnClickListener(R.id.topbar_left_action_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setOnClickListener(R.id.topbar_right_action_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title is trimmed only for this check, so whitespace-only titles are
                        // rejected; submitVideo reads the untrimmed text.
                        String title = titleEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(title)) {
                            ToastUtils.showShort(getString(R.string.file_up_load_title_error));
                            return;
                        }
                        Utility.disableFor2Seconds(topBarRightText);
                        beginUpload();
                    }
                })
                .create();
        ImageView leftImage = (ImageView) navigationBar.findViewById(R.id.topbar_left_action_image);
        leftImage.setImageResource(R.drawable.pink_finish_icon);
        topBarRightText = (TextView) navigationBar.findViewById(R.id.topbar_right_action_text);
        // Starts dimmed to match the empty title; onTextChanged switches it to full opacity.
        topBarRightText.setAlpha(0.5f);
    }

    /**
     * 通过 Glide 显示本地预览
     *
     * @param uri 本地视频 uri
     */
    private void showPreview(Uri uri) {
        // Glide renders a frame of the local video into the preview; the upload thumbnail is
        // decoded separately in uploadImage.
        Glide.with(this)
                .load(uri)
                .into(previewImage);
    }

}
