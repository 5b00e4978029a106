// Stand-in for the app's backend servers: the catalog part. It reads the small data file the stand-in ships
// (stubs/server/data.json: categories, albums with their videos, audio playlists with their audios, picture
// books, banners, configs) and gives it out in the JSON shapes the app's beans read (Gson field names of
// com.lorvevia.ergedd.data.*). Every image, video and audio address points at the stand-in itself (/media/...).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {

    /** System property naming another data file; by default stubs/server/data.json of the project. */
    static final String DATA_PROPERTY = "ergedd.server.data";

    final JsonObject root;
    private final String base;

    private Catalog(JsonObject root, String base) {
        this.root = root;
        this.base = base;
    }

    static Catalog load(String base) {
        return new Catalog(JsonParser.parseString(readData()).getAsJsonObject(), base);
    }

    /** The data file: the property's path, else stubs/server/data.json found from the working directory up, else from where this class was loaded. */
    private static String readData() {
        try {
            String named = System.getProperty(DATA_PROPERTY);
            if (named != null && !named.isEmpty()) {
                return new String(Files.readAllBytes(new File(named).toPath()), StandardCharsets.UTF_8);
            }
            List<File> starts = new ArrayList<>();
            starts.add(new File(System.getProperty("user.dir", ".")).getAbsoluteFile());
            try {
                starts.add(new File(Catalog.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (URISyntaxException | RuntimeException ignored) {
            }
            for (File dir : starts) {
                for (File d = dir; d != null; d = d.getParentFile()) {
                    File f = new File(d, "stubs/server/data.json");
                    if (f.isFile()) {
                        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    }
                }
            }
            try (InputStream in = Catalog.class.getResourceAsStream("/server/data.json")) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot read its data file", e);
        }
        throw new IllegalStateException("stand-in server: stubs/server/data.json not found (set -D" + DATA_PROPERTY + ")");
    }

    // ---- raw data ----

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = root.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsJsonObject());
            }
        }
        return out;
    }

    static List<JsonObject> children(JsonObject o, String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsJsonObject());
            }
        }
        return out;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    JsonObject find(String listName, int id) {
        for (JsonObject o : list(listName)) {
            if (i(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject album(int id) {
        return find("albums", id);
    }

    /** The video and the album it belongs to, or null. */
    JsonObject[] video(int id) {
        for (JsonObject a : list("albums")) {
            for (JsonObject v : children(a, "videos")) {
                if (i(v, "id") == id) {
                    return new JsonObject[]{v, a};
                }
            }
        }
        return null;
    }

    JsonObject playlist(int id) {
        return find("audio_playlists", id);
    }

    JsonObject[] audio(int id) {
        for (JsonObject p : list("audio_playlists")) {
            for (JsonObject a : children(p, "audios")) {
                if (i(a, "id") == id) {
                    return new JsonObject[]{a, p};
                }
            }
        }
        return null;
    }

    JsonObject collect(int id) {
        return find("collects", id);
    }

    JsonObject[] book(int id) {
        for (JsonObject c : list("collects")) {
            for (JsonObject b : children(c, "books")) {
                if (i(b, "id") == id) {
                    return new JsonObject[]{b, c};
                }
            }
        }
        return null;
    }

    static boolean matches(String keyword, JsonObject o, String... keys) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String key : keys) {
            if (s(o, key).toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    // ---- addresses of the stand-in's own media ----

    String media(String kind, String name) {
        return base + "/media/" + kind + "/" + name;
    }

    // ---- JSON shapes of the app's beans ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            if (kv[k + 1] != null) {
                map.put((String) kv[k], kv[k + 1]);
            }
        }
        return map;
    }

    /** data.Album (also fits AlbumWatchHistory, PurAlbum and the search rows). */
    Map<String, Object> albumJson(JsonObject a) {
        List<Integer> vids = new ArrayList<>();
        for (JsonObject v : children(a, "videos")) {
            vids.add(i(v, "id"));
        }
        int id = i(a, "id");
        JsonObject cat = find("album_categories", i(a, "album_category_id"));
        return m("id", id, "name", s(a, "name"), "title", s(a, "name"),
                "image_url", media("img", "album-" + id + ".png"),
                "image_ver", media("img", "album-" + id + "-ver.png"),
                "hor_image", media("img", "album-" + id + "-hor.png"),
                "icon_url", media("img", "album-" + id + "-icon.png"),
                "description", s(a, "description"), "publisher_name", s(a, "publisher_name"),
                "video_count", vids.size(), "play_count", i(a, "play_count"),
                "album_category_id", i(a, "album_category_id"),
                "copyright_sensitive", cat == null ? 0 : i(cat, "copyright_sensitive"),
                "is_vip", i(a, "is_vip"), "free", i(a, "free"),
                "price", s(a, "price"), "vip_price", s(a, "vip_price"), "cost", s(a, "price"),
                "vids", vids, "data_type", "albums", "url", s(a, "jump_url"), "jumpType", i(a, "jump_type"),
                "type", i(a, "type"), "targetType", i(a, "target_type"), "brand_styles", brandStyles(a),
                "is_gift", s(a, "is_gift"), "ext", giftJson(a));
    }

    /** data.AlbumExtraInfo of a gift album (data "ext": the gift's title, name, detail and cost) with its picture, or null. */
    Map<String, Object> giftJson(JsonObject a) {
        if (!a.has("ext")) {
            return null;
        }
        JsonObject g = a.getAsJsonObject("ext");
        return m("gift_title", s(g, "gift_title"), "gift_name", s(g, "gift_name"), "gift_detail", s(g, "gift_detail"),
                "gift_cost", s(g, "gift_cost"), "gift_image", media("img", "gift-" + i(a, "id") + ".png"));
    }

    /** data.BrandStyle of a brand album (data "brand_styles": type, colours, texts, album ids), or null. */
    List<Object> brandStyles(JsonObject a) {
        if (!a.has("brand_styles")) {
            return null;
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject st : children(a, "brand_styles")) {
            List<Object> albums = new ArrayList<>();
            for (JsonElement id : array(st.get("albums"))) {
                JsonObject x = album(id.getAsInt());
                if (x != null) {
                    albums.add(albumShort(x));
                }
            }
            int id = i(a, "id");
            out.add(m("type", s(st, "type"), "bg_color", s(st, "bg_color"), "intro_text", array(st.get("intro_text")),
                    "intro_color", s(st, "intro_color"), "album_title_color", s(st, "album_title_color"),
                    "album_border_color", s(st, "album_border_color"),
                    "banner_image_width", i(st, "banner_image_width"), "banner_image_height", i(st, "banner_image_height"),
                    "banner_image_url", media("img", "brand-" + id + "-banner.png"),
                    "brand_image_url", media("img", "brand-" + id + "-image.png"),
                    "banner_bg_image_url", media("img", "brand-" + id + "-banner-bg.png"), "albums", albums));
        }
        return out;
    }

    /** The few album fields a video carries along. */
    Map<String, Object> albumShort(JsonObject a) {
        int id = i(a, "id");
        return m("id", id, "name", s(a, "name"), "image_url", media("img", "album-" + id + ".png"),
                "video_count", children(a, "videos").size(), "is_vip", i(a, "is_vip"), "free", i(a, "free"),
                "price", s(a, "price"), "vip_price", s(a, "vip_price"));
    }

    /** data.video.VideoModel. */
    Map<String, Object> videoJson(JsonObject v, JsonObject a) {
        int id = i(v, "id");
        List<JsonObject> vs = children(a, "videos");
        int index = 0;
        for (int k = 0; k < vs.size(); k++) {
            if (i(vs.get(k), "id") == id) {
                index = k;
            }
        }
        JsonObject cat = find("album_categories", i(a, "album_category_id"));
        return m("id", id, "name", s(v, "name"), "detail", s(a, "description"),
                "image", media("img", "video-" + id + ".png"), "image_gif", "",
                "resource", media("video", id + ".mp4"), "singer", s(v, "singer"),
                "play_count", i(v, "play_count"), "duration", i(v, "duration"), "index", index, "type", i(v, "type"),
                "video_count", vs.size(), "copyright_sensitive", cat == null ? 0 : i(cat, "copyright_sensitive"),
                "albums", albumShort(a), "data_type", "videos");
    }

    /** data.AlbumCategory. */
    Map<String, Object> categoryJson(JsonObject c) {
        int id = i(c, "id");
        return m("id", id, "name", s(c, "name"), "icon", media("img", "category-" + id + ".png"),
                "copyright_sensitive", i(c, "copyright_sensitive"));
    }

    /** data.audio.AudioPlaylistModel (also StudyAudioCategoryItemInfo). */
    Map<String, Object> playlistJson(JsonObject p) {
        int id = i(p, "id");
        List<Integer> aids = new ArrayList<>();
        for (JsonObject a : children(p, "audios")) {
            aids.add(i(a, "id"));
        }
        return m("id", id, "name", s(p, "name"), "count", aids.size(),
                "image", media("img", "playlist-" + id + ".png"),
                "square_image_url", media("img", "playlist-" + id + "-square.png"),
                "excellent", i(p, "excellent"), "status", 1, "description", s(p, "description"),
                "is_vip", i(p, "is_vip"), "free", i(p, "free"), "price", s(p, "price"),
                "vip_price", s(p, "vip_price"), "cost", s(p, "price"), "aids", aids);
    }

    /** data.audio.AudioModel. */
    Map<String, Object> audioJson(JsonObject a, JsonObject p) {
        int id = i(a, "id");
        return m("id", id, "name", s(a, "name"), "image", media("img", "audio-" + id + ".png"),
                "resource", media("audio", id + ".mp3"), "singer", s(a, "singer"),
                "duration", i(a, "duration"), "status", 1,
                "lrc_file_url", children(a, "lyrics").isEmpty() ? "" : media("lrc", id + ".lrc"),
                "playlists", m("id", i(p, "id"), "name", s(p, "name"),
                        "image", media("img", "playlist-" + i(p, "id") + ".png"),
                        "is_vip", i(p, "is_vip"), "free", i(p, "free"),
                        "price", s(p, "price"), "vip_price", s(p, "vip_price")),
                "ext", m("hor_image", media("img", "audio-" + id + "-hor.png")), "data_type", "audios");
    }

    /** data.audio.AudioCategoryModel / StudyAudioCategoryInfo. */
    Map<String, Object> audioCategoryJson(JsonObject c, int playlistLimit) {
        List<Object> pls = new ArrayList<>();
        for (JsonObject p : list("audio_playlists")) {
            if (i(p, "category_id") == i(c, "id") && (playlistLimit <= 0 || pls.size() < playlistLimit)) {
                pls.add(playlistJson(p));
            }
        }
        return m("id", i(c, "id"), "name", s(c, "name"), "image", media("img", "audio-category-" + i(c, "id") + ".png"),
                "playlists", pls);
    }

    /** data.book.BookAlbumInfo. */
    Map<String, Object> collectJson(JsonObject c) {
        int id = i(c, "id");
        return m("id", id, "name", s(c, "name"), "description", s(c, "description"),
                "cost", s(c, "price"), "price", s(c, "price"), "vip_price", s(c, "vip_price"),
                "count", children(c, "books").size(), "free", i(c, "free"),
                "ext", m("hor_image", media("img", "collect-" + id + "-hor.png"),
                        "ver_image", media("img", "collect-" + id + "-ver.png")));
    }

    /** data.book.BookDetailInfo with its pages. */
    Map<String, Object> bookJson(JsonObject b, JsonObject c) {
        int id = i(b, "id");
        List<Object> pages = new ArrayList<>();
        for (int p = 1; p <= Math.max(1, i(b, "pages")); p++) {
            pages.add(m("picture", media("book", id + "-" + p + ".png"), "audio", media("audio", "book-" + id + "-" + p + ".mp3"),
                    "start", 0, "end", 5, "dur", 5));
        }
        return m("id", id, "name", s(b, "name"),
                "ext", m("hor_image", media("img", "book-" + id + "-hor.png"), "ver_image", media("img", "book-" + id + "-ver.png")),
                "file_status", 1, "contents", pages, "collect_id", i(c, "id"), "status", 1,
                "free", i(c, "free"), "count", pages.size(), "publisher_name", "Lorvevia",
                "description", s(c, "description"),
                "collects", m("price", s(c, "price"), "vip_price", s(c, "vip_price")));
    }

    /** data.Banner. */
    Map<String, Object> bannerJson(JsonObject b) {
        JsonObject a = album(i(b, "album_id"));
        return m("id", s(b, "id"), "title", s(b, "title"), "image_url", media("img", "banner-" + s(b, "id") + ".png"),
                "image_gif", "", "url", s(b, "url"), "type", i(b, "type"), "position", s(b, "position"),
                "video_count", a == null ? "0" : String.valueOf(children(a, "videos").size()),
                "albums", a == null ? null : albumJson(a));
    }

    /** data.HomeRecommendInfoItem. */
    Map<String, Object> recommendItemJson(JsonObject a) {
        int id = i(a, "id");
        return m("name", s(a, "name"), "album_id", String.valueOf(id), "imageUrl", media("img", "album-" + id + ".png"),
                "url", s(a, "jump_url"), "jumpType", i(a, "jump_type"), "video_count", String.valueOf(children(a, "videos").size()),
                "value", m("middle_ver", media("img", "album-" + id + "-ver.png"), "icon", media("img", "album-" + id + "-icon.png"),
                        "banner_left", media("img", "album-" + id + "-left.png"), "banner_right", media("img", "album-" + id + "-right.png")));
    }

    /** The .lrc text of a track whose data has lyrics (data "lyrics": lines of {"ms", "text"}), or null. */
    String lrc(int audioId) {
        JsonObject[] a = audio(audioId);
        if (a == null || children(a[0], "lyrics").isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder("[ti:" + s(a[0], "name") + "]\n");
        for (JsonObject line : children(a[0], "lyrics")) {
            long ms = line.get("ms").getAsLong();
            sb.append(String.format(Locale.ROOT, "[%02d:%02d.%02d]", ms / 60000, ms / 1000 % 60, ms % 1000 / 10))
                    .append(s(line, "text")).append('\n');
        }
        return sb.toString();
    }

    /** The page count a book's data gives (at least one). */
    int bookPages(int bookId) {
        JsonObject[] b = book(bookId);
        return b == null ? 1 : Math.max(1, i(b[0], "pages"));
    }

    static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
