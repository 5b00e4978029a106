package com.lorvevia.ergedd.statistics;

import android.content.Context;

import com.lorvevia.ergedd.util.track.NetworkUtils;

/**
 * The network state the statistics records carry.
 */
public class NetStateUtils {

    /** Network state: its type ("wifi", "4g", ..., "none"). */
    public static class NetWorkStatusInfo {
        private final String mType;

        NetWorkStatusInfo(String type) {
            this.mType = type;
        }

        public String getmType() {
            return mType;
        }
    }

    public static NetWorkStatusInfo getNetWorkStatusInfo(Context context) {
        return new NetWorkStatusInfo(context == null ? "none" : NetworkUtils.networkType(context));
    }
}
