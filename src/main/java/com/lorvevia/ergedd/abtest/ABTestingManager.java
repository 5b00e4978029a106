package com.lorvevia.ergedd.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.api.SwooleAPI;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.abtest.ABHostTest;
import com.lorvevia.ergedd.util.ChannelUtil;

import v1.AppContextHolder;

/**
 * The A/B test group this user is in: fetched from the server (abtest), kept in the preferences
 * for the next start, and answered as an ABTag (the test stage) and its identifier.
 */
public class ABTestingManager {

    /** The test stages the app knows: "android_<user group>_stage<number>". */
    public enum ABTag {
        android_newuser_stage130,
        android_newuser_stage148,
        android_newuser_stage150,
        android_olduser_stage184,
        android_olduser_stage185,
        android_olduser_stage197,
        android_olduser_stage198,
        android_all_stage204
    }

    private static final String PREFS = "abtest";
    private static final String KEY_TEST = "host_test";
    private static final ABTestingManager INSTANCE = new ABTestingManager();

    private ABHostTest hostTest;
    private boolean loaded;

    public static ABTestingManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized ABHostTest current() {
        if (!loaded) {
            loaded = true;
            String json = prefs().getString(KEY_TEST, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    hostTest = new Gson().fromJson(json, ABHostTest.class);
                } catch (Exception e) {
                    hostTest = null;
                }
            }
        }
        return hostTest;
    }

    /** Keeps the test group the server assigned. */
    public synchronized void setHostTest(ABHostTest test) {
        hostTest = test;
        loaded = true;
        prefs().edit().putString(KEY_TEST, test == null ? null : new Gson().toJson(test)).apply();
    }

    /** Asks the server for this user's test group. */
    public void requestAB(Context context) {
        User user = User.getCurrent();
        String uid = user != null ? user.getUid() : "";
        RetrofitTestAdapter.getInstance().create(SwooleAPI.class).requestABTest(uid)
                .enqueue(new BaseApiListener<ABHostTest>() {
                    @Override
                    public void onApiSuccess(ABHostTest data) {
                        setHostTest(data);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                    }
                });
    }

    /** The stage of the current test group, or null when there is none the app knows. */
    public ABTag getTag() {
        ABHostTest test = current();
        if (test == null) {
            return null;
        }
        for (String name : new String[]{test.getStage(), test.getIden()}) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            for (ABTag tag : ABTag.values()) {
                if (tag.name().equals(name)) {
                    return tag;
                }
            }
        }
        return null;
    }

    /** Identifier of the test group for the tracking ("unknow" without one); tag null means the current one. */
    public String getIdenByTag(ABTag tag) {
        ABHostTest test = current();
        if (test == null || (tag != null && tag != getTag()) || TextUtils.isEmpty(test.getIden())) {
            return "unknow";
        }
        return test.getIden();
    }

    /** Whether the user counts as an existing (not new) user for the tests. */
    public boolean getLocalUserType(Context context) {
        return ChannelUtil.isOldUser(context);
    }
}
