/*
 * Keeps the app's settings in one private SharedPreferences file behind a single lazily created
 * instance, with typed getters and setters that mostly go through a few small helpers for strings,
 * booleans, longs, ints and Gson-encoded objects. Many public methods are aliases that read or
 * write the same key, so a value set under one name is seen under the others. refreshConfigs
 * fetches the server-decided values from app_configs in one request for every key in the two
 * online key arrays, then writes back only the keys it recognises, as text or as switches; until
 * that succeeds, the getters return their defaults. Lists of reports and events are kept as JSON
 * and trimmed to the newest MAX_LIST entries. Per-day records are stored under keys that end in a
 * date or day string. Some getters read the current user and tokens instead of the file, and pay
 * records are also handed to PayRecordManager.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.cooperate.ActionRule;
import com.lorvevia.ergedd.data.MagnetStat;
import com.lorvevia.ergedd.data.OrderResult;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.PlayReportAudio;
import com.lorvevia.ergedd.data.Tokens;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.ValidityAlbumInfo;
import com.lorvevia.ergedd.data.ad.AdDelayBean;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.LocalTrackUtil;

import v1.AppContextHolder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's settings, kept in one SharedPreferences file so that they survive restarts. One
 * instance per process: getInstance(context) (and its other names get, getSettings, e2).
 * Values the server decides (ad switches, limits, layout flags) are read here under their own
 * keys; refreshConfigs stores them from the server, and until then they read as their defaults
 * (switches off).
 */
public class AppSettings {

    /**
     * The single preferences file every setting in this class lives in; renaming it would make
     * every getter here return its default, because nothing here reads another file.
     */
    private static final String PREFS_NAME = "app_settings";
    /**
     * Cap for the JSON lists of audio play reports and local track events: on each add the oldest
     * entries are dropped until at most this many remain.
     */
    private static final int MAX_LIST = 50;

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AppSettings sInstance;

    /**
     * Shared by every getter and setter; apply() updates its in-memory copy at once and writes to
     * disk in the background, so a read made just after a write already sees the new value.
     */
    private final SharedPreferences prefs;
    /**
     * One Gson for all JSON-backed values; if a stored type changes shape, older stored JSON may
     * fail to parse, and fromJson then returns null for it.
     */
    private final Gson gson = new Gson();

    private AppSettings(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // getInstance is not held for the life of the process.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        // The unsynchronized check skips locking once the instance exists. The second check inside
        // the lock stops two threads that both saw null from building two instances. Only the
        // first caller's context is used; contexts passed later are ignored.
        if (sInstance == null) {
            synchronized (AppSettings.class) {
                if (sInstance == null) {
                    sInstance = new AppSettings(context);
                }
            }
        }
        return sInstance;
    }

    public static AppSettings getInstance() {
        // Takes its context from AppContextHolder, so that holder must already have one when this
        // is first called.
        return getInstance(AppContextHolder.getContext());
    }

    /**
     * get and getSettings below both return the same single instance as getInstance(context).
     */
    public static AppSettings get(Context context) {
        return getInstance(context);
    }

    public static AppSettings getSettings(Context context) {
        return getInstance(context);
    }

    // ------------------------------------------------------------------ storage helpers

    private String str(String key, String def) {
        // def is returned only when the key is absent; a key stored as another type makes
        // SharedPreferences throw ClassCastException, which is why each key is always written and
        // read as one type.
        return prefs.getString(key, def);
    }

    private void putStr(String key, String value) {
        // Each single-key put opens its own editor; setters that must change two keys together
        // build one editor instead, so both changes land in the same apply.
        prefs.edit().putString(key, value).apply();
    }

