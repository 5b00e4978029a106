/*
 * Checks free space in the movies storage directory against a 50 MB floor and frees space on a
 * background thread when it is short. checkMemory answers at once from a single reading. The
 * cleanup first empties the video-cache folder. If that is not enough, it deletes downloads oldest
 * first, measuring again after each step so it stops as soon as the floor is cleared.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.os.Environment;

import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;

public class LocalMemoryUtil {

    // 50 MB
    private static final long MIN_FREE_SIZE = 52428800L;

    public static boolean checkMemory(Context context) {
        long freeSize = StorageUtils.getSDAvailableSize(context, Environment.DIRECTORY_MOVIES);
        if (freeSize <= MIN_FREE_SIZE) {
            // The caller gets false right away while this task runs; the size is read again here
            // because space may have changed since the first check.
            ThreadExecutor.runOnThreadPool(() -> {
                try {

                    if (StorageUtils.getSDAvailableSize(context, Environment.DIRECTORY_MOVIES) <= MIN_FREE_SIZE) {
                        File cacheFile = new File(StorageUtils.getFileDirectory(AppContextHolder.getContext(), "video-cache"));
                        FileUtil.deleteFolderChildren(cacheFile);
                    }

                    long availableSize = StorageUtils.getSDAvailableSize(context, Environment.DIRECTORY_MOVIES);

                    if (availableSize <= MIN_FREE_SIZE) {
                        // Ascending updateTime puts the least recently updated entries first, and
                        // only entries with source 1 or 2 are kept, so entries with other sources
                        // are never deleted here.
                        List<VideoDownloadInfo> videoTaskList = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryBuilder()
                                .orderBy("updateTime", true).query();
                        List<VideoDownloadInfo> downloadList = new ArrayList<>();
                        for (VideoDownloadInfo item : videoTaskList) {
                            if (item.getSource() == 1 || item.getSource() == 2) {
                                downloadList.add(item);
                            }
                        }

                        // delete the oldest downloads until enough space is free
                        while (downloadList.size() > 0 && availableSize <= MIN_FREE_SIZE) {
                            VideoDownloadInfo deleteTask = downloadList.get(0);
                            downloadList.remove(0);
                            // Each deletion removes the file, the database row and the FileUtil
                            // entry keyed by id; a failure is logged and the loop moves on to the
                            // next entry.
                            try {
                                new File(deleteTask.getVideo_local_path()).delete();
                                LocalDatabaseHelper.getHelper().getDownloadVideosDAO().delete(deleteTask);
                                FileUtil.removePreFile(deleteTask.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            availableSize = StorageUtils.getSDAvailableSize(context, Environment.DIRECTORY_MOVIES);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return false;
        }

        return true;
    }
}
