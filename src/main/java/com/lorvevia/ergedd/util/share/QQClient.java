/*
 * Wraps the Tencent QQ SDK behind one lazily created shared instance that logs users in and shares
 * content to QQ and Qzone. getInstance builds the instance and its Tencent object once and picks
 * the app id by debug mode; every other method goes through that Tencent object. Login has two
 * steps: login stores a listener in loginListener, and the hosting activity must route its result
 * to authorizeCallBack so the SDK can hand the auth data to that listener, which then fetches the
 * user's profile. Both share paths report outcomes the same way: on success a toast,
 * AppSettings.onShareSuccess and a ShareSuccessEvent; on cancel a ShareCancelEvent; on error only
 * a toast.
 */
package com.lorvevia.ergedd.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.lorvevia.ergedd.event.ShareCancelEvent;
import com.lorvevia.ergedd.event.ShareSuccessEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.QQUser;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.data.ShareChannel;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.StorageUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class QQClient {

    /**
     * App ids passed to Tencent.createInstance: BB_APP_ID when the app runs in debug mode, APP_ID
     * otherwise.
     */
    public static final String APP_ID = "QQ_APP_ID_PLACEHOLDER";
    public static final String BB_APP_ID = "QQ_BB_APP_ID_PLACEHOLDER";
    private Tencent mTencent;
    /**
     * Shared client, set on the first getInstance call and returned by every later one.
     */
    private static QQClient instance;
    /**
     * Listener from the most recent login call. authorizeCallBack forwards login data only while
     * it is non-null, and each new login replaces it.
     */
    private IUiListener loginListener;


    /**
     * Creates the client and its Tencent object on first use; later calls return the same object
     * without initialising it again.
     */
    public static QQClient getInstance() {
        if (instance == null) {
            instance = new QQClient();
            instance.initTencent();
        }
        return instance;
    }

    private void initTencent() {
        // Guard keeps an existing Tencent object if initTencent runs again.
        if (mTencent == null) {
            if (AppContextHolder.isDebugMode()) {
                mTencent = Tencent.createInstance(BB_APP_ID, AppContextHolder.getContext());
            } else {
                mTencent = Tencent.createInstance(APP_ID, AppContextHolder.getContext());
            }
        }
    }

    /**
     * Scans installed packages for the QQ package name and returns false when the list is null or
     * has no match. If querying the package manager throws, the method returns true, so a failed
     * lookup counts as installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equals("com.tencent.mobileqq")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }


    /**
     * Shares an image file that is already on local storage; firstImageUrl must be a local file
     * path, which shareToQzone supplies.
     */
    private void shareToQzoneWithLocalImage(final Activity activity, String firstImageUrl) {
        //分享图片到QQ空间
        final Bundle params = new Bundle();
        final ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(firstImageUrl);
        params.putString("imageLocalUrl", firstImageUrl);
        //分享时显示的网站名字
        params.putString("appName", AppContextHolder.getContext().getResources().getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        // Success shows a toast, records the share in AppSettings and posts ShareSuccessEvent.
        // Cancel posts a ShareCancelEvent tagged with the qq channel. Error only shows a toast.
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                //分享成功
                AppSettings.getInstance(activity).onShareSuccess();
                //分享成功事件
                EventBus.getDefault().post(new ShareSuccessEvent());
            }

            @Override
            public void onError(com.tencent.tauth.UiError uiError) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                //分享失败
            }

            @Override
            public void onCancel() {
                //用户取消分享
                //分享取消事件
                EventBus.getDefault().post(new ShareCancelEvent(ShareChannel.qq));
            }
        });
    }

    /**
     * Must be called from the hosting activity's onActivityResult after login. Only requestCode
     * 11101 is handled, and the data reaches a listener only if login has already been called.
     */
    public void authorizeCallBack(int requestCode, int responseCode, Intent intent) {
        if (requestCode == 11101) {
            if (loginListener != null) {
                mTencent.handleLoginData(intent, loginListener);
            }
        }
    }

    /**
     * Starts QQ login with the get_simple_userinfo scope. On success the openid and the access
     * token with its expires_in are copied into the SDK token, and a UserInfo request then fetches
     * the profile. callback receives a QQUser built from that profile with the open id set, or
     * loginFailure / loginCancel from either step.
     */
    public void login(Activity activity, QQLoginCallback callback) {

        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {

                // A response that is not a JSONObject reaches no callback method.
                if (response instanceof JSONObject) {
                    JSONObject jsonResponse = (JSONObject) response;
                    try {
                        // Read only to require a ret field. If ret, expires_in, access_token or
                        // openid is missing, the resulting JSONException leads to loginFailure.
                        jsonResponse.getInt("ret");
                        String expiresInStr = jsonResponse.getString("expires_in");
                        String accessToken = jsonResponse.getString("access_token");
                        String openIdStr = jsonResponse.getString("openid");

                        // UserInfo is built from this token below, so the open id and access token
                        // must be set on it first.
                        QQToken qqToken = mTencent.getQQToken();

                        qqToken.setOpenId(openIdStr);
                        qqToken.setAccessToken(accessToken, expiresInStr);

                        UserInfo info = new UserInfo(activity, mTencent.getQQToken());
                        info.getUserInfo(new IUiListener() {
                            @Override
                            public void onComplete(Object response) {

                                // A profile response that is not a JSONObject is dropped without
                                // calling callback.
                                if (response instanceof JSONObject) {
                                    QQUser qqUser = new QQUser((JSONObject) response);
                                    qqUser.setOpenId(mTencent.getOpenId());
                                    callback.loginSuccess(qqUser);
                                }
                            }

                            @Override
                            public void onError(com.tencent.tauth.UiError uiError) {
                                callback.loginFailure();
                            }

                            @Override
                            public void onCancel() {
                                callback.loginCancel();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.loginFailure();
                    }
                }
            }

            @Override
            public void onError(com.tencent.tauth.UiError uiError) {
                callback.loginFailure();
            }

            @Override
            public void onCancel() {
                callback.loginCancel();
            }
        };
        mTencent.login(activity, "get_simple_userinfo", loginListener);
    }

    public interface QQLoginCallback {
        void loginSuccess(QQUser user);

        void loginFailure();

        void loginCancel();
    }

    /**
     * Passes activity results to the SDK with a listener that ignores every outcome.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Tencent.onActivityResultData(requestCode, responseCode, intent, new IUiListener() {
            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(com.tencent.tauth.UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Sends a link card built from share's title, content, url and image url, with a fixed app
     * name string. Returns silently if the Tencent object is missing. Outcomes are reported the
     * same way as on the Qzone path.
     */
    public void shareToQQ(final Activity activity, Share share) {
        if (mTencent == null) return;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", share.getTitle());
        params.putString("summary", share.getContent());
        params.putString("targetUrl", share.getUrl());
        params.putString("imageUrl", share.getImageUrl());
        params.putString("appName", "儿歌大全");


        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
                //用户取消分享
                //分享取消事件
                EventBus.getDefault().post(new ShareCancelEvent(ShareChannel.qq));
            }

            @Override
            public void onComplete(Object response) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                //分享成功
                AppSettings.getInstance(activity).onShareSuccess();
                //分享成功事件
                EventBus.getDefault().post(new ShareSuccessEvent());
            }

            @Override
            public void onError(com.tencent.tauth.UiError error) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Downloads imagePath as a Bitmap with Glide, writes it to a PNG file, then shares that local
     * file through shareToQzoneWithLocalImage. Returns at once if the activity is finished. The
     * download is asynchronous, so the share happens later, in onResourceReady.
     */
    public void shareToQzone(final Activity activity, String imagePath) {
        if (ImageDisplayer.isActivityFinished(activity)) {
            return;
        }
        Glide.with(activity)
                .asBitmap()
                .load(imagePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        File file = null;
                        if (activity != null) {
                            if (bitmap != null) {
                                try {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // PNG at quality 100 is lossless, and the whole encoded image
                                    // is buffered in memory before it is written.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    String cacheDir = StorageUtils.getFileDirectory(activity, "video-cache");
                                    // A millisecond timestamp names each file in the video-cache
                                    // directory from StorageUtils; the delete below clears any
                                    // file already at that path.
                                    final String filePath = cacheDir + "/" + System.currentTimeMillis() + ".png";
                                    file = new File(filePath);
                                    file.delete();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    fos.write(bos.toByteArray());
                                    fos.close();
                                } catch (Exception ignored) {
                                    // Any failure while encoding or writing sets file to null, so
                                    // no share is attempted.
                                    file = null;
                                }
                                if (file != null) {
                                    shareToQzoneWithLocalImage(activity, file.getAbsolutePath());
                                }
                            }
                        }
                    }
                });


    }



}
