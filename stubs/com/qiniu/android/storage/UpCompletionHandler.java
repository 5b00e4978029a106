// Stand-in for the Qiniu Android SDK's UpCompletionHandler (not served by any registry): told, on the main thread,
// how an upload ended and the server's JSON answer (null when there is none).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
