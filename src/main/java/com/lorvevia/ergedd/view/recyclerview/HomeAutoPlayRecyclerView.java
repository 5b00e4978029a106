/*
 * Lets one visible item of a vertical list play video when scrolling stops, by moving a single
 * shared TextureView into that item's video container. Items take part by being item views that
 * implement AutoPlayerListener: startAction asks the candidate how it compares with the current
 * item (prePlayerListener) and swaps the texture view. The texture's Surface is handed to the
 * shared PlayerManager player, and the current item's path is played once that surface becomes
 * available. While attached, the view is a player listener; most callbacks act only when
 * MainActivity is the current activity, keeping playback muted, relaying buffering and downloads,
 * and replaying on completion.
 */
package com.lorvevia.ergedd.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lorvevia.ergedd.media.player.IMediaPlayer;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.util.AppManager;

import com.lorvevia.ergedd.manager.PlayerManager;

import java.io.File;

import common.AppSettings;

/**
 * Acts as its own texture, player and recycle listener, so every callback reads and changes the
 * same current-item fields.
 */
public class HomeAutoPlayRecyclerView extends RecyclerView implements TextureView.SurfaceTextureListener, IMediaPlayer.MediaPlayerListener , RecyclerView.RecyclerListener {

    /**
     * Built in the constructor; the scroll listener reads visible positions from this reference,
     * not from getLayoutManager().
     */
    private final LinearLayoutManager manager;
    /**
     * Created lazily and reused, so only one item at a time can hold the video picture.
     */
    private TextureView mTextureView;
    /**
     * Wraps the texture's SurfaceTexture while it is available and is null after
     * onSurfaceTextureDestroyed; onPrepared hands it to the player again.
     */
    private Surface mSurface;
    private int fistVisiblePosition;
    private int lastVisiblePosition;
    private final int step = 150;
    private int visibleCount = 0;
    /**
     * Item that owns the texture view and playback, or null when nothing plays.
     */
    private AutoPlayerListener prePlayerListener = null;
    /**
     * Adapter position reported by that item through getItemPosition, -1 when no item plays;
     * elementState receives it with prePlayerListener.
     */
    private int defaultPosition = -1;
    /**
     * Saved player position to resume at, or -1 to start from the beginning; onPrepared seeks to
     * it.
     */
    private int historyCurrent = -1;
    /**
     * Stays -1 until the post in initCenterYlocation runs, and until then autoPlayAction starts no
     * item through the middle-of-list path.
     */
    private int centerHeight = -1;

    /**
     * Contract an item view must implement to be chosen; this class casts item views to it
     * directly.
     */
    public interface AutoPlayerListener {
        void onPause();

        void onStart();

        void showLoading();

        void hideLoading();

        int getItemPosition();

        /**
         * Returns one of the State codes, comparing the item with the current one and its
         * position.
         */
        int elementState(AutoPlayerListener listener, int defaultPosition);

        int getPlayerLayoutId();

        FrameLayout getVideoContainer();

        String getLocalPath();

        void videoDownLoadFinish(File file, String url);

        String getVideoPath();
    }

    /**
     * Result codes of elementState that select the branch in startAction; KNOW_TYPE means leave
     * everything as it is.
     */
    public interface State {
        int KNOW_TYPE = 0;
        int EQUALS_TYPE = 1;
        int EMPTY_TYPE = 2;
        int DIFFERENT_TYPE = 3;

    }

