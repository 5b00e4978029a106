package com.lorvevia.ergedd.util.fileup;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Progress of a file upload (FileUpManager): the percentage, the end, and whether the user
 * cancelled it.
 */
public interface FileUpListener {

    void progress(String key, double percent);

    void complete(String key, ResponseInfo info, JSONObject response);

    boolean isCancelled();
}
