/*
 * File-system helpers: recursive and shallow deletion, moving files and directories, and per-video
 * preview JPEG folders. Previews live in the app's internal files dir as filesDir/<preview
 * folder>/<video id>/<position>.jpg. The preview methods build that path, list the folder, and
 * then delete its entries, count JPEGs, or compare the count with the video's sample item list.
 * Most methods catch exceptions and return false or 0 instead of throwing.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.PreItemInfo;
import com.lorvevia.ergedd.data.video.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    public static boolean checkJPG(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Case-insensitive suffix test: "a.JPEG" is true, "a.png" is false.
        return path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg");

    }


    /**
     * 递归删除文件夹下的所有文件夹(递归)
     *
     * @param dir 目录
     * @return boolean
     */
    private static boolean deleteDir(File dir) {
        // A null argument or a plain file gives false; a missing path counts as already deleted
        // and gives true.
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // 目录此时为空，可以删除
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return dir.delete();
        }

        // Stops at the first failed deletion and returns false, leaving the remaining entries in
        // place.
        for (File file : files) {
            if (file.isFile()) {
                if (!file.delete()) {
                    return false;
                }
            } else if (file.isDirectory()) {
                if (!deleteDir(file)) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Best-effort variant: ignores every failure, keeps going past entries it cannot delete, and
     * reports nothing.
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file != null && file.isFile())
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                else if (file != null && file.isDirectory())
                    deleteDirWithFile(file);
            }
        }
        try {
            dir.delete();
        } catch (Exception e) {
        }
    }


    public static void deleteDirs(String dir) {
        deleteDirWithFile(new File(dir));
    }

    /**
     * 删除单个文件
     *
     * @param filePath String
     * @return boolean
     */
    public static boolean deleteFile(String filePath) {
        // Returns true when the path is non-empty and nothing exists there afterwards, including
        // when it never existed. An empty or null path returns false.
        File file = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file != null && !file.exists();
    }

    /**
     * 删除文件夹下所有文件
     *
     * @param path String 文件夹路径 如 /sdcard/data/
     * @return boolean
     */
    public static boolean deleteFolderChildren(String path) {
        // Deletes only direct children; see the File overload.
        return deleteFolderChildren(new File(path));
    }

    /**
     * 返回指定视频的预览文件路径
     *
     * @param videoModel VideoModel
     * @param info       PreItemInfo
     * @return String
     */
    public static String getPrePath(Context context, VideoModel videoModel, PreItemInfo info) {
        // Example: video id 42 and position 3 give filesDir/<preview folder>/42/3.jpg.
        StringBuilder builder = new StringBuilder()
                .append(context.getFilesDir())
                .append(File.separator)
                .append("")
                .append(File.separator)
                .append(videoModel.getId())
                .append(File.separator)
                .append(info.getPostion())
                .append(".jpg");
        return builder.toString();
    }

    /**
     * 移除指定视频的预览文件
     *
     * @param context    Context
     * @param videoModel VideoModel
     */
    public static void removePreAllFile(Context context, VideoModel videoModel) {
        // Deletes everything inside the video's folder but keeps the folder itself.
        if (videoModel == null) return;
        try {
            File file = new File(new StringBuilder()
                    .append(context.getFilesDir())
                    .append(File.separator)
                    .append("")
                    .append(File.separator)
                    .append(videoModel.getId())
                    .append(File.separator).toString());
            if (!file.exists()) {
                return;
            }
            File[] files = file.listFiles();
            if (files == null || files.length == 0) return;
            for (File value : files) {
                if (value.isDirectory()) {
                    deleteDir(value);
                } else {
                    deleteFile(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除数据库中的文件id对应的文件
     *
     * @param id int
     */
    public static void removePreFile(int id) {
        try {
            // The database row is deleted first; if that throws, the files are left untouched
            // because the catch skips the rest.
            LocalDatabaseHelper.getHelper().getPreDbInfoDao().deleteById(id);

            File file = new File(new StringBuilder()
                    .append(App.getApp().getApplicationContext().getFilesDir())
                    .append(File.separator)
                    .append("")
                    .append(File.separator)
                    .append(id)
                    .append(File.separator).toString());
            if (!file.exists()) {
                return;
            }
            File[] files = file.listFiles();
            if (files == null || files.length == 0) return;
            for (File value : files) {
                if (value.isDirectory()) {
                    deleteDir(value);
                } else {
                    deleteFile(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除所有预览文件
     *
     * @param context Context
     */
    public static void removeAllPreFile(Context context) {
        try {
            // Deletes every per-video folder and file under the preview root but keeps the root.
            File file = new File(new StringBuilder()
                    .append(context.getFilesDir())
                    .append(File.separator)
                    .append("")
                    .append(File.separator).toString());
            if (!file.exists()) {
                return;
            }
            File[] files = file.listFiles();
            if (files == null || files.length == 0) return;
            for (File value : files) {
                if (value.isDirectory()) {
                    deleteDir(value);
                } else {
                    deleteFile(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * videoModel must be non-null; the result ends with a separator.
     */
    public static String getPreFileDirPath(Context context, VideoModel videoModel) {
        return context.getFilesDir() +
                File.separator +
                "" +
                File.separator +
                videoModel.getId() +
                File.separator;
    }

    /**
     * 指定的视频预览文件是否存在
     *
     * @param context    Context
     * @param videoModel VideoModel
     * @return boolean
     */
    public static boolean getPreFileExists(Context context, VideoModel videoModel) {
        if (videoModel == null) {
            return false;
        }
        try {
            File file = new File(new StringBuilder()
                    .append(context.getFilesDir())
                    .append(File.separator)
                    .append("")
                    .append(File.separator)
                    .append(videoModel.getId())
                    .append(File.separator).toString());
            if (!file.exists()) {
                return false;
            }
            // Only .jpg/.jpeg entries are counted; other files are ignored.
            File[] files = file.listFiles();
            if (files == null || files.length == 0) return false;
            List<File> fileList = new ArrayList<>();
            for (File value : files) {
                if (checkJPG(value.getName())) {
                    fileList.add(value);
                }
            }
            // A preview set is complete only when the sample status is 1 and its item list exists.
            if (videoModel.getVsample() == null ||
                    videoModel.getVsample().getStatus() != 1 ||
                    videoModel.getVsample().getItem() == null) {
                return false;
            }
            int size = videoModel.getVsample().getItem().size();
            // Example: 10 items and 10 JPEGs gives true, 9 JPEGs gives false, and an empty item
            // list always gives false.
            return size != 0 && (size == fileList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除文件夹下所有文件
     *
     * @param folderFile 文件
     * @return boolean
     */
    public static boolean deleteFolderChildren(File folderFile) {
        try {
            // Returns true for any directory, whatever the individual deletions did. A
            // non-directory returns false, and a null argument throws inside the try and also
            // returns false.
            if (folderFile.isDirectory()) {
                File[] files = folderFile.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        // File.delete fails on non-empty subdirectories, so those stay in place.
                        files[i].delete();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean deleteFile(File file) {
        // Same rules as deleteDir: null gives false, a missing file gives true, and a directory
        // gives false.
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (!file.isFile()) {
            return false;
        }
        return file.delete();
    }

    /**
     * 删除多个路径
     *
     * @param dirs String
     */
    public static void deleteDir(String... dirs) {
        if (dirs == null || dirs.length <= 0) {
            return;
        }
        // Each path is handled separately, so one failing path does not stop the others.
        for (String dir : dirs) {
            try {
                deleteDirWithFile(new File(dir));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取指定目录下的文件个数
     *
     * @param url String
     * @return Int
     */
    public static int getProFileCount(String url) {
        // Counts JPEG files directly inside the folder; a missing path or a non-directory gives 0.
        try {
            File file = new File(url);
            if (!file.exists()) {
                return 0;
            }
            if (!file.isDirectory()) {
                return 0;
            }
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return 0;
            }
            int proCount = 0;
            for (File value : files) {
                if (checkJPG(value.getName())) {
                    proCount += 1;
                }
            }
            return proCount;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * 移动文件指定目录下的所有文件
     *
     * @param formerDirectory 原文件路径
     * @param currentDirectory 要移动到的文件路径
     * @return              true成功，false表示不成功
     */
    public static boolean moveDirectory(String formerDirectory, String currentDirectory) {
        // Moves the contents recursively, keeping names, then deletes the source folder. The
        // result is that final delete, which succeeds only if everything was moved out.
        File file = new File(formerDirectory);
        if (!file.exists() || !file.isDirectory())
            return false;

        File currentFile = new File(currentDirectory);
        if (!currentFile.exists()) {
            currentFile.mkdirs();
        }

        File[] files = file.listFiles();
        // Subfolders keep their name under the target, e.g. /a/sub goes to /b/sub.
        for (File value : files) {
            if (value.isFile())
                moveFile(value.getAbsolutePath(),currentFile.getAbsolutePath());
            else if(value.isDirectory())
                moveDirectory(value.getAbsolutePath(),currentFile.getAbsolutePath()+File.separator+value.getName());

        }
        return file.delete();
    }

    /**
     * 移动文件
     * @param formerPath 原文件路径
     * @param currentPath 要移动到的文件路径
     */
    public static boolean moveFile(String formerPath, String currentPath){
        // currentPath is treated as a directory and created if missing.
        File file = new File(formerPath);
        if (!file.exists() || !file.isFile())
            return false;

        File currentFile = new File(currentPath);
        if (!currentFile.exists()) {
            currentFile.mkdirs();
        }
        File newFile=new File(currentPath+File.separator+file.getName());
        // File.renameTo works only within one filesystem and returns false otherwise. Example:
        // moveFile("/a/x.txt", "/b") gives /b/x.txt.
        return file.renameTo(newFile);
    }

}
