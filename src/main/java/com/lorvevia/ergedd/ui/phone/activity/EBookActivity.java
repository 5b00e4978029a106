/*
 * Plays a picture book page by page. The activity reads one book, or a book list with a position
 * and an album, from its intent, fetches that book's pages from the server and shows them in a
 * ViewPager backed by a CacheViewPagerAdapter. Each page selection pauses the shared PlayerManager
 * player and posts a delayed message to WeakActivityHandler, which then plays the page audio, or
 * runs a ValueAnimator for picture pages. Player callbacks and the animator's end both advance the
 * pager, and the last page shows the completion view with recommendations. Paid albums stop after
 * the free pages until PurchaseManager or EventBus payment events report success.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.event.IntegralRefreshEvent;
import com.lorvevia.ergedd.event.PaySuccessEvent;
import com.lorvevia.ergedd.event.PayFailEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.data.book.BookPageInfo;
import com.lorvevia.ergedd.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.media.player.IMediaPlayer;
import com.lorvevia.ergedd.pay.OrderQueryManager;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.CacheViewPagerAdapter;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.FixedSpeedScroller;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.RandomListUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.LoadingView;
import com.lorvevia.ergedd.view.dialog.VipOpenDialogFragment;
import com.lorvevia.ergedd.view.ebook.BookCompleteView;
import com.lorvevia.ergedd.view.ebook.BookShadeView;
import com.lorvevia.ergedd.view.xbanner.transformes.BasePageTransformer;
import com.lorvevia.ergedd.view.xbanner.transformes.Transformer;

import com.lorvevia.ergedd.manager.PlayerManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import v1.AppContextHolder;
import common.AppSettings;

public class EBookActivity extends UIBaseActivity implements ViewPager.OnPageChangeListener,
        BookShadeView.ShadeCallback, IMediaPlayer.MediaPlayerListener, ValueAnimator.AnimatorUpdateListener, PurchaseManager.PayCallback,
        VipOpenDialogFragment.VipOpenListener {
    public final String tag = EBookActivity.class.getSimpleName();
    /**
     * Message code handled by onEventMainThread(Message), which forwards it to the shade view as
     * selfClick(true).
     */
    public static final int WHAT_SELF_CLICK = 900;
    /**
     * The only code WeakActivityHandler acts on; obj carries the page index as a boxed Integer.
     */
    public static final int WHAT_DELAYED_PAGE = 901;
    public final int DELAYED_WHAT = 1000;
    /**
     * Extra key read by readIntentExtras; it is set by launchBook and takes priority over the list
     * extras.
     */
    public static final String EXTRA_BOOK_DETAIL_INFO = "BOOK_DETAIL_INFO";
    /**
     * List, position and album extras set together by launchAlbum and read by readIntentExtras.
     */
    public static final String EXTRA_BOOK_LIST_ARRAY = "BOOK_LIST_ARRAY";
    public static final String EXTRA_BOOK_LIST_POSITION = "BOOK_LIST_POSITION";
    public static final String EXTRA_ALBUM_BOOK_INFO = "ALBUM_BOOK_INFO";

    public ViewPager viewPager;
    public BookShadeView shadeView;
    public BookCompleteView completeView;
    public LoadingView loadingView;
    public CacheViewPagerAdapter pagerAdapter;
    public WeakActivityHandler handler;
    /**
     * Starts as the book taken from the intent, whose id is all requestBookDetail uses.
     * applyBookDetail then replaces it with the server copy that has the pages.
     */
    public BookDetailInfo detailInfo;
    /**
     * Only filled on the album launch path. findCurrentIndex, playNextBook and showCompletion read
     * it.
     */
    public List<BookDetailInfo> detailList;
    /**
     * Kept after the first non-empty fetch, so later books in this activity draw their random
     * picks from it without another request.
     */
    public List<BookAlbumInfo> recommendList;

    /**
     * Created lazily and reused for every picture page. It runs from 0 to 1 over the page's player
     * duration, standing in for audio so that its end turns the page.
     */
    public ValueAnimator progressAnimator;
    public BookAlbumInfo albumInfo;
    /**
     * Set true by onPageSelected just before it ends the animator, so that onAnimationEnd does not
     * turn the page a second time. It is cleared when a fresh animator run starts.
     */
    public boolean pageChanging = false;
    /**
     * Set when VIP opens on an album sold per item. onResume reads and clears it to start the
     * purchase.
     */
    public boolean payPending = false;

    // Holds the activity weakly and starts playback for the page posted with a delay.
    public static class WeakActivityHandler extends Handler {
        public WeakReference<EBookActivity> activityRef;

        public WeakActivityHandler(EBookActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity is gone, pending messages are dropped so no page playback fires
            // later.
            if (null == activityRef || null == activityRef.get()) {
                removeCallbacksAndMessages(null);
                return;
            }
            EBookActivity activity = activityRef.get();
            switch (msg.what) {
                case WHAT_DELAYED_PAGE:
                    // Clears any other queued page message, so only this position acts.
                    removeMessages(WHAT_DELAYED_PAGE);
                    int currentPosition = (int) msg.obj;
                    if (null == activity.pagerAdapter) {
                        return;
                    }

                    BookPageInfo pageInfo = activity.pagerAdapter.getPageInfo(currentPosition);
                    // The adapter has no page at this index, so the pager moves on instead of
                    // stalling silently.
                    if (null == pageInfo) {
                        requestNextPage(activity);
                        return;
                    }
                    Log.e("ebookPosition", "onPageSelected position : " + currentPosition);
                    startPlayerFor(activity, pageInfo);
                    break;
            }
        }
    }

    /**
     * Instance calls reached from the static handler class through these forwarding helpers.
     */
    private static void startPlayerFor(EBookActivity activity, BookPageInfo pageInfo) {
        activity.playPageAudio(pageInfo);
    }

    private static void requestNextPage(EBookActivity activity) {
        activity.nextPage();
    }

    /**
     * Shows a network-error toast and returns without starting anything when the network check
     * fails.
     */
    public static void launchBook(Context context, BookDetailInfo detailInfo) {
        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Intent intent = new Intent(context, EBookActivity.class);
        intent.putExtra(EXTRA_BOOK_DETAIL_INFO, detailInfo);
        context.startActivity(intent);
    }

    public static void launchAlbum(Context context, List<BookDetailInfo> detailList,
                                   int position,
                                   BookAlbumInfo albumInfo) {
        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Intent intent = new Intent(context, EBookActivity.class);
        // The cast needs the caller's list to really be an ArrayList, or a ClassCastException is
        // thrown. The album must be Parcelable for the same reason.
        intent.putParcelableArrayListExtra(EXTRA_BOOK_LIST_ARRAY, (ArrayList<? extends Parcelable>) detailList);
        intent.putExtra(EXTRA_BOOK_LIST_POSITION, position);
        intent.putExtra(EXTRA_ALBUM_BOOK_INFO, (Parcelable) albumInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole reading session, because pages turn on their own
        // without touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupImmersionBar();
        setContentView(R.layout.activity_ebook_layout);
        bindViews();
        initData();
    }

    public final void setupImmersionBar() {
        // White status bar with dark icons. It is applied before setContentView in onCreate.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void initImmersion() {

    }

    /**
     * The singleton player calls back into this activity for preparation, seek, position,
     * completion and errors. onDestroy removes the listener again, so a finished activity is not
     * called.
     */
    public final void registerPlayer() {
        PlayerManager.getInstance().getPlayer().addListener(this);
    }

    public final void bindViews() {
        viewPager = findViewById(R.id.view_pager);
        shadeView = findViewById(R.id.book_shade_view);
        completeView = findViewById(R.id.menu_layout);
        loadingView = findViewById(R.id.loading_view);
        // The completion view reports its actions (back, buy, next book, replay) to this activity.
        completeView.setListener(this);
        // The first argument reverses the drawing order, which the depth effect needs so the
        // incoming page is drawn correctly.
        viewPager.setPageTransformer(true,
                BasePageTransformer.getPageTransformer(Transformer.Depth));
        viewPager.addOnPageChangeListener(this);
        // Must run after viewPager is found, since it replaces that pager's scroller.
        setupPagerScroller();
    }

    // Swaps the ViewPager's private scroller through reflection to control the page turn speed.
    public final void setupPagerScroller() {
        try {
            // Depends on ViewPager's private field being named mScroller. If the lookup fails, the
            // exception is printed and the default scroller stays in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(this, new AccelerateInterpolator());
            scrollerField.set(viewPager, scroller);
            // Every programmatic page turn then takes 400 ms, using the accelerating interpolator.
            scroller.setmDuration(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initData() {
        // The handler must exist before shadeView.setHandler, so the shade view has a target for
        // its messages.
        handler = new WeakActivityHandler(this);
        registerPlayer();
        shadeView.setHandler(handler);
        shadeView.setShadeListener(this);

        // The adapter is attached empty first. Pages arrive later through applyBookDetail.
        pagerAdapter = new CacheViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        readIntentExtras();
        // Both a book and an album are required, because the album drives pricing and buying.
        // Without both, a toast is shown and the activity finishes.
        if (null != detailInfo && null != albumInfo) {
            requestBookDetail();
        } else {
            ToastUtils.showShort(getString(R.string.e_book_error_title));
            finish();
        }
    }

    /**
     * False while the adapter is missing or still empty, for example before the book request
     * returns. The navigation actions check it first.
     */
    public final boolean hasPages() {
        return null != pagerAdapter && pagerAdapter.getCount() != 0;
    }

    @Override
    public void cacheDownFinish(File file, String url) {
        if (!isActivityActive()) {
            return;
        }

        try {

            String targetDirectory = StorageUtils.getFileDirectory(AppContextHolder.getAppContext(), "Musics");
            String targetPath = targetDirectory + File.separator + file.getName();
            // moveFile takes a directory, so the expected destination path is rebuilt from the
            // same file name. The existence check below confirms the move happened.
            FileUtil.moveFile(file.getAbsolutePath(), targetDirectory);
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                return;
            }
            if (null == detailInfo) {
                return;
            }
            List<BookPageInfo> contents = detailInfo.getContents();
            if (null == contents || contents.size() == 0) {
                return;
            }
            // This local name shadows the field. The first page whose audio is this url is the one
            // marked as downloaded, and this.detailInfo below is the whole book that gets stored.
            BookPageInfo detailInfo = null;
            for (BookPageInfo page : contents) {
                if (url.equals(page.getAudio())) {
                    detailInfo = page;
                    break;
                }
            }
            if (null == detailInfo) {
                return;
            }
            detailInfo.setDownLoadFinish(true);
            detailInfo.setDownLoadPath(targetFile.getAbsolutePath());
            BookDetailInfo dbInfo = new BookDetailInfo();
            // convertDbInfo builds the stored record from the full current book, so the page flag
            // set just above goes in with it.
            dbInfo.convertDbInfo(this.detailInfo);
            String json = GsonUtils.toJson(dbInfo);
            Log.e(tag, "downloaded Finish : " + json);
            // createOrUpdate writes a new row, or overwrites the row for this book if one already
            // exists.
            LocalDatabaseHelper.getHelper().getDownloadBooksDao().createOrUpdate(dbInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        isActivityActive();
    }

    @Override
    public void statusChange(IMediaPlayer.MEDIA_TYPE playType) {
        if (!isActivityActive()) {
            return;
        }
        if (null == getCurrentPageInfo()) {
            return;
        }

        playType.ordinal();
    }

    @Override
    public void onPrepared() {
        if (!isActivityActive()) {
            return;
        }
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }
        if (!pageInfo.isPicture()) {
            int playerStart = pageInfo.getPlayerStart();
            if (0 == playerStart) {
                PlayerManager.getInstance().getPlayer().start();
            } else {
                PlayerManager.getInstance().getPlayer().pause();
                PlayerManager.getInstance().getPlayer().seekTo(playerStart);
            }
        } else {
            PlayerManager.getInstance().getPlayer().pause();
        }
        PlayerManager.getInstance().getPlayer().setVolume(1.0f);
    }

    @Override
    public void onSeekComplete() {
        if (!isActivityActive()) {
            return;
        }

        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }

        if (!pageInfo.isPicture()) {
            PlayerManager.getInstance().getPlayer().start();
        } else {
            PlayerManager.getInstance().getPlayer().pause();
        }
        PlayerManager.getInstance().getPlayer().setVolume(1.0f);
    }

    @Override
    public void onCompletion() {
        if (!isActivityActive()) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (null != pagerAdapter) {
            if (pagerAdapter.getCount() > currentItem + 1) {
                nextPage();
                return;
            }
            if (isLastPage()) {
                showCompletion();
            }
        }
    }

    @Override
    public boolean onError(int what, int extra, String message) {
        if (!isActivityActive()) {
            return false;
        }

        Log.e("EBookActivity", "onError nextPage()");
        nextPage();
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (!isActivityActive()) {
            return false;
        }
        return false;
    }

    @Override
    public void updateCurrentPosition(int currentPosition) {
        if (!isActivityActive()) {
            return;
        }
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }
        Log.e("EBookActivity", "updateCurrentPosition currentPosition : " + currentPosition);
        if (pageInfo.getEnd() - pageInfo.getStart() <= 0.0f) {
            return;
        }
        if (pageInfo.getPlayerEnd() <= currentPosition) {
            PlayerManager.getInstance().getPlayer().pause();
            Log.e("EBookActivity", "updateCurrentPosition nextPage()");
            if (isLastPage()) {
                showCompletion();
                return;
            }
            nextPage();
        }
    }

    @Override
    public IMediaPlayer.MediaPlayerResult getLocalPath(String url) {
        IMediaPlayer.MediaPlayerResult result = new IMediaPlayer.MediaPlayerResult();
        if (!isActivityActive()) {
            result.status = "LISTENER_CONTINUE";
            return result;
        }
        result.status = "LISTENER_FINISH";
        result.data = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                if (null == detailInfo) {
                    return result;
                }
                BookDetailInfo db = (BookDetailInfo) LocalDatabaseHelper.getHelper().getDownloadBooksDao().queryForId(detailInfo.getId());
                if (null == db) {
                    return result;
                }
                // The stored row is converted in place before its pages are read.
                db.convertInfo(db);
                List<BookPageInfo> contents = db.getContents();
                if (null == contents || contents.size() == 0) {
                    return result;
                }
                for (BookPageInfo pageInfo : contents) {
                    if (pageInfo.isDownLoadFinish() && url.equals(pageInfo.getAudio())) {
                        String downLoadPath = pageInfo.getDownLoadPath();
                        if (TextUtils.isEmpty(downLoadPath)) {
                            return result;
                        }
                        File file = new File(downLoadPath);
                        // The record points at a file that no longer exists. The download mark is
                        // cleared and saved, so later lookups skip it, and null is returned
                        // instead of a result.
                        if (!file.exists()) {
                            pageInfo.setDownLoadFinish(false);
                            pageInfo.setDownLoadPath(null);
                            db.setUpdateTime(System.currentTimeMillis());
                            LocalDatabaseHelper.getHelper().getDownloadBooksDao().createOrUpdate(db);
                            Log.e(tag, "本地文件不存在了...");
                            return null;
                        }
                        Log.e(tag, "getLocalPath : " + downLoadPath);
                        result.data = downLoadPath;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void proxyError(Throwable e) {
        isActivityActive();
    }

    @Override
    public IMediaPlayer.MediaPlayerResult proxyConvertVideoPathEmpty() {
        IMediaPlayer.MediaPlayerResult result = new IMediaPlayer.MediaPlayerResult();
        if (!isActivityActive()) {
            result.status = "LISTENER_CONTINUE";
            result.data = true;
            return result;
        }
        result.status = "LISTENER_FINISH";
        result.data = true;
        return result;
    }

    @Override
    public IMediaPlayer.MediaPlayerResult playAndCache() {
        IMediaPlayer.MediaPlayerResult mediaPlayerResult = new IMediaPlayer.MediaPlayerResult();
        if (!isActivityActive()) {
            mediaPlayerResult.status = "LISTENER_CONTINUE";
            return mediaPlayerResult;
        }
        mediaPlayerResult.status = "LISTENER_FINISH";
        mediaPlayerResult.data = AppSettings.getInstance(this).getCacheDirectory();
        return mediaPlayerResult;
    }

    /**
     * True when AppManager's current activity is any EBookActivity, not necessarily this instance.
     * The player callbacks use it so that shared-player events are ignored while another screen is
     * on top.
     */
    public final boolean isActivityActive() {
        if (AppManager.getInstance().currentActivity() instanceof EBookActivity) {
            return true;
        }
        return false;
    }

    /**
     * The page must be non-null because it is dereferenced at once. A picture page goes straight
     * to the animator through playCurrentPage. A page with no audio does nothing, so nothing will
     * turn the page automatically. A new or different url loads a fresh source, which reaches
     * onPrepared. The same url only seeks to this page's start.
     */
    public final void playPageAudio(BookPageInfo pageInfo) {
        Log.e("EBookActivity", "startPlayerForPosition...");
        if (pageInfo.isPicture()) {
            playCurrentPage();
            return;
        }
        if (TextUtils.isEmpty(pageInfo.getAudio())) {
            return;
        }
        String currentAudio = PlayerManager.getInstance().getPlayer().getCurrentAudio();
        if (TextUtils.isEmpty(currentAudio)) {
            PlayerManager.getInstance().getPlayer().playAudio(pageInfo.getAudio());
        } else {
            if (!currentAudio.equals(pageInfo.getAudio())) {
                PlayerManager.getInstance().getPlayer().playAudio(pageInfo.getAudio());
            } else {
                playCurrentPage();
            }
        }
    }

    /**
     * Acts on the pager's current item, not on a passed page. Audio pages seek to their start and
     * rely on onSeekComplete to resume.
     */
    public final void playCurrentPage() {
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }
        if (!pageInfo.isPicture()) {
            PlayerManager.getInstance().getPlayer().seekTo(pageInfo.getPlayerStart());
        } else {
            startProgressAnimation();
        }
    }

    /**
     * Goes through nextAction, so on the last page the user sees a toast instead of a page change.
     */
    public final void nextPage() {
        nextAction();
    }

    /**
     * The single-book extra wins. Otherwise the list and position must both be present and the
     * position must be an index into the list. With 3 books, position 3 gives 3 + 1 > 3 and is
     * rejected, which leaves detailInfo null so initData finishes the activity.
     */
    public final void readIntentExtras() {


        albumInfo = getIntent().getParcelableExtra(EXTRA_ALBUM_BOOK_INFO);
        detailInfo = getIntent().getParcelableExtra(EXTRA_BOOK_DETAIL_INFO);
        if (null == detailInfo) {
            detailList = getIntent().getParcelableArrayListExtra(EXTRA_BOOK_LIST_ARRAY);
            int position = getIntent().getIntExtra(EXTRA_BOOK_LIST_POSITION, -1);
            if (null == detailList || detailList.size() == 0) {
                return;
            }
            if (position == -1) {
                return;
            }
            if (position + 1 > detailList.size()) {
                return;
            }
            detailInfo = detailList.get(position);
        }

        if (null != detailInfo) {
            StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.play.action", String.valueOf(detailInfo.getId()));
        }
    }

    /**
     * Stops the player for good. It returns early if the completion view is already visible, so
     * the finish statistic is recorded once per showing.
     */
    public final void showCompletion() {
        PlayerManager.getInstance().getPlayer().pause();
        PlayerManager.getInstance().getPlayer().stop();
        if (completeView.getVisibility() == View.VISIBLE) {
            return;
        }
        // True when the current book is the last in detailList. With 4 books, index 3 equals 4 -
        // 1.
        boolean lastPlayer = findCurrentIndex() == detailList.size() - 1;
        completeView.showType(1, lastPlayer);
        completeView.setVisibility(View.VISIBLE);
        StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.player.finish.action", null);
    }

    @SuppressLint("NewApi")
    public final void startProgressAnimation() {
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }
        int duration = pageInfo.getPlayerDur();

        // The update and end listeners are added only when the animator is created, so reuse does
        // not stack duplicate callbacks.
        if (null == progressAnimator) {
            progressAnimator = ValueAnimator.ofFloat(0f, 1.0f);
            progressAnimator.addUpdateListener(this);
            progressAnimator.addListener(animatorListener);
        }

        if (progressAnimator.isRunning()) {
            progressAnimator.resume();
        } else {
            progressAnimator.setDuration(duration);
            progressAnimator.start();
            pageChanging = false;
        }
    }

    /**
     * Fires both when a run finishes and when onPageSelected calls end(). pageChanging tells the
     * two apart, so only a natural finish advances or completes the book.
     */
    public AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (pageChanging) {
                return;
            }
            Log.e("EBookActivity", "EBookActivity.DELAYED_WHAT : nextPage()");
            if (isLastPage()) {
                showCompletion();
            } else {
                nextPage();
            }
        }
    };

    /**
     * With an empty adapter the count minus one is -1, so item 0 never counts as last.
     */
    public final boolean isLastPage() {
        int currentItem = viewPager.getCurrentItem();
        return currentItem == pagerAdapter.getCount() - 1;
    }

    @SuppressLint("NewApi")
    public final void requestBookDetailPause() {
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }
        if (null != progressAnimator) {
            if (progressAnimator.isRunning()) {
                progressAnimator.pause();
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the shade overlay is visible, back is handed to it and consumed. Otherwise back is
        // logged and handled normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (shadeView.getVisibility() == View.VISIBLE) {
                shadeView.selfClick(false);
                return true;
            }
            StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.play.back.click.action", null);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the shade is visible every touch goes only to it, so the pager cannot be swiped
        // underneath.
        if (shadeView.getVisibility() == View.VISIBLE) {
            shadeView.dispatchTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void backAction() {
        finish();
        StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.play.back.click.action", null);
    }

    @Override
    public void buyBook() {
        if (albumInfo.getPayType() == PayType.VIP) {
            showVipDialog();
        } else {
            PurchaseManager.getInstance(this).startPurchase(this.albumInfo, true, this);
        }
    }

    @Override
    public void buyVip() {
        if (albumInfo == null) {
            return;
        }
        PurchaseManager.getInstance(this).withData(albumInfo, this).openUnlockDialog(false);
    }

    @Override
    public void nextBook() {
        if (completeView.getVisibility() != View.INVISIBLE) {
            completeView.setVisibility(View.INVISIBLE);
        }
        playNextBook();
    }

    @Override
    public void resetPlay() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        playPageAudio(getCurrentPageInfo());
        if (completeView.getVisibility() != View.INVISIBLE) {
            completeView.setVisibility(View.INVISIBLE);
        }
        StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.replayer.action", null);
    }

    /**
     * Needs the album list. With 3 books and current index 2, the next index 3 is past the end and
     * nothing happens. With index 1, book 2 becomes current and its pages are requested. A current
     * book not found in the list also stops here.
     */
    public final void playNextBook() {
        int nextIndex = findCurrentIndex();
        if (nextIndex == -1) {
            return;
        }
        nextIndex += 1;
        if (nextIndex > detailList.size() - 1) {
            return;
        }
        detailInfo = detailList.get(nextIndex);
        requestBookDetail();
        StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.player.see.next.action", null);
    }

    /**
     * Matches by id rather than by object, since the current book may be the server copy from
     * applyBookDetail. It returns the first match, or -1 without a list, a book or a match.
     */
    public final int findCurrentIndex() {
        if (null == detailList || null == detailInfo) {
            return -1;
        }
        for (int i = 0; i < detailList.size(); i++) {
            BookDetailInfo detailInfo = detailList.get(i);
            if (this.detailInfo.getId() == detailInfo.getId()) {
                return i;
            }
        }
        return -1;
    }

    public final void showVipDialog() {
        VipOpenDialogFragment dialogFragment = new VipOpenDialogFragment();
        dialogFragment.setListener(this);
        dialogFragment.show(getSupportFragmentManager(), VipOpenDialogFragment.class.getSimpleName());
    }

    @Override
    public void playOrPauseAction(boolean currentState) {
        if (!hasPages()) {
            return;
        }
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }

        if (pageInfo.isPicture()) {
            if (currentState) {
                startProgressAnimation();
            } else {
                requestBookDetailPause();
            }
        } else {
            if (currentState) {
                PlayerManager.getInstance().getPlayer().start();
                PlayerManager.getInstance().getPlayer().setVolume(1.0f);
            } else {
                PlayerManager.getInstance().getPlayer().pause();
            }
        }
    }

    @Override
    public void preAction() {
        if (!hasPages()) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            ToastUtils.showShort(getString(R.string.e_book_page_pre_empty_title));
            return;
        }
        viewPager.setCurrentItem(currentItem - 1);
    }

    @Override
    public void nextAction() {
        if (!hasPages()) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (isLastPage()) {
            ToastUtils.showShort(getString(R.string.e_book_page_next_empty_title));
            return;
        }
        viewPager.setCurrentItem(currentItem + 1);
    }

    @Override
    public void focusPlay() {
        if (!isActivityActive()) {
            return;
        }
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }

        if (null != shadeView && !pageInfo.isPicture()) {
            shadeView.setPlaying(true);
        }
    }

    @Override
    public void focusPause() {
        if (!isActivityActive()) {
            return;
        }
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }
        if (null != shadeView && !pageInfo.isPicture()) {
            shadeView.setPlaying(false);
        }
    }

    /**
     * Requires pagerAdapter, created in initData. It may return null, which most callers check
     * before using the page.
     */
    public final BookPageInfo getCurrentPageInfo() {
        int currentItem = viewPager.getCurrentItem();
        return pagerAdapter.getPageInfo(currentItem);
    }

    /**
     * Requests the book by the current detailInfo id, with the loading view shown until a reply
     * arrives. Success applies the pages. Failure shows a toast and finishes the activity. It is
     * used both at start and for the next book.
     */
    public final void requestBookDetail() {
        loadingView.showLoading();
        RetrofitAdapter.getInstance()
                .create(EBookAPI.class)
                .requestBookDetailInfo(detailInfo.getId()).enqueue(new BaseApiListener<BookDetailInfo>() {
            @Override
            public void onApiSuccess(BookDetailInfo data) {
                loadingView.hideLoading();
                showBookDetail(data);
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                loadingView.hideLoading();
                ToastUtils.showShort(getString(R.string.e_book_error_title));
                finish();
            }
        });
    }

    /**
     * A reply with no pages ends the activity. Otherwise the server copy replaces detailInfo, the
     * adapter is refilled and re-attached, page 0 plays immediately, and the recommendations for
     * the completion view are prepared.
     */
    public final void applyBookDetail(BookDetailInfo info) {
        if (null == info || null == info.getContents() || info.getContents().size() == 0) {
            ToastUtils.showShort(getString(R.string.e_book_error_title));
            finish();
            return;
        }
        detailInfo = info;
        List<BookPageInfo> contents = detailInfo.getContents();
        pagerAdapter.setData(contents);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        playPageAudio(getCurrentPageInfo());
        loadRecommendList();
    }

    /**
     * With a cached list, 6 random entries are picked locally without a request. Otherwise the
     * list is fetched from the server, and a failure leaves the completion view with none.
     */
    public final void loadRecommendList() {
        if (null != recommendList && recommendList.size() != 0) {
            List<BookAlbumInfo> list = RandomListUtil.randomList(this.recommendList, 6);
            completeView.setRecommendList(list);
            return;
        }
        RetrofitAdapter.getInstance().create(EBookAPI.class).requestRecommendList(0, 30).enqueue(new BaseApiListener<List<BookAlbumInfo>>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                completeView.setRecommendList(null);
            }

            @Override
            public void onApiSuccess(List<BookAlbumInfo> data) {
                if (null != data && data.size() != 0) {
                    // An empty reply does not overwrite a list already cached.
                    recommendList = data;
                }
                List<BookAlbumInfo> list = RandomListUtil.randomList(recommendList, 6);
                completeView.setRecommendList(list);
            }
        });
    }

    private void showBookDetail(BookDetailInfo data) {
        applyBookDetail(data);
    }

    /**
     * success and repeat share onPurchaseSuccess, so buying again is handled the same as a first
     * purchase.
     */
    @Override
    public void success() {
        LogUtils.d(tag, "购买成功...");
        onPurchaseSuccess();
    }

    @Override
    public void repeat() {
        LogUtils.d(tag, "购买成功...");
        onPurchaseSuccess();
    }

    public void onPurchaseSuccess() {
        // Broadcasts the successful payment and a points refresh to other EventBus subscribers,
        // then hides the paywall view.
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.SUCC));
        EventBus.getDefault().post(new IntegralRefreshEvent());
        if (completeView.getVisibility() != View.INVISIBLE) {
            completeView.setVisibility(View.INVISIBLE);
        }
        // onPageSelected stopped playback at the paywall, so the current page is scheduled to play
        // again now that it is unlocked.
        scheduleDelayedPage(viewPager.getCurrentItem());
        // Also posts a plain Message with code 303 carrying the album, for other EventBus
        // subscribers.
        Message msg = Message.obtain();
        msg.obj = albumInfo;
        msg.what = 303;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void fail() {
        LogUtils.d(tag, "购买失败...");
    }

    @Override
    public void start() {
        LogUtils.d(tag, "开始支付...");
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
    }

    @Override
    public void tags() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Ends any picture-page animator first, with pageChanging set, so its end callback does not
     * turn the page again.
     */
    @Override
    public void onPageSelected(int position) {
        if (null != progressAnimator) {
            pageChanging = true;
            progressAnimator.end();
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (null == adapter || adapter.getCount() == 0) {
            return;
        }
        // Positions are 0-based and compared with the free page count. With 3 free pages,
        // positions 0 to 2 play and position 3 gives 4 > 3, so the player stops and the paywall
        // view appears whenever needsPayment is true.
        if (null != detailInfo && position + 1 > detailInfo.getFree() && needsPayment()) {
            handler.removeMessages(WHAT_DELAYED_PAGE);
            PlayerManager.getInstance().getPlayer().pause();
            PlayerManager.getInstance().getPlayer().stop();
            completeView.showType(2, false);
            completeView.setVisibility(View.VISIBLE);
            StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.try.see.finish.action", null);
            return;
        }

        if (null != shadeView) {
            shadeView.playMediaAction();
        }
        // Playback of the new page starts one second later through the handler, not here.
        scheduleDelayedPage(position);
    }

    /**
     * No album means nothing to charge. VIP albums need a logged-in VIP user. Per-item albums need
     * a logged-in user with a recorded book purchase for this album id. Any other pay type is
     * free.
     */
    public final boolean needsPayment() {
        if (albumInfo == null) {
            return false;
        }
        boolean hasLogin = Utility.getUserStatus();
        PayType type = albumInfo.getPayType();
        switch (type) {
            case VIP:
                return !hasLogin || !User.getCurrent().isVip();
            case PAY:
                return !hasLogin || !PayRecordManager.getInstance()
                    .isPurchased(String.valueOf(albumInfo.getId()), PayRecordManager.Type.BOOK);
            default:
                return false;
        }
    }

    /**
     * Pauses at once and replaces any pending page message before posting a new one for 1000 ms
     * later. Swiping to page 2 and then to page 3 within a second therefore plays only page 3.
     */
    public final void scheduleDelayedPage(int position) {
        PlayerManager.getInstance().getPlayer().pause();
        handler.removeMessages(WHAT_DELAYED_PAGE);
        Message message = Message.obtain();
        message.what = WHAT_DELAYED_PAGE;
        message.obj = position;
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // payPending is consumed once here, cleared before the purchase starts, so returning again
        // does not repeat it.
        if (payPending) {
            payPending = !payPending;
            if (albumInfo != null && albumInfo.getPayType() == PayType.PAY) {
                PurchaseManager.getInstance(this).startPurchase(albumInfo, false, this);
            }
        }
        // Returns to playback on every resume. Picture pages resume their timer and audio pages
        // restart the player at full volume.
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }
        if (pageInfo.isPicture()) {
            startProgressAnimation();
        } else {
            PlayerManager.getInstance().getPlayer().start();
            PlayerManager.getInstance().getPlayer().setVolume(1.0f);
        }

        if (null != shadeView) {
            shadeView.setPlaying(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BookPageInfo pageInfo = getCurrentPageInfo();
        if (null == pageInfo) {
            return;
        }
        if (pageInfo.isPicture()) {
            requestBookDetailPause();
        } else {
            PlayerManager.getInstance().getPlayer().pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending page messages are dropped first so none fires after teardown. The listener is
        // removed before the shared player is stopped and reset.
        handler.removeCallbacksAndMessages(null);
        shadeView.release();
        PlayerManager.getInstance().getPlayer().removeListener(this);
        PlayerManager.getInstance().getPlayer().stop();
        PlayerManager.getInstance().getPlayer().reset();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (PurchaseManager.getInstance(this).isProcessing() && !PurchaseManager.getInstance(this).isFinished() && !PurchaseManager
            .getInstance(this).isSucceeded()) {
            PurchaseManager.getInstance(this).setProcessing(false);
            PurchaseManager.getInstance(this).setSucceeded(false);
            OrderQueryManager.getInstance(this).queryOrder(false);
        }
    }

    /**
     * Main-thread EventBus handler for plain Messages. Code 301 carries a BookAlbumInfo. A payable
     * album opens EBookDetailVipActivity, any other opens EBookListFreeActivity, and this player
     * then finishes.
     */
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case WHAT_SELF_CLICK:
                shadeView.selfClick(true);
                break;
            case 301:
                BookAlbumInfo albumInfo = (BookAlbumInfo) msg.obj;
                if (null == albumInfo) {
                    return;
                }
                if (albumInfo.canPay()) {
                    EBookDetailVipActivity.launchWithRecommend(this, albumInfo, true);
                } else {
                    EBookListFreeActivity.startRecommend(this, albumInfo, true);
                }
                StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.player.recommend.list.click.action", String.valueOf(albumInfo.getId()));
                finish();
                break;
        }
    }

    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        // Ignores the event when a purchase was started from another context, so only the screen
        // that began it reacts. The same check guards the payment events below.
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != this) {
            return;
        }
        if (event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.BOOK) {
            User user = event.getUser();
            // A null user counts as non-VIP. Otherwise VIP means the is_vip field equals "1".
            final boolean is_vip = user != null ? "1".equals(user.getIs_vip()) : false;
            if (is_vip) {
                // A VIP album is unlocked at once through success(). A per-item album still needs
                // buying, so it is deferred to onResume through payPending.
                if (albumInfo.getPayType() == PayType.VIP) {
                    success();
                } else if (albumInfo.getPayType() == PayType.PAY) {
                    payPending = true;
                }
            }
        }
    }

    public void onEventMainThread(final PaySuccessEvent event) {
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != this) {
            return;
        }
        Log.d("pay---->", "onPaySucc1");
        // Only acts while a purchase is in progress. It marks the purchase finished and asks
        // OrderQueryManager to query the order.
        if (PurchaseManager.getInstance(this).isProcessing()) {
            PurchaseManager.getInstance(this).setFinished(true);
            OrderQueryManager.getInstance(this).queryOrder(true);
        }
    }

    public void onEventMainThread(final PayFailEvent event) {
        if (PurchaseManager.getContext() != null && PurchaseManager.getContext() != this) {
            return;
        }
        Log.d("pay---->", "onPayFail1");
        if (PurchaseManager.getInstance(this).isProcessing()) {
            PurchaseManager.getInstance(this).setFinished(true);
            PurchaseManager.getInstance(this).setSucceeded(false);
            // Code 2 ends the purchase and broadcasts a failed status. Any other code, or a null
            // event, goes to PurchaseManager's cancel handling.
            if (event != null && event.getCode() == 2) {
                PurchaseManager.getInstance(this).setProcessing(false);
                EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
            } else {
                PurchaseManager.getInstance(this).onPayCancelled();
            }
        }
    }

}
