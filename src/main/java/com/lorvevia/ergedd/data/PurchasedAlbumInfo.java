/*
 * Holds one purchased item with its raw JSON in data and turns that JSON into a typed object on
 * the first call to getData. setData replaces the JSON and clears the cached object. parsedData is
 * transient, so Gson skips it and only data is written or read.
 */
package com.lorvevia.ergedd.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;

/**
 * One purchased item. data holds the item as JSON; getData() gives it as the type data_type names:
 * "albums" a PurAlbum, "playlists" an AudioPlaylistModel, "collects" a BookAlbumInfo.
 */
public class PurchasedAlbumInfo {
    private String app;
    private String data_type;
    private int data_id;
    private int status;
    private String updated_at;
    private JsonElement data;
    private transient Object parsedData;

    public Object getData() {
        // Parsing happens only when nothing is cached and data is a JSON object. Null or
        // non-object data, or an unknown data_type, gives null, and that null is tried again on
        // every call because it never fills the cache.
        if (parsedData == null && data != null && data.isJsonObject()) {
            Gson gson = new Gson();
            if ("albums".equals(data_type)) {
                parsedData = gson.fromJson(data, PurAlbum.class);
            } else if ("playlists".equals(data_type)) {
                parsedData = gson.fromJson(data, AudioPlaylistModel.class);
            } else if ("collects".equals(data_type)) {
                parsedData = gson.fromJson(data, BookAlbumInfo.class);
            }
        }
        return parsedData;
    }

    public void setData(JsonElement data) {
        this.data = data;
        // Clearing the cache keeps getData from returning an object parsed from the old JSON.
        this.parsedData = null;
    }

    /**
     * The item as the JSON it came in.
     */
    public JsonElement getRealData() {
        return data;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public int getData_id() {
        return data_id;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
