/*
 * Hosts an H5 game. It reads a game label and an orientation from the launching intent, picks a
 * game entry from the cached game list or from a freshly fetched one, and then either opens the
 * copy already on disk or downloads, verifies and unpacks a new one before showing it in a
 * CoinPigGameWebFragment. initGameData feeds resolveGame, which compares the entry's version with
 * the stored GameModel and chooses between openGame and startDownload. fetchGameList first caches
 * the server list in AppSettings and then resolves its first entry. The download and unpack steps
 * run in DownloadTaskListener and UnpackObserver, which reach this activity through the static get
 * and invoke helpers, so md5, gameId, gameName, gameUrl and gameDetail must be set before
 * startDownload runs. A full-screen GameLoadingView with a progress bar covers the page until the
 * fragment calls onGameLoaded.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.game.GameDetailModel;
import com.lorvevia.ergedd.data.game.GameModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.fragment.CoinPigGameWebFragment;
import com.lorvevia.ergedd.util.OKDownloadUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.GameExitConfirmDialog;
import com.lorvevia.ergedd.view.GameLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import annotation.PageTrack;

import v1.AppContextHolder;
import common.AppSettings;

import compat.WindowParamsHelper;

/**
 * 小猪游戏H5承载容器页
 */
@PageTrack(value = "gameCoinPig")
public class CoinPigGameWebActivity extends UIBaseActivity implements CoinPigGameWebFragment.GameLoadedListener, GameLoadingView.OnBackClickListener {
    /**
     * onCreate compares this against the EXTRA_ORIENTATION extra; any other value, including a
     * missing extra, gives portrait.
     */
    public static final String ORIENTATION_LANDSCAPE = "landscape";

    public static final String ORIENTATION_PORTRAIT = "portrait";
    /**
     * Holds the game id to play; when it is empty or missing, the first entry of the game list is
     * used instead.
     */
    public static final String EXTRA_LABEL = "label";
    public static final String EXTRA_ORIENTATION = "orientation";

    public GameLoadingView loadingView;
    public CoinPigGameWebFragment gameFragment;
    public FragmentManager fragmentManager;
    public String orientation;
    /**
     * Starts as the label and is replaced by the chosen entry's id; it is passed to the fragment
     * and is the database key used when a download is saved.
     */
    public String gameId;
    /**
     * Keeps the label exactly as received; a non-empty value makes the fragment's play_game
     * argument true.
     */
    public String gameLabel;
    //游戏下载地址
    public String gameUrl;
    //游戏名称
    public String gameName;
    public GameDetailModel gameDetail;
    /**
     * Expected MD5 of the archive, copied from the list entry; when it is empty,
     * DownloadTaskListener skips verification.
     */
    public String md5;
    /**
     * Set by startDownload and cancelled in onDestroy.
     */
    public DownloadTask downloadTask;
    public ConstraintLayout container;
    public GameExitConfirmDialog exitDialog;
    /**
     * Set to true when the label matched an entry in the cached list.
     */
    public boolean hasCachedDetail;
    public AppSettings gameConfig;

    // 以下静态方法供下载监听器与解压回调访问页面状态
    public static String getMd5(CoinPigGameWebActivity activity) {
        return activity.md5;
    }

    public static String getGameId(CoinPigGameWebActivity activity) {
        return activity.gameId;
    }

    public static String getGameName(CoinPigGameWebActivity activity) {
        return activity.gameName;
    }

    public static String getGameUrl(CoinPigGameWebActivity activity) {
        return activity.gameUrl;
    }

    public static GameLoadingView getLoadingView(CoinPigGameWebActivity activity) {
        return activity.loadingView;
    }

    /**
     * The four Activity getters below all return the same inherited mActivity field; the listener
     * classes call finish on it.
     */
    public static Activity getTaskActivity(CoinPigGameWebActivity activity) {
        return activity.mActivity;
    }

    public static Activity getEndActivity(CoinPigGameWebActivity activity) {
        return activity.mActivity;
    }

