/*
 * Shares a text-and-image post through the Sina Weibo SDK and tells the user the result. Callers
 * get the single shared client from getInstance and then call share. The public share finds a
 * bitmap for the Share: one already set, a local file, or a remote image loaded with Glide. It
 * then hands the title, URL and bitmap to the private share, which packs them into a
 * WeiboMultiMessage and sends it through weiboAPI. Later the hosting code passes an Intent to
 * handleWeiboResponse, which gives it to weiboAPI together with the singleton, whose onResponse
 * overrides f.b. The static activity field is shared by all of these steps and always holds the
 * activity from the latest getInstance call.
 */
package com.lorvevia.ergedd.util.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.event.ShareSuccessEvent;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.n;
import com.sina.weibo.sdk.api.share.r;

public class WeiboClient implements f.b {

    public static final String APP_KEY = StringDecoder.decode("");
    public static final String BB_APP_KEY = StringDecoder.decode("");

    public static final String REDIRECT_URL = null;
    public static final String SCOPE = StringDecoder.decode("");

    /**
     * Created lazily by getInstance and read by handleWeiboResponse. Until the first getInstance
     * call it is null, and handleWeiboResponse then does nothing.
     */
    public static WeiboClient latestInstance;
    static final String TAG = WeiboClient.class.getSimpleName();

    private g weiboAPI;
    /**
     * Static, so the Glide callback and onResponse use the activity passed most recently rather
     * than the one the client was built with.
     */
    private static Activity mActivity;

    public g getWeiboAPI() {
        return weiboAPI;
    }

    /**
     * Each call replaces the shared activity, but the client and its weiboAPI are built only on
     * the first call. Later calls reuse the API made from the first activity's application
     * context.
     */
    public static WeiboClient getInstance(Activity fragment) {
        mActivity = fragment;
        if (latestInstance == null) {
            latestInstance = new WeiboClient(fragment);
        }

        return latestInstance;
    }

    private WeiboClient(Activity activity) {
        mActivity = activity;

        if (AppConfig.isTestMode()) {
            weiboAPI = r.a(activity.getApplicationContext(), StringDecoder.decode(""));
        } else {
            weiboAPI = r.a(activity.getApplicationContext(), StringDecoder.decode(""));
        }
        weiboAPI.d();
       
    }

    public boolean isInstalled() {
        return weiboAPI.a();
    }

    /**
     * Returns without doing anything when share is null or no activity is set. The post text is
     * the title, a space, then the URL: title "Song" and URL "u" give "Song u".
     */
    public void share(final Share share) {
        if (share == null || mActivity == null) {
            return;
        }

        // A bitmap already on the Share is used as is; otherwise a local image path is preferred
        // over a remote image URL.
        if (share.getBitmap() == null) {
            if (share.getImagePath() != null) {
                // Decodes on the calling thread and stores the result on the Share, so sharing the
                // same object again skips decoding.
                share.setBitmap(BitmapFactory.decodeFile(share.getImagePath()));
                share(share.getTitle() + " " + share.getUrl(), share.getBitmap());
            } else {
                //加载远程图片
                if (ImageDisplayer.isActivityFinished(mActivity)) return;
                // The check above skips the load when the activity is finished. Otherwise the
                // share happens later, in onResourceReady, once the image arrives. An exception
                // while starting the load is printed and the share is abandoned.
                try {
                    Glide.with(mActivity)
                            .asBitmap()
                            .load(share.getImageUrl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> animation) {
                                    // Checked again because this runs after the asynchronous load,
                                    // when the shared activity may have changed.
                                    if (mActivity == null || resource == null) {
                                        return;
                                    }
                                    share.setBitmap(resource);
                                    share(share.getTitle() + " " + share.getUrl(), share.getBitmap());
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            share(share.getTitle() + " " + share.getUrl(), share.getBitmap());
        }
    }
    
    /**
     * Wraps the text and bitmap into one WeiboMultiMessage and sends it with the current shared
     * activity. request.a receives the current time in milliseconds as a decimal string.
     */
    private void share(String text, Bitmap bitmap) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 2. 设置文本和图片内容
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);

        weiboMessage.imageObject = imageObject;

        // 3. 发送请求消息到微博，唤起微博分享界面
        n request = new n();
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = weiboMessage;
        weiboAPI.a(mActivity, request);
    }

    public static void handleWeiboResponse(Intent intent) {
        WeiboClient instance = latestInstance;
        if (instance != null && instance.weiboAPI != null && intent != null) {
            instance.weiboAPI.a(intent, instance);
        }
    }

    /**
     * Switches on baseResponse.b. Only 0 shows a toast and also posts ShareSuccessEvent on the
     * default EventBus. 1 and 2 only show a toast, and any other value is ignored. Toasts use the
     * activity from the latest getInstance call.
     */
    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
        switch (baseResponse.b) {
            case 0:
                Toast.makeText(mActivity, StringDecoder.decode(""),
                        Toast.LENGTH_SHORT).show();
                de.greenrobot.event.EventBus.getDefault().post(new ShareSuccessEvent());
                break;
            case 1:
                Toast.makeText(mActivity, StringDecoder.decode(""),
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(mActivity,
                        StringDecoder.decode(""),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
