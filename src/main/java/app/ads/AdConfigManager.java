/*
 * Keeps ad tuning numbers (counts, intervals, delays) in one shared instance whose fields start at
 * built-in defaults. fetchConfigs applies the cached JSON from AppSettings, or the built-in JSON
 * when nothing is cached, and then requests fresh configs. Success, a read exception and a network
 * failure all end by re-applying the cache, so a fresh body takes effect only after it has been
 * saved. parseConfigs reads the JSON with Gson, applyConfigs routes each entry by api_key and
 * position, and the apply*Config methods match config_type and set one field. Fields are never
 * reset before a load, so a value missing from a newer config keeps its last value.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.api.AdsAPI;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.data.ads.AdConfigsData;
import com.lorvevia.ergedd.data.ads.AdConfigsParamData;
import com.lorvevia.ergedd.util.TrackUtil;

import common.AppSettings;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdConfigManager {
    /**
     * Fallback config used when the cache is empty. Its nine entries carry the same numbers as the
     * field initializers: position "9" type "3" value "3" lands in interstitialCount = 3, and
     * position "6" type "5" value "3600" lands in rewardInterval = 3600. Applying it therefore
     * leaves a fresh instance unchanged.
     */
    public final String defaultConfigJson = "{\"success\":true,\"message\":\"success\",\"data\":[{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"9\",\"config_type\":\"1\",\"config_value\":\"20\"},{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"9\",\"config_type\":\"2\",\"config_value\":\"20\"},{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"9\",\"config_type\":\"3\",\"config_value\":\"3\"},{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"9\",\"config_type\":\"4\",\"config_value\":\"3\"},{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"6\",\"config_type\":\"1\",\"config_value\":\"10\"},{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"6\",\"config_type\":\"5\",\"config_value\":\"3600\"},{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"6\",\"config_type\":\"6\",\"config_value\":\"1\"},{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"10\",\"config_type\":\"1\",\"config_value\":\"10\"},{\"id\":1,\"api_key\":\"ergedd_android\",\"position\":\"8\",\"config_type\":\"1\",\"config_value\":\"10\"}]}";

    /**
     * Each field changes only through its setter, called from the apply*Config methods; nothing
     * checks the range, so a config value such as "0" or "-1" is stored as given.
     */
    public long splashInterval = 20;
    public long splashDelay = 20;
    public long interstitialCount = 3;
    public long interstitialDelay = 3;
    public long rewardCount = 10;
    public long rewardInterval = 3600;
    public long videoCount = 1;
    public long unionCount = 10;
    public long unionInterval = 10;

    /**
     * Used only as the tracking event category when the config request fails; the JSON cache
     * itself goes through AppSettings.saveAdConfigs and getAdConfigs.
     */
    public String cacheKey = "ad_config";

    public void setRewardCount(long rewardCount) {
        this.rewardCount = rewardCount;
    }

    public static AdConfigManager instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public void setSplashDelay(long splashDelay) {
        this.splashDelay = splashDelay;
    }

    /**
     * Returns defaultValue for null or empty text and for anything Long.parseLong rejects, such as
     * "abc" or "99999999999999999999", which overflows long; "-5" parses to -5 because no range is
     * enforced.
     */
    public final long parseLongOrDefault(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public long getUnionCount() {
        return unionCount;
    }

    public long getUnionInterval() {
        return unionInterval;
    }

    public long getInterstitialCount() {
        return interstitialCount;
    }

    public long getInterstitialDelay() {
        return interstitialDelay;
    }

    public long getSplashInterval() {
        return splashInterval;
    }

    public long getRewardInterval() {
        return rewardInterval;
    }

    public long getVideoCount() {
        return videoCount;
    }

    public long getRewardCount() {
        return rewardCount;
    }

    public long getSplashDelay() {
        return splashDelay;
    }

    /**
     * Applies the cache synchronously first, so the getters hold cached or default values while
     * the request is in flight. Every callback path then calls loadCachedConfigs, which parses
     * from storage rather than from the response object.
     */
    public void fetchConfigs(Context context) {
        loadCachedConfigs(context);

        AdsAPI api = RetrofitTestAdapter.getInstance().create(AdsAPI.class);
        api.getAdConfigs("all").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The raw body is stored before it is validated, so a non-empty response whose
                    // success flag is false still replaces the cache. The following parse ignores
                    // it and the fields keep their prior values, and later loads read that stored
                    // body instead of the built-in JSON.
                    if (response != null && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        String responseString = new String(bytes);
                        if (!TextUtils.isEmpty(responseString)) {
                            AppSettings.getInstance(context).saveAdConfigs(responseString);
                        }
                    }
                    loadCachedConfigs(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadCachedConfigs(context);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Records the throwable's message under cacheKey, then falls back to whatever is
                // stored.
                TrackUtil.trackEvent(cacheKey, "fail", t.getMessage(), -1L);
                loadCachedConfigs(context);
            }
        });
    }

    public void loadCachedConfigs(Context context) {
        String configs = AppSettings.getInstance(context).getAdConfigs();
        if (TextUtils.isEmpty(configs)) {
            parseConfigs(defaultConfigJson);
        } else {
            parseConfigs(configs);
        }
    }

    /**
     * Returns without changing any field when the text is empty, when Gson throws on malformed
     * JSON, when success is false, or when data is null or empty.
     */
    public final void parseConfigs(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            AdConfigsData adConfigsData = new Gson().fromJson(json, new TypeToken<AdConfigsData>() {
            }.getType());
            if (adConfigsData != null && adConfigsData.isSuccess()) {
                List<AdConfigsParamData> data = adConfigsData.getData();
                if (data != null && data.size() > 0) {
                    applyConfigs(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both accepted api_key values route positions identically; entries with any other key, and
     * unknown positions, are skipped. Positions "10" and "11" both set unionCount, so if both
     * appear the later entry wins. A null position makes the string switch throw
     * NullPointerException, which parseConfigs catches: entries already applied stay, and the rest
     * of the list is dropped.
     */
    public final void applyConfigs(List<AdConfigsParamData> data) {
        for (AdConfigsParamData config : data) {
            if (config == null) continue;
            String apiKey = config.getApi_key();
            String position = config.getPosition();
            String configType = config.getConfig_type();
            String configValue = config.getConfig_value();

            // For example, {api_key "ergedd_android", position "8", config_type "1", config_value
            // "15"} goes to applyUnionIntervalConfig and sets unionInterval to 15.
            if ("ergedd_android".equals(apiKey)) {
                switch (position) {
                    case "9":
                        applySplashConfig(configType, configValue);
                        break;
                    case "6":
                        applyRewardConfig(configType, configValue);
                        break;
                    case "8":
                        applyUnionIntervalConfig(configType, configValue);
                        break;
                    case "10":
                    case "11":
                        applyUnionCountConfig(configType, configValue);
                        break;
                }
            } else if ("bberge_android".equals(apiKey)) {
                switch (position) {
                    case "9":
                        applySplashConfig(configType, configValue);
                        break;
                    case "6":
                        applyRewardConfig(configType, configValue);
                        break;
                    case "8":
                        applyUnionIntervalConfig(configType, configValue);
                        break;
                    case "10":
                    case "11":
                        applyUnionCountConfig(configType, configValue);
                        break;
                }
            }
        }
    }

    /**
     * Each fallback equals the field's initial value, so an empty or unparsable value resets the
     * field to that default rather than keeping the previous one. For example, type "1" with value
     * "x" sets splashInterval back to 20. A null type throws into the catch in parseConfigs.
     */
    public final void applySplashConfig(String configType, String configValue) {
        switch (configType) {
            case "1":
                setSplashInterval(parseLongOrDefault(configValue, 20));
                break;
            case "2":
                setSplashDelay(parseLongOrDefault(configValue, 20));
                break;
            case "3":
                setInterstitialCount(parseLongOrDefault(configValue, 3));
                break;
            case "4":
                setInterstitialDelay(parseLongOrDefault(configValue, 3));
                break;
        }
    }

    /**
     * Recognizes types "1", "5" and "6"; for example, type "6" with value "2" sets videoCount to
     * 2. Types "2" to "4" are ignored here even though position "9" uses them.
     */
    public final void applyRewardConfig(String configType, String configValue) {
        switch (configType) {
            case "1":
                setRewardCount(parseLongOrDefault(configValue, 10));
                break;
            case "5":
                setRewardInterval(parseLongOrDefault(configValue, 3600));
                break;
            case "6":
                setVideoCount(parseLongOrDefault(configValue, 1));
                break;
        }
    }

    /**
     * Only type "1" is read, with 10 as the fallback for an empty or unparsable value.
     */
    public final void applyUnionCountConfig(String configType, String configValue) {
        switch (configType) {
            case "1":
                setUnionCount(parseLongOrDefault(configValue, 10));
                break;
        }
    }

    /**
     * Reached only from position "8"; only type "1" is read, and a bad value falls back to 10.
     */
    public final void applyUnionIntervalConfig(String configType, String configValue) {
        switch (configType) {
            case "1":
                setUnionInterval(parseLongOrDefault(configValue, 10));
                break;
        }
    }

    public void setUnionCount(long count) {
        this.unionCount = count;
    }

    public void setUnionInterval(long interval) {
        this.unionInterval = interval;
    }

    public void setInterstitialCount(long count) {
        this.interstitialCount = count;
    }

    public void setInterstitialDelay(long delay) {
        this.interstitialDelay = delay;
    }

    public void setSplashInterval(long interval) {
        this.splashInterval = interval;
    }

    public void setRewardInterval(long interval) {
        this.rewardInterval = interval;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }
}
