// Stand-in for the Qiniu Android SDK's ResponseInfo (com.qiniu:qiniu-android-sdk, not served by any registry): the
// outcome of an upload. statusCode is the HTTP status, or -1 network error / no upload host, -2 cancelled, -3 file
// unreadable. reqId is the upload server's X-Reqid header (a server without it is "not Qiniu").
package com.qiniu.android.http;

public final class ResponseInfo {
    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;

    public final int statusCode;
    public final String reqId;
    public final String error;
    public final String host;

    public ResponseInfo(int statusCode, String reqId, String error, String host) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.error = error;
        this.host = host;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null && reqId != null;
    }

    public boolean isNetworkBroken() {
        return statusCode == NetworkError;
    }

    public boolean isServerError() {
        return (statusCode >= 500 && statusCode < 600 && statusCode != 579) || statusCode == 996;
    }

    public boolean needSwitchServer() {
        return isNetworkBroken() || isServerError();
    }

    public boolean isNotQiniu() {
        return statusCode >= 200 && statusCode < 500 && reqId == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", reqId:" + reqId + ", host:" + host + ", error:" + error
                + "}";
    }
}
