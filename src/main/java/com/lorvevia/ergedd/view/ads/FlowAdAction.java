/*
 * Turns a flow-ad click into navigation. dealEvent reads the target type and click URL and wraps
 * the URL either as an in-app web path or as WXMinData parsed from JSON. enterWXMinProgram
 * optionally puts a parent-check dialog first, and clickActionn then dispatches to a WeChat mini
 * program launch, an external shopping app or WebActivity. One shared instance serves all callers,
 * and dealEvent stores its context in a field that totaoBao, totianmao and toshop use, so those
 * need a prior dealEvent call.
 */
package com.lorvevia.ergedd.view.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.FlowAd;
import com.lorvevia.ergedd.data.ads.WXMinData;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import v1.AppContextHolder;
import common.AppSettings;

public class FlowAdAction {

    /**
     * Used only by getManager. Because instance then keeps a strong reference, the object stays
     * reachable, and getInstance returns it from then on.
     */
    private static WeakReference<FlowAdAction> WeakReferenceInstance;

    private static volatile FlowAdAction instance;
    private Context context;

    /**
     * Double-checked locking on the volatile field creates the instance once across threads.
     */
    public static FlowAdAction getInstance() {

        if (instance == null) {

            synchronized (FlowAdAction.class) {
                if (instance == null) {
                    instance = getManager();

                }
            }
        }

        return instance;
    }

    private static FlowAdAction getManager() {
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<FlowAdAction>(new FlowAdAction());
        }
        return WeakReferenceInstance.get();

    }

    /**
     * Maps the jump type to an action; both shopping types go to totaoBao, and unmatched types do
     * nothing. The context parameter is used only for the in-app web case.
     */
    public void clickActionn(Context context, int type, WXMinData wxMinData) {
        if (type == AdConstants.AdJumpType.WXMIN.getType()) {
            jumpWXmin(wxMinData);
        } else if (type == AdConstants.AdJumpType.TAOBAO.getType() || type == AdConstants.AdJumpType.TIMAO.getType()) {
            totaoBao(wxMinData.getPath());
        } else if (type == AdConstants.AdJumpType.INNER.getType()) {
            TrackUtil.trackEvent("Layer", "h5.click");
            WebActivity.start(context, wxMinData.getPath());
        }
    }

    /**
     * Does nothing when flowad is null or has no click URL; errors from parsing or navigation are
     * caught and printed.
     */
    public void dealEvent(Context context, FlowAd flowad) {

        if (flowad == null) {
            return;
        }
        this.context = context;
        int adtype = flowad.getTarget();
        if (!TextUtils.isEmpty(flowad.getClick_url())) {
            try {
                if (adtype == AdConstants.AdJumpType.INNER.getType()) {
                    WXMinData innerData = new WXMinData();
                    innerData.setPath(flowad.getClick_url());
                    enterWXMinProgram(context, innerData, adtype);
                } else {
                    // For every non-inner type, the click URL must be JSON for WXMinData.
                    WXMinData minData = JSONUtil.toObject(flowad.getClick_url(), WXMinData.class);
                    enterWXMinProgram(context, minData, adtype);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void enterWXMinProgram(Context context, WXMinData wxMinData, int type) {
        if (wxMinData == null) {
            return;
        }
        // With parent checking on, both answering and skipping in UnlockDialog run the same
        // action; showing the dialog is only tracked.
        if (AppSettings.getInstance(AppContextHolder.getContext()).isParentCheckEnabled()) {
            new UnlockDialog(context, "请确认您是家长", AppContextHolder.getContext().getResources().getString(R.string.input_answer_tips), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickActionn(context, type, wxMinData);
                }
            }, new UnlockDialog.OnSkipListener() {
                @Override
                public void onSkip() {
                    clickActionn(context, type, wxMinData);
                }

                @Override
                public void onDialogShow() {
                    TrackUtil.trackEvent("Layer", "appADLayer.calculate.show");
                }
            });
        } else {
            clickActionn(context, type, wxMinData);
        }

    }

    public void jumpWXmin(WXMinData wxMinData) {
        IWXAPI api;
        // The app id depends on which app variant is running, so the mini program request goes out
        // under the matching id.
        if (AppContextHolder.isMbApp()) {
            api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), "YOUR_WX_APP_ID_MB");
        } else {
            api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), "YOUR_WX_APP_ID");
        }
        // Stops with a toast if the WeChat app is missing or its API level is below the fixed
        // minimum.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(AppContextHolder.getContext(), R.string.weixin_flowad_not_installed, Toast.LENGTH_SHORT);
            return;
        }
        boolean isAppSupportWx = api.getWXAppSupportAPI() >= 620756993;
        if (!isAppSupportWx) {
            ToastUtils.show(AppContextHolder.getContext(), R.string.needupdate_wx, Toast.LENGTH_SHORT);
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = wxMinData.getOriginal_id();

        String isMampDd = (AppContextHolder.isMbApp() ? "mb" : "ergedd");
        // The "&" assumes the path already has a query, e.g. "pages/a?id=3" becomes
        // "pages/a?id=3&utm_source=ergedd&utm_medium=android".
        req.path = wxMinData.getPath() + "&utm_source=" + isMampDd + "&utm_medium=android";

        req.miniprogramType = 0; // 0 正式

        api.sendReq(req);
    }

    /**
     * Uses the context saved by the last dealEvent; an empty id does nothing.
     */
    public void toshop(String shopid) {
        if (TextUtils.isEmpty(shopid)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("Android.intent.action.VIEW");
        Uri content_url = Uri.parse(shopid);
        intent.setData(content_url);
        intent.setClassName("com.taobao.taobao", "com.taobao.android.shop.activity.ShopHomePageActivity");
        context.startActivity(intent);
    }

    public void totaoBao(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Falls back to the in-app WebActivity when the package isn't installed, and otherwise
        // opens the URL in that app's detail activity.
        boolean taobao = DeviceUtils.checkPackage("com.taobao.taobao");
        if (!taobao) {
            WebActivity.start(context, url);
        } else {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            context.startActivity(intent);
        }

    }

    public void totianmao(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Same fallback as totaoBao, keyed on a different package check.
        boolean timao = DeviceUtils.checkPackage("com.tmall.wireless");
        if (!timao) {
            WebActivity.start(context, url);
        } else {
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            context.startActivity(intent);
        }

    }
}
