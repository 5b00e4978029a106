/*
 * Shows the detail page of an e-book album read from intent extras, and routes play and buy
 * requests to the reader or to a purchase or VIP flow according to the album's pay type. Requests
 * arrive from the header and bottom views (buy, useSee) and from EventBus Message events, and they
 * go through checkPayAndPlay to openPlayer, PurchaseManager or VipOpenDialogFragment. Payment
 * results come back as EventBus events and PayCallback calls and end in refreshAfterPurchase. That
 * method rebroadcasts status, refreshes the views and opens any chapter saved in pendingPlayIndex.
 * initViews must run before initPage, and onNewIntent runs initPage again with the new extras.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.event.PayFailEvent;
import com.lorvevia.ergedd.event.PaySuccessEvent;
import com.lorvevia.ergedd.event.IntegralRefreshEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.pay.PurchaseManager2;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.dialog.VipOpenDialogFragment;
import com.lorvevia.ergedd.view.ebook.EBookActionCallback;
import com.lorvevia.ergedd.view.ebook.detail.BookBottomView;
import com.lorvevia.ergedd.view.ebook.detail.BookDetailHeaderView;
import com.lorvevia.ergedd.view.ebook.detail.BookDetailInfoView;
import com.lorvevia.ergedd.view.ebook.detail.EBookTabView;

import java.util.List;

/**
 * 电子书详情
 */
public class EBookDetailVipActivity extends UIBaseActivity implements EBookActionCallback, PurchaseManager.PayCallback, VipOpenDialogFragment.VipOpenListener {

    /**
     * Intent extra keys read by loadIntentExtras and written by the two launch methods.
     */
    public static final String EXTRA_BOOK_ALBUM_INFO = "BOOK_ALBUM_INFO";
    public static final String EXTRA_BOOK_GOIN_ISRECOMMEND = "BOOK_GOIN_ISRECOMMEND";

    public AppBarLayout appBarLayout;
    public BookDetailHeaderView headerView;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public EBookTabView tabView;
    public BookDetailInfoView infoView;
    public BookBottomView bottomView;
    /**
     * Tag for the LogUtils calls in the PayCallback methods.
     */
    public final String tag = EBookDetailVipActivity.class.getSimpleName();
    public ImageView bottomShapeImg;

    public ViewPager viewPager;

    /**
     * A null album after loading the extras makes initPage finish the activity.
     */
    public BookAlbumInfo albumInfo;
    public boolean isRecommend;

    @Override
    public void initImmersion() {

    }

    @Override
    public void back() {
        finish();
    }

    /**
     * 要购买或者开通 vip 的内容详情
     */
    public int pendingPlayIndex = -1;

    /**
     * 回到页面时是否需要重新发起购买
     */
    public boolean payPending = false;

    @Override
    public void buy() {

        // Without an album, buy does nothing.
        if (albumInfo == null) {
            return;
        }
        // Clearing the pending index means a later success refreshes the page without opening a
        // chapter.
        pendingPlayIndex = -1;
        albumInfo.setShowMath(true);
        // A VIP album opens the VIP dialog, and any other pay type starts a purchase straight
        // away.
        if (albumInfo.getPayType() == PayType.VIP) {
            showVipDialog();
        } else {
            PurchaseManager.getInstance(this).startPurchase(albumInfo, true, this);
        }
    }

    @Override
    public void useSee() {
        // Try-see always starts from the first chapter, so any pending chapter is dropped.
        pendingPlayIndex = -1;
        tryPlay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail_layout);

