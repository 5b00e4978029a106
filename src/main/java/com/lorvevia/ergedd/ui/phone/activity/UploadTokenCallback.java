/*
 * Handles the reply to the upload-token request. When the token is non-empty, it shows the
 * progress dialog and starts the upload through FileUploadController. It passes an
 * UploadProgressListener built on this object, so the listener can reach the activity, file and
 * type. A missing token, a request failure or an exception while starting all call
 * resetUploadState, which sends the page a failure result.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.text.TextUtils;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.data.UpLoadTokenInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.view.dialog.FileUploadProgressDialogFragment;
import com.lorvevia.ergedd.view.vlog.fileup.FileUploadController;

import java.io.File;

/**
 * The four fields are captured when uploadFile enqueues the request and are read later by
 * UploadProgressListener.
 */
public class UploadTokenCallback extends BaseApiListener<UpLoadTokenInfo> {

    public final File file;
    public final User user;
    public final VlogWebActivity activity;
    public final int uploadType;

    public UploadTokenCallback(VlogWebActivity activity, File file, User user, int uploadType) {
        this.activity = activity;
        this.file = file;
        this.user = user;
        this.uploadType = uploadType;
    }

    @Override
    public void onApiSuccess(UpLoadTokenInfo data) {
        if (data != null && !TextUtils.isEmpty(data.getToken())) {
            // The dialog is created lazily, in the same way uploadFile does it. The dialog is
            // shown only now that a token exists.
            if (activity.uploadDialog == null) {
                activity.uploadDialog = new FileUploadProgressDialogFragment();
                activity.uploadDialog.setDismissListener(activity);
            }
            activity.uploadDialog.show(activity.getSupportFragmentManager(),
                    FileUploadProgressDialogFragment.class.getSimpleName());

            String token = data.getToken();
            try {
                // The user's uid goes with the file and token to the upload controller.
                FileUploadController.getInstance().fileUp(file, token, user.getUid(), new UploadProgressListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("requestFileUpToken", e.getMessage());
                activity.resetUploadState();
            }
        } else {
            Log.e("requestFileUpToken", "error : 获取token为空，取消上传...");
            activity.resetUploadState();
        }
    }

    @Override
    public void onApiFailure(ApiErrorMessage errorMessage) {
        Log.e("requestFileUpToken", "error : 获取token为空，取消上传... message : " + errorMessage);
        activity.resetUploadState();
    }
}