    public static Activity getUnpackActivity(CoinPigGameWebActivity activity) {
        return activity.mActivity;
    }

    public static Activity getErrorActivity(CoinPigGameWebActivity activity) {
        return activity.mActivity;
    }

    /**
     * These forwarders let DownloadTaskListener and UnpackObserver drive the open, start, progress
     * and save steps of this page.
     */
    public static void invokeOpenGame(CoinPigGameWebActivity activity, GameModel model) {
        activity.openGame(model);
    }

    public static void invokeStartGameFragment(CoinPigGameWebActivity activity, String gamePath, String gameName) {
        activity.startGameFragment(gamePath, gameName);
    }

    public static void invokeUpdateProgress(CoinPigGameWebActivity activity, long current, long total) {
        activity.updateProgress(current, total);
    }

    public static void invokeSaveGame(CoinPigGameWebActivity activity, long fileSize, String localPath, GameModel gameInfo, String version) {
        activity.saveDownloadedGame(fileSize, localPath, gameInfo, version);
    }

    /**
     * Starts the page for a result with request code 20001 and adds no extras, so the label is
     * null and the orientation is portrait; the first list entry is played, and finishWithResult
     * delivers RESULT_OK to the fragment.
     */
    public static void startActivity(Activity activity, Fragment fragment) {
        Intent intent = new Intent(activity, CoinPigGameWebActivity.class);
        fragment.startActivityForResult(intent, 20001);
    }

    /**
     * Both extras may be null; onCreate then falls back to portrait and initGameData falls back to
     * the first entry of the list.
     */
    public static void startActivity(Context activity, String label, String orientation) {
        Intent intent = new Intent(activity, CoinPigGameWebActivity.class);
        try {
            intent.putExtra(EXTRA_LABEL, label);
            intent.putExtra(EXTRA_ORIENTATION, orientation);
        } catch (Exception ignore) {
        }
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupLoadingView, because GameLoadingView is constructed with this
        // orientation.
        orientation = getIntent().getStringExtra(EXTRA_ORIENTATION);
        if (ORIENTATION_LANDSCAPE.equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_game_loading_layout);

        AudioPlayerService.stopOrPauseService(this);

        setupImmersiveMode();
        setupLoadingView();

        // Must run after setupLoadingView, since startDownload and setLoadingVisibility use
        // loadingView's progress bar and status tips.
        initGameData();
    }

    /**
     * 初始化游戏数据并启动游戏
     */
    public final void initGameData() {
        // gameId is later overwritten with the matched entry's id, while gameLabel keeps the
        // original value for the play_game flag.
        gameId = gameLabel = getIntent().getStringExtra(EXTRA_LABEL);
        gameConfig = AppSettings.getInstance(AppContextHolder.getContext());
        // 优先使用已有的游戏数据
        String cachedDetail = gameConfig.getGameListDetail();
        if (!TextUtils.isEmpty(cachedDetail)) {
            // fetchGameList stores this list as JSON; if parsing gives null or an empty list, the
            // code falls through to a network fetch with no fallback.
            List<GameDetailModel> list = GsonUtils.fromJson(cachedDetail, new TypeToken<List<GameDetailModel>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                if (!TextUtils.isEmpty(gameId)) {
                    // The lookup is by id, so the label must equal an entry's id; a miss closes
                    // the page at once without trying the network.
                    HashMap<String, GameDetailModel> detailMap = buildDetailMap(new ArrayList<>(list));
                    GameDetailModel current = detailMap.get(gameId);
                    if (current == null) {
                        finish();
                        return;
                    }
                    gameId = current.id;
                    gameName = current.name;
                    hasCachedDetail = true;
                    // In this branch the cached entry alone supplies the version and url, and no
                    // fresh list is requested.
                    resolveGame(current, GameModel.getDownloadInfo(gameId));
                } else {
                    // Without a label, the cached first entry only supplies a stored GameModel as
                    // a fallback; the fetched list decides what is played.
                    GameDetailModel current = list.get(0);
                    gameId = current.id;
                    gameName = current.name;
                    GameModel model = GameModel.getDownloadInfo(gameId);
                    fetchGameList(model);
                }
                return;
            }
        }

        // No usable cache: the list is fetched with no fallback, so a network failure shows an
        // error and closes the page.
        fetchGameList(null);
    }

