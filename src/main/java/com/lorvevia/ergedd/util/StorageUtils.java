/*
 * Works out where the app keeps its media on primary or secondary external storage, and measures
 * free space, total space and the size of downloaded or cached media. It also deletes downloaded
 * media and their database rows. getFileDirectory is the hub: the size, free-space and cleanup
 * methods get their directories from it. It tries an API-level-specific lookup, then the default
 * external Movies directory, then the internal files directory. Download records come from the
 * LocalDatabaseHelper DAOs. clearMediaCache runs clearCache on a thread pool, deleting
 * auto-downloaded entries oldest first while a size check still holds. The lazily computed
 * hasSdcard flag and osNum are the only shared static state.
 */
package com.lorvevia.ergedd.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.data.DownLoadContainerInfo;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.util.permission.PermissionManager2;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

import v1.AppContextHolder;
import common.AppSettings;

public class StorageUtils {

    /**
     * Subdirectory names passed as dir to getFileDirectory; Movies and Musics are summed by
     * getTotalCacheSize, and video-cache is measured by getAppTotalCacheSize and wiped by
     * clearCache.
     */
    public static final String MUSICES_DIRECTORY = "Musics";
    public static final String PATCH_DIRECTORY = "Patch";
    public static final String SO_DIRECTORY = "jniLibs";
    public static final String MOVIES_DIRECTORY = "Movies";
    public static final String AUDIO_BOOK_DIRECTORY = "Audio_Books";
    public static final String CACHE_DIRECTORY = "video-cache";
    public static final String GAMES_DIRECTORY = "Games";
    public static final String WEB_CACHE = "web-cache";

    public static final String GAMES_CACHE_DIRECTORY = "Games_CACHE";

    /**
     * Byte limits: 500L * 1024 * 1024 = 524,288,000; the two below are 157,286,400 and 52,428,800.
     * The L suffix makes each product long from the first multiplication.
     */
    public static final long AUTO_SELECT_AVAILABLE_SIZE_LIMIT = 500L * 1024 * 1024;
    public static final long LOW_SD_AVAILABLE_SIZE_ALERT_LIMIT = 150L * 1024 * 1024;
    public static final long LOW_SD_AVAILABLE_SIZE = 50L * 1024 * 1024;

    /**
     * Read once when the class loads; it picks the API-19-and-up branches in getStoragePaths and
     * getFileDirectory.
     */
    private static int osNum = Build.VERSION.SDK_INT;

    /**
     * Null means not computed yet; hasSdcard() fills it on first call and then reuses the value
     * for the rest of the process.
     */
    private static Boolean hasSdcard = null;

    /**
     * Shows sizes in MiB, switching to GiB only above 1 GiB, with one decimal from decimalFormat.
     * Example: 1,610,612,736 bytes is 1536 MiB, 1.5 GiB, giving "1.5G"; exactly 1 GiB gives sizeGb
     * 1, so "1024.0M".
     */
    public static String formatBytes(long length) {
        float sizeMb = 1f * length / 1024 / 1024;
        float sizeGb = sizeMb / 1024;
        if (sizeGb <= 1) {
            return decimalFormat.format(sizeMb) + "M";
        } else {
            return decimalFormat.format(sizeGb) + "G";
        }
    }

    /**
     * Free bytes on the volume that holds the Movies directory, with the volume chosen by the
     * user's second-storage setting.
     */
    public static long getAvailableSize() {
        return getSDAvailableSize(AppContextHolder.getContext(), MOVIES_DIRECTORY);
    }

