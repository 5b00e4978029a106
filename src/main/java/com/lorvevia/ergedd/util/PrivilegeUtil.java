/*
 * Decides whether a privilege entrance is shown for a key by chaining checks. In order, it checks
 * for a debug build, a stored version flag, new-user status, channel membership, an existing
 * privilege flag and an expiry cutoff. Per-key channel lists and cutoffs live in two static maps
 * filled for KEY_PONY only. Privilege flags, user state and channel are read from and written to
 * AppSettings.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import com.lorvevia.ergedd.data.Device;

import java.util.HashMap;

import v1.AppContextHolder;
import common.AppSettings;

public class PrivilegeUtil {
    private static HashMap<String, String> CHANNEL_MAP = new HashMap<>();
    private static HashMap<String, Long> EXPIRE_MAP = new HashMap<>();
    public static final String KEY_PONY = "KEY_PONY";
    public static final String KEY_DEFAULT = "KEY_DEFAULT";

    static {
        CHANNEL_MAP.put(KEY_PONY, "");
        // Cutoff in epoch seconds, since isExpire compares it with currentTimeMillis() / 1000.
        EXPIRE_MAP.put(KEY_PONY, 1504195200L);
    }

    public static boolean hasPrivilege(String key) {
        return AppSettings.getInstance(AppContextHolder.getContext()).hasPrivilegeFlag(key);
    }

    public static boolean isExpire(String key) {
        long serverTime = Device.getCurrent() != null ? Device.getCurrent().getServer_time() : 0;
        // The key must have a cutoff in EXPIRE_MAP, because a missing key gives null and unboxing
        // it throws NullPointerException. Server time is checked first; with no current Device it
        // is 0, and the device clock alone decides.
        if (serverTime > EXPIRE_MAP.get(key)) {
            return true;
        }
        return (System.currentTimeMillis() / 1000) > EXPIRE_MAP.get(key);
    }

    /**
     * 首次进入（一次启动+一次播放）判定为新用户，判定结果保存后不再重新计算
     *
     * @return
     */
    public static boolean isNewUser() {
        int userType = AppSettings.getInstance(AppContextHolder.getContext()).getNewUserState();
        if (userType == 0) {
            long oldCount = AppSettings.getInstance(AppContextHolder.getContext()).getLaunchCount();
            long playCount = AppSettings.getInstance(AppContextHolder.getContext()).getVideoPlayCount();
            // On the first launch with its first play both counts are 1: (1 - 1) + (1 - 1) = 0.
            // The sum is also 0 for 2 launches and no plays.
            if (oldCount - 1 + (playCount - 1) == 0) {
                // Storing 1 or -1 makes later calls skip the recount and return the saved verdict.
                AppSettings.getInstance(AppContextHolder.getContext()).setNewUserState(1);
                return true;
            } else {
                AppSettings.getInstance(AppContextHolder.getContext()).setNewUserState(-1);
                return false;
            }
        }
        return userType == 1;
    }

    public static boolean isPrivilegeChannel(String key) {
        String channel = AppSettings.getInstance(AppContextHolder.getContext()).getChannel();
        if (TextUtils.isEmpty(channel)) {
            return false;
        }

        String privilegeChannels = CHANNEL_MAP.get(key);
        if (TextUtils.isEmpty(privilegeChannels)) {
            return false;
        }

        // Substring match: the channel passes if it appears anywhere in the stored list string.
        return privilegeChannels.contains(channel);
    }

    public static boolean isShowEntrance(String key) {
        if (!AppContextHolder.isDebug()) {
            return false;
        }
        // The first call stamps the flag; after that, any other stored value hides the entrance.
        if (TextUtils.isEmpty(AppSettings.getInstance(AppContextHolder.getContext()).getVersionFlag())) {
            AppSettings.getInstance(AppContextHolder.getContext()).setVersionFlag("7.0.0");
        } else {
            if (!AppSettings.getInstance(AppContextHolder.getContext()).getVersionFlag().equals("7.0.0")) {
                return false;
            }
        }

        // isNewUser may write the new-user state, so on first run this check has a side effect.
        if (!isNewUser()) {
            return false;
        }

        if (!isPrivilegeChannel(key)) {
            return false;
        }

        if (hasPrivilege(key)) {
            return false;
        }

        if (isExpire(key)) {
            return false;
        }

        return true;
    }

    public static void setPrivilege(String key, boolean has) {
        AppSettings.getInstance(AppContextHolder.getContext()).setPrivilegeFlag(key, has);
    }
}
