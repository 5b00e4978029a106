package com.lorvevia.ergedd.util.filedownload;

import a1.DownloadTask;
import a1.Downloader;
import a1.TaskQueue;

import android.content.Context;

import b2.DownloadCallback;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.data.video.PreItemInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.Log;

import j1.SinkProvider;

import java.util.ArrayList;
import java.util.List;

public class FileDownLoaderUtil {
    public final static String TAG = FileDownLoaderUtil.class.getSimpleName();

    public interface DownLoadListener {
        void downLoadComple(String downLoadPath);
    }


    /**
     * The listener gets the directory path. It is called immediately if the files already exist,
     * otherwise after a completed task once all files are present. It is never called when there
     * is nothing to download or the downloads fail.
     */
    public static void preDownLoadAction(final Context context, final VideoModel videoInfo, final DownLoadListener listener) {
        if (SinkProvider.get() == null) {
            SinkProvider.init(App.f().getApplicationContext());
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

        // Downloads happen only for status 1 with at least one item.
        if(videoInfo.getVsample() != null
                && videoInfo.getVsample().getStatus() == 1
                && videoInfo.getVsample().getItem() != null
                && videoInfo.getVsample().getItem().size() != 0) {
            List<PreItemInfo> items = videoInfo.getVsample().getItem();

            TaskQueue queue = new TaskQueue(new DownloadCallback() {
                @Override
                public void completed(DownloadTask task) {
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
                public void error(DownloadTask task, Throwable e) {
                    super.error(task, e);
                    Log.e(TAG, "fileDownloadError errorMessage : " + e.getMessage());
                }
            });
            final List<DownloadTask> tasks = new ArrayList<>();
            Downloader downloader = Downloader.getInstance();
            // This sets the thread count on the shared Downloader instance, so other users of it
            // are affected.
            downloader.setThreadCount(3);

            for (PreItemInfo info : items) {
                Log.e(TAG, "path : " + FileUtil.getPrePath(context, videoInfo, info));
                tasks.add(downloader.create(info.getUrl()).setPath(FileUtil.getPrePath(context, videoInfo, info)).setTag(info));
            }
            queue.reset();
            // Each failure is only logged after the retries. The listener is not told.
            queue.setAutoRetryTimes(3);
            queue.setTasks(tasks);
            queue.start();
        }
    }
}
