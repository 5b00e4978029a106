/*
 * Downloads a file by URL through the system DownloadManager, then installs it when the download
 * finishes. The finished download's local path is looked up and handed to Utility.installAPK.
 * startDownload registers a single DownLoadCompleteReceiver on the application context, deletes
 * any older file of the same name in the app's external Download folder, and enqueues the request.
 * onDestroy unregisters that receiver and empties the folder, so it should run only after the
 * downloads it is meant to observe have finished. If the system download provider package is
 * disabled, the URL is opened in a browser instead.
 */
package com.lorvevia.ergedd.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import app.ads.AppJumper;

public class DownloadManagerUtils {

    private String getFilesPath(Context context) {
        String storePath;
        // Uses internal files storage only when external storage is both not mounted and
        // removable. Otherwise it uses the external files dir plus sub_dir. onDestroy and
        // startDownload repeat the same test, so all three agree on where downloads live.
        if (!"mounted".equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            storePath = context.getFilesDir().getPath();
        } else {
            storePath = context.getExternalFilesDir(null).getPath() + sub_dir;
        }
        return storePath;
    }

    private static DownloadManagerUtils instance;
    private static final String download_packageName = "com.android.providers.downloads";
    private static final String sub_dir = "/Download/";

    /**
     * Double-checked lazy initialisation: the first call stores getManager's object in the static
     * strong field, so every later call returns that same object.
     */
    public static DownloadManagerUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerUtils.class) {
                if (instance == null) {
                    instance = getManager();
                }
            }
        }
        return instance;
    }

    private static WeakReference<DownloadManagerUtils> WeakReferenceInstance;

    /**
     * Reuses the object still held by the weak reference if it has not been collected; otherwise
     * it creates a new one and wraps it.
     */
    private static DownloadManagerUtils getManager() {
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<>(new DownloadManagerUtils());
        }
        return WeakReferenceInstance.get();
    }

    /**
     * Set by startDownload to the last context it was given.
     */
    private Context context;

    // 安装应用
    private void installApp(Context context, long downloadId) {
        // The receiver passes -1 when the completion broadcast carries no download id, so there is
        // nothing to look up.
        if (downloadId == -1) {
            return;
        }
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                String filePath = Uri.parse(c.getString(c.getColumnIndex("local_uri"))).getPath();
                c.close();
                if (!TextUtils.isEmpty(filePath)) {
                    Utility.installAPK(context, filePath);
                }
            }
        } catch (Exception e) {
            // A missing service or column, or a null local_uri, ends here and skips the install.
            e.printStackTrace();
        }
    }

    private void queryDownTask(DownloadManager downManager, int downloadStatus) {
        // 当前下载任务的状态
        DownloadManager.Query query = new DownloadManager.Query();

        // The status is a DownloadManager status bitmask, so combined flags match downloads in any
        // of those states.
        query.setFilterByStatus(downloadStatus);
        Cursor downCursor = downManager.query(query);
        // Reads each matching row's title, local URI, bytes downloaded and total size as strings.
        while (downCursor.moveToNext()) {
            String id = downCursor.getString(downCursor.getColumnIndex(""));

            String title = downCursor.getString(downCursor.getColumnIndex("title"));

            String Path = downCursor.getString(downCursor.getColumnIndex("local_uri"));

            String currentSize = downCursor.getString(downCursor.getColumnIndex("bytes_so_far"));

            String allSize = downCursor.getString(downCursor.getColumnIndex("total_size"));

        }
        downCursor.close();
    }

    public void clearCurrentTask(Context context, long downloadid) {
        DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // DownloadManager.remove cancels a running download and deletes any partial or
            // complete file it wrote.
            downManager.remove(downloadid);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(Context context) {
        try {
            if (context == null) {
                return;
            }
            if (receiver != null) {
                // Unregisters through the application context, because that is where startDownload
                // registered it. Clearing the field lets the next startDownload register a fresh
                // receiver.
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            }
            if (!"mounted".equals(Environment.getExternalStorageState())
                    && Environment.isExternalStorageRemovable()) {
                //外部不可以挂载并且是可被移除的存储介质
            } else {
                //外部可以进行文件的写入
                String dir = context.getExternalFilesDir(null).getPath() + sub_dir;
                // Only the folder's direct children are deleted; see
                // FileUtil.deleteFolderChildren.
                FileUtil.deleteFolderChildren(new File(dir));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DownloadManager id, or 0 when the browser fallback is taken or any step throws.
     */
    public long startDownload(Context context, String url, String title) {
        long id = 0;
        this.context = context;
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationEnabledSetting throws IllegalArgumentException if the package is
            // absent; the catch below then returns 0.
            int state = packageManager.getApplicationEnabledSetting(download_packageName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                AppJumper.getInstance().openInBrowser(url);
            } else {
                ToastUtils.showLong("");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
                intentFilter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
                // 注册下载事件
                if (receiver == null) {
                    // Registered only once; later calls reuse the existing receiver, so the filter
                    // built above takes effect only on the first call.
                    receiver = new DownLoadCompleteReceiver();
                    context.getApplicationContext().registerReceiver(receiver, intentFilter);
                }
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                // The file name is the text after the last slash, e.g. ".../files/app.apk" gives
                // "app.apk". With no slash, lastIndexOf gives -1 and the whole URL is used.
                String fileName = url.substring(url.lastIndexOf("/") + 1);

                // Removes an earlier copy with the same name from the folder this request writes
                // to. Environment.DIRECTORY_DOWNLOADS is "Download", which matches sub_dir.
                if (!"mounted".equals(Environment.getExternalStorageState())
                        && Environment.isExternalStorageRemovable()) {
                    //外部不可以挂载并且是可被移除的存储介质
                } else {
                    //外部可以进行文件的写入
                    FileUtil.deleteFile(context.getExternalFilesDir(null).getPath() + sub_dir + fileName);
                }

                // Replaces the process-wide VM policy with one that has no checks enabled.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // The notification shows while downloading and stays after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                //设置通知标题信息
                request.setTitle(title);
                request.setDescription("");
                request.setAllowedOverRoaming(false);
                request.setRequiresDeviceIdle(false);
                request.setRequiresCharging(false);
                //指定下载路径和下载文件名,设置存储的地址：
                if (!"mounted".equals(Environment.getExternalStorageState())
                        && Environment.isExternalStorageRemovable()) {
                    //外部不可以挂载并且是可被移除的存储介质
                } else {
                    //外部可以进行文件的写入
                    request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
                }

                // When the storage test fails, no destination was set above and DownloadManager
                // picks its own location.
                request.allowScanningByMediaScanner();
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                //添加一个下载任务
                id = downloadManager.enqueue(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Shared between startDownload, which creates and registers it, and onDestroy, which
     * unregisters and clears it.
     */
    private DownLoadCompleteReceiver receiver;

    /**
     * Non-static inner class so it can call installApp on the enclosing object; the private
     * constructor limits creation to this class.
     */
    public class DownLoadCompleteReceiver extends BroadcastReceiver {

        private DownLoadCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action throws here and is caught below.
                if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                    long downId = intent.getLongExtra("extra_download_id", -1);//获取刚刚已经下载完毕的DownloadId

                    installApp(context, downId);//安装应用

                } else if (intent.getAction().equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")) {
                    // Clicking the download notification opens the system downloads list.
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // activity.
                    Intent downloadsIntent = new Intent("android.intent.action.VIEW_DOWNLOADS");
                    downloadsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(downloadsIntent);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
