/*
 * Shows a vertically paged list of videos from the DataCreate list and plays the current page with
 * one FullSurfaceVideo. Page events from ViewPagerLayoutManager call playCurVideo, which binds
 * that page's views into fields, moves the player into the page's container and sets the video
 * path. The player's listeners start playback when prepared, restart it on completion and hide the
 * cover once rendering starts. Audio focus callbacks and the fragment lifecycle pause, resume and
 * release the same player. When the last page is reached, the list is grown.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.util.DefaultTracker;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.ProxyCheckUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.library.player.PlayerCallbacks;

import java.io.File;

import app.audio.DefaultPlayerStrategy;

/**
 * A single FullSurfaceVideo is shared by all pages and moved into whichever page is current, so
 * pages never own a player.
 */
public class TiokRecommendFragment extends UIBaseFragment implements AudioFocusManager.AudioListener {

    private ViewPagerLayoutManager viewPagerLayoutManager;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private FullSurfaceVideo fulScreenVideo;

    /**
     * Adapter position whose video is loaded, or -1 before any; playCurVideo ignores a repeat call
     * for the same position.
     */
    private int curPlayPos = -1;

    /**
     * Stays true until the layout manager reports its first layout, so onResume does not start
     * playback before the first page is chosen.
     */
    private boolean isFirst = true;

    private AudioFocusManager focusManager;


