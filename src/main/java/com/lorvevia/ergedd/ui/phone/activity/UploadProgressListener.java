/*
 * Relays upload callbacks for one file to the VlogWebActivity reached through the
 * UploadTokenCallback that started the upload. Progress moves the video dialog, and completion
 * ends in either onUploadSuccess or resetUploadState. Cancellation is read from the activity's
 * uploadCancelled flag, which the dialog's dismissal sets.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lorvevia.ergedd.util.fileup.FileUpListener;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public class UploadProgressListener implements FileUpListener {

    /**
     * Holds the activity, the file and the upload type that the handlers below need.
     */
    public final UploadTokenCallback tokenCallback;

    public UploadProgressListener(UploadTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void progress(String key, double percent) {
        // percent is a fraction. For example, 0.457 becomes 45 after the cast truncates it.
        LogUtils.d("fileUpLoad", "progress : " + (int) (percent * 100));
        // Only video uploads show a percentage dialog, so image uploads skip this.
        if (tokenCallback.uploadType == tokenCallback.activity.VIDEO_TYPE) {
            tokenCallback.activity.updateUploadPercent((int) (percent * 100));
        }
    }

    @Override
    public void complete(String key, ResponseInfo response, JSONObject json) {
        // 401 is HTTP Unauthorized. The upload ends and the page gets a failure reply.
        if (response.statusCode == 401) {
            //更新UI
            tokenCallback.activity.resetUploadState();
            return;
        }

        if (response.isCancelled()) {
            tokenCallback.activity.resetUploadState();
            return;
        }

        if (response.needSwitchServer() || response.isNotQiniu()) {
            tokenCallback.activity.resetUploadState();
        } else if (response.isOK() || response.statusCode == 614) {
            String md5Code = "";
            try {
                md5Code = FileUtils.getFileMD5ToString(tokenCallback.file).toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.d("fileUpLoad", "completion path : " + String.format("https://video.vlogapp.example/%s", key) + " ; md5 : " + md5Code);
            tokenCallback.activity.onUploadSuccess(String.format("https://video.vlogapp.example/%s", key), md5Code);
        } else {
            tokenCallback.activity.resetUploadState();
        }
    }

    @Override
    public boolean isCancelled() {
        return tokenCallback.activity.uploadCancelled;
    }
}