    // 创建游戏ID到 GameDetailModel 的映射
    public final HashMap<String, GameDetailModel> buildDetailMap(List<GameDetailModel> source) {
        HashMap<String, GameDetailModel> map = new HashMap<>();
        for (GameDetailModel detail : source) {
            map.put(detail.id, detail);
        }
        return map;
    }

    /**
     * 解析游戏信息
     */
    public final void resolveGame(GameDetailModel gameDetail, GameModel existingInfo) {
        // With a stored copy, a null detail, an empty version or an equal version opens that copy;
        // a different version with a url downloads again and passes the old copy along; without a
        // url the old copy is kept. Without a stored copy, a detail with a url is downloaded;
        // otherwise the page shows an error and closes. Example: stored version "1" and detail
        // version "2" with a url start a download.
        if (existingInfo != null) {
            if (gameDetail == null || TextUtils.isEmpty(gameDetail.version) || gameDetail.version.equals(existingInfo.getVersion())) {
                // 已存在有效游戏信息，直接打开
                openGame(existingInfo);
            } else if (!TextUtils.isEmpty(gameDetail.url)) {
                // 发现新版本，重新下载
                this.gameDetail = gameDetail;
                // gameDetail and md5 must be set before startDownload, because the listener reads
                // md5 and saveDownloadedGame reads gameDetail.name.
                this.md5 = gameDetail.md5;
                // Shows only the progress bar and status tips; the loading view itself is already
                // visible.
                setLoadingVisibility(View.VISIBLE);
                startDownload(gameDetail.url, existingInfo, gameDetail.version);
            } else {
                // 没有下载地址，使用现有版本
                openGame(existingInfo);
            }
        } else if (gameDetail != null && !TextUtils.isEmpty(gameDetail.url)) {
            // 开始下载游戏
            this.gameDetail = gameDetail;
            this.md5 = gameDetail.md5;
            this.gameId = gameDetail.id;
            setLoadingVisibility(View.VISIBLE);
            startDownload(gameDetail.url, null, gameDetail.version);
        } else {
            // 游戏信息获取失败
            ToastUtils.showShort(R.string.failed_to_obtain_information);
            finish();
        }
    }

