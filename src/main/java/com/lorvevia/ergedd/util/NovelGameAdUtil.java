/*
 * Fetches a novel ad for a screen position and reports it through AdResult. It also opens a
 * clicked ad by one of five intent types and tracks each open. One shared instance comes from
 * getInstance. loadData answers through BaseApiListener callbacks, while enterOtherAd is a plain
 * switch.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.os.Build;

import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.api.AdsAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.data.ads.NovelAd;
import com.lorvevia.ergedd.jump.InsideJumpHelper;
import com.lorvevia.ergedd.jump.JumpHelper;

public class NovelGameAdUtil {

    public static final int NOVEL_AD_TYPE = 1;
    public static final int VIDEO_AD_TYPE = 2;
    public static final int GAME_AD_TYPE = 3;
    public static final int OTHER_AD_TYPE = 4;

    private static final String ALL_TYPE = StringDecoder.decode("");
    private static final String PART_TYPE = StringDecoder.decode("");

    /**
     * Position values sent as the first argument of getNovelData.
     */
    public static final int COMPUTATIONAL_POSITION = 1;
    public static final int EXIT_POSITION = 2;

    /**
     * Intent types handled by enterOtherAd; any other value opens nothing.
     */
    public static final int INSIDE_INTENT_TYPE = 1;
    public static final int OUTSIDE_INTENT_TYPE = 2;
    public static final int H5_INTENT_TYPE = 3;
    public static final int MARKET_INTENT_TYPE = 4;
    public static final int APK_INTENT_TYPE = 5;



    /**
     * Lazily creates the single instance with a second null check inside a lock on ADUtil.class.
     */
    static public NovelGameAdUtil getInstance() {
        if (instance == null) {
            synchronized (ADUtil.class) {
                if (instance == null) {
                    instance = new NovelGameAdUtil();
                }
            }
        }
        return instance;
    }

    private static NovelGameAdUtil instance = null;

    /**
     * The type string sent depends on the OS level: below Lollipop (API 21) PART_TYPE is sent,
     * otherwise ALL_TYPE.
     */
    public void loadData(Context context, int position, AdResult adResult){

        String type = ALL_TYPE;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            type = PART_TYPE;
        }
        RetrofitTestAdapter.getInstance().create(AdsAPI.class).getNovelData(position, type).enqueue(new BaseApiListener<NovelAd>() {
            @Override
            protected void onApiSuccess(NovelAd novelAd) {
                // A successful call with no body is reported as a failure with a null message, so
                // AdResult implementers must accept null in onFailed.
                if(novelAd == null){
                    adResult.onFailed(null);
                }else {
                    adResult.onSuccess(novelAd);
                }

            }

            @Override
            protected void onApiFailure(ApiErrorMessage error) {
                // The failure is tracked with the error's message and code before the callback
                // runs.
                TrackUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), error.getMessage(), error.getCode());
                adResult.onFailed(error);

            }
        });


    }


    public interface AdResult{
        void onSuccess(NovelAd object);
        void onFailed(ApiErrorMessage message);
    }


    /**
     * Each case logs a track event with the url and a value of -1 before opening it.
     * Outside-browser and market links both go through openUrl, tagged with trackSource plus a
     * suffix. An unknown type is neither tracked nor opened.
     */
    public void enterOtherAd(Context context, String url, int intentType, String trackSource) {
        switch (intentType){
            case INSIDE_INTENT_TYPE: // 跳转应用内定制浏览器
                TrackUtil.trackEvent(trackSource, StringDecoder.decode(""), url, -1L);
                InsideJumpHelper.getInstance().openUrl(context, url);
                return;
            case OUTSIDE_INTENT_TYPE: // 跳转第三方浏览器 (chrome等内置浏览器)
                TrackUtil.trackEvent(trackSource, StringDecoder.decode(""), url, -1L);
                JumpHelper.getInstance().openUrl(context, url, trackSource + StringDecoder.decode(""), 0);
                return;
            case H5_INTENT_TYPE: // 跳转H5
                TrackUtil.trackEvent(trackSource, StringDecoder.decode(""), url, -1L);
                JumpHelper.getInstance().openH5(context, url);
                return;
            case MARKET_INTENT_TYPE: // 跳转market
                TrackUtil.trackEvent(trackSource, StringDecoder.decode(""), url, -1L);
                JumpHelper.getInstance().openUrl(context, url, trackSource + StringDecoder.decode(""), 0);
                return;
            case APK_INTENT_TYPE: // 通过链接下载APK
                TrackUtil.trackEvent(trackSource, StringDecoder.decode(""), url, -1L);
                JumpHelper.getInstance().openApk(context, url);
                return;
            default:

        }
    }

}
