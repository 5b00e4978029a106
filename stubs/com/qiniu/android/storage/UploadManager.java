// Stand-in for the Qiniu Android SDK's UploadManager (not served by any registry): put sends the file as a Qiniu
// form upload (multipart/form-data POST with the fields "token", "key", the options' extra fields and "file") to the
// configured upload URL, on a background thread, in chunks of the configured size; progress and the outcome are
// told on the main thread. The cancel signal is asked between chunks.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.MainThread;

/**
 * Every file, whatever its size, goes up as one form POST to the URL from Configuration; the real
 * Qiniu SDK switches to resumable block upload above its size threshold and picks its upload host
 * from the token's zone.
 */
public final class UploadManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "qiniu-upload");
        thread.setDaemon(true);
        return thread;
    });

    private final Configuration configuration;

    public UploadManager(Configuration configuration) {
        this.configuration = configuration != null ? configuration : new Configuration.Builder().build();
    }

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        final UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        EXECUTOR.execute(() -> {
            Result result = upload(file, key, token, opts);
            MainThread.post(() -> {
                if (handler != null) {
                    handler.complete(key, result.info, result.response);
                }
            });
        });
    }

    private static final class Result {
        final ResponseInfo info;
        final JSONObject response;

        Result(ResponseInfo info, JSONObject response) {
            this.info = info;
            this.response = response;
        }
    }

    private Result upload(File file, String key, String token, UploadOptions options) {
        String url = configuration.uploadUrl();
        if (url == null || url.isEmpty()) {
            return new Result(new ResponseInfo(ResponseInfo.NetworkError, null, "no upload url configured", null),
                    null);
        }
        if (file == null || !file.canRead()) {
            return new Result(new ResponseInfo(ResponseInfo.InvalidFile, null, "file unreadable", url), null);
        }
        String boundary = "----qiniu" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = null;
        try {
            StringBuilder head = new StringBuilder();
            // A null token is sent here as an empty field, whereas the real SDK refuses a missing
            // token and reports an error without uploading.
            field(head, boundary, "token", token);
            if (key != null) {
                field(head, boundary, "key", key);
            }
            for (Map.Entry<String, String> e : options.params.entrySet()) {
                field(head, boundary, e.getKey(), e.getValue());
            }
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(key != null ? key : file.getName()).append("\"\r\n")
                    .append("Content-Type: ").append(options.mimeType).append("\r\n\r\n");
            byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            long total = file.length();

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(headBytes);
                // chunkSize here only sizes the read buffer (at least 1024 bytes) feeding the
                // single POST; in the real SDK it is the size of each resumable upload chunk.
                byte[] buffer = new byte[Math.max(1024, configuration.chunkSize)];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                        connection.disconnect();
                        return new Result(new ResponseInfo(ResponseInfo.Cancelled, null, "cancelled by user", url),
                                null);
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    progress(options, key, total == 0 ? 1.0 : (double) sent / total);
                }
                out.write(tailBytes);
            }
            int code = connection.getResponseCode();
            String reqId = connection.getHeaderField("X-Reqid");
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = body == null ? "" : read(body);
            JSONObject json = null;
            String error = null;
            try {
                json = text.isEmpty() ? null : new JSONObject(text);
                if (json != null && json.has("error")) {
                    error = json.optString("error");
                }
            } catch (JSONException e) {
                error = "bad response";
            }
            if (code != 200 && error == null) {
                error = "status " + code;
            }
            return new Result(new ResponseInfo(code, reqId, error, url), code == 200 ? json : null);
        } catch (IOException e) {
            return new Result(new ResponseInfo(ResponseInfo.NetworkError, null, e.toString(), url), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void field(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value == null ? "" : value).append("\r\n");
    }

    private static void progress(UploadOptions options, final String key, final double percent) {
        final UpProgressHandler handler = options.progressHandler;
        if (handler != null) {
            MainThread.post(() -> handler.progress(key, percent));
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = s.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