    private boolean bool(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private long lng(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void putLng(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private int integer(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Returns null for a missing key, an empty string, or JSON that Gson cannot turn into the
     * requested type, so callers need only a null check; the parse exception is swallowed.
     */
    private <T> T fromJson(String key, Type type) {
        String json = str(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private void toJson(String key, Object value) {
        // A null value removes the key instead of storing the text "null", so a later fromJson
        // finds it absent and returns null.
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            putStr(key, gson.toJson(value));
        }
    }

    private static String today() {
        // Today's date in the device's default time zone, used as a per-day key suffix or as a
        // stored date; a call just before midnight and one just after give different strings. The
        // fixed locale keeps the digits and format independent of the user's language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Generic read by key, 0 when absent; the key must hold a long or the read throws.
     */
    public long getLong(String key) {
        return lng(key, 0L);
    }

    public void putLong(String key, long value) {
        putLng(key, value);
    }

    /**
     * Stores a string under any key; a key that a typed getter also reads must be given that
     * getter's type.
     */
    public void putValue(String key, String value) {
        putStr(key, value);
    }

    /** The settings the server decides, read here as text. */
    private static final String[] ONLINE_TEXT_KEYS = {
            "ad_close_click_domestic", "ad_close_click_overseas", "ad_limit", "ad_request_param", "ad_switch",
            "advert_code", "age_content", "alternate_ad_switch", "animated_star_switch", "book_version",
            "calculate_normal_type", "calculate_vip_type", "category_layout", "category_layout_new",
            "channel_promotion_switch", "content_setting", "default_definition", "dianjing_limit",
            "dianjing_limit_mode", "exclusive_exit_ad_switch", "exit_ad_switch", "flow_ad_slot_one",
            "flow_ad_slot_two", "home_banner_setting", "mb_parent_unlock", "monkey_config", "parent_unlock",
            "play_language", "promotion_switch", "shake_switch_pad", "shake_switch_phone", "special_definition",
            "test_ad_limit", "timeout_setting_a", "timeout_setting_b"};

    /** The settings the server decides, read here as switches. */
    private static final String[] ONLINE_BOOL_KEYS = {
            "ad_close_limited", "ad_disabled", "ad_request_open", "ad_tip_disabled", "audio_proxy",
            "banner_anim_open", "coin_activity_hidden", "next_tip_hidden", "oppo_sp_limit_domestic",
            "oppo_sp_limit_overseas", "parent_check", "record_enabled", "seek_enabled", "song_album_mode",
            "special_ad_request_open", "unlock_required", "welfare_disabled", "xiaomi_sp_limit_domestic",
            "xiaomi_sp_limit_overseas"};

    /** app_configs read as the online settings: each item holds setting keys and their values. */
    public interface OnlineSettingsAPI {
        /**
         * One GET with a comma-separated types query; the body is an array of JSON objects whose
         * entries are setting keys and their values.
         */
        @GET("app_configs")
        Call<ApiResponse<JsonObject[]>> settings(@Query("types") String types);
    }

    /**
     * Fetches the online settings (app_configs, one type a key) and stores each one the server sends under its
     * key, as the type it is read as; a key the server does not send keeps what is stored.
     */
    public void refreshConfigs() {
        // Builds one list of all online keys, text keys first and then switch keys; the order only
        // affects the query string.
        List<String> keys = new ArrayList<>(Arrays.asList(ONLINE_TEXT_KEYS));
        keys.addAll(Arrays.asList(ONLINE_BOOL_KEYS));
        // One request covers all 54 keys (35 text and 19 switch keys), as
        // types=ad_close_click_domestic,ad_close_click_overseas,...,xiaomi_sp_limit_overseas.
        RetrofitAdapter.getInstance().create(OnlineSettingsAPI.class).settings(TextUtils.join(",", keys))
                .enqueue(new BaseApiListener<JsonObject[]>() {
                    @Override
                    public void onApiSuccess(JsonObject[] items) {
                        // A null body stores nothing, and every key keeps its earlier value.
                        if (items != null) {
                            storeOnlineSettings(items);
                        }
                    }

                    // On failure nothing is written, so getters keep the values from the last
                    // successful refresh, or their defaults if there was none.
                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                    }
                });
    }

    private void storeOnlineSettings(JsonObject[] items) {
        // Membership decides how an entry is stored; an entry whose key is in neither array is
        // ignored, so a new server key needs adding to an array before it is kept.
        List<String> bools = Arrays.asList(ONLINE_BOOL_KEYS);
        List<String> texts = Arrays.asList(ONLINE_TEXT_KEYS);
        // One editor for the whole response, so all received values are applied together in one
        // apply.
        SharedPreferences.Editor editor = prefs.edit();
        for (JsonObject item : items) {
            // Null items in the array are skipped rather than failing the whole store.
            if (item == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : item.entrySet()) {
                JsonElement v = e.getValue();
                // JSON null, arrays and nested objects are skipped; only strings, numbers and
                // booleans are stored.
                if (v == null || !v.isJsonPrimitive()) {
                    continue;
                }
                if (bools.contains(e.getKey())) {
                    String text = v.getAsString();
                    // Example: "1", "true", "TRUE", the number 1 and the boolean true all store
                    // true; "0", "yes" and the number 1.0 (read as "1.0") store false.
                    editor.putBoolean(e.getKey(), "1".equals(text) || "true".equalsIgnoreCase(text));
                } else if (texts.contains(e.getKey())) {
                    // Numbers and booleans are stored as their text: 3 becomes "3" and true
                    // becomes "true".
                    editor.putString(e.getKey(), v.getAsString());
                }
            }
        }
        // If several items carry the same key, the last one wins, since each put overwrites the
        // earlier one in the same editor.
        editor.apply();
    }

    // ------------------------------------------------------------------ privacy and permissions

    public boolean isPrivacyAgreed() {
        // False until the consent dialog stores agreement.
        return bool("privacy_agreed", false);
    }

    /** Stored by the privacy consent dialog. */
    public void setPrivacyAgreed(boolean agreed) {
        putBool("privacy_agreed", agreed);
    }

    public void setPermissionRefused(String permission, boolean refused) {
        // Both keys in one edit. The requested key becomes true whatever refused is, so
        // hasRequestedPermission reports true after any call here.
        prefs.edit().putBoolean("permission_requested:" + permission, true)
                .putBoolean("permission_refused:" + permission, refused).apply();
    }

    public void clearPermissionState(String permission) {
        // Removes both keys, so hasRequestedPermission returns false again for this permission.
        prefs.edit().remove("permission_requested:" + permission)
                .remove("permission_refused:" + permission).apply();
    }

    public boolean hasRequestedPermission(String permission) {
        return bool("permission_requested:" + permission, false);
    }

    /** The start-up permission request was made (granted or discarded). */
    public boolean isPermissionRequested() {
        // Inverted read: an unstored key defaults to true, so this returns false until
        // setNeedRequestPermission(false) or setPermissionPending(false) is called.
        return !bool("need_request_permission", true);
    }

    public void setNeedRequestPermission(boolean need) {
        putBool("need_request_permission", need);
    }

    public void setPermissionPending(boolean pending) {
        // Writes the same key as setNeedRequestPermission; the two are interchangeable.
        putBool("need_request_permission", pending);
    }

    public void setLocationRequested(boolean requested) {
        putBool("location_requested", requested);
    }

    /** Push notifications switch (privacy notification settings). */
    public boolean isPushEnabled() {
        // On by default until the user turns it off.
        return bool("push_enabled", true);
    }

    public void setPushEnabled(boolean enabled) {
        putBool("push_enabled", enabled);
    }

    /** Personalised recommendation switch (privacy notification settings). */
    public boolean isRecommendEnabled() {
        // On by default, like push notifications.
        return bool("recommend_enabled", true);
    }

    public void setRecommendEnabled(boolean enabled) {
        putBool("recommend_enabled", enabled);
    }

    public boolean isNotificationEnabled() {
        // Reads the push_enabled switch; there is no separate notification key.
        return isPushEnabled();
    }

    // ------------------------------------------------------------------ device and account

    public String getDeviceId() {
        // getDeviceId and getDid read the same key and return "" until setDid stores an id.
        return str("did", "");
    }

    public String getDid() {
        return str("did", "");
    }

    public void setDid(String did) {
        putStr("did", did);
    }

    public String getDeviceJson() {
        // "" until setDeviceJson stores the device description.
        return str("device_json", "");
    }

    public void setDeviceJson(String json) {
        putStr("device_json", json);
    }

    public void setDeviceUpdateTime(long time) {
        putLng("device_update_time", time);
    }

    public void setDeviceInfoCollected(boolean collected) {
        putBool("device_info_collected", collected);
    }

    public String getUserId() {
        User user = User.getCurrent();
        // "" when no user is signed in.
        return user == null ? "" : user.getUid();
    }

    /** The signed-in account: its uid. */
    public String getAccountCode() {
        return getUserId();
    }

    /** How the account signed in (WeChat, phone, ...). */
    public String getAccountSource() {
        // login_type is written by setLoginType, setLastLoginType and setLoginPlatform alike, so
        // the last of those calls wins.
        return str("login_type", "");
    }

    public void setLoginType(String type) {
        putStr("login_type", type);
    }

    public void setLastLoginType(String type) {
        putStr("login_type", type);
    }

    public void setLoginPlatform(String platform) {
        putStr("login_type", platform);
    }

    public String getToken() {
        Tokens tokens = User.getTokens();
        // "" when the user has no tokens; getUserToken and getLoginToken return this same value.
        return tokens == null ? "" : tokens.getAccess_token();
    }

    public String getUserToken() {
        return getToken();
    }

    public String getLoginToken() {
        return getToken();
    }

    public boolean isVip() {
        User user = User.getCurrent();
        // false when no user is signed in.
        return user != null && user.isVip();
    }

    public String getUserLevel() {
        // "1" for a VIP user and "0" otherwise, including when signed out.
        return isVip() ? "1" : "0";
    }

    public String getChannel() {
        return str("channel", "");
    }

    public String getPatchVersion() {
        return str("patch_version", "");
    }

    public String getVersionFlag() {
        return str("version_flag", "");
    }

    public void setVersionFlag(String flag) {
        putStr("version_flag", flag);
    }

    public boolean hasPrivilegeFlag(String key) {
        // Tests presence, not value: true once setPrivilegeFlag has stored the key with either
        // true or false, false only before any store.
        return prefs.contains("privilege:" + key);
    }

    public void setPrivilegeFlag(String key, boolean has) {
        putBool("privilege:" + key, has);
    }

    // ------------------------------------------------------------------ launches and new user

    public long getLaunchCount() {
        return lng("launch_count", 0L);
    }

    /** Set at each start once the splash has initialised: counts the launch. */
    public void setLaunchFlag(Boolean launched) {
        // null and false leave the count alone; true reads the count and adds one, so 3 becomes 4.
        // getAdShowCount returns this count.
        if (Boolean.TRUE.equals(launched)) {
            putLng("launch_count", getLaunchCount() + 1);
        }
    }

    public void markMainLaunched() {
        // Wall-clock milliseconds of the main screen's latest launch.
        putLng("main_launch_time", System.currentTimeMillis());
    }

    public long getFirstLaunchTime() {
        // -1 means no first launch time has been stored yet.
        return lng("first_launch_time", -1L);
    }

    public void setFirstLaunchTime(long time) {
        putLng("first_launch_time", time);
    }

    public void setNewUser(boolean newUser) {
        putBool("new_user", newUser);
    }

    public int getNewUserState() {
        // 0 until setNewUserState stores a state.
        return integer("new_user_state", 0);
    }

    public void setNewUserState(int state) {
        putInt("new_user_state", state);
    }

    public void setShowNewUserGuide(boolean show) {
        putBool("show_new_user_guide", show);
    }

    public void setAppState(int state) {
        putInt("app_state", state);
    }

    public long getAppDelay() {
        return lng("app_delay", 0L);
    }

    public void setAppDelay(long delay) {
        putLng("app_delay", delay);
    }

    public long getOaidRequestTime() {
        // -1 until a request time has been stored.
        return lng("oaid_request_time", -1L);
    }

    public void setOaidRequestTime(long time) {
        putLng("oaid_request_time", time);
    }

    /** Now, in seconds. */
    public long getCurrentTime() {
        // Integer division drops the milliseconds: 5,999 ms gives 5.
        return System.currentTimeMillis() / 1000;
    }

    public void setCallEnded(boolean ended) {
        putBool("call_ended", ended);
    }

    // ------------------------------------------------------------------ region (from the server)

    public int getOverseasFlag() {
        // 0 until setOverseas stores the flag.
        return integer("overseas", 0);
    }

    public void setOverseas(int flag) {
        putInt("overseas", flag);
    }

    public String getAreaCode() {
        return str("area_code", "");
    }

    public void setAreaCode(String code) {
        putStr("area_code", code);
    }

    public String getLatitude() {
        return str("latitude", "");
    }

    public String getLongitude() {
        return str("longitude", "");
    }

    public String getReferer() {
        return str("referer", "");
    }

    public void setRefererKey(String referer) {
        putStr("referer", referer);
    }

    public String getApiBaseUrl() {
        return str("api_base_url", "");
    }

    // ------------------------------------------------------------------ tabs and pages

    public void setLastTab(int tab) {
        putInt("last_tab", tab);
    }

    public void setTabSwitchTime(long time) {
        putLng("tab_switch_time", time);
    }

    public void setMineTabIndex(int index) {
        putInt("mine_tab_index", index);
    }

    public int getLastTabIndex(AVSourceReport.PAGE page) {
        // One key per page, built from the enum constant's name after "last_tab_index:"; page must
        // not be null, and renaming a constant loses its stored index. Unstored pages give 0.
        return integer("last_tab_index:" + page.name(), 0);
    }

    public void setLastTabIndex(int index, AVSourceReport.PAGE page) {
        putInt("last_tab_index:" + page.name(), index);
    }

    public int getPageIndex(AVSourceReport.PAGE page) {
        // The same per-page scheme under "page_index:", also 0 when unstored.
        return integer("page_index:" + page.name(), 0);
    }

    public void setPageIndex(int index, AVSourceReport.PAGE page) {
        putInt("page_index:" + page.name(), index);
    }

    public void setCollectionTag(String tag) {
        putStr("collection_tag", tag);
    }

    public String getLastRefreshDate() {
        return str("last_refresh_date", "");
    }

    public String getHomeBannerSetting() {
        // Also filled in by refreshConfigs as a text key.
        return str("home_banner_setting", "");
    }

    public void setHomeBannerDate(String date) {
        putStr("home_banner_date", date);
    }

    public long getBannerDate() {
        return lng("banner_date", 0L);
    }

    public void setBannerDate(long date) {
        putLng("banner_date", date);
    }

    public void setBannerJson(String json) {
        // setBannerJson writes raw text and setBannerList writes the Gson encoding of a list, both
        // under banner_json; a null list removes the key.
        putStr("banner_json", json);
    }

    public void setBannerList(List<?> banners) {
        toJson("banner_json", banners);
    }

    public boolean isBannerAnimOpen() {
        // A server switch stored by refreshConfigs; false until the server sends it.
        return bool("banner_anim_open", false);
    }

    public boolean isSongAlbumMode() {
        return bool("song_album_mode", false);
    }

    public String getAgeContent() {
        return str("age_content", "");
    }

    public String getBookVersion() {
        return str("book_version", "");
    }

    public String getContentSetting() {
        return str("content_setting", "");
    }

    public String getCategoryLayout() {
        // "0" until the server sends a layout; category_layout_new below works the same way.
        return str("category_layout", "0");
    }

    public String getCategoryLayoutNew() {
        return str("category_layout_new", "0");
    }

    public String getAnimatedStarSwitch() {
        // Server text value, "0" until refreshConfigs stores one.
        return str("animated_star_switch", "0");
    }

    public String getMonkeyConfig() {
        return str("monkey_config", "");
    }

    public boolean isMonkeyHidden() {
        // The key carries today's date, so this reads false again on each new day; keys from
        // earlier days stay in the file.
        return bool("monkey_shown:" + today(), false);
    }

    public void markMonkeyShown() {
        // Marks only today's key; tomorrow starts unmarked.
        putBool("monkey_shown:" + today(), true);
    }

    public void setVipBarEnabled(boolean enabled) {
        putBool("vip_bar_enabled", enabled);
    }

    public String getSkinKey() {
        // getSkinKey, getTheme and getStyleKey all read theme with the same default, and setTheme
        // and setDefaultKey both write it.
        return str("theme", "KEY_DEFAULT");
    }

    public String getTheme() {
        return str("theme", "KEY_DEFAULT");
    }

    public void setTheme(String theme) {
        putStr("theme", theme);
    }

    public void setDefaultKey(String key) {
        putStr("theme", key);
    }

    public String getStyleKey() {
        return str("theme", "KEY_DEFAULT");
    }

    public boolean isEyeModeOpen() {
        // Off by default.
        return bool("eye_mode_open", false);
    }

    public void setEyeModeOpen(boolean open) {
        putBool("eye_mode_open", open);
    }

    // ------------------------------------------------------------------ baby info

    public String getBabyAge() {
        return str("baby_age", "");
    }

    public void setBabyAge(String age) {
        putStr("baby_age", age);
    }

    public int getSex() {
        // 0 until setSex stores a value.
        return integer("baby_sex", 0);
    }

    public void setSex(int sex) {
        putInt("baby_sex", sex);
    }

    public void setBabyStatus(int status) {
        putInt("baby_status", status);
    }

    public void setBabyInfoResearchState(int state) {
        putInt("baby_info_research_state", state);
    }

    // ------------------------------------------------------------------ player settings

    public boolean isWifiOnly() {
        // On by default.
        return bool("wifi_only", true);
    }

    public void setWifiOnly(boolean wifiOnly) {
        putBool("wifi_only", wifiOnly);
    }

    public void setAllowMobileData(boolean allow) {
        // setAllowMobileData, setMobileDataAllowed and setCellularPlayAllowed all write
        // mobile_data_allowed.
        putBool("mobile_data_allowed", allow);
    }

    public void setMobileDataAllowed(boolean allow) {
        putBool("mobile_data_allowed", allow);
    }

    public void setCellularPlayAllowed(boolean allow) {
        putBool("mobile_data_allowed", allow);
    }

    public boolean isMobileDataPromptEnabled() {
        // On by default; the six setters below all write this same key, so any of them changes
        // what this returns.
        return bool("mobile_data_prompt", true);
    }

    public void setMobileDataPromptEnabled(boolean enabled) {
        putBool("mobile_data_prompt", enabled);
    }

    public void setMobileDataAlert(boolean enabled) {
        putBool("mobile_data_prompt", enabled);
    }

    public void setCellularPrompt(boolean enabled) {
        putBool("mobile_data_prompt", enabled);
    }

    public void setCellularPromptEnabled(boolean enabled) {
        putBool("mobile_data_prompt", enabled);
    }

    public void setCellularDialogEnabled(boolean enabled) {
        putBool("mobile_data_prompt", enabled);
    }

    public void setNetworkPromptEnabled(boolean enabled) {
        putBool("mobile_data_prompt", enabled);
    }

    public void setWlanTipEnabled(boolean enabled) {
        // setWlanTipEnabled and setShowWlanDialog share the wlan_tip key.
        putBool("wlan_tip", enabled);
    }

    public void setShowWlanDialog(boolean show) {
        putBool("wlan_tip", show);
    }

    public void setDatamanDialogEnabled(boolean enabled) {
        putBool("dataman_dialog", enabled);
    }

    public boolean isPlayCacheEnabled() {
        // On by default; setPlayCacheEnabled and setVideoCacheEnabled both write it, and
        // isPlayAndCacheEnabled reads it.
        return bool("play_cache", true);
    }

    public void setPlayCacheEnabled(boolean enabled) {
        putBool("play_cache", enabled);
    }

    public void setVideoCacheEnabled(boolean enabled) {
        putBool("play_cache", enabled);
    }

    public boolean isPlayAndCacheEnabled() {
        return isPlayCacheEnabled();
    }

    public boolean isSdcardEnabled() {
        // Off by default; isSecondStorageEnabled returns the same switch.
        return bool("sdcard", false);
    }

    public void setSdcardEnabled(boolean enabled) {
        putBool("sdcard", enabled);
    }

    public boolean isSecondStorageEnabled() {
        return isSdcardEnabled();
    }

    public String getCacheDirectory() {
        return str("cache_directory", "");
    }

    public boolean isOriginalPlayer() {
        // True for any non-empty stored player type, false when the key is unset or was set to "".
        return !TextUtils.isEmpty(str("player_type", ""));
    }

    public void setPlayerType(String type) {
        putStr("player_type", type);
    }

    public boolean isBootSoundEnabled() {
        // On by default; isIntroSoundEnabled returns the same switch.
        return bool("boot_sound", true);
    }

    public boolean isIntroSoundEnabled() {
        return isBootSoundEnabled();
    }

    public void setBootSoundEnabled(boolean enabled) {
        putBool("boot_sound", enabled);
    }

    public boolean isUseThirdPartySource() {
        // Off by default; the alias just below returns this same switch.
        return bool("third_party_source", false);
    }

    public void setUseThirdPartySource(boolean use) {
        putBool("third_party_source", use);
    }

    public boolean isIqiyiEnabled() {
        return isUseThirdPartySource();
    }

    public boolean isAudioProxyEnabled() {
        // audio_proxy and next_tip_hidden are server switches that stay false until refreshConfigs
        // stores them.
        return bool("audio_proxy", false);
    }

    public boolean isSeekEnabled() {
        // Also a server switch, but it defaults to true, so seeking stays allowed until the server
        // sends false.
        return bool("seek_enabled", true);
    }

    public boolean isNextTipHidden() {
        return bool("next_tip_hidden", false);
    }

    public boolean isRecordEnabled() {
        // Server switch that defaults to true, like seek_enabled.
        return bool("record_enabled", true);
    }

    public long getRecordCount() {
        return lng("record_count", 0L);
    }

    public void setRecordCount(long count) {
        putLng("record_count", count);
    }

    public long getPreparedCount() {
        return lng("prepared_count", 0L);
    }

    public void setPreparedCount(long count) {
        putLng("prepared_count", count);
    }

    /** The video play mode (12 loop the list, 13 loop one). */
    public int getCycleMode() {
        return integer("video_play_mode", 12);
    }

    /**
     * setCycleMode and setPlayMode both write video_play_mode, which getCycleMode reads;
     * getPlayMode reads the separate audio_play_mode key.
     */
    public void setCycleMode(int mode) {
        putInt("video_play_mode", mode);
    }

    public void setPlayMode(int mode) {
        putInt("video_play_mode", mode);
    }

    /** The audio play mode. */
    public int getPlayMode() {
        // 0 until setAudioPlayMode stores a mode.
        return integer("audio_play_mode", 0);
    }

    public void setAudioPlayMode(int mode) {
        putInt("audio_play_mode", mode);
    }

    // definition: the one the user chose
    public String getVideoDefinition() {
        // "hd" until a choice is stored; four setters write this key, and the quality and VIP
        // definition getters return the same value.
        return str("definition", "hd");
    }

    public void setVideoDefinition(String definition) {
        putStr("definition", definition);
    }

    public void setDefinition(String definition) {
        putStr("definition", definition);
    }

    public void saveDefinition(String definition) {
        putStr("definition", definition);
    }

    public String getVideoQuality() {
        return getVideoDefinition();
    }

    public void setVideoQuality(String quality) {
        putStr("definition", quality);
    }

    public String getQualitySetting() {
        return getVideoDefinition();
    }

    public String getVipDefinition() {
        return getVideoDefinition();
    }

    public String getDefaultDefinition() {
        // The server's default definition, set by refreshConfigs and kept separate from the user's
        // choice.
        return str("default_definition", "hd");
    }

    public String getSpecialDefinition() {
        return str("special_definition", "");
    }

    public void setDefinitionRewardTime(long time) {
        putLng("definition_reward_time", time);
    }

    public String getPlayLanguage() {
        return str("play_language", "");
    }

    public VideoModel getLastPlayedVideo() {
        // null when nothing has been saved or the stored JSON no longer parses as VideoModel.
        return fromJson("last_played_video", VideoModel.class);
    }

    public void saveVideo(VideoModel video) {
        // A null video removes the stored one.
        toJson("last_played_video", video);
    }

    // ------------------------------------------------------------------ watch time, sleep and lock

    public boolean isSleepModeEnabled() {
        return bool("sleep_mode", false);
    }

    public void setSleepModeEnabled(boolean enabled) {
        putBool("sleep_mode", enabled);
    }

    public long getSleepTime() {
        // 0 until setSleepTime stores a value; the get-up, rest and last-rest values below default
        // to 0 as well.
        return lng("sleep_time", 0L);
    }

    public void setSleepTime(long time) {
        putLng("sleep_time", time);
    }

    public long getGetUpTime() {
        return lng("get_up_time", 0L);
    }

    public void setGetUpTime(long time) {
        putLng("get_up_time", time);
    }

    public long getRestDuration() {
        return lng("rest_duration", 0L);
    }

    public void setRestDuration(long duration) {
        putLng("rest_duration", duration);
    }

    public long getLastRestTime() {
        return lng("last_rest_time", 0L);
    }

    public void setLastRestTime(long time) {
        putLng("last_rest_time", time);
    }

    public void setUsedTime(long time) {
        putLng("used_time", time);
    }

    public String getLockDate() {
        return str("lock_date", "");
    }

    public void setLockDate(String date) {
        putStr("lock_date", date);
    }

    public void setLocked(boolean locked) {
        putBool("locked", locked);
    }

    public boolean isUnlockEnabled() {
        return bool("unlock_enabled", false);
    }

    public void setUnlockEnabled(boolean enabled) {
        putBool("unlock_enabled", enabled);
    }

    /** The parents' gate was passed today. */
    public boolean isUnlock() {
        long time = lng("unlock_time", 0L);
        // Compares calendar dates in the device time zone: an unlock stored at 23:59 reads false a
        // minute later. A stored 0 means never unlocked.
        return time != 0 && today().equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time)));
    }

    public void setUnlockTime(long time) {
        putLng("unlock_time", time);
    }

    public boolean isUnlockRequired() {
        // Server switch, false until refreshConfigs stores it; parent_check below works the same
        // way.
        return bool("unlock_required", false);
    }

    public void setUnlockMap(Map<String, Boolean> map) {
        // Stored as a Gson-encoded map; a null map removes it.
        toJson("unlock_map", map);
    }

    public boolean isParentCheckEnabled() {
        return bool("parent_check", false);
    }

    // ------------------------------------------------------------------ play counts and reports

    public long getPlayCount() {
        return lng("play_count", 0L);
    }

    public void setPlayCount(long count) {
        putLng("play_count", count);
    }

    public long getPlayDuration() {
        return lng("play_duration", 0L);
    }

    public void setPlayDuration(long duration) {
        putLng("play_duration", duration);
    }

    public long getVideoPlayCount() {
        return lng("video_play_count", 0L);
    }

    public void setVideoPlayCount(long count) {
        putLng("video_play_count", count);
    }

    public long getAudioPlayCount() {
        return lng("audio_play_count", 0L);
    }

    public void setAudioPlayCount(long count) {
        putLng("audio_play_count", count);
    }

    public long getClickCount() {
        return lng("click_count", 0L);
    }

    public String getAudioPlayerState() {
        return str("audio_player_state", "");
    }

    public void setAudioPlayerState(String state) {
        putStr("audio_player_state", state);
    }

    public List<PlayReportAudio> getPlayReports() {
        List<PlayReportAudio> list = fromJson("play_reports_audio", new TypeToken<List<PlayReportAudio>>() {
        }.getType());
        // Never null: a missing or unparseable stored list yields a new empty list that callers
        // can add to.
        return list == null ? new ArrayList<PlayReportAudio>() : list;
    }

    public void addPlayReport(PlayReportAudio report) {
        // A null report is dropped before storage is touched.
        if (report == null) {
            return;
        }
        List<PlayReportAudio> list = getPlayReports();
        list.add(report);
        // Example: 50 stored plus 1 gives 51, so index 0, the oldest, is removed and the newest 50
        // remain. The whole list is decoded and re-encoded on every add.
        while (list.size() > MAX_LIST) {
            list.remove(0);
        }
        toJson("play_reports_audio", list);
    }

    public void clearPlayReports() {
        // After this, getPlayReports returns an empty list.
        prefs.edit().remove("play_reports_audio").apply();
    }

    private List<PlayReport> getVideoPlayReports() {
        // Video play reports are decoded the same way, empty when absent.
        List<PlayReport> list = fromJson("play_reports_video", new TypeToken<List<PlayReport>>() {
        }.getType());
        return list == null ? new ArrayList<PlayReport>() : list;
    }

    /** Keeps a video play report until it is sent. */
    public void savePlayReport(PlayReport report) {
        // Kept where the uploader (ApplicationLike.uploadPlayReport) reads the video play reports.
        com.lorvevia.ergedd.AppPreferences.getInstance(AppContextHolder.getContext()).savePlayReport(report);
    }

    public void reportPlay(PlayReport report) {
        // reportPlay, reportEvent and addEvent with a PlayReport all store the report through
        // savePlayReport.
        savePlayReport(report);
    }

    public void reportPlay(PlayReport report, StatisBusiness.Event event) {
        savePlayReport(report);
    }

    public void reportEvent(PlayReport report, StatisBusiness.Event event) {
        savePlayReport(report);
    }

    public void addEvent(PlayReport report, StatisBusiness.Event event) {
        savePlayReport(report);
    }

    public void saveMagnetStat(MagnetStat stat) {
        // A null stat is ignored.
        if (stat == null) {
            return;
        }
        Map<String, MagnetStat> map = fromJson("magnet_stats", new TypeToken<Map<String, MagnetStat>>() {
        }.getType());
        if (map == null) {
            map = new HashMap<>();
        }
        // Keyed by the stat's id, so a stat whose id is already present replaces the earlier one.
        map.put(stat.getId(), stat);
        toJson("magnet_stats", map);
    }

    // local track events
    public ArrayList<LocalTrackUtil.Event> getEvents() {
        // Empty when nothing is stored or the JSON does not parse.
        ArrayList<LocalTrackUtil.Event> list = fromJson("local_events", new TypeToken<ArrayList<LocalTrackUtil.Event>>() {
        }.getType());
        return list == null ? new ArrayList<LocalTrackUtil.Event>() : list;
    }

    public void addEvent(LocalTrackUtil.Event event) {
        ArrayList<LocalTrackUtil.Event> list = getEvents();
        list.add(event);
        // Same trimming as play reports: the oldest events go first until MAX_LIST remain.
        while (list.size() > MAX_LIST) {
            list.remove(0);
        }
        toJson("local_events", list);
    }

    public void clearEvents() {
        // After this, getEvents returns an empty list.
        prefs.edit().remove("local_events").apply();
    }

    // ------------------------------------------------------------------ search

    public String getSearchHistory() {
        return str("search_history", "");
    }

    public void setSearchHistory(String history) {
        putStr("search_history", history);
    }

    public String getAudioSearchHistory() {
        // Defaults to null, unlike search_history, which defaults to "", so callers must handle
        // null here.
        return str("audio_search_history", null);
    }

    public void setAudioSearchHistory(String history) {
        putStr("audio_search_history", history);
    }

    // ------------------------------------------------------------------ rating, survey, dialogs

    public boolean isRatingShown() {
        return bool("rating_shown", false);
    }

    public boolean isRated() {
        return bool("rated", false);
    }

    public boolean hasRated() {
        return isRated();
    }

    public void setRatingDone(boolean done) {
        // Records the answer and marks the prompt as shown, in one edit.
        prefs.edit().putBoolean("rated", done).putBoolean("rating_shown", true).apply();
    }

    public void setRatingPromptTime(long time) {
        // Also marks the prompt as shown, together with the time.
        prefs.edit().putLong("rating_timestamp", time).putBoolean("rating_shown", true).apply();
    }

    public long getRatingTimestamp() {
        return lng("rating_timestamp", 0L);
    }

    public long getRatingCount() {
        return lng("rating_count", 0L);
    }

    public int getRatingClick() {
        return integer("rating_click", 0);
    }

    public void setRatingClick(int click) {
        putInt("rating_click", click);
    }

    public boolean isFeedbackDestroy() {
        return bool("feedback_destroy", false);
    }

    public boolean isSurveyDone() {
        return bool("survey_done", false);
    }

    public boolean isChoiceMade() {
        return bool("choice_made", false);
    }

    public boolean isChooseDialogShown() {
        // Both dialog getters return choice_made.
        return isChoiceMade();
    }

    public boolean isChooseDialogDisabled() {
        return isChoiceMade();
    }

    public boolean isPublicityShown() {
        return bool("publicity_shown", false);
    }

    public void setPublicityShown(boolean shown) {
        putBool("publicity_shown", shown);
    }

    public boolean isTaoBaoDialogShown() {
        return bool("taobao_dialog_shown", false);
    }

    public void setTaoBaoDialogShown(boolean shown) {
        putBool("taobao_dialog_shown", shown);
    }

    public boolean isStoreDialogShown() {
        return bool("store_dialog_shown", false);
    }

    public void setStoreDialogShown(boolean shown) {
        putBool("store_dialog_shown", shown);
    }

    public boolean isOverdueDialogShown() {
        return bool("overdue_dialog_shown", false);
    }

    public void setOverdueDialogShown() {
        // Only ever sets true; nothing here resets it.
        putBool("overdue_dialog_shown", true);
    }

    public boolean isActivityInfoChecked() {
        return bool("activity_info_checked", false);
    }

    public void setActivityInfoChecked(boolean checked) {
        putBool("activity_info_checked", checked);
    }

    public String getActivityInfoDate() {
        return str("activity_info_date", "");
    }

    public void saveActivityInfoDate() {
        // Stores today's date as yyyy-MM-dd in the device time zone; the VIP give and welfare
        // check dates below are stored the same way.
        putStr("activity_info_date", today());
    }

    public String getVipGiveDate() {
        return str("vip_give_date", "");
    }

    public void saveVipGiveDate() {
        putStr("vip_give_date", today());
    }

    public String getVipDialogDate() {
        return str("vip_dialog_date", "");
    }

    public void setVipDialogDate(String date) {
        putStr("vip_dialog_date", date);
    }

    public String getWelfareCheckDate() {
        return str("welfare_check_date", "");
    }

    public void saveWelfareCheckDate() {
        putStr("welfare_check_date", today());
    }

    public boolean isWelfareDisabled() {
        return bool("welfare_disabled", false);
    }

    public boolean isCoinActivityHidden() {
        return bool("coin_activity_hidden", false);
    }

    public void markCoinCountChanged() {
        putLng("coin_count_changed", System.currentTimeMillis());
    }

    // ------------------------------------------------------------------ share

    /** The id a share is reported under (user/share's did): the device id. */
    public String getShareId() {
        return getDid();
    }

    public boolean isQQShared() {
        return bool("qq_shared", false);
    }

    public void onShareSuccess() {
        // One edit both marks the share and records its time.
        prefs.edit().putBoolean("qq_shared", true).putLong("last_share_time", System.currentTimeMillis()).apply();
    }

    public void setLastShareTime(long time) {
        putLng("last_share_time", time);
    }

    public String getLastShareDate() {
        long time = lng("last_share_time", 0L);
        // "" when no share time has been recorded, otherwise that time's calendar date in the
        // device time zone.
        return time == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public void setShareCoinReceived(boolean received) {
        putBool("share_coin_received", received);
    }

    // ------------------------------------------------------------------ pay

    public String getPayOrderId() {
        return str("pay_order_id", "");
    }

    public void setPayOrderId(String orderId) {
        putStr("pay_order_id", orderId);
    }

    public boolean isWxPaying() {
        return bool("wx_paying", false);
    }

    public void setWxPaying(boolean paying) {
        putBool("wx_paying", paying);
    }

    public String getPayVipPosition() {
        return str("pay_vip_position", "");
    }

    public void setPayVipPosition(String position) {
        putStr("pay_vip_position", position);
    }

    /** Saves the records and hands them to PayRecordManager, whose purchase index reads them. */
    public void savePayRecords(List<OrderResult> records) {
        // Writes first, then reads back: apply updates the in-memory value at once, so
        // getPayRecordsJson returns the JSON just written. A null list removes the key, and the
        // manager then gets null.
        toJson("pay_records", records);
        PayRecordManager.getInstance().setRecordsFromJson(getPayRecordsJson());
    }

    public String getPayRecordsJson() {
        // null, not "", when no records are stored.
        return str("pay_records", null);
    }

    public void clearPayRecords() {
        prefs.edit().remove("pay_records").apply();
        // Clears the stored JSON and the manager's copy together, so the two stay in step.
        PayRecordManager.getInstance().clear();
    }

    /** Bought: the stored pay records (from the server's order list) hold this product. */
    public boolean isProductPurchased(String productId) {
        // Parses the stored JSON on each call; when it is absent or unparseable, the answer is
        // false.
        List<OrderResult> records = fromJson("pay_records", new TypeToken<List<OrderResult>>() {
        }.getType());
        if (records == null || productId == null) {
            return false;
        }
        for (OrderResult record : records) {
            // Exact, case-sensitive match on the record's data id; null records are skipped.
            if (record != null && productId.equals(record.getData_id())) {
                return true;
            }
        }
        return false;
    }

    public ValidityAlbumInfo getAlbumInfo() {
        return fromJson("validity_album", ValidityAlbumInfo.class);
    }

    public void setAlbumInfo(ValidityAlbumInfo info) {
        toJson("validity_album", info);
    }

    // ------------------------------------------------------------------ splash and promotions

    public String getSplashImageUrl() {
        // getSplashImageUrl and getCachedSplashImage read the same key, "" until a URL is stored.
        return str("promotion_image_url", "");
    }

    public String getCachedSplashImage() {
        return str("promotion_image_url", "");
    }

    public void setPromotionImageUrl(String url) {
        putStr("promotion_image_url", url);
    }

    public String getPromotionSwitch() {
        // Server text value, "0" until refreshConfigs stores one; the channel and shake switches
        // below work the same way.
        return str("promotion_switch", "0");
    }

    public String getChannelPromotionSwitch() {
        return str("channel_promotion_switch", "0");
    }

    public String getShakeSwitchPhone() {
        return str("shake_switch_phone", "0");
    }

    public String getShakeSwitchPad() {
        return str("shake_switch_pad", "0");
    }

    public boolean isSplashFirstBootHandled() {
        return bool("splash_first_boot_handled", false);
    }

    public void setBackAppShowHomeDuration(float duration) {
        // Stored as a float; reading this key as any other type would throw.
        prefs.edit().putFloat("back_app_show_home_duration", duration).apply();
    }

    public void setSensitiveShowLimit(int limit) {
        putInt("sensitive_show_limit", limit);
    }

    public void setActionRules(List<ActionRule> rules) {
        toJson("action_rules", rules);
    }

    public String getGameListDetail() {
        return str("game_list_detail", "");
    }

    public void setGameListDetail(String detail) {
        putStr("game_list_detail", detail);
    }

    public String getAbValueTrackJson() {
        return str("ab_value_track_json", "");
    }

    public void setAbValueTrackJson(String json) {
        putStr("ab_value_track_json", json);
    }

    // ------------------------------------------------------------------ ads (switches come from the server; off by default)

    public String getAdConfigs() {
        return str("ad_configs", "");
    }

    public void saveAdConfigs(String json) {
        putStr("ad_configs", json);
    }

    public String getAdSwitch() {
        // The server's ad switches are stored as text and read "0" until refreshConfigs stores
        // them.
        return str("ad_switch", "0");
    }

    public String getAlternateAdSwitch() {
        return str("alternate_ad_switch", "0");
    }

    public String getExitAdSwitch() {
        return str("exit_ad_switch", "0");
    }

    public String getExclusiveExitAdSwitch() {
        return str("exclusive_exit_ad_switch", "0");
    }

    public String getAdvertCode() {
        return str("advert_code", "0");
    }

    public String getFlowAdSlotOne() {
        return str("flow_ad_slot_one", "0");
    }

    public String getFlowAdSlotTwo() {
        return str("flow_ad_slot_two", "0");
    }

    public String getAdRequestParam() {
        return str("ad_request_param", "");
    }

    public boolean isAdRequestOpen() {
        // Server switches, false until refreshConfigs stores them.
        return bool("ad_request_open", false);
    }

    public boolean isSpecialAdRequestOpen() {
        return bool("special_ad_request_open", false);
    }

    public boolean isAdDisabled() {
        return bool("ad_disabled", false);
    }

    public boolean isAdTipDisabled() {
        return bool("ad_tip_disabled", false);
    }

    public boolean isAdUnlocked() {
        return bool("ad_unlocked", false);
    }

    public void setAdClosed(boolean closed) {
        // Writes the ad_unlocked key that isAdUnlocked reads.
        putBool("ad_unlocked", closed);
    }

    public String getAdLimit() {
        return str("ad_limit", "");
    }

    public String getTestAdLimit() {
        return str("test_ad_limit", "");
    }

    public String getTimeoutSettingA() {
        return str("timeout_setting_a", "0");
    }

    public String getTimeoutSettingB() {
        return str("timeout_setting_b", "0");
    }

    public boolean getOppoSpLimitDomestic() {
        // These four server switches read false until refreshConfigs stores them.
        return bool("oppo_sp_limit_domestic", false);
    }

    public boolean getOppoSpLimitOverseas() {
        return bool("oppo_sp_limit_overseas", false);
    }

    public boolean getXiaomiSpLimitDomestic() {
        return bool("xiaomi_sp_limit_domestic", false);
    }

    public boolean getXiaomiSpLimitOverseas() {
        return bool("xiaomi_sp_limit_overseas", false);
    }

    public String getAdCloseClickDomestic() {
        return str("ad_close_click_domestic", "0");
    }

    public String getAdCloseClickOverseas() {
        return str("ad_close_click_overseas", "0");
    }

    public String isDianJingLimit() {
        // Returns the text stored under dianjing_limit_mode, "0" until the server sends one.
        return str("dianjing_limit_mode", "0");
    }

    public String getDianJingLimitValue() {
        return str("dianjing_limit", "0");
    }

    public String getCalculateVipType() {
        return str("calculate_vip_type", "0");
    }

    public String getCalculateNormalType() {
        return str("calculate_normal_type", "0");
    }

    public String getParentUnlock() {
        return str("parent_unlock", "");
    }

    public String getMbParentUnlock() {
        return str("mb_parent_unlock", "");
    }

    public void setGdtDailyMaxDisplayCount(int count) {
        putInt("gdt_daily_max_display_count", count);
    }

    public void setCustomAdShowTime(long time) {
        putLng("custom_ad_show_time", time);
    }

    public void setBannerRewardTime(long time) {
        putLng("banner_reward_time", time);
    }

    /** The launches so far: ads start once the app has been launched more often than the config's delays. */
    public long getAdShowCount() {
        return getLaunchCount();
    }

    public String getAdCountJson() {
        return str("ad_count_json", "");
    }

    public void setAdCountJson(String json) {
        putStr("ad_count_json", json);
    }

    public String getAdDelayJson() {
        return str("ad_delay_json", "");
    }

    public void setAdDelayList(List<AdDelayBean> list) {
        // setAdDelayList and saveAdDelayList both write the Gson-encoded list, which
        // getAdDelayJson returns as raw text; a null list removes it.
        toJson("ad_delay_json", list);
    }

    public void saveAdDelayList(List<AdDelayBean> list) {
        toJson("ad_delay_json", list);
    }

    public String getShowCountJson() {
        return str("show_count_json", "");
    }

    public void saveShowCountJson(String json) {
        putStr("show_count_json", json);
    }

    public boolean isCloseFlag() {
        return bool("ad_close_flag", false);
    }

    public void setCloseFlag(boolean flag) {
        putBool("ad_close_flag", flag);
    }

    public long getCloseTime() {
        return lng("ad_close_time", 0L);
    }

    public void setCloseTime(long time) {
        putLng("ad_close_time", time);
    }

    public boolean isCloseLimited() {
        // Server switch, false until refreshConfigs stores it.
        return bool("ad_close_limited", false);
    }

    public boolean isFavouriteAd(String id) {
        // One key per ad id; false for an id that was never added.
        return bool("favourite_ad:" + id, false);
    }

    public void addFavouriteAd(String id) {
        putBool("favourite_ad:" + id, true);
    }

    public long getLastReportTime() {
        return lng("last_report_time", 0L);
    }

    public void saveReportDate(String date, String key) {
        // One edit. last_report_time is a single timestamp shared by all keys, while the date is
        // stored per key under "report_date:" + key.
        prefs.edit().putLong("last_report_time", System.currentTimeMillis())
                .putString("report_date:" + key, date).apply();
    }

    public Map<String, Long> getSplashDailyBackoffData(String day) {
        // null when the day has no stored data.
        return fromJson("splash_backoff:" + day, new TypeToken<Map<String, Long>>() {
        }.getType());
    }

    public void addSplashDailyBackoff(String day, String key) {
        Map<String, Long> map = getSplashDailyBackoffData(day);
        if (map == null) {
            map = new HashMap<>();
        }
        // For each day, a key maps to its latest time; a repeat for the same key overwrites the
        // earlier time.
        map.put(key, System.currentTimeMillis());
        toJson("splash_backoff:" + day, map);
    }

    public Map<String, Integer> getSplashDailyClickedData(String day) {
        return fromJson("splash_clicked:" + day, new TypeToken<Map<String, Integer>>() {
        }.getType());
    }

    public void addSplashDailyClick(String day, String key) {
        Map<String, Integer> map = getSplashDailyClickedData(day);
        if (map == null) {
            map = new HashMap<>();
        }
        Integer count = map.get(key);
        // Example: the first click for a key stores 1 and the next stores 2. Each day's map has
        // its own stored key, and earlier days remain.
        map.put(key, count == null ? 1 : count + 1);
        toJson("splash_clicked:" + day, map);
    }
}
