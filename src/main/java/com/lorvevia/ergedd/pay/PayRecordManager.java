/*
 * Keeps the user's purchase records in memory and answers whether a given item has been bought.
 * Records arrive in three ways: as JSON from saved settings at construction, as a list through
 * setRecords, or one at a time through addRecord. The first two rebuild two maps keyed by Type
 * code, one holding the records and one their data ids, split by each record's data_type.
 * isPurchased first checks the single time-limited album from ValidityAlbumUtil and then looks up
 * the id map. fetchRecords asks the server for the list and hands the result to AppSettings, and
 * one shared instance comes from getInstance.
 */
package com.lorvevia.ergedd.pay;

import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.OrderResult;
import com.lorvevia.ergedd.data.ValidityAlbumInfo;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.ValidityAlbumUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v1.AppContextHolder;
import common.AppSettings;

import io.reactivex.Observable;

public class PayRecordManager {

    /**
     * Flat list of all known records; setRecords and setRecordsFromJson replace it rather than
     * merge into it, and it can be null until one of them succeeds.
     */
    public List<OrderResult> records;
    /**
     * Data ids per Type code (1 video, 2 audio, 3 book), kept parallel to recordsByType;
     * isPurchased reads only this map.
     */
    public Map<Integer, List<String>> idsByType = new HashMap<>();
    /**
     * Records per Type code, wrapped so that single calls are synchronized; rebuildIndex fills it
     * together with idsByType.
     */
    public Map<Integer, List<OrderResult>> recordsByType = Collections.synchronizedMap(new HashMap<>());

    public static PayRecordManager instance;

    public PayRecordManager() {
        idsByType = new HashMap<>();
        // the records saved by an earlier run
        setRecordsFromJson(AppSettings.getInstance(AppContextHolder.getContext()).getPayRecordsJson());
    }

    /**
     * Creates the instance lazily under the class lock, so the first caller also loads the saved
     * records from settings.
     */
    public static PayRecordManager getInstance() {
        synchronized (PayRecordManager.class) {
            if (instance == null) {
                synchronized (PayRecordManager.class) {
                    if (instance == null) {
                        instance = new PayRecordManager();
                    }
                }
            }
        }
        return instance;
    }


    /**
     * Ignores null and any record already in the list by equals, then persists the whole list, not
     * just the new item; neither map is touched here.
     */
    public void addRecord(OrderResult data) {
        if (data != null && !records.contains(data)) {
            records.add(data);
            AppSettings.getInstance(AppContextHolder.getContext()).savePayRecords(records);
        }
    }

    /**
     * Empties the list and both maps in place; nothing is written to settings, so a new instance
     * would load the saved records again.
     */
    public void clear() {
        if (recordsByType != null) {
            recordsByType.clear();
        }
        if (idsByType != null) {
            idsByType.clear();
        }
        if (records != null) {
            records.clear();
        }
    }

