/*
 * Drives a share-for-coins flow through one process-wide instance. share() shows a bottom share
 * dialog built from getShare() and records which platform the user picks, and shareSucc() then
 * reports the share to the integral API. The API answer stores the last share time and, through
 * changeShareStatus() or shareBtEnable(), tells the single registered ICoinClickListener whether
 * the share button should be enabled. The picked target, the sharing flag and that listener are
 * fields on the singleton, so every caller of getInstance() shares them.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.data.ShareScore;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.ShareBottomPop;

import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;
import v1.BuildFlags;
import common.AppSettings;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

public class CoinPigHelper {

    /**
     * Only read and written through isSharing() and setSharing(); nothing else in this class
     * consults it.
     */
    private boolean isSharing;

    /**
     * Holder's static field is created when Holder is first loaded, so the instance is built on
     * the first call, and JVM class initialization makes that happen once.
     */
    public static CoinPigHelper getInstance() {
        return Holder.instance;
    }

    public boolean isSharing() {
        return isSharing;
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public interface IShareListener {
        void onShare(long currentCoinNum);
    }

    /**
     * Logs the click, then shows a dialog offering only WeChat and Moments; cancel and
     * outside-touch each log their own event followed by a shared SHARE_DISMISS event, and the
     * caller's dismiss listener is attached as well.
     */
    public void share(DialogInterface.OnDismissListener dis,Activity activity, ShareBottomPop.IShareClickListener listener) {
        TrackUtil.trackEvent("bank.H5share.share.click");
        StaticsEventUtil.statisCommonTdEvent(EventKeys.H5_SHARE_CLICK, null);
        List<ShareBottomPop.Target> targets = new ArrayList<>();
        targets.add(ShareBottomPop.Target.WECHAT);
        targets.add(ShareBottomPop.Target.MOMNET);
        ShareBottomPop shareDialog =
                new ShareBottomPop(false,activity, getShare(activity), targets, "bank.H5share", listener) {
                    // Each override runs the base share first and then stores the chosen platform
                    // in the helper's target field, which getShareTarget() later returns; only
                    // WeChat and Moments also log events.
                    @Override
                    public void shareToWechat(View view) {
                        super.shareToWechat(view);
                        CoinPigHelper.this.target = ShareBottomPop.Target.WECHAT;
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_PLATFORM_CHOSEN, null);
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_WECHAT_CLICK, null);
                    }

                    @Override
                    public void shareToMoment(View view) {
                        super.shareToMoment(view);
                        CoinPigHelper.this.target = ShareBottomPop.Target.MOMNET;
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_PLATFORM_CHOSEN, null);
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_MOMENT_CLICK, null);
                    }

                    // QZone, QQ and link are not in the targets list, but their overrides still
                    // record the target if the dialog invokes them.
                    @Override
                    public void shareToQzone(View view) {
                        super.shareToQzone(view);
                        CoinPigHelper.this.target = ShareBottomPop.Target.QZONE;
                    }

                    @Override
                    public void shareToQQ(View view) {
                        super.shareToQQ(view);
                        CoinPigHelper.this.target = ShareBottomPop.Target.QQ;
                    }

                    @Override
                    public void shareToLink(View view) {
                        super.shareToLink(view);
                        CoinPigHelper.this.target = ShareBottomPop.Target.LINK;
                    }
                };

        shareDialog.setOnCancelListener(new ShareBottomPop.OnCancelListener() {
            @Override
            public void onDialogCancel() {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_CANCEL, null);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_DISMISS, null);
            }
        });

        shareDialog.setOnOutSideListener(new ShareBottomPop.OnOutSideListener() {
            @Override
            public void onDialogOutSide() {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_OUTSIDE, null);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_DISMISS, null);
            }
        });
        shareDialog.setOnDismissListener(dis);

        shareDialog.show();
    }

    /**
     * Builds a new Share on each call, decoding the launcher icon into a fresh bitmap every time;
     * the link is the debug share URL when BuildFlags.DEBUG is set and the release one otherwise.
     */
    public Share getShare(Context context) {
        Share share;
        share = new Share();
        share.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_launcher));
        share.setTitle("173\u4e2a\u56fd\u5bb6\u30015\u4ebf\u5bb6\u5ead\u7684\u9009\u62e9\uff01\u4ebf\u4e07\u5b69\u5b50\u8ba4\u8bc6\u4e16\u754c\u7684\u7a97\u53e3\uff01");
        share.setContent("\u300a\u56fd\u5bb6\u5730\u7406\u300b\u79d1\u666e\u8bfe\uff0c\u513f\u6b4c\u5927\u5168\u514d\u8d39\u9001\uff01\u9650\u65f6\u62a2\uff01");
        share.setImageUrl("https://img.example/logo.png");
        String url;
        if (BuildFlags.DEBUG) {
            url = AppConfig2.DEBUG_SHARE_URL;
        } else {
            url = AppConfig2.RELEASE_SHARE_URL;
        }
        share.setUrl(url);
        return share;
    }

    /**
     * Null until a share callback in the dialog runs; each later pick overwrites it.
     */
    private ShareBottomPop.Target target = null;

    public ShareBottomPop.Target getShareTarget() {
        return target;
    }

    /**
     * Needs the share id saved in settings: if it is empty the method returns at once, with no
     * request, no listener call and no button change.
     */
    public void shareSucc(IShareListener listener, Activity activity) {
        String token = AppSettings.getInstance(activity).getShareId();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        User user = User.getCurrent();
        // With no current user the request is still sent, with an empty uid.
        String uid = "";
        if (user != null) uid = user.getUid();
        IntegralAPI api = RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class);
        api.shareCoin(token, uid).enqueue(new BaseApiListener<ShareScore>() {

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // A null error does nothing, leaving the button state as it was.
                if (errorMessage != null){
                    if (!TextUtils.isEmpty(errorMessage.getMessage())) {
                        ToastUtils.showLong(errorMessage.getMessage());
                    }
                    // Code 2004 is handled like a counted share: the time is stored and the button
                    // state is recomputed from the stored date; any other code re-enables the
                    // button.
                    if (errorMessage.getCode() == 2004){
                        AppSettings.getInstance(AppContextHolder.getAppContext()).setLastShareTime
                                (System.currentTimeMillis());
                        //分享失败，按钮置灰
                        changeShareStatus();
                    } else  {
                      shareBtEnable(true);
                    }
                }
            }

            @Override
            public void onApiSuccess(ShareScore shareScore) {
                // A null body is ignored entirely: no time stored, no listener call and no success
                // event.
                if (shareScore != null) {
                    AppSettings.getInstance(AppContextHolder.getAppContext()).setLastShareTime(System.currentTimeMillis());
                    //改变分享状态
                    changeShareStatus();
                    if (listener != null) {
                        // The listener receives the user's point total from the response.
                        listener.onShare(shareScore.getUser_point());
                    }
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.SHARE_SUCCESS, null);
                }
            }
        });
    }

    /**
     * Forwards the flag to the registered listener; with no listener set the call does nothing.
     */
    public void shareBtEnable(boolean isEnable) {
        if (coinClickListener != null) {
            coinClickListener.changeShareStatus(isEnable);
        }
    }

    //今天已分享过则禁用分享按钮
    public void changeShareStatus() {
        // Compares the stored date string with today formatted as yyyy-MM-dd: an exact match
        // disables the button, while an empty value or a date from any other day enables it.
        String lastShareDate = AppSettings.getInstance(AppContextHolder.getAppContext()).getLastShareDate();
        if (!TextUtils.isEmpty(lastShareDate) && lastShareDate.equals(TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            if (coinClickListener != null) {
                coinClickListener.changeShareStatus(false);
            }
        } else {
            if (coinClickListener != null) {
                coinClickListener.changeShareStatus(true);
            }
        }
    }

    public interface ICoinClickListener {
        void changeShareStatus(boolean isEnable);
    }

    /**
     * Only one listener is held; each setCoinClickListener call replaces the previous one, and
     * passing null makes shareBtEnable and changeShareStatus do nothing.
     */
    private ICoinClickListener coinClickListener;

    public void setCoinClickListener(ICoinClickListener coinClickListener) {
        this.coinClickListener = coinClickListener;
    }

    public static class Holder {
        static CoinPigHelper instance = new CoinPigHelper();

        private Holder() {
        }
    }

    private CoinPigHelper() {
    }
}
