/*
 * Each public method builds its endpoint's own form fields, alone, from page(), or as a fresh map,
 * and hands them to post(). post() adds the shared fields, builds the address from baseUrl() and
 * the endpoint name, and passes it through ServerSetting.rewrite. It then adds the request to the
 * one Volley queue that queue() creates on first use. Every call returns at once; the answer comes
 * later through the given listeners.
 */
package com.lorvevia.ergedd.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v1.AppContextHolder;
import v1.BuildFlags;

/**
 * Calls of the old API (the form-posted endpoints of RetrofitAdapterForOldAPI's host) made with
 * Volley for the older screens. Each call answers the raw response text to its listener, or the
 * error to its error listener. Every form carries os, code, uuid and channel, and every request
 * the app's headers, as RetrofitAdapterForOldAPI does.
 */
public class ServerApi {

    /**
     * Shared by every request of this class; null until queue() first runs.
     */
    private static RequestQueue queue;

    /**
     * Synchronized so that two threads arriving at the same time still create only one queue.
     */
    private static synchronized RequestQueue queue() {
        if (queue == null) {
            Context context = AppContextHolder.getContext();
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

    /**
     * BuildFlags.DEBUG picks the test host; the endpoint name is appended to the result as it
     * stands.
     */
    private static String baseUrl() {
        return BuildFlags.DEBUG ? RetrofitAdapterForOldAPI.TEST_API_BASE_URL : RetrofitAdapterForOldAPI.API_BASE_URL;
    }

    private static void post(String path, final Map<String, String> params,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Copying into a new map leaves the caller's map unchanged and lets params be null. The
        // shared fields are put afterwards, so they replace any caller entries with the same keys.
        final Map<String, String> form = new HashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        form.put("os", "3");
        form.put("code", String.valueOf(70000));
        form.put("uuid", Utility.getUUID());
        form.put("channel", ChannelUtil.getChannel());
        // With the "ergedd.server" property unset, rewrite returns the address unchanged; when it
        // is set, only the scheme, host and port change.
        StringRequest request = new StringRequest(Request.Method.POST, ServerSetting.rewrite(baseUrl() + path), listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built each time Volley asks for the headers. Time-Stamp is whole
                // seconds: 12345678 ms becomes "12345".
                Map<String, String> headers = new HashMap<>();
                headers.put("Time-Stamp", String.valueOf(System.currentTimeMillis() / 1000));
                headers.put("Device-Key", DeviceUtils.getDeviceId(AppContextHolder.getContext()));
                headers.put("Version", ChannelUtil.getVersion());
                // The API key joined with ":Android", the same text RetrofitAdapterForOldAPI is
                // described as sending.
                headers.put("Authorization", ChannelUtil.getAPIKEY() + ":Android");
                headers.put("bbx", "1");
                headers.put("channel", ChannelUtil.getChannel());
                return headers;
            }
        };
        // Queued, not sent here; the listener or error listener receives the outcome.
        queue().add(request);
    }

    /**
     * Returns a mutable map so that callers can add their list id. For example, offset 20 and
     * limit 10 give "offset"="20" and "limit"="10".
     */
    private static Map<String, String> page(int offset, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        return params;
    }

    /**
     * The video list id goes under "vpid"; the audio call below uses "apid".
     */
    public static void requestAllVideosByListId(int playlistId, int offset, int limit,
                                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = page(offset, limit);
        params.put("vpid", String.valueOf(playlistId));
        post("getVideoByPlaylistId", params, listener, errorListener);
    }

    public static void requestAllAudioByPlayListId(int playlistId, int offset, int limit,
                                                   Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = page(offset, limit);
        params.put("apid", String.valueOf(playlistId));
        post("getAudioByPlaylistId", params, listener, errorListener);
    }

    /**
     * No own fields: the form holds only os, code, uuid and channel.
     */
    public static void requestVideoCategoryList(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("getVideoCategory", null, listener, errorListener);
    }

    public static void requestVideoPlayListByCategoryId(int offset, int limit, int categoryId,
                                                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = page(offset, limit);
        params.put("vcid", String.valueOf(categoryId));
        post("getVideoPlaylistByCategoryId", params, listener, errorListener);
    }

    public static void requestRefererkey(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("getRefererKey", null, listener, errorListener);
    }

    public static void requestHaveAdvertisement(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("getHaveAdvertisement", null, listener, errorListener);
    }

    public static void requestAdvertisementSetting(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("getAdvertisementSetting", null, listener, errorListener);
    }

    public static void getBootAppPromotionList(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("getBootAppPromotion", null, listener, errorListener);
    }

    /**
     * The device id, API key and version also go in the form body, not only in the headers.
     */
    public static void bindDevice(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("device_key", DeviceUtils.getDeviceId(AppContextHolder.getContext()));
        params.put("api_key", ChannelUtil.getAPIKEY());
        params.put("version", ChannelUtil.getVersion());
        post("bindDevice", params, listener, errorListener);
    }

    /** Sends the play reports (as JSON under "records"). */
    public static void uploadPlayRecord(List<?> reports, Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // Gson turns the list into a JSON array: an empty list gives "[]" and a null list gives
        // "null".
        params.put("records", new Gson().toJson(reports));
        post("uploadPlayRecord", params, listener, errorListener);
    }

    public static void uploadPlayRecordAudio(List<?> reports, Response.Listener<String> listener,
                                             Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("records", new Gson().toJson(reports));
        post("uploadPlayRecordAudio", params, listener, errorListener);
    }

    /** param: the play counts as URL-encoded JSON. */
    public static void batchUploadLocalVideosPlayCounts(String param, Response.Listener<String> listener,
                                                        Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // The caller's text goes in as given, with no Gson step, unlike the play record uploads
        // above.
        params.put("records", param);
        post("batchUploadVideosPlayCounts", params, listener, errorListener);
    }

    public static void batchloadLocalAudiosPlayCounts(String param, Response.Listener<String> listener,
                                                      Response.ErrorListener errorListener) {
        // The method name says "batchload", but the request goes to batchUploadAudiosPlayCounts.
        Map<String, String> params = new HashMap<>();
        params.put("records", param);
        post("batchUploadAudiosPlayCounts", params, listener, errorListener);
    }
}
