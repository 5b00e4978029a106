/*
 * Receives download callbacks for a game archive started by CoinPigGameWebActivity and forwards
 * progress to its loading view. When the download completes, it runs an RxJava chain on the io
 * scheduler that checks the file's MD5 and then unpacks it, and it hands the UnpackResult to
 * UnpackObserver on the main thread. It reads the expected MD5, id, url and loading view through
 * the activity's static helpers, so those must be set before the task is enqueued. model is the
 * stored copy from an earlier download or null, and version is the version recorded on success.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.game.GameModel;
import com.lorvevia.ergedd.util.DeleteHelper;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.HexUtil;
import com.lorvevia.ergedd.util.MD5Util;
import com.lorvevia.ergedd.util.OKDownloadUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Zip4jUtil;

import java.io.File;
import java.io.FileInputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class DownloadTaskListener extends DownloadListener1 {
    public final CoinPigGameWebActivity activity;
    /**
     * The stored copy, or null; it decides the fallback on failure and whether old files are
     * deleted after a successful unpack.
     */
    public final GameModel model;
    public final String version;

    public DownloadTaskListener(CoinPigGameWebActivity activity, GameModel model, String version) {
        this.activity = activity;
        this.model = model;
        this.version = version;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model blockInfo) {
        // A total of 0 makes updateProgress show 0%.
        CoinPigGameWebActivity.invokeUpdateProgress(activity, 0L, 0L);
    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockIndex, long currentOffset, long totalLength) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        CoinPigGameWebActivity.invokeUpdateProgress(activity, currentOffset, totalLength);
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e, @NonNull Listener1Assist.Listener1Model blockInfo) {
        // Clearing the tag lets a later startDownload attach a listener again.
        CoinPigGameWebActivity.getLoadingView(activity).seekBarProgress.setTag(null);
        if (EndCause.COMPLETED == cause) {
            // Passing 1 of 1 forces 100%, whatever the last progress callback reported.
            CoinPigGameWebActivity.invokeUpdateProgress(activity, 1L, 1L);

            File file = task.getFile();
            if (file != null) {
                String filePath = file.getAbsolutePath();
                // verifyMd5 emits either a result or an error; map runs unpackGame only on an
                // emitted result, and errors skip straight to UnpackObserver.onError.
                Observable.<CoinPigGameWebActivity.UnpackResult>create(emitter -> verifyMd5(filePath, emitter))
                        .map(result -> unpackGame(task, model, blockInfo, version, result))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new UnpackObserver(this));
            } else {
                ToastUtils.showShort(R.string.the_courseware_download_failed);
                CoinPigGameWebActivity.getTaskActivity(activity).finish();
            }
        } else {
            // Any end cause other than COMPLETED deletes the whole cache folder, shows a toast and
            // closes the page.
            FileUtil.deleteDir(OKDownloadUtil.getParentFile("Games_CACHE"));
            ToastUtils.showShort(R.string.the_courseware_download_failed);
            CoinPigGameWebActivity.getEndActivity(activity).finish();
        }
    }

    private void verifyMd5(String filePath, ObservableEmitter<CoinPigGameWebActivity.UnpackResult> emitter) throws Exception {
        CoinPigGameWebActivity.UnpackResult result = new CoinPigGameWebActivity.UnpackResult();
        // The status starts at -1 and becomes 0 only on the two paths that emit a result.
        result.status = -1;

        if (!TextUtils.isEmpty(CoinPigGameWebActivity.getMd5(activity))) {
            // If reading or hashing fails, calculatedMd5 stays empty and cannot match the
            // non-empty expected value, so the failure branch is taken.
            String calculatedMd5 = "";
            try {
                FileInputStream fis = new FileInputStream(new File(filePath));
                byte[] md5Bytes = MD5Util.md5(fis);
                calculatedMd5 = HexUtil.encodeHexStr(md5Bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The comparison ignores case, so uppercase and lowercase hex digests match.
            if (CoinPigGameWebActivity.getMd5(activity).equalsIgnoreCase(calculatedMd5)) {
                TrackUtil.trackEvent("download.game", "md5.check.success");
                result.status = 0;
                emitter.onNext(result);
            } else {
                result.status = -1;
                TrackUtil.trackEvent("download.game", "md5.check.fail");
                FileUtil.deleteDirs(OKDownloadUtil.getParentFile("Games_CACHE"));
                // The cache is removed before the error is signalled; UnpackObserver then opens
                // the stored copy if there is one.
                emitter.onError(new Exception());
            }
        } else {
            // With no expected MD5, the file is accepted without a check and the event is tracked.
            TrackUtil.trackEvent("download.game", "md5.is.null");
            result.status = 0;
            emitter.onNext(result);
        }
    }

    private CoinPigGameWebActivity.UnpackResult unpackGame(DownloadTask task, GameModel model, Listener1Assist.Listener1Model blockInfo, String version, CoinPigGameWebActivity.UnpackResult result) throws Exception {
        File file = task.getFile();
        // The unpack folder is derived from the url by the app's own download.DownloadTask class,
        // not by the download library's task.
        String expectedPath = com.lorvevia.ergedd.download.DownloadTask.getLocalPath(CoinPigGameWebActivity.getGameUrl(activity));
        String downloadPath = file.getAbsolutePath();
        String cachePath = OKDownloadUtil.getParentFile("Games_CACHE");

        // If the stored copy already sits in the folder this url maps to, nothing is unpacked and
        // nothing is saved: the cache is removed and that folder is returned with status 0.
        if (model != null && !TextUtils.isEmpty(expectedPath) && expectedPath.equals(model.getGame_local_path())) {
            result.status = 0;
            result.localPath = expectedPath;
            FileUtil.deleteDirs(cachePath);
            return result;
        }

        // This method runs on the io thread, so the status text is changed through a post to the
        // view.
        CoinPigGameWebActivity.getLoadingView(activity).statusTips.post(this::showUnpackingStatus);

        try {
            // A successful unzip still counts as a failure unless index.html exists at the top of
            // the folder; both failure paths delete the cache and the unpack folder.
            Zip4jUtil.uncompressZip4j(downloadPath, expectedPath, null);
            File indexFile = new File(expectedPath + "/index.html");
            if (!indexFile.exists()) {
                FileUtil.deleteDir(cachePath, expectedPath);
                result.status = -1;
                return result;
            }
        } catch (Exception e) {
            TrackUtil.trackEvent("download.game", "file.not.exit");
            FileUtil.deleteDir(expectedPath, cachePath);
            result.status = -1;
            return result;
        }

        GameModel gameModel = null;
        try {
            // An existing record for this id is reused so its other fields are kept; a lookup
            // failure is printed and treated like a missing record.
            gameModel = LocalDatabaseHelper.getHelper().getGameDAO().queryForId(CoinPigGameWebActivity.getGameId(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The size recorded is the total reported by the download, or 0 without blockInfo.
        long totalLength = blockInfo != null ? blockInfo.getTotalLength() : 0L;

        if (model != null) {
            // The old copy's files are removed; the early return above ensures they are not the
            // folder that was just unpacked.
            DeleteHelper.deleteLocalGameFile(model.getGame_local_path());
        }

        if (gameModel == null) {
            gameModel = new GameModel();
            gameModel.setId(CoinPigGameWebActivity.getGameId(activity));
        }

        // Saves on this background thread; status keeps the 0 set by verifyMd5.
        CoinPigGameWebActivity.invokeSaveGame(activity, totalLength, expectedPath, gameModel, version);
        FileUtil.deleteDir(cachePath);
        result.localPath = expectedPath;
        return result;
    }

    private void showUnpackingStatus() {
        CoinPigGameWebActivity.getLoadingView(activity).statusTips.setText(R.string.unpacking_courseware_resources);
    }
}
