/*
 * Counts analytics events locally and sends them in batches. trackEvent appends one Event per call
 * to AppSettings. upload sums the stored events by key into a JSON object and posts it through
 * DeviceAPI.logs; the asynchronous callback then clears the store.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.DeviceAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import v1.AppContextHolder;
import common.AppSettings;

public class LocalTrackUtil {

    public static void trackEvent(String category, String action, String label) {
        // The key is category, action and label joined with dots; a null part becomes the text
        // "null" through string concatenation.
        AppSettings.getInstance(AppContextHolder.getContext()).addEvent(new Event(category, action, label));
    }

    public static boolean upload() {
        try {
            ArrayList<Event> list = AppSettings.getInstance(AppContextHolder.getContext()).getEvents();
            if (list != null && list.size() > 0) {
                // Example: three stored a.b.c events and one x.y.z event give
                // {"a.b.c":3,"x.y.z":1}.
                Map<String, Integer> map = new HashMap<>();
                for (Event event : list) {
                    if (map.containsKey(event.key)) {
                        map.put(event.key, map.get(event.key) + event.value);
                    } else {
                        map.put(event.key, event.value);
                    }
                }

                JSONObject json = new JSONObject();
                Iterator<Map.Entry<String, Integer>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    json.put(entry.getKey(), entry.getValue());
                }

                DeviceAPI deviceAPI = RetrofitAdapter.getInstance().create(DeviceAPI.class);
                deviceAPI.logs(json.toString()).enqueue(new BaseApiListener<Void>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        // On failure the stored events are cleared only when Wi-Fi or cellular is
                        // reported available; with no network they stay stored for a later upload.
                        if (Utility.isWifiOk(AppContextHolder.getContext()) || Utility.isCellOk(AppContextHolder.getContext())) {
                            clear();
                        }
                    }

                    @Override
                    public void onApiSuccess(Void data) {
                        clear();
                    }
                });

                // True means the request was queued, not delivered; false means nothing was stored
                // or building the request threw.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void clear() {
        AppSettings.getInstance(AppContextHolder.getContext()).clearEvents();
    }

    public static class Event implements Serializable {
        public String key;
        public int value;

        public Event(String algo, String pos, String info) {
            this.key = algo + "." + pos + "." + info;
            this.value = 1;
        }
    }
}
