/*
 * Keeps the on-device video cache in order, with both public tasks running on the thread pool.
 * moveCacheFile moves downloaded videos whose recorded path contains "video-cache" into the app's
 * Movies directory, copies their Hawk entry to the new path and updates the database record.
 * cleanCache runs that move first and then deletes each cache file whose name is not a magnet
 * preview key or a recorded download, sparing ".download" files. getProxy lazily builds one shared
 * b_2.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.danikula.videocache.b_2;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.Magnet;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.util.Magnet.MagnetUtils;
import com.orhanobut.hawk.Hawk;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import v1.AppContextHolder;

public class ProxyCacheUtils {

    /**
     * Created on the first getProxy call and reused after that.
     */
    private static b_2 proxy;

    public static void moveCacheFile() {
        ThreadExecutor.runOnThreadPool(() -> {
            moveCacheFileSync();
        });
    }

    /**
     * Synchronized on the class, so a move started by moveCacheFile and one started inside
     * cleanCache never overlap. Any exception ends the whole loop and leaves later records
     * unmoved.
     */
    private static synchronized void moveCacheFileSync() {
        try {
            List<VideoDownloadInfo> infos = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForAll();
            for (int i = 0; i < infos.size(); i++) {
                VideoDownloadInfo info = infos.get(i);
                if (!TextUtils.isEmpty(info.getVideo_local_path()) && info.getVideo_local_path().contains("video-cache")) {
                    File file = new File(info.getVideo_local_path());
                    // moveFile gets only the target directory and the file keeps its name, which
                    // is why newFilePath is built from file.getName().
                    String basePath = StorageUtils.getFileDirectory(AppContextHolder.getContext(), Environment.DIRECTORY_MOVIES);
                    String newFilePath = basePath + File.separator + file.getName();
                    FileUtil.moveFile(file.getAbsolutePath(), basePath);
                    // The long stored under the old path is copied to the new path's key; a zero,
                    // which is also the default when no entry exists, is not copied.
                    long res = Hawk.get(file.getAbsolutePath(), 0L);
                    if (res > 0) {
                        Hawk.put(newFilePath, res);
                    }
                    // The record is rewritten only if the file arrived, so a failed move leaves it
                    // pointing at the old cache path.
                    if (new File(newFilePath).exists()) {
                        info.setVideo_local_path(newFilePath);
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().update(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock covers only handing the task to the pool; the task itself runs later, outside it.
     */
    public synchronized static void cleanCache() {
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                // 删除废弃或者缓存剩余数据
                moveCacheFileSync();
                final String filePath = StorageUtils.getFileDirectory(AppContextHolder.getContext(), "video-cache");
                File cacheDir = new File(filePath);
                final File[] files = cacheDir.listFiles();

                Set<String> validSet = new HashSet<>();
                Md5FileNameGenerator md5GenerateMethod = new Md5FileNameGenerator();
                List<Magnet> mList = MagnetUtils.getInstance().getMagnets();
                // With no magnets only files still referenced by a download record and ".download"
                // ones are kept.
                if (mList != null && mList.size() > 0) {
                    for (Magnet magnet : mList) {
                        // Md5FileNameGenerator turns each preview URL into the file name that URL
                        // gets in the cache, so a matching file is kept.
                        validSet.add(md5GenerateMethod.generate(magnet.getPrevideo().getUrl()));
                    }
                }
                List<VideoDownloadInfo> infos = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForAll();
                for (VideoDownloadInfo info : infos) {
                    if (!TextUtils.isEmpty(info.getVideo_local_path()) && info.getVideo_local_path().contains("video-cache")) {
                        // Records moved by the earlier step no longer contain "video-cache", so
                        // their files are not protected here.
                        validSet.add(new File(info.getVideo_local_path()).getName());
                    }
                }
                TrackUtil.trackEvent("Cache", "check.file");
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // 未下载完成的临时文件保留
                        if (file.getAbsolutePath().endsWith(".download")) {
                            continue;
                        }
                        // A file is kept only when its name equals the generated key of a magnet
                        // preview URL or the name of a downloaded video still stored here.
                        if (!validSet.contains(file.getName())) {
                            file.delete();
                            TrackUtil.trackEvent("Cache", "check.file.error");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The instance is built from the first call's arguments; later calls return it and ignore
     * theirs. If the constructor throws, proxy stays null and the next call tries again.
     */
    public static b_2 getProxy(Context context, String file) throws Exception {
        if (proxy == null) {
            proxy = new b_2(context, file);
        }
        return proxy;
    }
}