    /**
     * These views belong to the page last passed to playCurVideo and are replaced on each page
     * change. The player listeners and audio callbacks act on whichever page these fields point
     * to.
     */
    ImageView ivPlay;
    ImageView ivCover;
    ViewGroup rootView;
    ControllerView controllerView;
    LikeView likeView;
    View itemView;
    private VideoAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.fragment_recommend, null);
        ButterKnife.bind(TiokRecommendFragment.this, root);
        init();
        return root;
    }

    /**
     * The order matters. The player must exist before the layout manager is installed, because the
     * layout manager's listener calls playCurVideo, which attaches and uses the player.
     */
    public void init() {

        adapter = new VideoAdapter(getActivity(), DataCreate.getInstance().getDatas());
        recyclerView.setAdapter(adapter);

        initMedia();

        setViewPagerLayoutManager();
    }


    /**
     * Audio focus is requested again on every start, including loop restarts, resumes and taps.
     */
    private void startVideo() {
        if (fulScreenVideo != null) {
            fulScreenVideo.start();
            if (ivPlay != null) {
                ivPlay.setVisibility(View.GONE);
            }
            if (focusManager != null) {
                focusManager.requestAudioFocus(this);
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initMedia() {
        // Releases any earlier player before creating a new one, so only one instance holds
        // resources.
        if (fulScreenVideo != null) {
            try {
                fulScreenVideo.stopCache();
                fulScreenVideo.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        fulScreenVideo = new FullSurfaceVideo(getActivity());
        fulScreenVideo.setCacheDirectory(StorageUtils.getFileDirectory(getActivity(), "video-cache"));
        fulScreenVideo.setTracker(new DefaultTracker());
        fulScreenVideo.setVideoPlayerStrategy(new DefaultPlayerStrategy());

        //是否开启http缓存代理
        if (!ProxyCheckUtil.isLocalProxyExists()) {
            fulScreenVideo.enableCache();
        } else {
            fulScreenVideo.disableCache();
        }

        //视频播放结束循环播放
        fulScreenVideo.setOnCompletionListener(new PlayerCallbacks.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.d("cache---->", "onCompletion");
                try {
                    if (fulScreenVideo != null) {
                        fulScreenVideo.resetRetry();
                    }
                    startVideo();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //视频准备完成后自动播放
        fulScreenVideo.setOnPreparedListener(new PlayerCallbacks.OnPreparedListener() {
            @Override
            public void onPrepared() {
                try {
                    Log.d("videpager---->", "onPrepared");
                    // The check avoids a second start when playback is already running.
                    if (fulScreenVideo != null && !fulScreenVideo.isPlaying()) {
                        startVideo();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        // 是否开始展示
        fulScreenVideo.setOnInfoListener(new PlayerCallbacks.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                // 3: video rendering start
                if (what == 3) {
                    Log.d("cache---->", "MEDIA_INFO_VIDEO_RENDERING_START");
                    // Uses the cover and play views of the current page; playCurVideo sets these
                    // fields before any path reaches the player.
                    ivCover.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                }
                return false;
            }
        });

        //播放错误
        fulScreenVideo.setOnErrorListener(new PlayerCallbacks.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra, String path) {
                try {
                    // Shows the play icon so the page shows that playback stopped, then releases
                    // the player.
                    ivPlay.setVisibility(View.VISIBLE);
                    if (fulScreenVideo != null) {
                        fulScreenVideo.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        });

        fulScreenVideo.setCacheListener(new FullSurfaceVideo.CacheListener() {
            @Override
            public void onCacheComplete(File file, String url) {
                Log.d("cache---->", "onCacheComplete");
            }

            @Override
            public void onCacheUpdate(File file, String url, int percentsAvailable) {
                Log.d("cache---->", "onCacheUpdate:" + percentsAvailable);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("cache---->", "onError:" + e.toString());
                try {
                    // A cache failure only stops caching; the player is not released here.
                    if (fulScreenVideo != null) {
                        fulScreenVideo.stopCache();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void dettachParentView(ViewGroup convertView) {
        // A view can have only one parent, so the shared player is removed from the previous page
        // before it is added to the new one. Index 0 draws it first, beneath the page's other
        // children.
        ViewGroup parent = (ViewGroup) fulScreenVideo.getParent();
        if (parent != null) {
            parent.removeView(fulScreenVideo);
        }
        convertView.addView(fulScreenVideo, 0);
    }

    private void playCurVideo(int postion) {
        // Example: onInitComplete plays position 0, so a following onPageSelected(0) returns here.
        if (postion == curPlayPos) {
            Log.d("videpager---->", "playCurVideo none");
            return;
        }
        // Null when the page is not laid out. curPlayPos is then left unchanged, so a later call
        // for the same position is not skipped.
        itemView = viewPagerLayoutManager.findViewByPosition(postion);
        if (itemView == null) {
            return;
        }
        Log.d("videpager---->", "playCurVideo");
        rootView = itemView.findViewById(R.id.rl_container);
        likeView = rootView.findViewById(R.id.likeview);
        controllerView = rootView.findViewById(R.id.controller);
        ivPlay = rootView.findViewById(R.id.iv_play);
        ivCover = rootView.findViewById(R.id.iv_cover);
        ivPlay.setAlpha(0.4f);
        ivPlay.setVisibility(View.GONE);
        // Tapping the like view toggles playback: it pauses and shows the play icon while playing,
        // and otherwise starts again.
        likeView.setOnPlayPauseListener(new LikeView.OnPlayPauseListener() {
            @Override
            public void onPlayPause() {
                try {
                    if (fulScreenVideo != null && fulScreenVideo.isPlaying()) {
                        fulScreenVideo.pause();
                        ivPlay.setVisibility(View.VISIBLE);
                    } else {
                        startVideo();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        likeShareEvent(controllerView);
        curPlayPos = postion;
        dettachParentView(rootView);
        autoPlayVideo(curPlayPos, ivCover);
    }

    private void likeShareEvent(ControllerView controllerView) {
        controllerView.setListener(new OnVideoControllerListener() {
            @Override
            public void onLikeClick() {

            }

            @Override
            public void onCommentClick() {

            }

            @Override
            public void onShareClick() {

            }

            @Override
            public void onHeadClick() {

            }
        });
    }


    private void autoPlayVideo(int postion, ImageView ivCover) {
        // Reads the URL by adapter position, which assumes the adapter shows the same DataCreate
        // list. An empty URL leaves the player attached with no new source.
        String mp4Url = DataCreate.getInstance().getDatas().get(postion).getVideoRes();
        if (TextUtils.isEmpty(mp4Url)) {
            return;
        } else {
            // The focus manager is created on the first video that has a URL.
            if (focusManager == null) {
                focusManager = new AudioFocusManager(getActivity());
            }
            focusManager.requestAudioFocus(this);
            // Playback itself begins in the prepared listener.
            fulScreenVideo.setVideoPath(mp4Url, null);
        }
    }

    /**
     * 设置滑动的监听
     */
    private void setViewPagerLayoutManager() {
        viewPagerLayoutManager = new ViewPagerLayoutManager(getActivity());
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        recyclerView.scrollToPosition(0);
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Clearing isFirst here lets onResume start playback from now on. Position 0 is
                // played without waiting for a selection event.
                isFirst = false;
                Log.d("videpager---->", "onInitComplete");
                playCurVideo(0);
            }

            //释放
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.d("videpager---->", "onPageRelease:" + isNext + " position:" + position);

                // Releases only when isNext is true; a release with isNext false leaves the player
                // untouched.
                if (!isNext) {
                    return;
                }

                try {
                    if (fulScreenVideo != null) {
                        fulScreenVideo.stopCache();
                        fulScreenVideo.release();
                        fulScreenVideo.resetRetry();
                    }

                    if (likeView != null) {
                        // Clears the children of the like view on the page last played.
                        likeView.removeAllViews();

                    }

                    Log.d("videpager---->", "onPageRelease:stop");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            //选中 isBottom
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.d("videpager---->", "onPageSelected:" + position + " isBottom:" + isBottom);
                // ivCover still refers to the previous page here, so that page's cover is shown
                // again when the player is not running, before playCurVideo switches the fields.
                if (ivCover != null && fulScreenVideo != null && !fulScreenVideo.isPlaying()) {
                    ivCover.setVisibility(View.VISIBLE);
                }
                if (isBottom) {//滑到底部添加更多
                    // Example: with 10 items, if repeatData makes the list 20 long, items 10 to 19
                    // are reported as inserted.
                    int count = adapter.getItemCount();
                    DataCreate.getInstance().repeatData();
                    adapter.notifyItemRangeInserted(count, adapter.getItemCount() - count);
                }
                playCurVideo(position);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Nulling the player makes later callbacks and onResume skip it. The repeated data
            // added while scrolling is then cleared.
            if (fulScreenVideo != null) {
                fulScreenVideo.stopCache();
                fulScreenVideo.release();
                fulScreenVideo = null;
            }
            DataCreate.getInstance().clearRepeatData();
            if (focusManager != null) {
                focusManager.releaseAudioFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (fulScreenVideo != null) {
                fulScreenVideo.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // isFirst blocks the first resume, which comes before any page is played.
            if (fulScreenVideo != null && !isFirst) {
                startVideo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAudioPause() {
        try {
            if (fulScreenVideo != null) {
                fulScreenVideo.pause();
                ivPlay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (focusManager != null) {
            focusManager.releaseAudioFocus();
        }
    }

    @Override
    public void onAudioPlay() {
        try {
            startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioStop() {
        try {
            if (fulScreenVideo != null) {
                fulScreenVideo.pause();
                ivPlay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (focusManager != null) {
            focusManager.releaseAudioFocus();
        }
    }
}
