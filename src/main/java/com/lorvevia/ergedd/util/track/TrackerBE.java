/*
 * Provides two fluent builders for tracking payloads: a map builder and a JSON builder. The JSON
 * builder fills a fixed set of common parameters when it is constructed, namely login state,
 * device identifiers and network type. Callers then chain add calls and finish with build,
 * optionally stamping a page name. Both builders hand back their own internal container rather
 * than a copy.
 */
package com.lorvevia.ergedd.util.track;

import android.text.TextUtils;

import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.DeviceUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import v1.AppContextHolder;

public class TrackerBE {

    public static class MapBuilder {
        /**
         * Declared as HashMap but backed by LinkedHashMap, so entries keep the order they were
         * added in.
         */
        private final HashMap<String, Object> cache = new LinkedHashMap<>();

        public MapBuilder add(String key, Object val) {
            // Null or empty keys are silently dropped; null values are still stored.
            if (!TextUtils.isEmpty(key)) {
                cache.put(key, val);
            }
            return this;
        }

        public HashMap<String, Object> build() {
            // Returns the live map, so any add calls made afterwards also show up in it.
            return cache;
        }
    }

    public static class JOBuilder {
        private final JSONObject jsonObject = new JSONObject();

        /**
         * login_status is 1 only when a current user exists and its uid is non-empty, otherwise 0.
         */
        public JOBuilder() {
            // 以下字段是公共参数
            // 1 登录状态
            add("login_status", User.getCurrent() != null && !TextUtils.isEmpty(User.getCurrent().getUid()) ? 1 : 0);
            // 2 device_id
            add("device_id", DeviceUtils.getDeviceId(AppContextHolder.getContext()));
            // 3 oaid
            add("oaid", DeviceUtils.getOaid());
            // 4 vaid
            add("vaid", DeviceUtils.getVaid());
            // 5 aaid
            add("aaid", DeviceUtils.getAaid());
            // 6 network_type
            add("network_type", NetworkUtils.networkType(AppContextHolder.getContext()));
        }

        public JOBuilder add(String key, Object val) {
            // org.json put removes the key when the value is null and throws for values such as
            // NaN. The exception is swallowed so that a chain of add calls keeps going.
            try {
                if (!TextUtils.isEmpty(key)) {
                    jsonObject.put(key, val);
                }
            } catch (Exception ignore) {

            }
            return this;
        }

        /**
         * Calling this again replaces the earlier page_name, because it writes to the same object
         * that it returns.
         */
        public JSONObject build(String pageName) {
            // 页面名称
            add("page_name", pageName);

            return jsonObject;
        }

        public JSONObject build() {

            return jsonObject;
        }
    }
}
