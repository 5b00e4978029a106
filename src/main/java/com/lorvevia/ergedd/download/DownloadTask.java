/*
 * Downloads one file over HTTP on the calling thread into a ".tmp" sibling of its local path, then
 * checks it and renames it into place. DownloadManager2 calls clearCancel and then run on its
 * single worker thread; cancel may come from any other thread. The local name comes from the
 * address alone, so the same address always maps to the same file. Start, throttled progress, end
 * and error codes go to the listener, which may be null.
 */
package com.lorvevia.ergedd.download;

import android.text.TextUtils;

import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.MD5Util;
import com.lorvevia.ergedd.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import v1.AppContextHolder;

/**
 * Download of one file (an audio or a video) to its place under the app's download folder. It
 * writes into a ".tmp" file and renames it when complete, and tells its listener about start,
 * progress, end and errors. DownloadManager2 runs the tasks.
 */
public class DownloadTask {

    /** Progress of a download; sizes in bytes. */
    public interface DownloadListener2 {
        /**
         * total is the response's Content-Length cast to int; OkHttp gives -1 when the length is
         * unknown, and that -1 is passed on unchanged.
         */
        void downloadStart(int totalSize);

        /**
         * Sent at most once per 300 ms, so the last value seen may be below the final count;
         * downloadEnd carries the final count.
         */
        void downloadProgress(int downloaded, int total);

        /**
         * Receives one of the ERROR_ codes below; a network failure after cancel() sends nothing.
         */
        void downloadError(int error);

        void downloadEnd(int total);
    }

    /** Error codes handed to downloadError. */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_FILE = 3;
    public static final int ERROR_CHECKSUM = 4;

    private static final String DOWNLOAD_DIRECTORY = "Downloads";

    /**
     * One client shared by all tasks; a connection or read that stalls past its timeout throws
     * IOException, which run reports as ERROR_NETWORK.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final String md5;
    private final String localPath;
    private DownloadListener2 listener;
    /**
     * Volatile because cancel() sets it from another thread while the read loop polls it.
     */
    private volatile boolean cancelled;
    private volatile Call call;

    private DownloadTask(String url, String md5) {
        this.url = url;
        this.md5 = md5;
        // Fixed at construction, so the download folder is resolved once per task.
        this.localPath = getLocalPath(url);
    }

    public static DownloadTask createAudioTask(AudioModel audioModel) {
        return new DownloadTask(audioModel.getResource(), null);
    }

    /** md5 (may be null) is the expected checksum of the file. */
    public static DownloadTask createVideoTask(VideoModel videoModel, String url, String md5) {
        return new DownloadTask(url, md5);
    }

    /** Where the file of an address is stored: the MD5 of the address plus its extension. */
    public static String getLocalPath(String url) {
        // An empty address gives a null path; run would then fail on new File(null).
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String dir = StorageUtils.getFileDirectory(AppContextHolder.getContext(), DOWNLOAD_DIRECTORY);
        if (TextUtils.isEmpty(dir)) {
            dir = AppContextHolder.getContext().getFilesDir().getPath();
        }
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        String ext = "";
        int dot = name.lastIndexOf('.');
        if (dot > name.lastIndexOf('/') && name.length() - dot <= 6) {
            ext = name.substring(dot);
        }
        // The hash covers the full address including its query, so two queries on the same file
        // give two different local files.
        return new File(dir, MD5Util.getMd5Value(url) + ext).getPath();
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /** Stops the download; a file not yet complete is left as its ".tmp" part. */
    public void cancel() {
        // Set before cancelling the call, so the IOException this causes in run finds cancelled
        // true and reports no error.
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /** Clears an earlier cancel when the manager schedules the task to run again. */
    void clearCancel() {
        cancelled = false;
    }

    /** Runs the download on the calling thread. Returns true when the file is complete. */
    boolean run() {
        // A cancel that arrives before the task starts ends it here with no callbacks.
        if (cancelled) {
            return false;
        }
        File target = new File(localPath);
        // Bytes go to the .tmp file, so the target path exists only once a download has completed
        // and passed its check.
        File tmp = new File(localPath + ".tmp");
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            notifyError(ERROR_FILE);
            return false;
        }
        Request request = new Request.Builder().url(url).build();
        try {
            call = CLIENT.newCall(request);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    notifyError(ERROR_HTTP);
                    return false;
                }
                int total = (int) body.contentLength();
                if (listener != null) {
                    listener.downloadStart(total);
                }
                int downloaded = 0;
                // Starting at 0 makes the first chunk report at once, since any current time is
                // more than 300 ms past 0.
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            // Returns without an error callback and leaves the partial .tmp file
                            // in place.
                            return false;
                        }
                        out.write(buffer, 0, n);
                        downloaded += n;
                        long now = System.currentTimeMillis();
                        if (listener != null && now - lastReport >= 300) {
                            lastReport = now;
                            listener.downloadProgress(downloaded, total);
                        }
                    }
                }
                // A null or empty md5 skips the check; hex digests are compared ignoring case, and
                // a mismatching file is deleted.
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(tmp))) {
                    tmp.delete();
                    notifyError(ERROR_CHECKSUM);
                    return false;
                }
                if (target.exists()) {
                    // The old file is removed first so the rename does not meet an existing
                    // target.
                    target.delete();
                }
                if (!tmp.renameTo(target)) {
                    notifyError(ERROR_FILE);
                    return false;
                }
                if (listener != null) {
                    listener.downloadEnd(downloaded);
                }
                return true;
            }
        } catch (IOException e) {
            if (!cancelled) {
                notifyError(ERROR_NETWORK);
            }
            return false;
        } finally {
            // Cleared so a later cancel() does not act on a call that has already finished.
            call = null;
        }
    }

    private void notifyError(int error) {
        if (listener != null) {
            listener.downloadError(error);
        }
    }

    private static String fileMd5(File file) throws IOException {
        return com.lorvevia.ergedd.util.HexUtil.encodeHexStr(MD5Util.md5(new java.io.FileInputStream(file)));
    }
}
