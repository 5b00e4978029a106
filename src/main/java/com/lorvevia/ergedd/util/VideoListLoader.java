/*
 * Routes a page request by the enum constant's name to one of two back ends: album pages go
 * through a Retrofit AlbumAPI call, playlist pages through a Volley ServerApi request whose JSON
 * text is parsed here with Gson. Both paths report through the one Callback method, from the
 * network library's response callback, except when the type matches neither name, where the empty
 * list is delivered at once on the caller's thread. The loader keeps no state between calls, so
 * the shared instance serves any number of requests.
 */
package com.lorvevia.ergedd.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.data.video.VideoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.statistics.AppConfig2;

/**
 * Loads pages of the older players' video lists: an album's videos, or a playlist's. The callback
 * always gets a list (empty when the page could not be loaded).
 */
public class VideoListLoader {

    public interface Callback {
        void onLoaded(List<VideoModel> list);
    }

    /**
     * Eagerly created single instance handed out by getInstance.
     */
    private static final VideoListLoader INSTANCE = new VideoListLoader();

    public static VideoListLoader getInstance() {
        return INSTANCE;
    }

    /** A page of the list of the given kind (ALBUM or PLAYLIST) with the given id. */
    public void loadVideos(Enum<?> type, int start, int count, int sourceId, Callback callback) {
        // Same behaviour as load; both entry points take the same arguments in the same order.
        load(type, start, count, sourceId, callback);
    }

    public void load(Enum<?> type, int start, int count, int sourceId, Callback callback) {
        // Matching by name() means a constant named ALBUM or PLAYLIST of any enum class is
        // accepted; a null type becomes the empty string, which matches neither.
        String kind = type == null ? "" : type.name();
        if ("ALBUM".equals(kind)) {
            loadAlbumVideos(start, count, sourceId, callback);
        } else if ("PLAYLIST".equals(kind)) {
            loadPlaylistVideos(start, count, sourceId, callback);
        } else {
            // Delivered synchronously, before load returns, unlike the two network paths.
            callback.onLoaded(new ArrayList<VideoModel>());
        }
    }

    public void loadAlbumVideos(int start, int count, int albumId, final Callback callback) {
        // The sort string "new" is fixed here; only the album id and the paging values come from
        // the caller, the other two arguments from app-wide settings.
        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumVideos(albumId, "new", start, count, Utility.getSensitiveStatus(), AppConfig2.areaCode)
                .enqueue(new BaseApiListener<VideoModel[]>() {
                    @Override
                    public void onApiSuccess(VideoModel[] data) {
                        // The array is copied into an ArrayList so the receiver gets a resizable
                        // list; a three-element array gives a list of three, a null body an empty
                        // one.
                        callback.onLoaded(data == null ? new ArrayList<VideoModel>() : new ArrayList<>(Arrays.asList(data)));
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        // A failed request yields the same empty list as an empty page, so the
                        // callback cannot tell the two apart.
                        callback.onLoaded(new ArrayList<VideoModel>());
                    }
                });
    }

    private void loadPlaylistVideos(int start, int count, int playlistId, final Callback callback) {
        ServerApi.requestAllVideosByListId(playlistId, start, count, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // parseVideos never throws, so this always reaches the callback.
                callback.onLoaded(parseVideos(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onLoaded(new ArrayList<VideoModel>());
            }
        });
    }

    /** The videos of an old API answer: {"record":{"videos":[...]}}. */
    private static List<VideoModel> parseVideos(String response) {
        // Created before the try, so videos parsed before a failure are kept: if the third element
        // cannot be read, the first two are returned.
        List<VideoModel> list = new ArrayList<>();
        try {
            JsonObject root = JsonParser.parseString(response).getAsJsonObject();
            // A missing "record" or "videos" key gives null here, and the following use throws;
            // the catch turns that into the list built so far.
            JsonArray videos = root.getAsJsonObject("record").getAsJsonArray("videos");
            Gson gson = new Gson();
            for (JsonElement element : videos) {
                list.add(gson.fromJson(element, VideoModel.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
