/*
 * Sends login, payment and share requests to WeChat through an IWXAPI registered with either the
 * release or the debug app id. getInstance creates a new client on each call and runs init, which
 * must happen before any method that uses api. share(Share, boolean) is the main entry point: it
 * checks that WeChat is installed, gets a bitmap from the Share, from a decoded file or from a
 * Glide download, and then sends either a titled card (web page or mini program) or a plain image.
 * The static and instance bitmap helpers produce thumbnails, either by scaling to a width or by
 * recompressing.
 */
package com.lorvevia.ergedd.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import v1.AppContextHolder;

/**
 * WeChat客户端分享
 */
public class WeChatClient {

    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    public static final String WX_APP_ID_BB = "WX_APP_ID_BB_PLACEHOLDER";

    /**
     * Thumbnail widths in pixels passed to createBitmapToShare. THUMB_MINI_SIZE works out to 450
     * and is used only for mini program cards sent to a chat.
     */
    protected static final int THUMB_SIZE = 200;

    protected static final int THUMB_MINI_SIZE = THUMB_SIZE + 250;

    /**
     * Scales bbt to SHARE_SIZE pixels wide and keeps the aspect ratio using integer division: an
     * 800x600 image at 200 becomes 200x150. Null input returns null.
     */
    public Bitmap createBitmapToShare(Bitmap bbt, final int SHARE_SIZE) {
        if (bbt == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bbt, SHARE_SIZE, (bbt.getHeight() * SHARE_SIZE) / bbt.getWidth(), true);
    }

    /**
     * Re-encodes bitMap until its size in whole KB is at most SHARE_SIZE. It tries lossless PNG
     * first, then JPEG at quality 100, 90 and so on down to 20. The loop stops once options
     * reaches 10, so quality 20 is the last one tried even if the result is still too large. The
     * last bytes produced are decoded back into a new Bitmap.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitMap, int SHARE_SIZE) {
        Bitmap bitmap = bitMap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        // Integer division rounds down, so 40959 bytes counts as 39 KB and passes a limit of 39.
        while (baos.toByteArray().length / 1024 > SHARE_SIZE && options != 10) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Null until init runs.
     */
    protected IWXAPI api;
    private Activity activity;

    public WeChatClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Not a singleton: each call builds and registers a fresh client bound to the given activity.
     */
    public static WeChatClient getInstance(Activity activity) {
        WeChatClient client = new WeChatClient(activity);
        client.init();
        return client;
    }

