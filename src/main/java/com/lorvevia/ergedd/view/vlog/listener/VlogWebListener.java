/*
 * Receives calls from the vlog page's JavaScript, unpacks each call's JSON envelope with parse,
 * and hands the message id and payload to the VlogAction given at construction. Most methods pass
 * the payload on untouched. report first forwards the named event to the statistics, and jumpTo
 * turns the payload into a UnionBean. Every method calls the action exactly once, even for a blank
 * or malformed text, so the page gets a callback for its id, which may then be 0 with null data.
 */
package com.lorvevia.ergedd.view.vlog.listener;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;

import org.json.JSONObject;

/**
 * JavaScript bridge ("native") of the vlog H5 page. Every call carries a JSON text
 * {"messageId": n, "data": ...}; the message id goes to the {@link VlogAction} so the answer
 * can be sent back to the page, and data as its JSON text (a plain string as it is).
 */
public class VlogWebListener {
    private final Context context;
    private final VlogAction action;

    public interface VlogAction {
        void initialize(int messageId, String userId);

        void report(int messageId, String eventId);

        void jumpTo(int messageId, UnionBean unionBean);

        void showShareButton(int messageId, String data);

        void hideShareButton(int messageId, String data);

        void showStatusBar(int messageId, String data);

        void hideStatusBar(int messageId, String data);

        void realNameAuthenticate(int messageId, String data);

        void feedBack(int messageId, String data);

        void login(int messageId, String url);

        void onUrlChange(int messageId, String info);

        void uploadImage(int messageId, String url);

        void uploadVideo(int messageId, String url);

        void shareVlog(int messageId, String data);
    }

    public VlogWebListener(Context context, VlogAction action) {
        this.context = context;
        this.action = action;
    }

    /**
     * messageId and data of a call; a blank or malformed text gives id 0 and null data.
     */
    private static final class Message {
        int messageId;
        String data;
    }

    /**
     * Example: {"messageId":3,"data":{"a":1}} gives id 3 and data {"a":1}, while
     * {"messageId":3,"data":"x"} gives "x". A missing messageId gives 0 through optInt, and a
     * missing or JSON-null data gives null. An unparsable text is logged and leaves the defaults.
     */
    private static Message parse(String json) {
        Message message = new Message();
        if (TextUtils.isEmpty(json)) {
            return message;
        }
        try {
            JSONObject object = new JSONObject(json);
            message.messageId = object.optInt("messageId");
            Object data = object.opt("data");
            message.data = data == null || data == JSONObject.NULL ? null : data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    @JavascriptInterface
    public void initialize(String json) {
        Message m = parse(json);
        // data here is whatever the page sent, passed on as text without checking its shape.
        action.initialize(m.messageId, m.data);
    }

    /**
     * data is {"eventName": ..., "data": ...}; the event is sent to the statistics first.
     */
    @JavascriptInterface
    public void report(String json) {
        Message m = parse(json);
        // Stays null when data is empty or not a JSON object. It becomes an empty string when the
        // object has no eventName; then nothing goes to the statistics, but the action still runs.
        String eventName = null;
        try {
            if (!TextUtils.isEmpty(m.data)) {
                JSONObject event = new JSONObject(m.data);
                eventName = event.optString("eventName");
                if (!TextUtils.isEmpty(eventName)) {
                    // optString turns a nested object in data into its JSON text, and gives an
                    // empty string when the key is missing.
                    StaticsEventUtil.statisCommonTdEvent(eventName, event.optString("data"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        action.report(m.messageId, eventName);
    }

    /**
     * data is the target as a UnionBean.
     */
    @JavascriptInterface
    public void jumpTo(String json) {
        Message m = parse(json);
        // Null when data is empty or Gson cannot map it; the action receives the null and has to
        // handle it.
        UnionBean bean = null;
        try {
            if (!TextUtils.isEmpty(m.data)) {
                bean = new Gson().fromJson(m.data, UnionBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        action.jumpTo(m.messageId, bean);
    }

    @JavascriptInterface
    public void showShareButton(String json) {
        Message m = parse(json);
        action.showShareButton(m.messageId, m.data);
    }

    @JavascriptInterface
    public void hideShareButton(String json) {
        Message m = parse(json);
        action.hideShareButton(m.messageId, m.data);
    }

    @JavascriptInterface
    public void showStatusBar(String json) {
        Message m = parse(json);
        action.showStatusBar(m.messageId, m.data);
    }

    @JavascriptInterface
    public void hideStatusBar(String json) {
        Message m = parse(json);
        action.hideStatusBar(m.messageId, m.data);
    }

    @JavascriptInterface
    public void realNameAuthenticate(String json) {
        Message m = parse(json);
        action.realNameAuthenticate(m.messageId, m.data);
    }

    @JavascriptInterface
    public void feedBack(String json) {
        Message m = parse(json);
        action.feedBack(m.messageId, m.data);
    }

    @JavascriptInterface
    public void login(String json) {
        Message m = parse(json);
        action.login(m.messageId, m.data);
    }

    @JavascriptInterface
    public void onUrlChange(String json) {
        Message m = parse(json);
        action.onUrlChange(m.messageId, m.data);
    }

    @JavascriptInterface
    public void uploadImage(String json) {
        Message m = parse(json);
        action.uploadImage(m.messageId, m.data);
    }

    @JavascriptInterface
    public void uploadVideo(String json) {
        Message m = parse(json);
        action.uploadVideo(m.messageId, m.data);
    }

    @JavascriptInterface
    public void shareVlog(String json) {
        Message m = parse(json);
        action.shareVlog(m.messageId, m.data);
    }
}
