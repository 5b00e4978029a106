// Stand-in for danikula AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served by any
// registry): a small local HTTP proxy on 127.0.0.1 that plays a URL while caching it.
// getProxyUrl (also called l) gives "http://127.0.0.1:<port>/<encoded url>", or a file:// URL once the URL is fully
// cached. A request through the proxy fetches the source, passes it on and, when read from the start, writes it to
// "<cache dir>/<md5 name>.download", renamed to the final name when complete; registered CacheListeners hear the
// percentage on the main thread. Range requests are passed on to the source (or served from a complete file).
// The app also calls these members under their obfuscated names: r = registerCacheListener, y =
// unregisterCacheListener, u = set the error listener (c_2), k = the proxy address, h = the cache file of a URL,
// g = the measured download speed of a URL (bytes/s, "0" before any), t = keep a per-URL setting.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.MainThread;

/**
 * A local HTTP proxy that serves a URL from its cache file when that file exists, and otherwise
 * streams the URL from its source while writing it to a .download file that is renamed once
 * complete. Unlike the library, whose server opens its socket and starts accepting connections
 * when it is built, this stub listens only from the first address() call, made by getProxyUrl or
 * k, and listens again if either is called after shutdown.
 */
public class HttpProxyCacheServer {
    private static final String HOST = "127.0.0.1";
    private static final String TEMP_SUFFIX = ".download";

    private final File cacheRoot;
    private final Md5FileNameGenerator names = new Md5FileNameGenerator();
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, ProxyCache.b_2> settings = new ConcurrentHashMap<>();
    private final Map<String, Long> speeds = new ConcurrentHashMap<>();
    private final Map<String, Boolean> writing = new ConcurrentHashMap<>();
    private volatile c_2 errorListener;
    private ServerSocket serverSocket;
    private ExecutorService pool;

    public HttpProxyCacheServer(Context context, String cacheDirectory) {
        File root = cacheDirectory != null && !cacheDirectory.isEmpty()
                ? new File(cacheDirectory) : new File(context.getCacheDir(), "video-cache");
        root.mkdirs();
        this.cacheRoot = root;
    }