    /**
     * Resolves the directory, then cuts it at "/Android/data" to get the volume root for StatFs.
     * Example: ".../emulated/0/Android/data/<pkg>/files/Movies" becomes ".../emulated/0". A path
     * without that segment, such as the internal files fallback, makes indexOf return -1, so
     * substring throws and 0 is returned.
     */
    public static long getSDAvailableSize(Context context, String dir, Boolean second) {
        try {
            String path = getFileDirectory(context, dir, second);
            path = path.substring(0, path.indexOf("/Android/data"));
            return getPathAvailableSize(context, path);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Passing null for second lets AppSettings.isSecondStorageEnabled decide which volume to use.
     */
    public static long getSDAvailableSize(Context context, String dir) {
        return getSDAvailableSize(context, dir, null);
    }

    //通过SD名字获取存储空间 获取SD 可用空间大小
    private static long getPathAvailableSize(Context context, String path) {
        String path1 = path;
        StatFs stat = new StatFs(path1);
        if ((path1 == null)) {
            path1 = Environment.getExternalStorageDirectory().getPath();
            stat = new StatFs(path1);
        }
        // Casts to long before multiplying, so block size times block count cannot overflow int
        // arithmetic.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    /**
     * Adds the one-level sizes of Movies and Musics, the image cache size and the whole "pre"
     * tree. Any exception makes the whole result 0, not a partial sum.
     */
    public static long getAppCacheSize() {
        try {
            long totalCache = getTotalCacheSize();
            long glideCache = GlideCacheUtil.getInstance().getCacheSize(App.getInstance().getApplicationContext());
            long preSize = getPreTotalSize(App.getInstance().getApplicationContext());
            // Each term is a separate measurement; nothing here checks for overlap between them.
            return totalCache + glideCache + preSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * 获取app所有缓存大小
     *
     * @return
     */
    private static long getAppTotalCacheSize() {
        // Size used by clearMediaCache and clearCache as the app-cache measure: lengths of
        // existing files of finished downloads, plus the video-cache directory. An exception
        // partway returns the total so far.
        long result = 0L;
        try {
            LocalDatabaseHelper mhelper = LocalDatabaseHelper.getHelper();
            List<VideoDownloadInfo> videos = mhelper.getDownloadVideosDAO().queryForAll();
            List<AudioDownloadInfo> audios = mhelper.getDownloadAudiosDAO().queryForAll();
            // Unfinished downloads and records with an empty path add nothing; missing files are
            // skipped, not counted as 0-length errors.
            for (VideoDownloadInfo info : videos) {
                if (info.is_finished()) {
                    String filePath = info.getVideo_local_path();
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }
                    File file = new File(filePath);
                    if (file.exists()) {
                        result += file.length();
                    }
                }
            }
            for (AudioDownloadInfo info : audios) {
                if (info.is_finished()) {
                    String filePath = info.getAudio_local_path();
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }
                    File file = new File(filePath);
                    if (file.exists()) {
                        result += file.length();
                    }
                }
            }
            // getFileDirectory creates the directory if it is missing, so measuring it never fails
            // for lack of the folder.
            String fileDirectory = StorageUtils.getFileDirectory(App.getInstance().getApplicationContext(), StorageUtils.CACHE_DIRECTORY);
            if (!TextUtils.isEmpty(fileDirectory)) {
                result += FileUtils.getLength(new File(fileDirectory));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 本app 所有缓存删除
    public synchronized static void clearMediaCache(final boolean isFreeCache) {
        // The cleanup runs on the pool thread. synchronized only guards the submit call, so two
        // calls can queue two runs that overlap.
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //清除所有全自动缓存
                    //当剩余空间的小于 5 个G 就清除缓存
                    if (!canFreeSize(getFreeCache())) {
                        clearCache(true);
                    } else if (canFreeSize(getAppTotalCacheSize())) {
                        // 缓存大小大于 5 个G 就清缓存
                        clearCache(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 是否可释放
    public static boolean canFreeSize(long leaveMemory) {
        // 5 * 1024 * 1024 stays within int (5,242,880); the final 1024L widens it, so the limit is
        // 5,368,709,120 bytes. The test is strictly greater than.
        return leaveMemory > 5 * 1024 * 1024 * 1024L;

    }


    /**
     * Without storage permission, it reports the data partition; with it, the primary external
     * storage. Both branches log free and total sizes and return only the free bytes.
     */
    private static long getFreeCache() {
        if (!PermissionManager2.getInstance().hasStoragePermission(App.getInstance().getApplicationContext())) {
            long freeBytesInternal = Environment.getDataDirectory().getFreeSpace();
            long totalBytesInternal = Environment.getDataDirectory().getTotalSpace();
            Log.e("mediaCache", "可用内存 : " + getCacheSizeToString(freeBytesInternal) + " ; 总内存 : " + getCacheSizeToString(totalBytesInternal));
            return freeBytesInternal;
        }
        long freeBytesInternal = Environment.getExternalStorageDirectory().getFreeSpace();
        long totalBytesInternal = Environment.getExternalStorageDirectory().getTotalSpace();
        Log.e("mediaCache", "可用内存 : " + getCacheSizeToString(freeBytesInternal) + " ; 总内存 : " + getCacheSizeToString(totalBytesInternal));
        return freeBytesInternal;
    }


    /**
     * 清除视频、音频（容器）、Web 缓存
     *
     * @param isFreeCache     是否是尝试免费空间
     */
    private static void clearCache(boolean isFreeCache) {
        // Collects auto-downloaded video and audio records as containers, deletes the video-cache
        // directory, then deletes containers oldest updateTime first. Before each deletion it
        // rechecks the chosen size measure. Any exception ends the pass silently.
        try {
            LocalDatabaseHelper mhelper = LocalDatabaseHelper.getHelper();
            // Each query is sorted by updateTime, but the two lists are concatenated, so the
            // merged list is re-sorted below.
            List<VideoDownloadInfo> videoList = mhelper.getDownloadVideosDAO().queryBuilder().orderBy("updateTime", true).query();
            List<AudioDownloadInfo> audioList = mhelper.getDownloadAudiosDAO().queryBuilder().orderBy("updateTime", true).query();
            List<DownLoadContainerInfo> containerArrays = new ArrayList<>();
            if (videoList != null) {
                for (VideoDownloadInfo info : videoList) {
                    if (info.isIs_auto()) {
                        DownLoadContainerInfo info1 = new DownLoadContainerInfo(info);
                        containerArrays.add(info1);
                    }
                }
            }

            if (audioList != null) {
                for (AudioDownloadInfo info : audioList) {
                    if (info.isIs_auto()) {
                        DownLoadContainerInfo info1 = new DownLoadContainerInfo(info);
                        containerArrays.add(info1);
                    }
                }
            }
            // The web cache directory is deleted before the empty check, so it is cleared even
            // when no auto-downloaded record exists.
            String cachePath = getFileDirectory(App.getInstance().getApplicationContext(), CACHE_DIRECTORY);

            if (!TextUtils.isEmpty(cachePath)) {
                File webFile = new File(cachePath);
                if (webFile.exists()) {
                    FileUtils.delete(webFile);
                }
            }

            if (containerArrays.size() == 0) {
                return;
            }


            //根据updateTime 最小值开始调整，小于最小值的优先清除
            Collections.sort(containerArrays, new Comparator<DownLoadContainerInfo>() {
                // Sorts videos and audios into one ascending updateTime order, so the oldest entry
                // of either kind is removed first.
                @Override
                public int compare(DownLoadContainerInfo s1, DownLoadContainerInfo s2) {
                    //升序排列
                    long diff = s1.getUpdateTime() - s2.getUpdateTime();
                    // Maps the long difference to -1, 0 or 1 instead of casting it to int. A cast
                    // would turn a difference of 2^32 ms into 0.
                    return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
                }
            });
            for (DownLoadContainerInfo info : containerArrays) {
                // The measure is recomputed before every deletion, so entries are removed one at a
                // time. With true, the loop stops once free space is at most 5 GiB; with false,
                // once the app cache is at most 5 GiB. Each app-cache check re-queries all rows
                // and rewalks the cache directory.
                if (isFreeCache) {
                    if (!canFreeSize(getFreeCache())) {
                        return;
                    }
                } else {
                    if (!canFreeSize(getAppTotalCacheSize())) {
                        return;
                    }
                }
                // A type 1 container carries a video record and a type 2 container an audio
                // record; other values fall through the switch untouched.
                int type = info.getType();
                switch (type) {
                    case 1:
                        VideoDownloadInfo videoDownloadInfo = info.getmVideoDownloadInfo();
                        // The row is deleted before the file, so it is gone even when the file
                        // deletion that follows fails.
                        mhelper.getDownloadVideosDAO().delete(videoDownloadInfo);
                        boolean deleteResult = deleteVideoInfo(videoDownloadInfo);
                        if (!deleteResult) {
                            break;
                        }
                        Log.e("containerArrays", "name -- video : " + videoDownloadInfo.getName());
                        break;
                    case 2:
                        AudioDownloadInfo audioDownloadInfo = info.getmAudioDownloadInfo();
                        deleteResult = deleteAudioInfo(audioDownloadInfo);
                        if (!deleteResult) {
                            break;
                        }
                        Log.e("containerArrays", "name -- audio : " + audioDownloadInfo.getName());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file only for a finished record with a non-empty path; a missing file is not an
     * error.
     */
    private static boolean deleteAudioInfo(AudioDownloadInfo audioDownloadInfo) {
        if (audioDownloadInfo == null) {
            return false;
        }
        try {
            if (audioDownloadInfo.is_finished()) {
                String path = audioDownloadInfo.getAudio_local_path();
                if (TextUtils.isEmpty(path)) {
                    return false;
                }
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true for unfinished records and when the file was absent, because only exceptions
     * and null or empty input give false. The boolean from File.delete is ignored.
     */
    private static boolean deleteVideoInfo(VideoDownloadInfo videoDownloadInfo) {
        if (videoDownloadInfo == null) {
            return false;
        }
        try {
            if (videoDownloadInfo.is_finished()) {
                String path = videoDownloadInfo.getVideo_local_path();
                if (TextUtils.isEmpty(path)) {
                    return false;
                }
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取SD path
     *
     * @return
     */
    public static String getSdcardPath() {
        // Second entry of getStoragePaths. On API 19 and up this is the secondary volume's app
        // files directory, not the volume root. It returns null when fewer than two paths are
        // found.
        List<String> paths = getStoragePaths();
        if (paths != null && paths.size() >= 2) {
            return paths.get(1);
        }
        return null;
    }

    /**
     * A device counts as having a card when more than one storage path is found. The answer is
     * cached in the static flag.
     */
    public static boolean hasSdcard() {
        if (hasSdcard == null) {
            List<String> paths = getStoragePaths();
            if (paths.size() > 1) {
                hasSdcard = true;
            } else {
                hasSdcard = false;
            }
        }
        return hasSdcard;
    }

    /**
     * 便携式多媒体设备文件系统（MTP）可移动存储设备
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static List<String> getStoragePaths() {
        // Entry 0 is the primary volume's app files directory, so list order matches
        // getExternalFilesDirs. Paths read from vold.fstab are appended after it.
        List<String> paths = new ArrayList<>();
        if (osNum >= Build.VERSION_CODES.KITKAT) {
            try {
                // Entries for volumes that are currently unavailable come back null and are
                // skipped below.
                File[] externalCacheDirs = AppContextHolder.getContext().getExternalFilesDirs(null);
                for (File cacheDir : externalCacheDirs) {
                    if (cacheDir == null) {
                        continue;
                    }
                    String path = null;
                    try {
                        // Uses the canonical form when it differs from the absolute one, resolving
                        // symbolic links so the same volume is not listed twice. If
                        // canonicalisation throws, the absolute path is kept.
                        if (!cacheDir.getAbsolutePath().equals(cacheDir.getCanonicalPath())) {
                            path = cacheDir.getCanonicalPath();
                        } else {
                            path = cacheDir.getAbsolutePath();
                        }
                    } catch (Exception e) {
                        path = cacheDir.getAbsolutePath();
                    }
                    paths.add(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing or unreadable fstab file throws, and the empty catch leaves the list as built
        // from getExternalFilesDirs.
        try {
            //运行时存储设备和外部存储设备
            File file = new File("/system/etc/vold.fstab");
            Scanner scanner = new Scanner(file);
            String line = null;
            String path = null;
            while (scanner.hasNext()) {
                line = scanner.nextLine();
                // Only dev_mount lines are used. The third space-separated field is the mount
                // point; for example "dev_mount sdcard /mnt/sdcard auto ..." yields "/mnt/sdcard".
                if (line.startsWith("dev_mount")) {
                    String[] lineElements = line.split(" ");
                    path = lineElements[2];
                    // Drops anything from the first colon, keeping only the mount path.
                    if (path.contains(":")) {
                        path = path.substring(0, path.indexOf(":"));
                    }
                    if (path.contains("usb")) {//跳过USB设备
                        continue;
                    }
                    // Duplicates are skipped, and a path is added only when isFilePathAvailable
                    // accepts it.
                    if (!paths.contains(path)
                            && isFilePathAvailable(path)) {
                        paths.add(path);
                    }
                }
            }
        } catch (Exception e) {
        }
        return paths;
    }

    //判断文件是否可用
    public static boolean isFilePathAvailable(String path) {
        // Accepts a path only when it is a directory the app can read.
        File file = new File(path);
        return file.isDirectory() && file.canRead()
                && file.listFiles().length >= 0;
    }

    /**
     * True only when the primary external storage state is MEDIA_MOUNTED.
     */
    private static boolean mounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The result is a directory path, never null in practice, through three steps. First it tries
     * the API-specific lookup and creates the directory. If that fails or is empty, it tries the
     * default external Movies directory. Last, it uses the internal files directory. Example: API
     * 30, second null, setting off gives dirs[0], such as ".../Android/data/<pkg>/files/Musics".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFileDirectory(Context context, String dir, Boolean second) {
        String path = null;
        if (osNum >= Build.VERSION_CODES.KITKAT) {
            path = getFileDirectorySDKUp19(context, path, dir, second);//版本19以上都走这里
        } else {
            path = getFileDirectorySDKUnder19(context, path, dir, second);//版本19以下都走这里
        }
        // Success means the path already exists or mkdirs created it; mkdirs failing, for example
        // on a read-only volume, sends the path to the fallback.
        boolean succes = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                succes = file.mkdirs();
            } else {
                succes = true;
            }
        }
        if ((!succes) || TextUtils.isEmpty(path)) {
            // When storage is not mounted, getFileDirectoryDefault returns the path it was given
            // unchanged. A non-empty path whose creation failed is then returned as is. The
            // default branch uses the Movies folder whatever dir was asked for.
            path = getFileDirectoryDefault(context, path);//获取手机中文件路径
        }

        // Last resort, the app's internal files directory, which needs no storage permission.
        if (TextUtils.isEmpty(path)) {
            path = context.getFilesDir().getPath();//没有目录了
        }
        return path;
    }

    public static String getFileDirectory(Context context, String dir) {
        return getFileDirectory(context, dir, null);
    }

    /**
     * SDK < 19
     *
     * @param context
     * @param path
     * @param dir
     * @param second
     * @return
     */
    @Nullable
    private static String getFileDirectorySDKUnder19(Context context, String path, String dir, Boolean second) {
        // Gets volume roots by reflection on StorageManager.getVolumePaths and builds
        // "<root>/Android/data/<package>/<dir>" by hand. Index 1 is used only when it is mounted
        // and chosen; otherwise index 0 is used. Any reflection failure returns null, so
        // getFileDirectory moves on to its fallbacks.
        try {
            StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumePaths");
            final String[] mStorPath = (String[]) getVolumeList.invoke(mStorageManager);
            if (mStorPath.length >= 2) {
                // With second null the user setting decides; with a value, the Boolean is unboxed
                // and must be true to pick index 1.
                if (second == null) {
                    if (mStorPath[1] != null && checkMounted(context, mStorPath[1])
                            && AppSettings.getInstance(context).isSecondStorageEnabled()) {
                        path = mStorPath[1] + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + dir;
                    } else {
                        path = mStorPath[0] + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + dir;
                    }

                } else {
                    if (mStorPath[1] != null && checkMounted(context, mStorPath[1]) && second) {
                        path = mStorPath[1] + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + dir;
                    } else {
                        path = mStorPath[0] + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + dir;
                    }
                }
            }
            // A single volume, or no path from above, falls back to the root from getSdcardPath.
            if (mStorPath.length == 1 || TextUtils.isEmpty(path)) {
                path = getSdcardPath() + File.separator + "Android/data" + File.separator + context.getPackageName() + File.separator + dir;
            }
        } catch (Exception e) {
            path = null;
            e.printStackTrace();
        }

        return path;
    }

    //判断当前PATH是否有效的存储设备路径
    public static boolean checkMounted(Context context, String dpath) {
        // Asks StorageManager.getVolumeState by reflection and compares the result with "mounted".
        // A null path or a reflection failure gives false.
        if (dpath == null)
            return false;
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
            return ("mounted").equals((String) getVolumeState.invoke(sm, dpath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * SDK >= 19
     *
     * @param context
     * @param path
     * @param dir
     * @param isSecond
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getFileDirectorySDKUp19(Context context, String path, String dir, Boolean isSecond) {
        // getExternalFilesDirs(dir) returns one app directory per volume and creates it. An entry
        // is null for a volume that is not available.
        try {
            File[] dirs = context.getExternalFilesDirs(dir);
            // Index 1 is used only when it exists and is non-null and is chosen, by the setting
            // when isSecond is null or by isSecond itself.
            if (dirs.length >= 2) {
                if (dirs[1] != null) {
                    if (isSecond == null) {
                        if (AppSettings.getInstance(context).isSecondStorageEnabled()) {
                            path = dirs[1].toString();
                        } else {
                            path = dirs[0].toString();
                        }
                    } else {
                        if (isSecond) {
                            path = dirs[1].toString();
                        } else {
                            path = dirs[0].toString();
                        }
                    }
                }
            }
            // Falls back to the primary volume when the secondary was absent, null or not chosen.
            // If dirs[0] is null too, null is returned.
            if (TextUtils.isEmpty(path)) {
                if (dirs[0] != null) {
                    path = dirs[0].toString();
                }
            }
        } catch (Exception e) {
            path = null;
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 普通的获取SD卡路径的方法
     *
     * @param path
     * @return
     */
    @Nullable
    private static String getFileDirectoryDefault(Context context, String path) {
        // Uses the standard Movies directory whatever dir was requested. A null from
        // getExternalFilesDir throws inside the try and yields null.
        if (mounted()) {
            try {
                path = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
            } catch (Exception e) {
                path = null;
                e.printStackTrace();
            }

        }
        return path;
    }

    /**
     * Sums one level only: for a directory it adds each child's length, so subdirectory contents
     * are not counted. A path that does not exist gives 0, and an exception returns the partial
     * sum.
     */
    public static long getFileSize(Context context, String path) {
        long sum = 0;
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                for (File aFile : file.listFiles()) {
                    sum += aFile.length();
                }
            } else {
                sum = file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * Bytes used by finished records whose source is 2, videos and audios alike. Each existing
     * video also adds its "pre" folder for that record id. Any exception returns 0.
     */
    public static long getPrivateMediaFileSize() {
        try {
            long result = 0L;
            LocalDatabaseHelper mhelper = LocalDatabaseHelper.getHelper();
            List<VideoDownloadInfo> videos = mhelper.getDownloadVideosDAO().queryForAll();
            if (videos != null && videos.size() != 0) {
                for (VideoDownloadInfo info : videos) {
                    if (info.is_finished()) {
                        // Only source value 2 is counted; records with other sources are ignored
                        // here and in removePrivateMediaFile.
                        if (info.getSource() == 2) {
                            String path = info.getVideo_local_path();
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            File file = new File(path);
                            if (file.exists()) {
                                result += file.length();
                                //Pre file
                                result += getPreSize(App.getInstance().getApplicationContext(), info.getId());
                            }
                        }
                    }
                }
            }

            List<AudioDownloadInfo> audios = mhelper.getDownloadAudiosDAO().queryForAll();
            if (audios != null && audios.size() != 0) {
                for (AudioDownloadInfo info : audios) {
                    if (info.is_finished()) {
                        if (info.getSource() == 2) {
                            String path = info.getAudio_local_path();
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            File file = new File(path);
                            if (file.exists()) {
                                result += file.length();
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * 清除所有的私密数据
     */
    public static void removePrivateMediaFile() {
        // Removes finished source-2 records. A row is deleted, then its file, only when the file
        // still exists; rows whose file is already missing are kept.
        try {
            LocalDatabaseHelper mhelper = LocalDatabaseHelper.getHelper();
            List<VideoDownloadInfo> videos = mhelper.getDownloadVideosDAO().queryForAll();
            if (videos != null && videos.size() != 0) {
                for (VideoDownloadInfo info : videos) {
                    if (info.is_finished()) {
                        if (info.getSource() == 2) {
                            String path = info.getVideo_local_path();
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    mhelper.getDownloadVideosDAO().delete(info);
                                    file.delete();
                                }
                            }
                            // The pre files are removed for every finished source-2 video, even
                            // when its path is empty or its file was already missing.
                            FileUtil.removePreFile(info.getId());
                        }
                    }
                }
            }

            List<AudioDownloadInfo> audios = mhelper.getDownloadAudiosDAO().queryForAll();
            if (audios != null && audios.size() != 0) {
                for (AudioDownloadInfo info : audios) {
                    if (info.is_finished()) {
                        if (info.getSource() == 2) {
                            String path = info.getAudio_local_path();
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            } else {
                                File file = new File(path);
                                if (file.exists()) {
                                    mhelper.getDownloadAudiosDAO().delete(info);
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-level sizes of the Movies and Musics directories. getFileDirectory creates them if
     * absent, so this call can create folders.
     */
    public static long getTotalCacheSize() {
        return (getFileSize(AppContextHolder.getContext(), getFileDirectory(AppContextHolder.getContext(), MOVIES_DIRECTORY)))
                + (getFileSize(AppContextHolder.getContext(), getFileDirectory(AppContextHolder.getContext(), MUSICES_DIRECTORY)));
    }

    /**
     * 获取手机内部或SD卡剩余存储空间
     *
     * @return
     */
    public static long getPhoneFreeMemoryOrSdSize() {
        // Storage permission decides which volume is reported: mounted external storage with it,
        // otherwise the data partition.
        if (PermissionManager2.getInstance().hasStoragePermission(App.getInstance().getApplicationContext())) {
            Log.e("phomeMemory", "getSdMemory...(getPhomeFreeMemoryOrSdSize)");
            return getSdFreeMemory();
        }
        Log.e("phomeMemory", "getPhoneMemory...(getPhomeFreeMemoryOrSdSize)");
        return getPhoneFreeMemory();
    }

    /**
     * 获取手机SD 剩余存储空间
     *
     * @return
     */
    private static long getSdFreeMemory() {
        // Falls back to the data partition's free space when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getFreeSpace();
        } else {
            return getPhoneFreeMemory();
        }
    }

    /**
     * 获取手机内部剩余存储空间
     *
     * @return
     */
    private static long getPhoneFreeMemory() {
        return Environment.getDataDirectory().getFreeSpace();
    }

    /**
     * 获取内部存储空间大小 or SD 卡空间
     *
     * @return
     */
    public static long getPhoneMemoryOrSdSize() {
        // Same choice as getPhoneFreeMemoryOrSdSize, but it returns total capacity instead of free
        // space.
        if (PermissionManager2.getInstance().hasStoragePermission(App.getInstance().getApplicationContext())) {
            Log.e("phomeMemory", "getSdMemory...(getPhoneMemoryOrSdSize)");
            return getSdMemory();
        }
        Log.e("phomeMemory", "getPhoneMemory...(getPhoneMemoryOrSdSize)");
        return getPhoneMemory();
    }

    /**
     * 获取手机SD 存储空间大小
     *
     * @return
     */
    private static long getSdMemory() {
        // Falls back to the data partition's total size when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getTotalSpace();
        } else {
            return getPhoneMemory();
        }
    }

    /**
     * 获取手机内部空间大小
     *
     * @return
     */
    private static long getPhoneMemory() {
        // 磁盘总大小
        return Environment.getDataDirectory().getTotalSpace();
    }

    /**
     * Sums existing files for the records CacheHelper returns, with no finished check. Unlike the
     * database-based sums, it has no try/catch, so exceptions reach the caller.
     */
    public static long getRealAudioAndVideoCacheSize() {
        List<VideoDownloadInfo> videosInfoList = CacheHelper.getCacheVideos();
        List<AudioDownloadInfo> audiosInfoList = CacheHelper.getCacheAudios();
        long size = 0L;
        for (int i = 0; i < videosInfoList.size(); i++) {
            VideoDownloadInfo videoInfo = videosInfoList.get(i);
            if (!TextUtils.isEmpty(videoInfo.getVideo_local_path())) {
                File f = new File(videoInfo.getVideo_local_path());
                if (f.exists())
                    size += f.length();
            }
        }
        for (int i = 0; i < audiosInfoList.size(); i++) {
            AudioDownloadInfo audioInfo = audiosInfoList.get(i);
            if (!TextUtils.isEmpty(audioInfo.getAudio_local_path())) {
                File f = new File(audioInfo.getAudio_local_path());
                if (f.exists())
                    size += f.length();
            }
        }

        return size;
    }

    /**
     * Recursive size of "<filesDir>/pre/", covering the pre folders of every record id.
     */
    private static long getPreTotalSize(Context context) {
        try {
            String path = context.getFilesDir() + File.separator + "pre" + File.separator;
            return getPreListsFileSize(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Recursive total of a directory tree. A missing path or a non-directory gives a null listing,
     * which returns 0. An exception partway returns what this level had summed so far.
     */
    private static long getPreListsFileSize(File file) {
        long sum = 0;
        try {
            File[] files = file.listFiles();
            if (!file.exists()) {
                return 0;
            }
            if (files == null || files.length == 0) {
                return 0;
            }
            for (File f : files) {
                // Subdirectories recurse, so nested folders are counted, unlike getFileSize.
                sum += f.isDirectory() ? getPreListsFileSize(f) : f.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * Size of the pre folder for one record: "<filesDir>/pre/<id>/".
     */
    public static long getPreSize(Context context, int id) {
        try {
            String path = context.getFilesDir() + File.separator + "pre" + File.separator + id + File.separator;
            return getPreListsFileSize(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats with one fractional digit, so 1.5 prints as "1.5" and 2 as "2.0". It is used only by
     * formatBytes.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Locale-aware readable size from the Android Formatter, used only in log messages here.
     */
    private static String getCacheSizeToString(long length) {
        return Formatter.formatFileSize(App.getInstance().getApplicationContext(), length);
    }

    /**
     * Key is "media" plus the URL's hashCode, so equal URLs always share a key. Different URLs can
     * share a hash, and negative hashes give keys such as "media-42". A null URL gives null.
     */
    public static String getCacheKey(String url) {
        return url != null ? "media" + String.valueOf(url.hashCode()) : null;
    }

    /**
     * Same scheme as getCacheKey with a "download" prefix, keeping the two key spaces apart.
     */
    public static String getDownloadCacheKey(String url) {
        return url != null ? "download" + String.valueOf(url.hashCode()) : null;
    }

    /**
     * Cleans old downloads. First it scans the video-cache and Movies folders on both volume
     * choices through checkFiles. Then it removes finished source-2 video and audio records older
     * than the fixed age limit in milliseconds, and drops audio rows whose file is missing. Any
     * exception ends the remaining steps.
     */
    public static void checkSDDownloadFile(Context context) {
        try {
            LocalDatabaseHelper mhelper = LocalDatabaseHelper.getHelper();
            List<VideoDownloadInfo> list = mhelper.getDownloadVideosDAO().queryForAll();
            // Files on external/outside storage
            File[] fileList1 = new File(getFileDirectory(AppContextHolder.getContext(), StorageUtils.CACHE_DIRECTORY, true)).listFiles();
            File[] fileList = new File(getFileDirectory(AppContextHolder.getContext(), StorageUtils.CACHE_DIRECTORY, false)).listFiles();

            File[] fileList4 = new File(getFileDirectory(AppContextHolder.getContext(), StorageUtils.MOVIES_DIRECTORY, true)).listFiles();
            // Files on internal storage
            File[] fileList3 = new File(getFileDirectory(AppContextHolder.getContext(), StorageUtils.MOVIES_DIRECTORY, false)).listFiles();
            // Each array must be non-null. A null listing throws inside checkFiles, and the catch
            // below then skips all later steps.
            checkFiles(fileList, list);
            checkFiles(fileList3, list);
            checkFiles(fileList1, list);
            checkFiles(fileList4, list);

            if (list != null && !list.isEmpty()) {
                for (VideoDownloadInfo info : list) {
                    if (info.is_finished()) {
                        String file_path = info.getVideo_local_path();
                        // The age is measured from updateTime; past the limit the row is deleted,
                        // then the file and the record's pre folder.
                        if (info.getSource() == 2 && System.currentTimeMillis() - info.getUpdateTime() > 1123200000L) {
                            mhelper.getDownloadVideosDAO().delete(info);
                            new File(file_path).delete();
                            FileUtil.removePreFile(info.getId());
                        }
                    }
                }
            }

            List<AudioDownloadInfo> audioInfos = mhelper.getDownloadAudiosDAO().queryForAll();
            if (audioInfos != null && !audioInfos.isEmpty()) {
                for (AudioDownloadInfo info : audioInfos) {
                    if (info.is_finished()) {
                        String file_path = info.getAudio_local_path();
                        if (TextUtils.isEmpty(file_path)) {
                            continue;
                        }
                        File file = new File(file_path);
                        // Rows for finished audio whose file no longer exists are dropped whatever
                        // their source or age.
                        if (!file.exists()) {
                            mhelper.getDownloadAudiosDAO().delete(info);
                        } else {
                            if (info.getSource() == 2 && System.currentTimeMillis() - info.getUpdateTime() > 1123200000L) {
                                mhelper.getDownloadAudiosDAO().delete(info);
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each file, zero-length files are deleted first. If Hawk holds a last-download time under
     * the file's absolute path and that time is past the age limit, the file is deleted. The Hawk
     * key is removed only when that deletion succeeds, and every video row with the same path is
     * deleted along with its pre folder.
     */
    private static void checkFiles(File[] files, List<VideoDownloadInfo> list) {
        LocalDatabaseHelper mhelper = LocalDatabaseHelper.getHelper();
        for (File file : files) {
            if (file.length() == 0) {
                file.delete();
            }
            long lastDownloadTime = 0;
            // A missing Hawk entry reads as 0L, and 0 skips the age check, so files with no
            // recorded time are kept.
            if ((lastDownloadTime = Hawk.get(file.getAbsolutePath(), 0L)) != 0 && System.currentTimeMillis() - lastDownloadTime > 1123200000L) {
                if (file.delete()) {
                    Hawk.delete(file.getAbsolutePath());
                }
                // Matching rows are removed even when the file deletion above failed; the
                // comparison is an exact string match on the absolute path.
                if (list != null && list.size() > 0) {
                    for (VideoDownloadInfo info : list) {
                        if (file.getAbsolutePath().equals(info.getVideo_local_path())) {
                            mhelper.getDownloadVideosDAO().delete(info);
                            FileUtil.removePreFile(info.getId());
                        }
                    }
                }
            }
        }
    }
}
