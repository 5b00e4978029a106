/*
 * Runs the purchase flow for one paid item, which may be an Album, an AudioPlaylistModel or a
 * BookAlbumInfo. startPurchase or withData stores the item, its id, record type and PayCallback in
 * fields that every later step reads, so one of them must run first. Based on pay type and login
 * and VIP state, control passes through the chooser, unlock, login and require dialogs to the
 * order screen, whose pay button calls submitOrder, or to the VIP page. PurchaseManager2 reports
 * back through the onPay methods, which clear the flags, update PayRecordManager and notify the
 * caller.
 */
package com.lorvevia.ergedd.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.OrderResult;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.phone.activity.OrderDetailActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.PayFailureDialog;
import com.lorvevia.ergedd.view.PayRequireDialog;
import com.lorvevia.ergedd.view.PurchaseChooseDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.lorvevia.ergedd.view.login.listener.LoginFailedCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import coin.CoinManager;
import app.statistics.EventKeys;

/**
 * Holds one purchase at a time: a new start overwrites item, itemId, itemType and callback, so any
 * outcome still pending from an earlier flow is reported to the newest callback.
 */
public class PurchaseManager implements PurchaseManager2.PurchaseCallback {

    /**
     * Strong hold on the shared manager once assigned; getInstance tests it outside and again
     * inside the class lock so concurrent first calls build it only once, and volatile makes the
     * assigned reference visible to other threads.
     */
    public static volatile PurchaseManager instance;
    /**
     * Replaced on every getInstance call, so dialogs, toasts and activity starts use whichever
     * context asked last; showPurchaseChooser casts it to FragmentActivity, so that path needs an
     * activity of that kind.
     */
    public static Context context;
    /**
     * Kept so a second chooser fragment is not added while the first is still attached.
     */
    public PurchaseChooseDialog chooseDialog = null;
    public UnlockDialog unlockDialog = null;
    public PayRequireDialog requireDialog;
    public PayFailureDialog failureDialog;
    /**
     * Derived from the item's class: VIDEO for Album, AUDIO for AudioPlaylistModel, BOOK for
     * BookAlbumInfo.
     */
    public PayRecordManager.Type itemType;
    public Object item;
    /**
     * These three flags are set by onPayStart and cleared together by reset and by each payment
     * outcome.
     */
    public boolean finished;
    public boolean processing;
    public boolean succeeded;
    /**
     * Set from the chooser's goPay, or forced false for PAY items whose isNoCheap is true; passed
     * to OrderDetailActivity and PurchaseManager2, and in onLoginSucceeded it picks between the
     * order screen and the VIP checks.
     */
    public boolean directPay;
    /**
     * -1 when the item is none of the three known types.
     */
    public int itemId;
    public PayCallback callback;

    /**
     * Stores the caller's context first, even when the instance already exists, then creates the
     * instance lazily under the class lock.
     */
    public static PurchaseManager getInstance(Context context) {
        PurchaseManager.context = context;
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Weak handle used by createInstance; a new manager is made only when this is unset or its
     * target has been collected, otherwise the existing one is returned.
     */
    public static WeakReference<PurchaseManager> instanceRef;

    public static PurchaseManager createInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<>(new PurchaseManager());
        }
        return instanceRef.get();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True from onPayStart until success, failure or cancellation arrives, or reset runs.
     */
    public boolean isProcessing() {
        return processing;
    }

    /**
     * The caller's view of the outcome: success after a payment or when the item is already owned,
     * repeat when the server answers 401, fail for any other failure code or a cancellation.
     */
    public interface PayCallback {
        void start();

        void success();

        void repeat();

        void fail();
    }