    /**
     * 返回时设置结果并关闭页面
     */
    public void finishWithResult() {
        // The result Intent carries no data; only RESULT_OK reaches a caller that used
        // startActivity(Activity, Fragment).
        TrackUtil.trackEvent("coin", "back");
        Intent data = new Intent();
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 下载成功时的游戏保存
     */
    public final void saveDownloadedGame(long fileSize, String localPath, GameModel gameInfo, String version) {
        // The file size and the downloaded size get the same value, and is_finished is set, so the
        // record describes a complete download; gameDetail is non-null here because resolveGame
        // sets it before any download starts.
        gameInfo.setGame_local_path(localPath);
        gameInfo.setGame_file_size(fileSize);
        gameInfo.setGame_download_size(fileSize);
        gameInfo.setIs_finished(true);
        gameInfo.setName(gameDetail.name);
        gameInfo.setSource(0);
        gameInfo.setVersion(version);
        gameInfo.setUpdateTime(System.currentTimeMillis());
        try {
            // Runs on the io thread from unpackGame; a database failure is only printed, and the
            // unpacked game still opens.
            LocalDatabaseHelper.getHelper().getGameDAO().createOrUpdate(gameInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开游戏
     */
    public final void openGame(GameModel downInfo) {
        // A null model closes the page, so every path that reaches this method without stored info
        // ends the activity.
        if (downInfo != null) {
            String gamePath = downInfo.getGameLocalPath();
            String gameName = downInfo.getName();
            startGameFragment(gamePath, gameName);
        } else {
            finish();
        }
    }

    /**
     * 启动游戏Fragment
     */
    public final void startGameFragment(String gamePath, String gameName) {
        // An empty path closes the page; once a fragment exists, later calls return without
        // effect, so the game is attached at most once.
        if (TextUtils.isEmpty(gamePath) || gameFragment != null) {
            if (TextUtils.isEmpty(gamePath)) {
                finish();
            }
            return;
        }

        Bundle args = new Bundle();
        args.putString("url", gamePath);
        args.putString("id", gameId);
        args.putString("name", gameName);
        // True only when the page was opened with a label.
        args.putBoolean("play_game", !TextUtils.isEmpty(gameLabel));

        gameFragment = new CoinPigGameWebFragment();
        gameFragment.setArguments(args);
        gameFragment.setGameLoadedListener(this);

        fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction proceed even when it comes from an async
        // callback after the state has been saved.
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, gameFragment, gameFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * 从服务器获取游戏列表信息
     */
    public final void fetchGameList(GameModel fallbackGame) {
        EBookAPI api = RetrofitAdapter.getInstance().create(EBookAPI.class);

        api.getGameListDetail().enqueue(new BaseApiListener<GameDetailModel[]>() {
            @Override
            public void onApiSuccess(GameDetailModel[] models) {
                GameDetailModel firstGame = null;
                if (models != null && models.length > 0) {
                    // 缓存游戏列表，并获取第一个的信息
                    String configJson = GsonUtils.toJson(models);
                    // Caching the list lets the next launch take the cache path in initGameData.
                    gameConfig.setGameListDetail(configJson);
                    firstGame = models[0];
                    // The label is not matched against this fetched list; its first entry is the
                    // one resolved, and it overwrites gameName and gameId.
                    gameName = firstGame.name;
                    gameId = firstGame.id;
                }
                // When isFinished() reports true the callback stops here, but the list has already
                // been cached.
                if (isFinished()) {
                    return;
                }
                // A null or empty response passes a null detail, so resolveGame opens fallbackGame
                // if there is one, or otherwise shows an error and closes.
                resolveGame(firstGame, fallbackGame);
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (isFinished()) {
                    return;
                }
                // On a network failure a stored copy is opened as it is; without one the page
                // shows an error and closes.
                if (fallbackGame != null) {
                    openGame(fallbackGame);
                } else {
                    ToastUtils.showShort(R.string.failed_to_obtain_information);
                    finish();
                }
            }
        });
    }

    /**
     * 开始文件下载
     */
    public final void startDownload(String url, GameModel gameModel, String version) {
        // Stored first because unpackGame derives the unpack folder from gameUrl.
        this.gameUrl = url;
        // A null task closes the page.
        downloadTask = OKDownloadUtil.createDownloadTask(url, "Games_CACHE");
        if (downloadTask == null) {
            finish();
            return;
        }
        // A task whose file is already complete shows 100% at once.
        if (StatusUtil.getStatus(downloadTask) == StatusUtil.Status.COMPLETED) {
            loadingView.seekBarProgress.updatePercent(100);
        }
        // The progress bar's tag marks an attached listener: it is set here and cleared in
        // taskEnd. While a tag is present, the new task is cancelled instead of enqueued, so a
        // second call does not add a second listener.
        if (null != loadingView.seekBarProgress.getTag()) {
            downloadTask.cancel();
        } else {
            attachDownloadListener(gameModel, version);
            loadingView.seekBarProgress.setTag(new Object());
        }
    }

    /**
     * 设置沉浸式模式
     */
    public final void setupImmersiveMode() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();

        // On API 28 and above, the window's cutout mode is set and the layout is extended under
        // the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            WindowParamsHelper.setCutoutMode(layoutParams, 1);
            window.setAttributes(layoutParams);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 设置加载视图
     */
    public final void setupLoadingView() {
        container = findViewById(R.id.container);
        // Built in code with the intent's orientation and sized to match the whole container; this
        // page is its back-click listener.
        loadingView = new GameLoadingView(this, null, orientation);
        loadingView.setOnBackClickListener(this);
        container.addView(loadingView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 更新下载进度
     */
    public final void updateProgress(long current, long total) {
        // A total of zero or less, which taskStart sends as 0 and 0, shows 0%. Otherwise the ratio
        // is computed in double to avoid integer truncation: for example, 3,500,000 of 7,000,000
        // bytes gives 50.
        if (total <= 0) {
            loadingView.seekBarProgress.updatePercent(0);
        } else {
            int percent = (int) (current * 100d / total);
            loadingView.seekBarProgress.updatePercent(percent);
        }
    }

    /**
     * 显示退出确认对话框
     */
    public final void showExitDialog() {
        // A new dialog is created on each call, and exitDialog holds the latest one so that
        // onDestroy can dismiss it.
        exitDialog = new GameExitConfirmDialog(mActivity);
        exitDialog.setListener(new GameExitConfirmDialog.OnExitDialogClickListener() {
            @Override
            public void exitApp() {
                if (loadingView != null) {
                    // When loadingView exists, finishing is posted with a 100 ms delay on it;
                    // otherwise the page finishes at once.
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.finish();
                        }
                    }, 100);
                } else {
                    mActivity.finish();
                }
            }
        });
        exitDialog.setCancelText(R.string.cancel);
        exitDialog.setConfirmText(R.string.confirm);
        exitDialog.setPv("game.exit.dialog");
        // When the dialog closes, the listener hides the system bars again with the same settings
        // as setupImmersiveMode.
        exitDialog.setOnDismissListener(dismissListener);
        exitDialog.show();
    }

    /**
     * 对话框消失监听器
     */
    public final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ImmersionBar.with(CoinPigGameWebActivity.this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }
    };

    /**
     * 设置加载状态可见性
     */
    public final void setLoadingVisibility(int visibility) {
        // Toggles only the progress bar and the tips; onGameLoaded hides the whole loading view.
        loadingView.seekBarProgress.setVisibility(visibility);
        loadingView.statusTips.setVisibility(visibility);
    }

    /**
     * 添加下载监听器
     */
    public final void attachDownloadListener(GameModel gameModel, String version) {
        // Each call enqueues a new listener that carries the stored copy and the target version;
        // the tag check in startDownload keeps this to one at a time.
        downloadTask.enqueue(new DownloadTaskListener(this, gameModel, version));
    }

    // 以下为重写的方法和监听器实现

    @Override
    public void onBackIconClick() {
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        // Cancels the download, dismisses the dialog, detaches the fragment callback and removes
        // the fragment if it is still added; the exceptions thrown by cancel and by the removal
        // are ignored.
        super.onDestroy();
        try {
            if (downloadTask != null) {
                downloadTask.cancel();
            }
        } catch (Exception e) {
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        if (gameFragment != null) {
            // Detaching the listener stops the fragment from calling onGameLoaded on this
            // destroyed page.
            gameFragment.setGameLoadedListener(null);
        }

        if (fragmentManager != null && gameFragment != null) {
            if (fragmentManager.findFragmentByTag(gameFragment.getClass().getName()) != null) {
                try {
                    fragmentManager.beginTransaction().remove(gameFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onGameLoaded() {
        // Hides the whole loading overlay, including the progress bar and the back icon.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment gets the back key first; if there is no fragment or it does not handle
            // the key, the page finishes with a result. The key is consumed in both cases.
            if (gameFragment == null || !gameFragment.handleBackKey(keyCode, event)) {
                finishWithResult();
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        // This page sets up its bars itself in setupImmersiveMode and dismissListener.
        return false;
    }

    // 内部类定义开始
    public static class UnpackResult {
        public int status;
        public int extra;
        public String localPath;
    }

    // 内部静态类定义结束
}