    public void init() {
        if (AppContextHolder.isDebugMode()) {
            api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), WX_APP_ID_BB, true);
            api.registerApp(WX_APP_ID_BB);
        } else {
            api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), WX_APP_ID, true);
            api.registerApp(WX_APP_ID);
        }
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();

    }

    /**
     * Only sends the authorisation request with the snsapi_userinfo scope; no response is handled
     * in this class.
     */
    public void login() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * Copies the payment fields into a PayReq and sends it; any exception is only logged.
     */
    public void pay(String appid, String partnerid, String prepayid, String noncestr, String packagevalue, String timestamp, String sign) {
        try {
            PayReq payReq = new PayReq();
            payReq.appId = appid;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepayid;
            payReq.packageValue = packagevalue;
            payReq.nonceStr = noncestr;
            payReq.timeStamp = timestamp;
            payReq.sign = sign;
            api.sendReq(payReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an OpenWebview request for url; any exception is only logged.
     */
    public void pay(String url) {
        try {
            OpenWebview.Req payReq = new OpenWebview.Req();
            payReq.url = url;
            api.sendReq(payReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a titled card: a mini program object when createWXMin returns one, otherwise a web
     * page object, both carrying webpage as their URL. The title is wrapped in 《》 with a fixed
     * suffix, and an empty description leaves msg.description unset.
     */
    public void share(String title, String description, String webpage, Bitmap thumb, long sId, long id, boolean isTimeLine) {
        WXMiniProgramObject miniProgramObject = createWXMin(isTimeLine, sId, id);
        WXWebpageObject webpage1 = null;
        if (miniProgramObject != null) {
            miniProgramObject.webpageUrl = webpage;
        } else {
            webpage1 = new WXWebpageObject();
            webpage1.webpageUrl = webpage;
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject != null ? miniProgramObject : webpage1);
        String titleValue = "《" + title + "》" + "——哄娃力荐儿歌";
        msg.title = titleValue;
        if (!TextUtils.isEmpty(description)) {
            msg.description = description;
        }

        // Thumbnail width is 200 for timeline shares and plain web page cards, and 450 for mini
        // program cards.
        if (isTimeLine) {
            msg.setThumbImage(createBitmapToShare(thumb, THUMB_SIZE));
        } else {
            msg.setThumbImage(createBitmapToShare(thumb, miniProgramObject != null ? THUMB_MINI_SIZE : THUMB_SIZE));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Shares bitmap itself as the image, with a copy scaled to 200 pixels wide as its thumbnail.
     */
    public void shareImage(Bitmap bitmap, boolean isTimeline) {

        Bitmap thumb = createBitmapToShare(bitmap, THUMB_SIZE);
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imageObject;
        wxMediaMessage.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Returns null for timeline shares and when both ids are -1, so the caller falls back to a web
     * page. Otherwise the detail path is URL-encoded into the rd parameter: sId 5 and id 7 give
     * ../videodetails/videodetails?sid=5&id=7, encoded as
     * ..%2Fvideodetails%2Fvideodetails%3Fsid%3D5%26id%3D7. When sId is -1, only id is used.
     */
    private WXMiniProgramObject createWXMin(boolean isTimeline, long sId, long id) {
        if (isTimeline) {
            return null;
        }

        if (sId == -1 && id == -1) {
            return null;
        }

        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.userName = "MINI_PROGRAM_ID_PLACEHOLDER";     // 小程序原始id
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        StringBuilder builder = new StringBuilder();
        if (sId != -1) {
            builder.append("../videodetails/videodetails").append("?sid=").append(sId);
            if (id != -1) {
                builder.append("&id=").append(id);
            }
        } else {
            builder.append("../videodetails/videodetails").append("?id=").append(id);
        }
        try {
            String path = "pages/index/index?rd=" + URLEncoder.encode(builder.toString(), "UTF-8");
            miniProgramObject.path = path;    //小程序页面路径
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return miniProgramObject;
    }

    /**
     * Does nothing for a null share or activity. If WeChat is not installed, it tracks an event,
     * shows a toast and stops.
     */
    public void share(final Share share, final boolean isTimeLine) {
        if (share == null || activity == null) {
            return;
        }
        if (!isWXAppInstalled()) {
            TrackUtil.trackEvent("share", "weixin.not.installed");
            Toast.makeText(activity, R.string.weixin_share_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Bitmap sources in order: the Share's own bitmap, then a file decoded from imagePath,
        // then an asynchronous Glide download of imageUrl. An existing bitmap is always sent as a
        // card; the other two paths send a plain image when title, content and url are all empty.
        if (share.getBitmap() != null) {
            share(share.getTitle(), share.getContent(), share.getUrl(), share.getBitmap(), share.getsId(), share.getId(), isTimeLine);
        } else if (share.getImagePath() != null) {
            // The decoded bitmap is stored on the Share, and the calls below read it back from
            // there.
            share.setBitmap(BitmapFactory.decodeFile(share.getImagePath()));
            if (!TextUtils.isEmpty(share.getTitle()) || !TextUtils.isEmpty(share.getContent()) || !TextUtils.isEmpty(share.getUrl())) {
                share(share.getTitle(), share.getContent(), share.getUrl(), share.getBitmap(), share.getsId(), share.getId(), isTimeLine);
            } else {
                shareImage(share.getBitmap(), isTimeLine);
            }
        } else {
            if (ImageDisplayer.isActivityFinished(activity)) {
                return;
            }
            try {
                Glide.with(activity)
                        .asBitmap()
                        .load(share.getImageUrl())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // A null download result sends nothing.
                                if (activity != null && bitmap != null) {
                                    share.setBitmap(bitmap);
                                    if (!TextUtils.isEmpty(share.getTitle()) || !TextUtils.isEmpty(share.getContent()) || !TextUtils.isEmpty(share.getUrl())) {
                                        share(share.getTitle(), share.getContent(), share.getUrl(), share.getBitmap(), share.getsId(), share.getId(), isTimeLine);
                                    } else {
                                        shareImage(share.getBitmap(), isTimeLine);
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
