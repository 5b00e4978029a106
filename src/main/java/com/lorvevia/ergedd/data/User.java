/*
 * Serves both as the user record parsed from server JSON and as the app-wide store of the
 * signed-in user and its tokens. The static current and tokens fields are loaded from a private
 * SharedPreferences file as Gson JSON on the first get, and each setter writes the field and the
 * file together. All static accessors except loginException() synchronize on the class, so loads
 * and writes don't interleave. Without an app context, the getters return only what is in memory
 * and the setters change only memory.
 */
package com.lorvevia.ergedd.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

import v1.AppContextHolder;

/**
 * The signed-in user as the server returns it, and the current user of the app: getCurrent()
 * answers null while nobody is signed in. The current user and its tokens are kept in their own
 * preferences file, so a sign-in survives a restart until logout().
 */
public class User implements Serializable {

    /**
     * Stored sign-ins are found by these names. If they are renamed, values written under the old
     * names are no longer read.
     */
    private static final String PREFS_NAME = "user";
    private static final String KEY_USER = "current_user";
    private static final String KEY_TOKENS = "tokens";

    /**
     * These are in-memory caches. While current or tokens is null, each getter reads the
     * preferences again until a value is found or stored.
     */
    private static User current;
    private static Tokens tokens;

    private String id;
    private String uid;
    private String username;
    private String nickname;
    private String avatar_url;
    private String mobile;
    private String mobile_bind;
    private int wechat_bind;
    private String wechat_name;
    private String unionid;
    private String did;
    private String is_vip;
    private String is_svip;
    private String is_contract;
    private String vip_day;
    private String vip_endtime;
    private String first_vip;
    private String first_vip_msg;
    private int is_30;
    private String min_dur;
    private String time;
    private BabyInfo baby;
    private PointData point_data;
    /**
     * Tokens carried inside the server's user JSON. They are separate from the static tokens store
     * that setTokens() fills.
     */
    private Tokens sid;

    /**
     * Returns null when AppContextHolder has no context, and each caller here checks for that.
     */
    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized User getCurrent() {
        if (current == null) {
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_USER, null);
            // Missing or empty JSON leaves current null. A parse failure is printed and also
            // leaves it null, and the bad entry stays stored, so it is parsed again on every call.
            if (!TextUtils.isEmpty(json)) {
                try {
                    current = new Gson().fromJson(json, User.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return current;
    }

    /** Saves the user as the current one; null signs out (tokens stay until logout()). */
    public static synchronized void setCurrent(User user) {
        // Memory is updated before the context check, so this process sees the new user even when
        // it can't be saved.
        current = user;
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        if (user == null) {
            // apply() writes in the background, and reads in this process already see the new
            // field value.
            prefs.edit().remove(KEY_USER).apply();
        } else {
            prefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        }
    }

    public static synchronized Tokens getTokens() {
        if (tokens == null) {
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_TOKENS, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    tokens = new Gson().fromJson(json, Tokens.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return tokens;
    }

    public static synchronized void setTokens(Tokens newTokens) {
        tokens = newTokens;
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // Removing the key means a fresh process gets null from getTokens().
        if (newTokens == null) {
            prefs.edit().remove(KEY_TOKENS).apply();
        } else {
            prefs.edit().putString(KEY_TOKENS, new Gson().toJson(newTokens)).apply();
        }
    }

    /** Signs out: forgets the current user and its tokens. */
    public static synchronized void logout() {
        // Clears both caches and both keys in one edit. setCurrent(null), by contrast, keeps the
        // tokens.
        current = null;
        tokens = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_USER).remove(KEY_TOKENS).apply();
        }
    }

    /** Records a failed sign-in or token refresh (the report is the exception's JSON). */
    public static void loginException(UserLoginExcpetion exception) {
        // Only logs the exception's toString() at warning level, and a null exception is ignored.
        if (exception != null) {
            Log.w("User", "login exception: " + exception);
        }
    }

    public boolean isVip() {
        // True when either flag is the string "1". A null, "0" or any other value counts as not
        // VIP.
        return "1".equals(is_vip) || "1".equals(is_svip);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_bind() {
        return mobile_bind;
    }

    public void setMobile_bind(String mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    public int getWechat_bind() {
        return wechat_bind;
    }

    public String getWechat_name() {
        return wechat_name;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getDid() {
        return did;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_contract() {
        return is_contract;
    }

    public void setIs_contract(String is_contract) {
        this.is_contract = is_contract;
    }

    public String getVip_day() {
        return vip_day;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public String getFirst_vip() {
        return first_vip;
    }

    public void setFirst_vip(String first_vip) {
        this.first_vip = first_vip;
    }

    public String getFirst_vip_msg() {
        return first_vip_msg;
    }

    public int getIs_30() {
        return is_30;
    }

    public String getMin_dur() {
        return min_dur;
    }

    public String getTime() {
        return time;
    }

    public BabyInfo getBaby() {
        return baby;
    }

    public void setBaby(BabyInfo baby) {
        this.baby = baby;
    }

    public PointData getPoint_data() {
        return point_data;
    }

    public Tokens getSid() {
        return sid;
    }

    @Override
    public String toString() {
        // Gson skips static fields, so the output holds only this record. It is the same JSON form
        // that setCurrent() stores.
        return new Gson().toJson(this);
    }
}