    public HomeAutoPlayRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HomeAutoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Installs its own vertical LinearLayoutManager, then queues the center calculation and hooks
     * the scroll and recycle listeners.
     */
    public HomeAutoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);
        initCenterYlocation();
        addOnScrollListener(mOnScrollListener);
        setRecyclerListener(this);
    }

    /**
     * Adds the shared texture view filling the container; a null container is ignored.
     */
    private void addTextureView(FrameLayout frameLayout) {
        if (frameLayout == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(initTextureView(), layoutParams);
    }

    private void removeTextView(FrameLayout frameLayout) {
        if (frameLayout == null) {
            return;
        }
        frameLayout.removeView(initTextureView());
    }


    /**
     * Registering this class as surface listener means onSurfaceTextureAvailable fires after the
     * view is attached to a container and laid out, which is where playback begins.
     */
    private TextureView initTextureView() {
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
        }
        return mTextureView;
    }


    /**
     * Playback does not start here: adding the texture view to a new container leads to
     * onSurfaceTextureAvailable, which plays the current item's path. For DIFFERENT_TYPE the old
     * item is paused and loses the texture view before the new one gains it.
     */
    private void startAction(AutoPlayerListener listener) {
        if (listener == null) {
            return;
        }
        int elementState = listener.elementState(prePlayerListener, defaultPosition);
        if (elementState == State.KNOW_TYPE) {
            return;
        }
        if (elementState == State.EQUALS_TYPE) {
            //两个相同 不需要操作
            LogUtils.d("startAction", "prePlayerListener 是同一个 ... ");
            return;
        }
        if (elementState == State.EMPTY_TYPE) {
            //第一次进来prePlayerListener是null   赋值 然后播放
            prePlayerListener = listener;
            defaultPosition = listener.getItemPosition();
            addTextureView(listener.getVideoContainer());
            LogUtils.d("startAction", "prePlayerListener 是空的 ... ");
            return;
        }
        if (elementState == State.DIFFERENT_TYPE) {
            //暂停上一个 移除它的播放视图
            historyCurrent = -1;
            prePlayerListener.onPause();
            removeTextView(prePlayerListener.getVideoContainer());
            //给新的赋值
            addTextureView(listener.getVideoContainer());
            prePlayerListener = listener;
            defaultPosition = listener.getItemPosition();
            LogUtils.d("startAction", "prePlayerListener 不是同一个，暂停上一个，播放这一个 ... ");
        }
    }

    private boolean isCenter(int top) {
        //目前不限制位置，总是返回true
        return true;
    }

    /**
     * getLocalVisibleRect fills the rect in the view's own coordinates, so a top of 0 means the
     * view's top edge is not clipped; a view scrolled partly off the top gives a larger top and
     * returns false.
     */
    public boolean isVisibleLocal(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top == 0;
    }

    /**
     * Runs item selection only once scrolling goes idle, while onScrolled keeps the visible range
     * current on every scroll step.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //停止滑动
                autoPlayAction();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            fistVisiblePosition = manager.findFirstVisibleItemPosition();
            lastVisiblePosition = manager.findLastVisibleItemPosition();
            // For first 3 and last 5 this gives 3, so autoPlayAction checks children 0, 1 and 2.
            // Before the first onScrolled it is 0, and autoPlayAction does nothing.
            visibleCount = lastVisiblePosition - fistVisiblePosition + 1;
            if(scrollListener!=null){
                scrollListener.onScrolled(recyclerView,dx,dy);
            }
        }
    };

    /**
     * Walks the first visibleCount children by child index. At the first AutoPlayerListener child
     * it checks the list ends first: at the bottom the last child is started, at the top the
     * first. Otherwise a child is started only if the top of its player view is visible and
     * centerHeight is known; the loop stops at the first child that passes the visibility check.
     */
    public void autoPlayAction() {
        for (int i = 0; i < visibleCount; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof AutoPlayerListener) {
                //开始判断是否在中间位置
                AutoPlayerListener listener = (AutoPlayerListener) child;
                // canScrollVertically(1) being false means the list cannot move further down, so
                // the last item gets played even if its player view is clipped.
                boolean b = canScrollVertically(1);
                if (!b) {
                    //到底
                    isRecyclerTopOrBottom(false);
                    return;
                }
                b = canScrollVertically(-1);
                if (!b) {
                    //到顶
                    isRecyclerTopOrBottom(true);
                    return;
                }
                View media = child.findViewById(listener.getPlayerLayoutId());
                if (media != null) {
                    //播放视图顶部必须可见
                    boolean visibleLocal = isVisibleLocal(media);
                    if (visibleLocal) {
                        int[] location = new int[2];
                        media.getLocationOnScreen(location);
                        // With centerHeight still -1 this child is skipped and the loop moves on
                        // to the next one.
                        if (centerHeight != -1) {
                            // Screen y of the media view's bottom edge; isCenter accepts any
                            // value.
                            int top = location[1] + media.getMeasuredHeight();
                            boolean center = isCenter(top);
                            if (center) {
                                startAction(listener);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     *
     * @param top true滑动到顶
     *            false 滑动到底部
     */
    private void isRecyclerTopOrBottom(boolean top) {
        // Picks child 0 at the top or the last child at the bottom; for 4 children the index is 3,
        // and with no children max(-1, 0) gives 0, getChildAt returns null and nothing starts.
        int index = 0;
        if (!top) {
            int count = getChildCount();
            index = count - 1;
            index = Math.max(index, 0);
        }
        View child = getChildAt(index);
        if (child == null) {
            return;
        }
        if (!(child instanceof AutoPlayerListener)) {
            return;
        }
        AutoPlayerListener player = (AutoPlayerListener) child;
        startAction(player);
    }

    /**
     * Posted to the view's queue so the on-screen position is read after layout rather than in the
     * constructor.
     */
    private void initCenterYlocation() {
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                getLocationOnScreen(location);
                int measuredHeight = ScreenUtils.getScreenHeight();
                int top = location[1];
                // Posted so it runs after layout, when the on-screen top is known. For example,
                // 1920 from ScreenUtils.getScreenHeight() with top 200 gives 1160.
                centerHeight = (measuredHeight / 2) + top;
            }
        });
    }


    /**
     * True only while AppManager reports MainActivity as the current activity; the player
     * callbacks below return early otherwise, so this list leaves the shared player alone behind
     * other screens.
     */
    private boolean useListener() {
        if (AppManager.getInstance().currentActivity() instanceof MainActivity) {
            return true;
        }
        return false;
    }


    /**
     * The player gets the new surface first; the current item's path is then played only if the
     * player is not already on that path, so re-attaching the same item's texture does not restart
     * its video.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtils.d("HomeAudioVideoAdapter", "surfaceTexture 创建成功  width : " + width + " ; height : " + height);
        mSurface = new Surface(surfaceTexture);
        PlayerManager.getInstance().getPlayer().setSurface(mSurface);
        if (prePlayerListener == null) {
            return;
        }

        String videoPath = prePlayerListener.getVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (!TextUtils.isEmpty(videoPath)&&!videoPath.equals(PlayerManager.getInstance().getPlayer().getCurrentPath())) {
            PlayerManager.getInstance().getPlayer().play(videoPath);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * The surface is detached from the player before it is released; returning true lets the
     * TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.d("HomeAudioVideoAdapter", "onSurfaceTextureSizeChanged 销毁了...");
        PlayerManager.getInstance().getPlayer().setSurface(null);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    /**
     * TextureView  用于  surfaceTexture 刷新后回调
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Registration here and removal on detach are paired, so a detached list gets no player
     * callbacks.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerManager.getInstance().getPlayer().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerManager.getInstance().getPlayer().removeListener(this);
    }

    @Override
    public void statusChange(IMediaPlayer.MEDIA_TYPE media_type) {
        boolean b = useListener();
        if (!b) {
            return;
        }
    }

    @Override
    public void focusPlay() {
        boolean b = useListener();
        if (!b) {
            return;
        }
    }

    @Override
    public void focusPause() {
        boolean b = useListener();
        if (!b) {
            return;
        }
    }


    /**
     * Forwards the finished download to the current item, if any.
     */
    @Override
    public void cacheDownFinish(File file, String url) {
        boolean b = useListener();
        if (!b) {
            return;
        }
        if (prePlayerListener == null) {
            return;
        }
        prePlayerListener.videoDownLoadFinish(file, url);
    }

    /**
     * Reports LISTENER_CONTINUE outside MainActivity; otherwise LISTENER_FINISH with the current
     * item's local path, or a null value when there is no item or its path is empty.
     */
    @Override
    public IMediaPlayer.MediaPlayerResult getLocalPath(String path) {
        IMediaPlayer.MediaPlayerResult mediaPlayerResult = new IMediaPlayer.MediaPlayerResult();
        boolean usePlayerListener = useListener();
        if (!usePlayerListener) {
            mediaPlayerResult.status = "LISTENER_CONTINUE";
            return mediaPlayerResult;
        }
        mediaPlayerResult.value = null;
        mediaPlayerResult.status = "LISTENER_FINISH";
        if (prePlayerListener != null) {
            String localPath = prePlayerListener.getLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                mediaPlayerResult.value = localPath;
            }
        }
        LogUtils.d("HomeAutoPlayRecyclerView", "getLocalPath ----->> " + mediaPlayerResult.value);
        return mediaPlayerResult;
    }

    @Override
    public void proxyError(Throwable t) {
        boolean b = useListener();
        if (!b) {
            return;
        }
    }

    /**
     * Replays the same path from the start; historyCurrent is reset first so onPrepared does not
     * seek.
     */
    @Override
    public void onCompletion() {
        boolean b = useListener();
        if (!b) {
            return;
        }
        historyCurrent = -1;
        String currentPath = PlayerManager.getInstance().getPlayer().getCurrentPath();
        if (!TextUtils.isEmpty(currentPath)) {
            PlayerManager.getInstance().getPlayer().play(currentPath);
        }
    }


    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        boolean b = useListener();
        if (!b) {
            return;
        }
    }

    /**
     * Tears down the current item with no saved position; always returns false.
     */
    @Override
    public boolean onError(int what, int extra, String path) {
        boolean b = useListener();
        if (!b) {
            return false;
        }
        LogUtils.d("HomeAutoPlayRecyclerView", "onError ...  msg : " + path);
        recyclerInVisibleAction(true);
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        boolean b = useListener();
        if (!b) {
            return false;
        }
        if (prePlayerListener == null) {
            return false;
        }
        // On 701 the current item shows its loading state and on 702 hides it; other codes are
        // ignored.
        switch (what) {
            case 701:
                prePlayerListener.showLoading();
                break;
            case 702:
                prePlayerListener.hideLoading();
                break;
            default:
        }
        return false;
    }

    /**
     * 准备播放了
     */
    @Override
    public void onPrepared() {
        boolean b = useListener();
        if (!b) {
            return;
        }
        if(mSurface!=null){
            PlayerManager.getInstance().getPlayer().setSurface(mSurface);
        }
        PlayerManager.getInstance().getPlayer().start();
        PlayerManager.getInstance().getPlayer().setVolume(0.0f);
        if (historyCurrent >-1&&  historyCurrent < PlayerManager.getInstance().getPlayer().getDuration() - 3000) {
            PlayerManager.getInstance().getPlayer().seekTo(historyCurrent);
            LogUtils.d("HomeAutoPlayRecyclerView", "prepared currentPosition : " + historyCurrent);
        }
        if (prePlayerListener != null) {
            prePlayerListener.onStart();
        }
    }

    @Override
    public void updateCurrentPosition(int currentPosition) {
        boolean b = useListener();
        if (!b) {
            return;
        }
    }

    /**
     * The value is true in both cases; only the status tells whether this list handled the
     * request.
     */
    @Override
    public IMediaPlayer.MediaPlayerResult proxyConvertVideoPathEmpty() {
        IMediaPlayer.MediaPlayerResult mediaPlayerResult = new IMediaPlayer.MediaPlayerResult();
        boolean usePlayerListener = useListener();
        if (!usePlayerListener) {
            mediaPlayerResult.status = "LISTENER_CONTINUE";
            mediaPlayerResult.value = true;
            return mediaPlayerResult;
        }
        mediaPlayerResult.status = "LISTENER_FINISH";
        mediaPlayerResult.value = true;
        return mediaPlayerResult;
    }

    /**
     * Outside MainActivity caching is reported off with LISTENER_CONTINUE; inside, the value comes
     * from the app's play-and-cache setting.
     */
    @Override
    public IMediaPlayer.MediaPlayerResult playAndCache() {
        IMediaPlayer.MediaPlayerResult mediaPlayerResult = new IMediaPlayer.MediaPlayerResult();
        boolean usePlayerListener = useListener();
        if (!usePlayerListener) {
            mediaPlayerResult.status = "LISTENER_CONTINUE";
            mediaPlayerResult.value = false;
            return mediaPlayerResult;
        }
        mediaPlayerResult.status = "LISTENER_FINISH";
        mediaPlayerResult.value = AppSettings.getInstance(getContext()).isPlayAndCacheEnabled();
        return mediaPlayerResult;
    }


    /**
     * 当拖动之后 更新完成
     */
    @Override
    public void onSeekComplete() {
        boolean b = useListener();
        if (!b) {
            return;
        }
        PlayerManager.getInstance().getPlayer().start();
        PlayerManager.getInstance().getPlayer().setVolume(0.0f);
    }

    /**
     * When the recycled view is the current item, playback stops fully with no resume position;
     * other recycled items are ignored.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        if (view == null) {
            return;
        }
        if (!(view instanceof AutoPlayerListener)) {
            return;
        }
        AutoPlayerListener playerListener = (AutoPlayerListener) view;
        if (playerListener == null) {
            return;
        }
        if (playerListener == prePlayerListener) {
            //让它停止播放
            recyclerInVisibleAction(true);
        }
    }

    /**
     * With needStop false the player's position is read before stop and kept for a later
     * onPrepared seek; with true it is cleared. Afterwards the texture view leaves the item, the
     * item is paused, and prePlayerListener and defaultPosition are reset, so the next startAction
     * passes null and -1 to elementState.
     */
    public  void recyclerInVisibleAction(boolean needStop) {
        if (prePlayerListener == null) {
            return;
        }
        if (!needStop) {
            historyCurrent = PlayerManager.getInstance().getPlayer().getCurrentPosition();
        } else {
            historyCurrent = -1;
        }
        LogUtils.d("HomeAutoPlayRecyclerView", "recycler currentPosition : " + historyCurrent);
        removeTextView(prePlayerListener.getVideoContainer());
        PlayerManager.getInstance().getPlayer().stop();
        prePlayerListener.onPause();
        prePlayerListener = null;
        //让它回到原位
        defaultPosition = -1;
    }

    /**
     * Optional; receives each onScrolled after the visible range has been updated.
     */
    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Gives callers the same LinearLayoutManager the scroll listener queries.
     */
    public LinearLayoutManager getManager() {
        return manager;
    }


}
