/*
 * Fetches the preview images of a video into a local directory and hands that directory to a
 * DownLoadListener. If FileUtil reports the files already present, it answers at once. Otherwise
 * it deletes earlier files and, when the video's sample info is enabled and lists items, downloads
 * one task per item in parallel. Each completed task checks for the files again and reports the
 * directory when they are present, so the listener may fire from more than one task.
 */
package com.lorvevia.ergedd.util.filedownload;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloadSampleListener;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.data.video.PreItemInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.Log;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.util.ArrayList;
import java.util.List;

public class FileDownLoaderUtil {
    public final static String TAG = FileDownLoaderUtil.class.getSimpleName();

    public interface DownLoadListener {
        void downLoadComple(String downLoadPath);
    }


    public static void preDownLoadAction(final Context context, final VideoModel videoInfo, final DownLoadListener listener) {
        // FileDownloader needs an app context before use, so it is set up here with the
        // application context if it lacks one.
        if (FileDownloadHelper.getAppContext() == null) {
            FileDownloader.setup(App.getInstance().getApplicationContext());
        }


        //存在就直接返回
        if (FileUtil.getPreFileExists(context, videoInfo)) {
            Log.e(TAG, "图片文件已经存在，无需下载...");
            String downLoadPath = FileUtil.getPreFileDirPath(context, videoInfo);
            if (listener != null) {
                listener.downLoadComple(downLoadPath);
            }

            return;
        }

        //移除原图片文件
        FileUtil.removePreAllFile(context, videoInfo);

        // Downloads only when the sample status is 1 and the item list is non-empty; otherwise
        // nothing is requested and the listener is never called.
        if(videoInfo.getVsample() != null
                && videoInfo.getVsample().getStatus() == 1
                && videoInfo.getVsample().getItem() != null
                && videoInfo.getVsample().getItem().size() != 0) {
            List<PreItemInfo> items = videoInfo.getVsample().getItem();

            FileDownloadQueueSet queue = new FileDownloadQueueSet(new FileDownloadSampleListener() {
                @Override
                public void completed(BaseDownloadTask task) {
                    super.completed(task);
                    Log.e(TAG, "fileName : " + task.getPath());

                    if (FileUtil.getPreFileExists(context, videoInfo)) {
                        String downLoadPath = FileUtil.getPreFileDirPath(context, videoInfo);
                        Log.e(TAG, "图片文件下载完毕，设置文件目录...");
                        if (listener != null) {
                            listener.downLoadComple(downLoadPath);
                        }
                    }
                }

                @Override
                public void error(BaseDownloadTask task, Throwable e) {
                    super.error(task, e);
                    // Failures are only logged; the listener isn't told.
                    Log.e(TAG, "fileDownloadError errorMessage : " + e.getMessage());
                }
            });
            final List<BaseDownloadTask> tasks = new ArrayList<>();
            FileDownloader downloader = FileDownloader.getImpl();
            // This sets the thread count on the shared FileDownloader instance, so other users of it
            // are affected.
            downloader.setMaxNetworkThreadCount(3);

            for (PreItemInfo info : items) {
                Log.e(TAG, "path : " + FileUtil.getPrePath(context, videoInfo, info));
                // Each task saves to a per-item path from FileUtil and carries its PreItemInfo as
                // tag.
                tasks.add(downloader.create(info.getUrl()).setPath(FileUtil.getPrePath(context, videoInfo, info)).setTag(info));
            }
            // Progress callbacks are off, each failing task is retried up to 3 times, and
            // downloadTogether runs the tasks in parallel.
            queue.disableCallbackProgressTimes();
            queue.setAutoRetryTimes(3);
            queue.downloadTogether(tasks);
            queue.start();
        }
    }
}