    /**
     * Continues after the login dialog succeeds: coin status is refreshed, then with directPay
     * false the order screen opens; otherwise a logged-in VIP gets the item at once if it is
     * owned, VIP-typed or VIP-free and the chooser if not, while anyone else gets it if owned or
     * is sent to the VIP page.
     */
    private void onLoginSucceeded(int platform, User user) {
        CoinManager.getInstance().checkCoinStatus(context, null);
        if (!directPay) {
            openOrderDetail(user);
        } else {
            // Login state is read again here; if it reads false, the non-VIP branch runs even
            // right after a login callback.
            if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(itemId), itemType)) {
                    onPaySuccess(null);
                    return;
                }
                if (isVipType()) {//vip免费购买
                    onPaySuccess(null);
                    return;
                } else if (isPayType() && PayRecordManager.getInstance().isPurchased(String.valueOf(itemId), itemType)) {
                    onPaySuccess(null);
                    return;
                } else if (isVipFreePay()) {
                    onPaySuccess(null);
                    return;
                } else {
                    showPurchaseChooser(false);
                }
            } else {
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(itemId), itemType)) {
                    onPaySuccess(null);
                    return;
                }
                openVipWeb(true);
            }
        }
        // Reached only when no early return fired, so the login-success event is logged for
        // chooser, order-screen and VIP-page outcomes but not for instant grants.
        switch (itemType) {
            case VIDEO:
                StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_login_succ_show", null);
                break;
            case BOOK:
                StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.login.succ.show", null);
                break;
        }
    }

    /**
     * Action of the require dialog; goes through the VIP arm of payByType, which shows the unlock
     * dialog leading to the VIP page.
     */
    private void openVipPay() {
        payByType(PayType.VIP, true);
    }

    /**
     * PAY goes to showUnlockDialog, whose unlock leads to login or the order screen; VIP goes to
     * openUnlockDialog, whose unlock leads to the VIP page, always with false passed on. Any other
     * pay type does nothing.
     */
    public void payByType(PayType payType, boolean requiresLogin) {
        if (payType == PayType.PAY) {
            showUnlockDialog(requiresLogin);
        } else if (payType == PayType.VIP) {
            openUnlockDialog(false);
        }
    }

    /**
     * Starts PayActivity with a source label chosen by item type, serverTime 0 and the item id
     * under audio_album_id for every type; only VIDEO also records the VIP entry position, and an
     * unmatched type sends a null source.
     */
    public void openVipWeb(boolean requiresLogin) {
        String vip_source = null;
        switch (itemType) {
            case VIDEO:
                vip_source = "宝宝学付费视频vip入口";
                //vip来源
                VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc25.toString());
                break;
            case AUDIO:
                vip_source = "宝宝学付费音频vip入口";
                break;
            case BOOK:
                vip_source = "电子书付费视频vip入口";
                break;
        }
        StaticsEventUtil.statisVipInfo();
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("source", vip_source);
        intent.putExtra("serverTime", 0);
        intent.putExtra("audio_album_id", itemId);
        context.startActivity(intent);
    }

    /**
     * Logged-out users get a login dialog whose success continues in onLoginSucceeded and whose
     * failure only logs; logged-in users go straight to openOrderDetail with the current user.
     */
    public final void startLogin() {
        if (!Utility.getUserStatus()) {
            new LoginDialog.Build().setShowAnim(R.style.DlnaPopupWindowAnimation).Cancelable(true)
                    .setLoginSuccessCallback((platform, user) -> {
                        onLoginSucceeded(platform, user);
                    })
                    .setLoginFailedCallback(new LoginFailedCallback() {
                        @Override
                        public void loginFailed(int platform, String msg) {
                            switch (itemType) {
                                case VIDEO:
                                    StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_login_failure_show", null);
                                    break;
                                case BOOK:
                                    StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.login.failure.show", null);
                                    break;
                            }
                        }
                    })
                    .builder();
            switch (itemType) {
                case VIDEO:
                    StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_login_dialog_show", null);
                    break;
                case BOOK:
                    StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.login.dialog.show", null);
                    break;
            }
        } else {
            openOrderDetail(User.getCurrent());
        }
    }

    /**
     * With requiresLogin false the gate is skipped and login starts at once. Otherwise an unlock
     * dialog is built where both unlocking and skipping lead to startLogin, and its show, error
     * and dismiss hooks only log events; the new dialog replaces the field so reset or
     * startPurchase can dismiss it later.
     */
    public final void showUnlockDialog(boolean requiresLogin) {
        if (!requiresLogin) {
            startLogin();
            return;
        }
        unlockDialog = new UnlockDialog(context, "输入答案进入", null,
                new View.OnClickListener() { //点击解锁按钮
                    @Override
                    public void onClick(View view) {
                        switch (itemType) {
                            case VIDEO:
                                StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_caclute_dialog_success", null);
                                break;
                            case BOOK:
                                StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.caclute.dialog.success", null);
                                break;
                        }
                        startLogin();
                    }
                }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onDialogShow() {
                switch (itemType) {
                    case VIDEO:
                        StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_caclute_dialog_show", null);
                        break;
                    case BOOK:
                        StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.caclute.dialog.show", null);
                        break;
                }
            }

            @Override
            public void onSkip() {
                startLogin();
            }
        });
        unlockDialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
            @Override
            public void onError() {
                switch (itemType) {
                    case VIDEO:
                        StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_caclute_dialog_failure", null);
                        break;
                    case BOOK:
                        StaticsEventUtil.statisCommonTdEvent("bbx.video.purchase.caclute.dialog.failure", null);
                        break;
                }
            }
        });
        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                switch (itemType) {
                    case VIDEO:
                        StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_caclute_dialog_close", null);
                        break;
                    case BOOK:
                        StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.caclute.dialog.close", null);
                        break;
                }
            }
        });
    }

    /**
     * Clears the three flags and dismisses the failure and unlock dialogs; the chooser and require
     * dialogs are left as they are.
     */
    public void reset() {
        processing = false;
        finished = false;
        succeeded = false;
        if (failureDialog != null) {
            failureDialog.dismiss();
            failureDialog = null;
        }
        if (unlockDialog != null) {
            unlockDialog.dismiss();
            unlockDialog = null;
        }
    }


    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * Adds a chooser fragment only when none exists or the previous one is no longer attached. Its
     * openVIP button takes the VIP unlock path, and goPay stores the user's direct-pay choice
     * before taking the PAY path with the requiresLogin given here.
     */
    public final void showPurchaseChooser(boolean requiresLogin) {
        if (chooseDialog == null || !chooseDialog.isAdded()) {
            chooseDialog = new PurchaseChooseDialog();
            chooseDialog.setiCallback(new PurchaseChooseDialog.ICallback() {

                @Override
                public void close() {
                    switch (itemType) {
                        case VIDEO:
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_dialog_close_click", String.valueOf(itemId));
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_dialog_close_all_click", null);
                            break;
                        case BOOK:
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.dialog.close.click", String.valueOf(itemId));
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.dialog.close.all.click", null);
                            break;
                    }
                }

                @Override
                public void openVIP() {
                    openUnlockDialog(false);
                    switch (itemType) {
                        case VIDEO:
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_dialog_pay_vip_click", String.valueOf(itemId));
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_dialog_pay_vip_all_click", null);
                            break;
                        case BOOK:
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.dialog.pay.vip.click", String.valueOf(itemId));
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.dialog.pay.vip.all.click", null);
                            break;
                    }
                }

                @Override
                public void goPay(boolean isDirectPay) {
                    directPay = isDirectPay;
                    payByType(PayType.PAY, requiresLogin);
                    switch (itemType) {
                        case VIDEO:
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_dialog_pay_click", String.valueOf(itemId));
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_dialog_pay_all_click", null);
                            break;
                        case BOOK:
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.dialog.pay.click", String.valueOf(itemId));
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.dialog.pay.all.click", null);
                            break;
                    }
                }

                @Override
                public void show() {
                    switch (itemType) {
                        case VIDEO:
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_dialog_show", String.valueOf(itemId));
                            StaticsEventUtil.statisCommonTdEvent("bbx_video_album_purchase_dialog_all_show", null);
                            break;
                        case BOOK:
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.dialog.show", String.valueOf(itemId));
                            StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.dialog.all.show", null);
                            break;
                    }
                }
            });
            Bundle bundle = new Bundle();
            // The cast requires the item to implement Serializable, since the dialog receives it
            // as a bundle argument.
            bundle.putSerializable(PurchaseChooseDialog.ALBUM, (Serializable) item);
            // After the arguments are set, the fragment is added with commitAllowingStateLoss so
            // the add still goes through after the activity saved its state, and
            // executePendingTransactions runs it at once so isAdded() is already true if this
            // method is called again right away.
            chooseDialog.setArguments(bundle);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(chooseDialog, PurchaseChooseDialog.class.getSimpleName())
                    .commitAllowingStateLoss();
            ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Entry point. item and callback are stored before any check, so a null item still replaces
     * the previous ones and then returns silently; an item of unknown type gets itemId -1 and also
     * returns before any dialog.
     */
    public void startPurchase(Object item, boolean requiresLogin, PayCallback callback) {
        this.item = item;
        this.callback = callback;
        if (item == null) {
            return;
        }
        itemId = getItemIdOf(item);
        if (itemId == -1) {
            return;
        }
        if (this.item instanceof Album) {
            itemType = PayRecordManager.Type.VIDEO;
        } else if (this.item instanceof AudioPlaylistModel) {
            itemType = PayRecordManager.Type.AUDIO;
        } else if (this.item instanceof BookAlbumInfo) {
            itemType = PayRecordManager.Type.BOOK;
        }
        // Unlock and require dialogs still showing from an earlier flow are closed so they cannot
        // act on the new item.
        if (this.unlockDialog != null && this.unlockDialog.isShowing()) {
            this.unlockDialog.dismiss();
            this.unlockDialog = null;
        }
        if (this.requireDialog != null && this.requireDialog.isShowing()) {
            this.requireDialog.dismiss();
            this.requireDialog = null;
        }

        // For PAY items isNoCheap picks the route; it stays false for other pay types.
        PayType payType = null;
        boolean alreadyHavePaid = false;
        if (item instanceof Album) {
            payType = ((Album) item).getPayType();
            if (payType == PayType.PAY) {
                alreadyHavePaid = ((Album) item).isNoCheap();
            }
        } else if (item instanceof AudioPlaylistModel) {
            payType = ((AudioPlaylistModel) item).getPayType();
            if (payType == PayType.PAY) {
                alreadyHavePaid = ((AudioPlaylistModel) item).isNoCheap();
            }
        } else if (item instanceof BookAlbumInfo) {
            payType = ((BookAlbumInfo) item).getPayType();
            if (payType == PayType.PAY) {
                alreadyHavePaid = ((BookAlbumInfo) item).isNoCheap();
            }
        }
        // Example: an Album with PAY, isNoCheap false and requiresLogin true opens the chooser,
        // whose pay button sets directPay and shows the unlock dialog that then calls startLogin;
        // with isNoCheap true the chooser is skipped and directPay is false. VIP items get the
        // require dialog, PAY_VIPF items the chooser, and any other pay type shows nothing.
        switch (payType) {
            case PAY:
                if (alreadyHavePaid) {
                    directPay = false;
                    payByType(PayType.PAY, requiresLogin);
                } else {
                    showPurchaseChooser(requiresLogin);
                }
                break;
            case VIP:
                showPayRequire();
                break;
            case PAY_VIPF:
                showPurchaseChooser(requiresLogin);
                break;
        }
    }

    /**
     * Builds a new require dialog only if none is showing, so repeated taps don't stack them; its
     * action runs openVipPay.
     */
    public final void showPayRequire() {
        if (requireDialog == null || !requireDialog.isShowing()) {
            requireDialog = new PayRequireDialog(context, item, false, () -> {
                openVipPay();
            });
            requireDialog.show();
        }
    }

    /**
     * Called by PurchaseManager2 after payment and by this class with a null order when the item
     * is already owned or free for a VIP; the flags are cleared and the order is handed to
     * PayRecordManager even when null.
     */
    @Override
    public void onPaySuccess(OrderResult order) {
        processing = false;
        finished = false;
        succeeded = false;
        PayRecordManager.getInstance().addRecord(order);
        // The toast appears only for a real order, with separate text for audio; any exception
        // here is printed and ignored so the callback and statistics still run.
        try {
            if (order != null) {
                String str = "";
                switch (itemType) {
                    case AUDIO:
                        str = context.getResources().getString(R.string.pay_audio_success);
                        break;
                    case VIDEO:
                    case BOOK:
                        str = context.getResources().getString(R.string.pay_success);
                        break;
                }
                ToastUtils.showLong(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.success();
        }
        TrackUtil.trackEvent(EventKeys.PAY_SUCCESS);
        switch (itemType) {
            case VIDEO:
                // The casts to Album and BookAlbumInfo hold because itemType VIDEO and BOOK are
                // only assigned for items of those classes.
                StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_pay_succ_show", item != null ? String.valueOf(((Album) item).getId()) : null);
                break;
            case BOOK:
                StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.pay.succ.show", item != null ? String.valueOf(((BookAlbumInfo) item).getId()) : null);
                break;
        }
    }

    /**
     * Code 401 is treated as an already-owned item: a local OrderResult with this item's id, its
     * type name, status 1 and the current user id is added to PayRecordManager and the caller gets
     * repeat. Every other code sends fail.
     */
    @Override
    public void onPayFailure(int code) {
        processing = false;
        finished = false;
        succeeded = false;
        if (code == 401) {
            OrderResult order = new OrderResult();
            order.setData_id(itemId + "");
            order.setData_type(getDataTypeName(itemType));
            order.setStatus(1 + "");
            order.setUid(Utility.getUserId() + "");
            PayRecordManager.getInstance().addRecord(order);
            if (callback != null) {
                callback.repeat();
            }
        } else {
            if (callback != null) {
                callback.fail();
            }
        }
    }

    /**
     * Tells the caller fail, then shows a fresh failure dialog offering a retry on the topmost
     * activity other than the splash, unless there is none or it is finishing.
     */
    @Override
    public void onPayCancelled() {
        processing = false;
        finished = false;
        succeeded = false;
        if (callback != null) {
            callback.fail();
        }
        // Any dialog still showing is dismissed first so only one failure dialog is visible.
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
        Activity activityContext = AppManager.getInstance().getActivityRemoveSplash();
        if (activityContext == null || activityContext.isFinishing()) {
            return;
        }
        failureDialog = new PayFailureDialog(activityContext, new PayFailureDialog.IRetryListener() {
            @Override
            public void retryPay() {
                // On OrderDetailActivity the order is submitted again directly, avoiding a second
                // order screen; elsewhere openOrderDetail re-runs the ownership checks and opens
                // it.
                if (activityContext instanceof OrderDetailActivity) {
                    submitOrder(User.getCurrent());
                } else {
                    openOrderDetail(User.getCurrent());
                }
                switch (itemType) {
                    case VIDEO:
                        StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_retry_pay_btn_click", null);
                        break;
                    case BOOK:
                        StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.retry.pay.btn.click", null);
                        break;
                }
            }
        });
        failureDialog.show();
        switch (itemType) {
            case VIDEO:
                StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_pay_failure_show", null);
                break;
            case BOOK:
                StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.pay.failure.show", null);
                break;
        }
    }

    /**
     * succeeded is set true together with processing here and cleared by every outcome, so it
     * reads true while a payment is running.
     */
    @Override
    public void onPayStart() {
        processing = true;
        finished = false;
        succeeded = true;
    }

    /**
     * Returns -1 for null or any other type, which startPurchase treats as nothing to buy.
     */
    public final int getItemIdOf(Object item) {
        int id = -1;
        if (item instanceof Album) {
            id = ((Album) item).getId();
        } else if (item instanceof AudioPlaylistModel) {
            id = ((AudioPlaylistModel) item).getId();
        } else if (item instanceof BookAlbumInfo) {
            id = ((BookAlbumInfo) item).getId();
        }
        return id;
    }

    /**
     * Final step before payment: an owned item completes at once, no network shows a toast and
     * stops, otherwise PurchaseManager2 places the order with this manager as its callback, so the
     * result comes back through the onPay methods.
     */
    public final void submitOrder(User user) {
        //向服务器提交订单信息
        if (PayRecordManager.getInstance().isPurchased(String.valueOf(itemId), itemType)) {
            onPaySuccess(null);
            return;
        }

        if (!Utility.isNetWorkOk(getContext())) {
            ToastUtil.showMessage(getContext(), getContext().getResources().getString(R.string.net_work_share_button_error_title));
            return;
        }
        PurchaseManager2.getInstance(context).purchaseWithVip(user, item, directPay, getDataTypeName(itemType), this);
    }

    /**
     * Maps the record type to the data type string sent with orders and stored in the 401 record;
     * any other type gives null.
     */
    public final String getDataTypeName(PayRecordManager.Type type) {
        switch (type) {
            case VIDEO:
                return "albums";
            case AUDIO:
                return "playlists";
            case BOOK:
                return "collects";
        }
        return null;
    }

    //pay购买
    public final boolean isPayType() {
        // Albums and playlists count by pay type, but books use isPurchase() instead; a non-null
        // item of another type returns true, unlike the two checks below, which return false.
        if (item == null) {
            return false;
        }
        if (item instanceof Album) {
            return ((Album) item).getPayType() == PayType.PAY;
        } else if (item instanceof AudioPlaylistModel) {
            return ((AudioPlaylistModel) item).getPayType() == PayType.PAY;
        } else if (item instanceof BookAlbumInfo) {
            return ((BookAlbumInfo) item).isPurchase();
        }
        return true;
    }

    /**
     * True only for PAY_VIPF items of the three known types.
     */
    public final boolean isVipFreePay() {
        if (item == null) {
            return false;
        }
        if (item instanceof Album) {
            return ((Album) item).getPayType() == PayType.PAY_VIPF;
        } else if (item instanceof AudioPlaylistModel) {
            return ((AudioPlaylistModel) item).getPayType() == PayType.PAY_VIPF;
        } else if (item instanceof BookAlbumInfo) {
            return ((BookAlbumInfo) item).getPayType() == PayType.PAY_VIPF;
        }
        return false;
    }

    //vip支付
    public final boolean isVipType() {
        // True only for VIP items of the three known types; in onLoginSucceeded and
        // openOrderDetail this lets a logged-in VIP through without an order.
        if (item == null) {
            return false;
        }
        if (item instanceof Album) {
            return ((Album) item).getPayType() == PayType.VIP;
        } else if (item instanceof AudioPlaylistModel) {
            return ((AudioPlaylistModel) item).getPayType() == PayType.VIP;
        } else if (item instanceof BookAlbumInfo) {
            return ((BookAlbumInfo) item).getPayType() == PayType.VIP;
        }
        return false;
    }

    /**
     * Before the order screen opens, the item is granted at once when a logged-in VIP's item is
     * owned, VIP-typed or VIP-free, or a logged-in non-VIP already owns it.
     */
    public final void openOrderDetail(User user) {
        if (Utility.getUserStatus()) {//登录状态
            if (User.getCurrent().isVip()) {
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(itemId), itemType)) {
                    onPaySuccess(null);
                    return;
                }
                if (isVipType()) {//vip免费购买
                    onPaySuccess(null);
                    return;
                } else if (isPayType() && PayRecordManager.getInstance().isPurchased(String.valueOf(itemId), itemType)) {//pay免费
                    onPaySuccess(null);
                    return;
                } else if(isVipFreePay()){
                    onPaySuccess(null);
                    return;
                }
            } else {//非vip
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(itemId), itemType)) {
                    onPaySuccess(null);
                    return;
                }
            }
        }
        // Repeated after the login block so logged-out users who own the item also skip the order
        // screen; otherwise OrderDetailActivity opens with item and directPay, and its pay button
        // calls submitOrder with the user given here.
        if (PayRecordManager.getInstance().isPurchased(String.valueOf(itemId), itemType)) {
            onPaySuccess(null);
            return;
        }
        OrderDetailActivity.start(context, item, directPay, new OrderDetailActivity.PayCallback() {
            @Override
            public void onPayClicked() {//点击支付按钮的回调
                submitOrder(user);
            }
        });
    }

    /**
     * Same gate as showUnlockDialog, but it is built whatever requiresLogin is, and both unlocking
     * and skipping open the VIP page, which receives requiresLogin.
     */
    public void openUnlockDialog(boolean requiresLogin) {
        unlockDialog = new UnlockDialog(context, "输入答案进入", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (itemType) {
                            case VIDEO:
                                StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_caclute_dialog_success", null);
                                break;
                            case BOOK:
                                StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.caclute.dialog.success", null);
                                break;
                        }
                        openVipWeb(requiresLogin);
                    }
                }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onDialogShow() {
                switch (itemType) {
                    case VIDEO:
                        StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_caclute_dialog_show", null);
                        break;
                    case BOOK:
                        StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.caclute.dialog.show", null);
                        break;
                }
            }

            @Override
            public void onSkip() {
                openVipWeb(requiresLogin);
            }
        });
        unlockDialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
            @Override
            public void onError() {
                switch (itemType) {
                    case VIDEO:
                        StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_caclute_dialog_failure", null);
                        break;
                    case BOOK:
                        StaticsEventUtil.statisCommonTdEvent("bbx.video.purchase.caclute.dialog.failure", null);
                        break;
                }
            }
        });
        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                switch (itemType) {
                    case VIDEO:
                        StaticsEventUtil.statisCommonTdEvent("bbx_video_purchase_caclute_dialog_close", null);
                        break;
                    case BOOK:
                        StaticsEventUtil.statisCommonTdEvent("bbx.book.purchase.caclute.dialog.close", null);
                        break;
                }
            }
        });
    }

    /**
     * Sets the item and the callback without showing any dialog.
     *
     * @param data              an Album, AudioPlaylistModel or BookAlbumInfo
     * @param purchaseCallback  receives the purchase result
     * @return this manager
     */
    public PurchaseManager withData(Object data, PayCallback purchaseCallback) {
        this.item = data;
        this.callback = purchaseCallback;
        itemId = getItemIdOf(item);
        // Unlike startPurchase, null or unknown data is stored too, leaving itemId -1; itemType is
        // not cleared in that case and keeps the previous item's value, and no dialogs are
        // dismissed.
        if (item instanceof Album) {
            itemType = PayRecordManager.Type.VIDEO;
        } else if (item instanceof AudioPlaylistModel) {
            itemType = PayRecordManager.Type.AUDIO;
        } else if (item instanceof BookAlbumInfo) {
            itemType = PayRecordManager.Type.BOOK;
        }
        return this;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Reflects onPayStart rather than a finished payment, since every outcome, success included,
     * clears it.
     */
    public boolean isSucceeded() {
        return succeeded;
    }
}
