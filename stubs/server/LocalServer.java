// Stand-in for the app's backend servers (the api, old api, media, points, user, tbs, test and statistics hosts the
// Retrofit adapters name): a local HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, a free port) that serves
// the app's API paths from stubs/server/data.json and keeps accounts, orders, points and reports in memory.
// LocalServer.start() starts it and sets the system property "ergedd.server" to its address; with that property
// set, every adapter's OkHttp client sends its requests here instead of to the hosts the code names
// (com.lorvevia.ergedd.api.ServerSetting). Orders stay unpaid and VIP stays off unless a test calls setOrderPaid
// or setVip itself.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** The setting the app's adapters read (com.lorvevia.ergedd.api.ServerSetting.PROPERTY). */
    public static final String PROPERTY = "ergedd.server";

    private static HttpServer http;
    private static ExecutorService pool;
    private static Backend backend;
    private static String baseUrl;
    private static volatile long latency;

    private LocalServer() {
    }

    /**
     * Starts the server once (later calls return the same address), points the app at it by setting the system
     * property ergedd.server, and returns its base URL, e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException("stand-in server: cannot listen on 127.0.0.1", e);
            }
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
            backend = new Backend(Catalog.load(baseUrl));
            Backend served = backend;
            http.createContext("/", ex -> {
                try {
                    Thread.sleep(latency);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                served.handle(ex);
            });
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            http.start();
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Stops the server, forgets what it kept, and clears the property (the app then uses its own hosts again). */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            pool = null;
            backend = null;
            baseUrl = null;
        }
        System.clearProperty(PROPERTY);
    }

    /** The base URL while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    private static synchronized Backend backend() {
        if (backend == null) {
            throw new IllegalStateException("stand-in server is not started (LocalServer.start())");
        }
        return backend;
    }

    // ---- what a test may read ----

    /** The SMS code last sent to the mobile number (what the phone would receive), or null. */
    public static String sentCode(String mobile) {
        String[] sent = backend().sentCodes.get(mobile);
        return sent == null ? null : sent[0];
    }

    /** Every request received, as "METHOD /path?query", oldest first. */
    public static List<String> requests() {
        synchronized (backend().requests) {
            return new ArrayList<>(backend().requests);
        }
    }

    /** The statistics, report and log posts received, as "endpoint {params}", oldest first. */
    public static List<String> reports() {
        synchronized (backend().reports) {
            return new ArrayList<>(backend().reports);
        }
    }

    /** The play records (video and audio history) received, oldest first. */
    public static List<String> playRecords() {
        synchronized (backend().playRecords) {
            return new ArrayList<>(backend().playRecords);
        }
    }

    /** Ids of the orders the stand-in created (all unpaid until setOrderPaid). */
    public static List<String> orderIds() {
        return new ArrayList<>(backend().orders.keySet());
    }

    /** What the order buys and for how much, as "DATA_TYPE DATA_ID AMOUNT paid|unpaid", or null when there is none. */
    public static String order(String orderId) {
        Backend.Order o = backend().orders.get(orderId);
        return o == null ? null : o.dataType + " " + o.dataId + " " + o.amount + (o.paid ? " paid" : " unpaid");
    }

    /** The points of the account of that mobile number, or -1 when there is none. */
    public static int points(String mobile) {
        for (Backend.Account a : backend().accounts.values()) {
            if (mobile.equals(a.mobile)) {
                return a.points;
            }
        }
        return -1;
    }

    // ---- test-only switches: nothing in the server calls these ----

    /**
     * Test-only: marks an order paid. A VIP order then gives its account VIP for the order's days, a media order
     * puts the album or playlist into the account's purchases (user/my_media).
     */
    public static void setOrderPaid(String orderId) {
        Backend b = backend();
        Backend.Order o = b.orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no such order: " + orderId);
        }
        synchronized (o) {
            if (o.paid) {
                return;
            }
            o.paid = true;
            o.paidAt = System.currentTimeMillis();
            Backend.Account a = b.accounts.get(o.uid);
            if ("vip".equals(o.kind) && a != null && o.dur > 0) {
                long from = Math.max(System.currentTimeMillis(), a.vipEnd);
                a.vipEnd = from + o.dur * 24L * 3600 * 1000;
            }
        }
    }

    /**
     * Test-only: adds an item to the running activity (user/sys/active), which the main screen shows in its
     * festival dialog: the text, the button text and the router ("vip": the VIP page; else the lottery page).
     */
    public static void addActivityItem(String detail, String button, String router) {
        Map<String, Object> item = new java.util.LinkedHashMap<>();
        item.put("detail", detail);
        item.put("button", button);
        item.put("router", router);
        backend().activityItems.add(item);
    }

    /** Test-only: the publicity picture (activity/getActivity) the main screen shows once; a media name, e.g. "p.png". */
    public static void setPublicityImage(String name) {
        backend().publicityImage = name == null || name.isEmpty() ? "" : backend().catalog.media("img", name);
    }

    /**
     * Test-only: the album's content warning (albums/{id}/security_tags): the full-screen alert and/or the toast, with
     * these tags; neither (false, false) takes the warning away.
     */
    public static void setSecurityTags(int albumId, boolean alert, boolean toast, String... tags) {
        Map<String, Object> warn = new java.util.LinkedHashMap<>();
        if (alert) {
            warn.put("alert", Catalog.m("show", true, "show_count", 1, "tags", java.util.Arrays.asList(tags)));
        }
        if (toast) {
            warn.put("toast", Catalog.m("show", true, "show_count", 1, "tags", java.util.Arrays.asList(tags)));
        }
        backend().securityTags.put(albumId, warn);
    }

    /**
     * Test-only: serves this value for an online setting (app_configs) in place of the data file's, until called with
     * null, which serves the data file's again.
     */
    public static void setSetting(String key, String value) {
        if (value == null) {
            backend().settingOverrides.remove(key);
        } else {
            backend().settingOverrides.put(key, new com.google.gson.JsonPrimitive(value));
        }
    }

    /**
     * Test-only: serves from the data file at that path (null: the usual one again) from now on, keeping what the
     * server holds in memory.
     */
    public static void useData(String path) {
        if (path == null) {
            System.clearProperty(Catalog.DATA_PROPERTY);
        } else {
            System.setProperty(Catalog.DATA_PROPERTY, path);
        }
        backend().catalog = Catalog.load(baseUrl);
    }

    /**
     * Test-only: access tokens issued from now on last this many seconds instead of the data file's lifetime; null
     * gives the data file's again.
     */
    public static void setTokenLifetime(Long seconds) {
        backend().accessLifetime = seconds;
    }

    /** Test-only: each answer is sent that many milliseconds late from now on, as over a slow network (0: at once). */
    public static void setLatency(long ms) {
        latency = ms;
    }

    /** Test-only: adds points to the account of that mobile number (as its tasks would over some days). */
    public static void givePoints(String mobile, int points) {
        backend().accountForMobile(mobile).points += points;
    }

    /**
     * Test-only: gives the account of that mobile number VIP for the given days from now (0 or less: VIP off).
     * The account is made if the number never signed in.
     */
    public static void setVip(String mobile, int days) {
        Backend.Account a = backend().accountForMobile(mobile);
        a.vipEnd = days > 0 ? System.currentTimeMillis() + days * 24L * 3600 * 1000 : 0;
    }
}