    // ------------------------------------------------------------------ API the app calls

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        try {
            return address() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            error(e);
            return url;
        }
    }

    /** getProxyUrl. */
    public String l(String url) {
        return getProxyUrl(url);
    }

    public void registerCacheListener(CacheListener listener, String url) {
        if (listener == null || url == null) {
            return;
        }
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** registerCacheListener. */
    public void r(CacheListener listener, String url) {
        registerCacheListener(listener, url);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** unregisterCacheListener. */
    public void y(CacheListener listener) {
        unregisterCacheListener(listener);
    }

    /** Sets the listener told of proxy errors (on the main thread). */
    public void u(c_2 listener) {
        this.errorListener = listener;
    }

    /** The proxy's address, "http://127.0.0.1:<port>" (null if it cannot listen). */
    public String k() {
        try {
            return address();
        } catch (IOException e) {
            error(e);
            return null;
        }
    }

    /** The cache file of the URL (complete when it exists; "<name>.download" beside it while loading). */
    public File h(String url) {
        return cacheFile(url);
    }

    /** The last measured download speed for the URL, in bytes per second ("0" before any). */
    public String g(String url) {
        Long speed = speeds.get(url);
        return String.valueOf(speed == null ? 0 : speed);
    }

    /** Keeps a per-URL setting with the URL. */
    public void t(String url, ProxyCache.b_2 setting) {
        if (url == null) {
            return;
        }
        if (setting == null) {
            settings.remove(url);
        } else {
            settings.put(url, setting);
        }
    }

    /** Stops listening; cached files stay. */
    public synchronized void shutdown() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
                // already closed
            }
            serverSocket = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    public interface c_2 {
        void onError(Throwable error);
    }

    // ------------------------------------------------------------------ server

    private File cacheFile(String url) {
        return new File(cacheRoot, names.generate(url));
    }

    private synchronized String address() throws IOException {
        if (serverSocket == null || serverSocket.isClosed()) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
            pool = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "video-cache-proxy");
                thread.setDaemon(true);
                return thread;
            });
            final ServerSocket socket = serverSocket;
            final ExecutorService workers = pool;
            Thread accept = new Thread(() -> acceptLoop(socket, workers), "video-cache-accept");
            accept.setDaemon(true);
            accept.start();
        }
        return "http://" + HOST + ":" + serverSocket.getLocalPort();
    }

    private void acceptLoop(ServerSocket socket, ExecutorService workers) {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            long rangeStart = 0;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String lower = line.toLowerCase();
                if (lower.startsWith("range:")) {
                    rangeStart = parseRangeStart(line.substring(6).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File cached = cacheFile(url);
            OutputStream out = new ClientStream(s.getOutputStream());
            if (cached.exists()) {
                serveFile(cached, url, rangeStart, out);
            } else {
                serveSource(url, rangeStart, out);
            }
        } catch (ClientGone gone) {
            // the player closed the connection (a seek, a stop): not an error
        } catch (IOException e) {
            error(e);
        }
    }

    /** Thrown when writing to the player fails, i.e. the player has gone away. */
    private static final class ClientGone extends IOException {
        ClientGone(IOException cause) {
            super(cause);
        }
    }

    /** The stream to the player; its write failures become ClientGone. */
    private static final class ClientStream extends OutputStream {
        private final OutputStream out;

        ClientStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) throws IOException {
            try {
                out.write(b);
            } catch (IOException e) {
                throw new ClientGone(e);
            }
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            try {
                out.write(b, off, len);
            } catch (IOException e) {
                throw new ClientGone(e);
            }
        }

        @Override
        public void flush() throws IOException {
            try {
                out.flush();
            } catch (IOException e) {
                throw new ClientGone(e);
            }
        }
    }

    private void serveFile(File file, String url, long start, OutputStream out) throws IOException {
        long length = file.length();
        start = Math.min(Math.max(0, start), length);
        StringBuilder head = new StringBuilder();
        head.append(start > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        head.append("Content-Length: ").append(length - start).append("\r\n");
        if (start > 0) {
            head.append("Content-Range: bytes ").append(start).append('-').append(length - 1).append('/')
                    .append(length).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = raf.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
        notifyListeners(url, file, 100);
    }

    private void serveSource(String url, long start, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (start > 0) {
            connection.setRequestProperty("Range", "bytes=" + start + "-");
        }
        int code = connection.getResponseCode();
        if (code >= 400) {
            String status = "HTTP/1.1 " + code + " ERROR\r\nContent-Length: 0\r\n\r\n";
            out.write(status.getBytes(StandardCharsets.UTF_8));
            out.flush();
            connection.disconnect();
            throw new IOException("source answered " + code + " for " + url);
        }
        long length = connection.getContentLengthLong();
        boolean partial = code == 206;
        long total = length < 0 ? -1 : (partial ? start + length : length);
        StringBuilder head = new StringBuilder();
        head.append(partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        String type = connection.getContentType();
        if (type != null) {
            head.append("Content-Type: ").append(type).append("\r\n");
        }
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        if (partial && total >= 0) {
            head.append("Content-Range: bytes ").append(start).append('-').append(total - 1).append('/')
                    .append(total).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));

        // Only a full (non-206) answer is cached, and only by the first request for a URL while
        // that write lasts; another request for the same URL in the meantime is passed through
        // uncached. The library instead shares one download of a URL among all of that URL's
        // clients.
        boolean cache = !partial && writing.putIfAbsent(url, Boolean.TRUE) == null;
        File finalFile = cacheFile(url);
        File temp = new File(finalFile.getPath() + TEMP_SUFFIX);
        long begin = System.currentTimeMillis();
        long read = 0;
        int lastPercent = -1;
        try (InputStream source = connection.getInputStream();
             OutputStream tempOut = cache ? new FileOutputStream(temp) : null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (tempOut != null) {
                    tempOut.write(buffer, 0, n);
                    read += n;
                    int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        notifyListeners(url, temp, percent);
                    }
                }
            }
            out.flush();
        } finally {
            connection.disconnect();
            if (cache) {
                writing.remove(url);
            }
        }
        long millis = Math.max(1, System.currentTimeMillis() - begin);
        if (cache) {
            speeds.put(url, read * 1000 / millis);
            // When the player closes early, ClientGone leaves this method before this point, so
            // the partial .download file stays and the next caching request rewrites it from the
            // start. The library instead keeps a partial cache and continues downloading from
            // where it ends.
            if ((total < 0 || read == total) && temp.renameTo(finalFile)) {
                notifyListeners(url, finalFile, 100);
            }
        }
    }

    private void notifyListeners(final String url, final File file, final int percent) {
        final List<CacheListener> list = listeners.get(url);
        if (list == null || list.isEmpty()) {
            return;
        }
        final List<CacheListener> targets = new ArrayList<>(list);
        MainThread.post(() -> {
            for (CacheListener l : targets) {
                l.onCacheAvailable(file, url, percent);
            }
        });
    }

    private void error(final Throwable e) {
        final c_2 l = errorListener;
        if (l != null) {
            MainThread.post(() -> l.onError(e));
        }
    }

    private static long parseRangeStart(String value) {
        // "bytes=123-" or "bytes=123-456"
        int eq = value.indexOf('=');
        int dash = value.indexOf('-');
        if (eq < 0 || dash < eq) {
            return 0;
        }
        try {
            return Long.parseLong(value.substring(eq + 1, dash).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int len = sb.length();
                if (len > 0 && sb.charAt(len - 1) == '\r') {
                    sb.setLength(len - 1);
                }
                return sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
