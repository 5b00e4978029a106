/*
 * Shows a bottom sheet of share buttons (WeChat chat, WeChat moments, QQ, Qzone, copy link) in a
 * dialog. Each constructor inflates the same layout, binds the five button views and makes visible
 * only the buttons for the requested targets. Each share handler checks for the client app and the
 * network, then sends either the fixed Share or content from shareFactory. It then records a
 * tracking event under the pv page name, notifies the click listener and closes the dialog. The
 * unOutSide flag is shared by every close path: dismiss() reports an outside touch to
 * OnOutSideListener only while it is still false. Window placement is applied in onCreate, so it
 * takes effect when the dialog is first shown.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.LinkShareEvent;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.util.share.WeChatClient;

import java.util.ArrayList;
import java.util.List;

public class ShareBottomPop extends Dialog {

    /**
     * The five share buttons. applyTargets only ever sets them VISIBLE, so a button not in the
     * target list keeps whatever visibility the layout gives it.
     */
    @BindView(R.id.share_moment)
    View moment;

    @BindView(R.id.share_wechat)
    View wechat;

    @BindView(R.id.share_qq)
    View qq;

    @BindView(R.id.share_qzone)
    View qzone;

    @BindView(R.id.share_link)
    View link;

    // set when the dialog is closed by an action, so dismiss() does not report an outside touch
    private boolean unOutSide;

    private Activity mActivity;

    /**
     * Page name passed as the first argument to every TrackUtil.trackEvent call. It defaults to
     * "share", but every constructor overwrites it.
     */
    private String pv = "share";

    /**
     * Optional. Only the six-argument constructor sets it, and each share handler calls it after
     * sharing has started and before dismiss.
     */
    private IShareClickListener listener;

    /**
     * Fixed content used for every channel. When it is null, each handler asks shareFactory for
     * channel-specific content instead, so one of the two has to be present before a button is
     * tapped.
     */
    private Share share;

    /**
     * When false, initConfig hides the system bars with ImmersionBar. The first constructor always
     * sets it to true.
     */
    private boolean isHaveNavigationBar;

    private boolean isHasDefault = true;

    public interface OnOutSideListener {
        void onDialogOutSide();
    }

    private OnCancelListener mOnCancelListener;

    public void setOnCancelListener(OnCancelListener listener) {
        this.mOnCancelListener = listener;
    }

    private OnOutSideListener mOnOutSideListener;

    public void setOnOutSideListener(OnOutSideListener listener) {
        mOnOutSideListener = listener;
    }

    public interface OnCancelListener {
        void onDialogCancel();
    }

    private ShareFactory shareFactory;

    /**
     * Buttons to show; applyTargets maps each value to exactly one button view.
     */
    public enum Target {
        WECHAT,
        MOMNET,
        QQ,
        QZONE,
        LINK
    }

    /**
     * The channels the album unlock pages offer. The sheet has buttons for MOMNET and QZONE; WEIBO
     * has none here, so it adds no button.
     */
    public enum ShareChannel {
        MOMNET,
        QZONE,
        WEIBO
    }

    public abstract static class ShareFactory {
        public abstract Share getWechatShare();

        public abstract Share getMomentShare();

        public abstract Share getQQShare();

        public abstract Share getQZoneShare();

        public abstract String getLinkShare();
    }



    /**
     * Keeps the system bars visible (isHaveNavigationBar is forced to true) and sets no click
     * listener. requestWindowFeature has to run before setContentView, because Android rejects
     * feature requests once content has been added.
     */
    public ShareBottomPop(Activity activity, Share share, List<Target> targets, String pv,boolean is) {
        super(activity, R.style.ZZDialogDimEnabled);
        this.isHaveNavigationBar = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.share = share;
        this.mActivity = activity;
        this.pv = pv;
        View mView = LayoutInflater.from(activity).inflate(R.layout.view_share_pop, null);
        this.setContentView(mView);
        ButterKnife.bind(this, mView);
        applyTargets(targets);
        this.isHasDefault = is;
        EyeModeUtil.getInstance().checkEyeMode(mView);
    }

    /**
     * Converts album-unlock channels to targets and passes the "share" page name with the system
     * bars kept visible.
     */
    public ShareBottomPop(Activity activity, Share share, List<ShareChannel> channels) {
        this(activity, share, targetsOf(channels), "share", true);
    }

    /**
     * Keeps the channels' order and drops any channel that has no button. For example, [MOMNET,
     * WEIBO, QZONE] gives [MOMNET, QZONE], and an empty list makes no button visible.
     */
    private static List<Target> targetsOf(List<ShareChannel> channels) {
        List<Target> targets = new ArrayList<>();
        for (ShareChannel channel : channels) {
            if (channel == ShareChannel.MOMNET) {
                targets.add(Target.MOMNET);
            } else if (channel == ShareChannel.QZONE) {
                targets.add(Target.QZONE);
            }
        }
        return targets;
    }

    /**
     * Shows the sheet; initConfig always places it at the bottom of the screen, so the location
     * arguments (a PopupWindow's) change nothing.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        show();
    }

    /**
     * Same setup as the first constructor, but the caller decides whether initConfig hides the
     * system bars.
     */
    public ShareBottomPop(boolean isHaveNavigationBar, Activity activity, Share share, List<Target> targets, String pv) {
        super(activity, R.style.ZZDialogDimEnabled);
        this.isHaveNavigationBar = isHaveNavigationBar;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.share = share;

        this.mActivity = activity;
        this.pv = pv;
        View mView = LayoutInflater.from(activity).inflate(R.layout.view_share_pop, null);
        this.setContentView(mView);
        ButterKnife.bind(this, mView);
        applyTargets(targets);
        EyeModeUtil.getInstance().checkEyeMode(mView);
    }

    /**
     * Same as the previous constructor, plus a listener that each share handler calls once a share
     * has been started.
     */
    public ShareBottomPop(boolean isHaveNavigationBar, Activity activity, Share share, List<Target> targets, String pv,IShareClickListener listener) {
        super(activity, R.style.ZZDialogDimEnabled);
        this.isHaveNavigationBar = isHaveNavigationBar;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        this.share = share;

        this.mActivity = activity;
        this.pv = pv;
        View mView = LayoutInflater.from(activity).inflate(R.layout.view_share_pop, null);
        this.setContentView(mView);
        ButterKnife.bind(this, mView);
        applyTargets(targets);
        EyeModeUtil.getInstance().checkEyeMode(mView);
    }

    /**
     * Runs after ButterKnife.bind, which fills the button fields it uses. A duplicate in the list
     * just sets the same view VISIBLE again.
     */
    private void applyTargets(List<Target> targets) {
        for (Target target : targets) {
            switch (target) {
                case WECHAT:
                    wechat.setVisibility(View.VISIBLE);
                    break;
                case MOMNET:
                    moment.setVisibility(View.VISIBLE);
                    break;
                case QQ:
                    qq.setVisibility(View.VISIBLE);
                    break;
                case QZONE:
                    qzone.setVisibility(View.VISIBLE);
                    break;
                case LINK:
                    link.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Gravity BOTTOM with MATCH_PARENT width and height makes the window cover the whole screen. A
     * dimAmount of 0.3 dims what lies behind it.
     */
    private void initConfig(Activity activity){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width =  WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        // Passing the dialog as well as the activity makes the bar hiding apply to the dialog's
        // own window.
        if(!isHaveNavigationBar) {
            ImmersionBar.with(activity, this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!unOutSide) {
            if (mOnOutSideListener != null) {
                mOnOutSideListener.onDialogOutSide();
            }
        }
    }

    /**
     * A tap on the empty area dismisses without setting unOutSide, so OnOutSideListener fires
     * before the cancel event is tracked.
     */
    @OnClick(R.id.empty)
    public void empty() {
        dismiss();
        TrackUtil.trackEvent(pv, "share.cancel");
    }

    @OnClick(R.id.share_wechat)
    public void shareToWechat(View view) {

        // The checks run in a fixed order: app installed, then network. Either failure shows a
        // toast and leaves the dialog open with nothing tracked.
        if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
            Toast.makeText(mActivity, R.string.weixin_share_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isNetWorkError = Utility.isNetWorkError(mActivity);
        if (isNetWorkError) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        // Reached only after both checks pass, so a failed check leaves the button enabled.
        Utility.disableFor2Seconds(view);
        if (share != null) {
            // false selects a chat share; shareToMoment passes true for moments.
            WeChatClient.getInstance(mActivity).share(share, false);
        } else {
            WeChatClient.getInstance(mActivity).share(shareFactory.getWechatShare(), false);
        }

        TrackUtil.trackEvent(pv, "share.via.wechat.chat");

        if (listener != null) {
            listener.onShareClick();
        }
        // Set before dismiss so that the share is not reported as an outside touch.
        unOutSide = true;
        dismiss();

    }

    @OnClick(R.id.share_moment)
    public void shareToMoment(View view) {

        if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
            Toast.makeText(mActivity, R.string.weixin_share_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isNetWorkError = Utility.isNetWorkError(mActivity);
        if (isNetWorkError) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Utility.disableFor2Seconds(view);
        if (share != null) {
            WeChatClient.getInstance(mActivity).share(share, true);
        } else {
            WeChatClient.getInstance(mActivity).share(shareFactory.getMomentShare(), true);
        }

        TrackUtil.trackEvent(pv, "share.via.wechat.moment");

        if (listener != null) {
            listener.onShareClick();
        }
        unOutSide = true;
        dismiss();

    }

    @OnClick(R.id.share_qq)
    public void shareToQQ(View view) {
        // QQ and Qzone both need the QQ client. This check uses a static helper rather than the
        // singleton.
        if (!QQClient.isQQClientAvailable(mActivity)) {
            Toast.makeText(mActivity, R.string.qq_share_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isNetWorkError = Utility.isNetWorkError(mActivity);
        if (isNetWorkError) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Utility.disableFor2Seconds(view);
        if (share != null) {
            QQClient.getInstance().shareToQQ(mActivity, share);
        } else {
            QQClient.getInstance().shareToQQ(mActivity, shareFactory.getQQShare());
        }
        TrackUtil.trackEvent(pv, "share.via.qq.chat");

        if (listener != null) {
            listener.onShareClick();
        }
        unOutSide = true;
        dismiss();

    }

    @OnClick(R.id.share_qzone)
    public void shareToQzone(View view) {
        if (!QQClient.isQQClientAvailable(mActivity)) {
            Toast.makeText(mActivity, R.string.qq_share_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isNetWorkError = Utility.isNetWorkError(mActivity);
        if (isNetWorkError) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Utility.disableFor2Seconds(view);
        if (share != null) {
            QQClient.getInstance().shareToQQ(mActivity, share);
        } else {
            // The factory path passes only the image URL of the QZone share to shareToQzone.
            QQClient.getInstance().shareToQzone(mActivity, shareFactory.getQZoneShare().getImageUrl());
        }
        TrackUtil.trackEvent(pv, "share.via.qzone");

        if (listener != null) {
            listener.onShareClick();
        }
        unOutSide = true;
        dismiss();

    }

    @OnClick(R.id.share_link)
    public void shareToLink(View view) {
        // Unlike the other channels, there is no client or network check here, so copying works
        // offline.
        Utility.disableFor2Seconds(view);
        ClipboardManager cmb = null;
        // Any exception while copying, including one from a null service or a null factory, is
        // printed and swallowed. Tracking, the listener, the event and the dismiss below still
        // run.
        try {
            cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if(share != null) {
                // Copies the Share's URL; on the factory path, getLinkShare supplies the link
                // string directly.
                cmb.setText(share.getUrl());
            }else{
                cmb.setText(shareFactory.getLinkShare());
            }
            Toast.makeText(mActivity, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackUtil.trackEvent(pv, "share.via.link");

        if (listener != null) {
            listener.onShareClick();
        }

        // Posts a LinkShareEvent on the default EventBus so that its subscribers learn a link was
        // copied.
        de.greenrobot.event.EventBus.getDefault().post(new LinkShareEvent());
        unOutSide = true;
        dismiss();
    }



    /**
     * Sets unOutSide before dismiss so OnOutSideListener stays quiet. It then notifies
     * OnCancelListener and tracks the same share.cancel event as a tap on the empty area.
     */
    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        unOutSide = true;
        dismiss();
        if (mOnCancelListener != null) {
            mOnCancelListener.onDialogCancel();
        }
        TrackUtil.trackEvent(pv, "share.cancel");
    }

    public interface IShareClickListener {
        void onShareClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig(mActivity);
    }
}