    /**
     * Parses a JSON array into the record list and rebuilds the index. Any exception, including
     * one from a null parse result reaching size(), is caught and printed, so the call never
     * throws and the maps then keep their previous contents.
     */
    public void setRecordsFromJson(String recordsJson) {
        try {
            records = (List<OrderResult>) JSONUtil.toObject(recordsJson, new TypeToken<List<OrderResult>>() {
            }.getType());
            records.size();
            records.toString();
            rebuildIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both maps first, so an empty or null list leaves them empty and isPurchased then
     * falls back to the time-limited check alone.
     */
    public final void rebuildIndex() {
        recordsByType.clear();
        idsByType.clear();

        if (records == null || records.size() == 0) {
            return;
        }
        List<OrderResult> videoList = new ArrayList<>();
        List<OrderResult> audioList = new ArrayList<>();
        List<OrderResult> bookList = new ArrayList<>();

        List<String> videoIds = new ArrayList<>();
        List<String> audioIds = new ArrayList<>();
        List<String> bookIds = new ArrayList<>();

        // fromIterable with no scheduler emits on this thread, so all six lists are filled before
        // the put calls below.
        Observable.fromIterable(records).subscribe(result -> {
            classifyResult(videoList, videoIds, audioList, audioIds, bookList, bookIds, result);
        });

        // All three keys are put even when a list is empty, so lookups find an empty list rather
        // than a missing key.
        recordsByType.put(Type.VIDEO.getType(), videoList);
        recordsByType.put(Type.AUDIO.getType(), audioList);
        recordsByType.put(Type.BOOK.getType(), bookList);

        idsByType.put(Type.VIDEO.getType(), videoIds);
        idsByType.put(Type.AUDIO.getType(), audioIds);
        idsByType.put(Type.BOOK.getType(), bookIds);

    }

    /**
     * Sorts one record by data_type: "albums" goes to video, "playlists" to audio and "collects"
     * to book, and any other value, including null, is dropped. Each record and its id are added
     * as a pair, so each pair of lists stays in step, and repeated ids are kept.
     */
    public static void classifyResult(List<OrderResult> videoList, List<String> videoIds, List<OrderResult> audioList, List<String> audioIds, List<OrderResult> bookList, List<String> bookIds, OrderResult result) throws Exception {
        if ("albums".equals(result.getData_type())) {
            videoList.add(result);
            videoIds.add(result.getData_id());
        } else if ("playlists".equals(result.getData_type())) {
            audioList.add(result);
            audioIds.add(result.getData_id());
        } else if ("collects".equals(result.getData_type())) {
            bookList.add(result);
            bookIds.add(result.getData_id());
        }
    }

    /**
     * Matches only against the one time-limited album: its type 1 pairs with VIDEO and its type 2
     * with AUDIO, and the numeric id is compared as a string. For example, a type 1 album whose
     * video album has id 42 matches ("42", VIDEO) but not ("42", AUDIO). Any exception yields
     * false.
     */
    public final boolean isValidityAlbumMatch(String dataId, Type type) {
        try {
            ValidityAlbumInfo validityAlbum = ValidityAlbumUtil.getValidityAlbum();
            if (null == validityAlbum) {
                return false;
            }

            // 限时专辑的校验
            if (validityAlbum.getType() == 1
                    && type == Type.VIDEO) {
                Album videoAlbum = validityAlbum.getVideoAlbum();

                if (videoAlbum != null && String.valueOf(videoAlbum.getId()).equals(dataId)) {
                    return true;
                }
            }

            if (validityAlbum.getType() == 2
                    && type == Type.AUDIO) {
                AudioPlaylistModel album = validityAlbum.getAudioAlbum();

                if (album != null && String.valueOf(album.getId()).equals(dataId)) {
                    return true;
                }
            }

        } catch (Exception e) {

        }

        return false;
    }

    /**
     * A time-limited match wins first; otherwise the id list for the type's code must hold dataId.
     * For example, with ids {1: ["42"]}, ("42", VIDEO) is true and ("42", AUDIO) is false because
     * the audio list is absent or empty.
     */
    public boolean isPurchased(String dataId, Type type) {
        //针对限时专辑这里需要额外处理，如果是限时专辑可以直接返回true
        if (isValidityAlbumMatch(dataId, type)) {
            return true;
        }

        if (idsByType == null || idsByType.size() == 0) {
            return false;
        }

        if (idsByType.get(type.getType()) == null || idsByType.get(type.getType()).size() <= 0) {
            return false;
        }

        return idsByType.get(type.getType()).contains(dataId);
    }

    /**
     * Runs only for a logged-in user; otherwise the listener is never called. On success the
     * server list is saved, and on failure the saved records are cleared. Both paths call onReady;
     * saving and clearing also replace records and the in-memory index (AppSettings hands them on).
     */
    public void fetchRecords(OnReadyListener listener) {
        if (Utility.getUserStatus()) {
            AlbumAPI API = RetrofitAdapter.getInstance().create(AlbumAPI.class);
            API.queryRecord().enqueue(new BaseApiListener<List<OrderResult>>() {
                @Override
                public void onApiSuccess(List<OrderResult> data) {
                    AppSettings.getInstance(AppContextHolder.getContext()).savePayRecords(data);
                    if (listener != null) {
                        listener.onReady();
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {
                    AppSettings.getInstance(AppContextHolder.getContext()).clearPayRecords();
                    if (listener != null) {
                        listener.onReady();
                    }
                }
            });
        }
    }

    /**
     * Stores the given list reference without copying and rebuilds both maps from it.
     */
    public void setRecords(List<OrderResult> records) {
        this.records = records;
        rebuildIndex();
    }

    public interface OnReadyListener {
        void onReady();
    }

    /**
     * The int codes are the keys of idsByType and recordsByType.
     */
    public enum Type {
        VIDEO(1),
        AUDIO(2),
        BOOK(3);
        int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