        // The view fields must be set before initPage uses them.
        setupImmersionBar();
        initViews();
        initPage();
    }

    public final void loadIntentExtras() {
        albumInfo = getIntent().getParcelableExtra(EXTRA_BOOK_ALBUM_INFO);
        isRecommend = getIntent().getBooleanExtra(EXTRA_BOOK_GOIN_ISRECOMMEND, false);
    }

    public final void initPage() {
        loadIntentExtras();
        // When no album is passed, the activity closes before any delayed task is scheduled.
        if (albumInfo == null) {
            finish();
            return;
        }

        // After one second the app bar collapses with animation; the task skips this if the view
        // is gone or the activity is finishing.
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getAppBarLayout(EBookDetailVipActivity.this) == null || isFinishing()) {
                    return;
                }
                getAppBarLayout(EBookDetailVipActivity.this).setExpanded(false, true);
            }
        }, 1000);
        // The tab view is bound to the pager that the info view owns.
        viewPager = infoView.getViewPage();
        tabView.setViewPager(viewPager);
        headerView.setListener(this);
        bottomView.setListener(this);
        // The album is handed to the info view after 300 ms, before the app bar collapses at 1000
        // ms.
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfoView(EBookDetailVipActivity.this).assignAlbumInfo(getAlbumInfo(EBookDetailVipActivity.this),
                        isRecommend(EBookDetailVipActivity.this));
            }
        }, 300);
    }

    public final void setupImmersionBar() {
        // The chain ends with dark status-bar text on a white status bar.
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    public final void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        headerView = (BookDetailHeaderView) findViewById(R.id.e_book_detail_header);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.colaps_tool_bar);
        tabView = (EBookTabView) findViewById(R.id.e_book_tab_view);
        infoView = (BookDetailInfoView) findViewById(R.id.content_body);
        bottomView = (BookBottomView) findViewById(R.id.e_book_detail_bottom_layout);

        // The collapsing toolbar cannot shrink below the header's top space.
        collapsingToolbarLayout.setMinimumHeight(headerView.getTopSpace());
        bottomShapeImg = (ImageView) findViewById(R.id.bottom_shape_img);
        bottomView.setShapeView(bottomShapeImg);
    }

    public final void openPlayer(int index) {
        List<BookDetailInfo> infoList = infoView.getBookLists();
        // An empty or missing chapter list makes this a silent no-op.
        if(infoList == null || infoList.size() == 0) {
            return;
        }
        // The reader gets the whole chapter list and the start index, and the recommend event is
        // logged only when the page was opened as a recommendation.
        EBookActivity.launchAlbum(this,infoList,index,albumInfo);
        if (isRecommend) {
            StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.recommend.play.success.action", null);
        }
    }

    public final void showVipDialog() {
        VipOpenDialogFragment dialogFragment = new VipOpenDialogFragment();
        dialogFragment.setListener(this);
        dialogFragment.show(getSupportFragmentManager(), VipOpenDialogFragment.class.getSimpleName());
    }


    /**
     * Closes any open instance of this page through AppManager before starting a new one, so only
     * one detail page stays open; isRecommend is then false by default.
     */
    public static void launchWithInfo(Context context, BookAlbumInfo albumInfo) {
        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }
        AppManager.getInstance().finishActivity(EBookDetailVipActivity.class);
        Intent intent = new Intent(context, EBookDetailVipActivity.class);
        intent.putExtra(EXTRA_BOOK_ALBUM_INFO, (Parcelable) albumInfo);
        context.startActivity(intent);
    }

    /**
     * Same as launchWithInfo, but also passes the recommend flag.
     */
    public static void launchWithRecommend(Context context, BookAlbumInfo albumInfo, boolean isRecommend) {

        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }
        AppManager.getInstance().finishActivity(EBookDetailVipActivity.class);
        Intent intent = new Intent(context, EBookDetailVipActivity.class);
        intent.putExtra(EXTRA_BOOK_ALBUM_INFO, (Parcelable) albumInfo);
        intent.putExtra(EXTRA_BOOK_GOIN_ISRECOMMEND, isRecommend);
        context.startActivity(intent);
    }

    /**
     * Static accessors used by the delayed Runnables in initPage.
     */
    public static AppBarLayout getAppBarLayout(EBookDetailVipActivity activity) {
        return activity.appBarLayout;
    }

    public static BookAlbumInfo getAlbumInfo(EBookDetailVipActivity activity) {
        return activity.albumInfo;
    }

    public static boolean isRecommend(EBookDetailVipActivity activity) {
        return activity.isRecommend;
    }

    public static BookDetailInfoView getInfoView(EBookDetailVipActivity activity) {
        return activity.infoView;
    }

    /**
     * setIntent makes loadIntentExtras read the new extras, and initPage schedules its delayed
     * tasks again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initPage();
    }

    /**
     * Handles three message codes and ignores all others: 300 carries a BookDetailInfo in obj and
     * a chapter index in arg1, and 303 carries a BookAlbumInfo in obj.
     */
    public void onEventMainThread(Message message) {

        switch (message.what) {
            /*检查支付然后播放*/
            case 300:
                BookDetailInfo bookDetailInfo = (BookDetailInfo) message.obj;
                if(bookDetailInfo == null) {
                    return;
                }

                checkPayAndPlay(bookDetailInfo, message.arg1);
                break;
            case 302: //选集
                // Switches the info view to its catalogue and clears any pending chapter.
                infoView.setCatalogueCurrent();
                pendingPlayIndex = -1;
                StaticsEventUtil.statisCommonTdEvent("bbx.book.album.introduce.more.click", null);
                break;
            case 303:
                BookAlbumInfo info = (BookAlbumInfo) message.obj;
                if(info == null) {
                    return;
                }
                refreshIfSameAlbum(info);
                break;
        }
    }

    public final void checkPayAndPlay(BookDetailInfo info, final int index) {
        // The check is skipped unless AppManager reports this page as the current activity.
        if (!(AppManager.getInstance().currentActivity() instanceof EBookDetailVipActivity)) return;
        // Try-see chapters open at once with no payment check.
        if (info.isTrySee()) {
            openPlayer(index);
        } else {
            // The index is saved so that refreshAfterPurchase can open the chapter once payment
            // succeeds.
            pendingPlayIndex = index;
            PayType type = albumInfo.getPayType();
            switch (type) {
                case VIP:
                    // For VIP albums the chapter opens only when getUserStatus is true and the
                    // user is a VIP; in the other two cases the VIP dialog is shown.
                    if (Utility.getUserStatus()) {
                        if (!User.getCurrent().isVip()) {
                            showVipDialog();
                        } else {
                            openPlayer(index);
                        }
                    } else {
                        showVipDialog();
                    }

                    break;
                case PAY:
                    if (Utility.getUserStatus()) {
                        // Purchase records are looked up by the album id as a string with type
                        // BOOK; a known purchase opens the chapter, otherwise a purchase starts,
                        // and it also starts when getUserStatus is false.
                        boolean purchased = PayRecordManager.getInstance().isPurchased(String.valueOf(albumInfo.getId()), PayRecordManager.Type.BOOK);
                        if (!purchased) {
                            PurchaseManager.getInstance(this).startPurchase(albumInfo, true, this);
                        } else {
                            openPlayer(index);
                        }
                    } else {
                        PurchaseManager.getInstance(this).startPurchase(albumInfo, true, this);
                    }
                    break;
            }
        }
    }

    public final void refreshIfSameAlbum(final BookAlbumInfo updateAlbumInfo) {
        if (albumInfo == null) return;
        // Updates for other albums are ignored.
        if (albumInfo.getId() == updateAlbumInfo.getId()) {
            refreshAfterPurchase();
        }
    }

    /**
     * Runs after success, repeat, a matching 303 message or a VIP success on a VIP album.
     */
    public final void refreshAfterPurchase() {
        this.postPaySuccess();
        infoView.updateList();
        updateAlbumInfo();
        // -1 means no chapter is waiting, so the page only refreshes.
        if (pendingPlayIndex != -1) openPlayer(pendingPlayIndex);
    }

    public final void updateAlbumInfo() {
        if (albumInfo != null) {
            headerView.setInfo(albumInfo);
            bottomView.setAlbumInfo(albumInfo);
        }
    }

    public final void tryPlay() {

        // Example: an album with getFree() of 3 opens the reader at chapter 0, while getFree() of
        // 0 only shows the empty-preview toast.
        List<BookDetailInfo> infoList = infoView.getBookLists();
        if(infoList == null || infoList.size() == 0) {
            ToastUtils.showShort(getString(R.string.e_book_try_see_empty_title));
            return;
        }
        if (albumInfo == null) {
            ToastUtils.showShort(getString(R.string.e_book_try_see_empty_title));
            return;
        }

        if (albumInfo.getFree() > 0) {
            EBookActivity.launchAlbum(this, infoList, 0 ,albumInfo);
        } else {
            ToastUtils.showShort(getString(R.string.e_book_try_see_empty_title));
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A purchase that is still processing but neither finished nor succeeded on return has its
        // flags reset, and the order is queried with false.
        if (PurchaseManager.getInstance(this).isProcessing() && !PurchaseManager.getInstance(this).isFinished() && !PurchaseManager.getInstance(this).isSucceeded()) {
            PurchaseManager.getInstance(this).setProcessing(false);
            PurchaseManager.getInstance(this).setSucceeded(false);
            PurchaseManager2.getInstance(this).queryOrder(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header and bottom bar are refreshed each time the page is resumed.
        updateAlbumInfo();
        // The flag is cleared on first use, so a deferred purchase starts at most once per
        // VIP-success event, and only for PAY albums.
        if (payPending) {
            payPending = !payPending;
            if (albumInfo != null) {
                if (albumInfo.getPayType() == PayType.PAY) {
                    PurchaseManager.getInstance(this).startPurchase(albumInfo, false, this);
                }
            }
        }
    }

    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        // Ignored when the PurchaseManager context is set to something other than this activity;
        // this guard also applies to the pay success and fail handlers.
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != this) return;
        if (event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.BOOK) {
            User user = event.getUser();
            // A null user counts as "0", so only is_vip "1" counts as VIP.
            boolean isVip = "1".equals(user != null ? user.getIs_vip() : "0");
            if (isVip) {
                // A VIP album refreshes at once, and a PAY album defers its purchase to the next
                // onResume.
                if (albumInfo.getPayType() == PayType.VIP) {
                    success();
                } else if (albumInfo.getPayType() == PayType.PAY) {
                    payPending = true;
                }
            }
        }
    }

    public void onEventMainThread(PaySuccessEvent e) {
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != this) return;
        Log.d("pay---->", "onPaySucc1");
        // Ignored unless a purchase is processing; the purchase is marked finished and the order
        // is queried with true.
        if (PurchaseManager.getInstance(this).isProcessing()) {
            PurchaseManager.getInstance(this).setFinished(true);
            PurchaseManager2.getInstance(this).queryOrder(true);
        }
    }

    public void onEventMainThread(PayFailEvent e) {
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != this) return;
        Log.d("pay---->", "onPayFail1");
        if (PurchaseManager.getInstance(this).isProcessing()) {
            PurchaseManager.getInstance(this).setFinished(true);
            PurchaseManager.getInstance(this).setSucceeded(false);
            // Code 2 stops processing and broadcasts FAIL, and every other code, including a null
            // event, goes to onPayCancelled.
            if (e != null && e.getCode() == 2) {
                PurchaseManager.getInstance(this).setProcessing(false);
                de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
            } else {
                PurchaseManager.getInstance(this).onPayCancelled();
            }
        }
    }

    /**
     * start and fail only log a message.
     */
    @Override
    public void start() {
        LogUtils.d(tag, "开始支付...");
    }

    @Override
    public void fail() {
        LogUtils.d(tag, "购买失败...");
    }

    @Override
    public void success() {
        LogUtils.d(tag, "购买成功...");
        refreshAfterPurchase();
    }

    /**
     * A repeat purchase is handled the same way as a success.
     */
    @Override
    public void repeat() {
        LogUtils.d(tag, "购买成功...");
        refreshAfterPurchase();
    }

    @Override
    public void buyVip() {

        // Called by the VIP dialog, this opens the purchase manager's unlock dialog for the
        // current album.
        if (albumInfo == null) {
            return;
        }
        PurchaseManager.getInstance(this).withData(albumInfo,this).openUnlockDialog(false);

    }

    public final void postPaySuccess() {
        // Broadcasts the success status and an integral refresh so that other subscribers update.
        de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.SUCC));
        de.greenrobot.event.EventBus.getDefault().post(new IntegralRefreshEvent());
    }
}
