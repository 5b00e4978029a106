package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.router.Routers;
import com.growingio.android.sdk.agent.VdsAgent;
import com.orhanobut.hawk.Hawk;
import com.lorvevia.ergedd.AppContext;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.event.ShareClickEvent;
import com.lorvevia.ergedd.event.VideoUnlockEvent;
import com.lorvevia.ergedd.event.BackPressEvent;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.model.UnlockStyle;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.AlbumVideoAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.AlbumJsonSerializer;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.util.PreferenceStore;
import com.lorvevia.ergedd.util.share.ShareResultHandler;
import com.lorvevia.ergedd.util.share.WeixinInstallChecker;
import com.lorvevia.ergedd.view.ShareBottomPop;
import com.lorvevia.ergedd.view.ShareBottomPop.ShareChannel;
import com.sina.weibo.sdk.api.a.e;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CopyRightAlbumActivity extends BaseActivity implements e {
    @Bind(R.id.recyclerview)
    RecyclerView mRvVideoLists;

    @Bind(R.id.img_network_error_default)
    ImageView mEmptyImg;

    @Bind(R.id.pbar_network_error_loading)
    ProgressBar mLoadProgressBar;

    @Bind(R.id.share)
    View share;

    /**
     * Used by the scroll listener to compare the last visible position with the item count.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until setupAdapter runs, which in the fetch-by-id path happens only after the
     * album request succeeds.
     */
    private AlbumVideoAdapter adapter;

    private Album album;
    private String albumListName;
    private String albumKey;

    /**
     * Set once a page returns fewer than 20 videos and never cleared here, so paging stops for the
     * life of the activity.
     */
    private boolean noMoreData = false;
    /**
     * True from the start of a request until its callback runs, so the scroll listener starts no
     * second request meanwhile.
     */
    private boolean loading = false;

    /**
     * Used as the page name and as the category for every EventTracker call in this activity.
     */
    private String spName = "album.sp";

    /**
     * Replaced in initData by the ALBUM_SOURCE extra, which yields null when that extra is absent.
     */
    private String albumSource = "banner";

    /**
     * Serializes the album to JSON so it travels as a string extra, under the same keys that
     * onCreate and initData read back; a null context starts nothing.
     */
    public static void start(Context context, Album album, String albumListName, String albumSource,String albumKey) {
        if (context != null) {
            Intent intent = new Intent(context, CopyRightAlbumActivity.class);
            intent.putExtra("ALBUM", AlbumJsonSerializer.toJson(album));
            intent.putExtra("ALBUM_LIST_NAME", albumListName);
            intent.putExtra("ALBUM_SOURCE", albumSource);
            intent.putExtra("ALBUM_KEY", albumKey);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppContext.isCopyrightMode()) {
            String albumJson = getIntent().getStringExtra("ALBUM");
            if (!TextUtils.isEmpty(albumJson)) {
                album = AlbumJsonSerializer.fromJson(albumJson, Album.class);
            }
            String albumId;
            if (album != null) {
                albumId = String.valueOf(album.getId());
            } else {
                albumId = getIntent().getStringExtra("albumId");
            }
            if (!TextUtils.isEmpty(albumId)) {
                Routers.open(this, "ergedd://album/" + albumId);
            }
            this.finish();
        } else {
            // Registering before the layout is set lets the share, back and unlock events reach
            // this activity; onDestroy unregisters.
            EventBus.getDefault().register(this);
            setContentView(R.layout.activity_copyright_album);
            ButterKnife.bind(this);

            // initData needs the views that ButterKnife.bind has just filled in.
            initData();
            EventTracker.trackPage(spName);
        }
    }

    private void initData() {
        String albumJson = getIntent().getStringExtra("ALBUM");
        if (!TextUtils.isEmpty(albumJson)) {
            album = AlbumJsonSerializer.fromJson(albumJson, Album.class);
        }
        albumListName = getIntent().getStringExtra("ALBUM_LIST_NAME");
        albumSource = getIntent().getStringExtra("ALBUM_SOURCE");
        albumKey = getIntent().getStringExtra("ALBUM_KEY");


        setupToolbar(true);

        mRvVideoLists.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvVideoLists.setLayoutManager(layoutManager);

        // Without an ALBUM extra, the album is fetched by the "albumId" extra. The adapter stays
        // null until it arrives, and on failure the error and the empty view are shown.
        if (album == null) {
            String albumId = getIntent().getStringExtra("albumId");
            // create api
            RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumById(albumId).enqueue(new BaseApiListener<Album>() {
                @Override
                protected void onApiSuccess(Album albums) {
                    onAlbumLoaded(albums);
                }

                @Override
                protected void onApiFailure(ApiErrorMessage error) {
                    showApiError(error);
                    showEmptyView();
                }

                protected void onAlbumLoaded(Album album) {
                    // The fetched album's name becomes the title, replacing any ALBUM_LIST_NAME
                    // extra.
                    albumListName = album.getName();
                    CopyRightAlbumActivity.this.album = album;
                    setupAdapter();
                    loadVideos();
                }
            });
        } else {
            setTitleText(albumListName);
            setupAdapter();
            loadVideos();
        }

        mRvVideoLists.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns before touching the layout while nothing has loaded, so an empty list
                // starts no paging.
                if (adapter.getDataCount() == 0) {
                    return;
                }
                // Despite its name this holds the last visible position: with 30 items, lastItem
                // is 30 and targetId 28, so showing position 28 or 29 while scrolling down
                // requests the next page.
                int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                int lastItem = layoutManager.getItemCount();

                if (!noMoreData && !loading) {
                    int targetId = lastItem - 2; // 预先加载最后2个
                    if (firstVisibleItem >= targetId && dy > 0) {
                        loadVideos();
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        setTitleText(albumListName);
        // 是否已解锁
        boolean unlocked = Hawk.get("video_unlock_" + album.getId(), false).booleanValue();
        UnlockStyle style = album.getFirstUnlockStyle();
        if (style != null) {
            // unlock_time is in seconds and is scaled to milliseconds for the comparison: with
            // unlock_time 1000, the album opens once the clock passes 1000000 ms, whether or not
            // the stored flag is set.
            boolean isOpen = System.currentTimeMillis() > style.getUnlock_time() * 1000L;
            unlocked |= isOpen;
        }
        if (unlocked) {
            showShareButton();
        }
        // Logs one view event labelled unlocked or locked.
        EventTracker.trackEventValue(spName, "view", unlocked ? "unlocked" : "locked", 1l);

        // A fresh adapter is made on each call, and onDestroy releases whichever one is current.
        adapter = new AlbumVideoAdapter(mContext);
        adapter.setAlbum(album);
        adapter.setAlbumListName(albumListName);
        adapter.setSource(albumSource);
        adapter.setAlbumKey(albumKey);

        mRvVideoLists.setAdapter(adapter);
    }

    /**
     * A ShareClickEvent posted elsewhere opens the same popup as tapping the share view.
     */
    public void onEventMainThread(ShareClickEvent event) {
        onShareClick(findViewById(R.id.share));
    }

    private void loadVideos() {
        loading = true;
        // Asks for 20 videos starting at the adapter's current count, so after two full pages the
        // offset is 40; the stored user id is sent along.
        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumVideos(album.getId(), PreferenceStore.getInstance().getValue(PreferenceStore.KEY_USER_ID), adapter.getDataCount(), 20)
                .enqueue(new BaseApiListener<VideoModel[]>() {

                    @Override
                    protected void onApiSuccess(VideoModel[] videoModels) {
                        onVideosLoaded(videoModels);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        // loading is cleared on failure too, so a later scroll can retry; the
                        // empty view replaces the list only if nothing was loaded yet.
                        loading = false;
                        showApiError(error);

                        if (adapter.getDataCount() == 0) {
                            showEmptyView();
                        }
                    }

                    protected void onVideosLoaded(VideoModel[] videos) {
                        loading = false;
                        // Any page shorter than 20 ends paging: 20 videos leave noMoreData false,
                        // while 13 set it.
                        if (videos == null || videos.length == 0 || videos.length < 20) {
                            noMoreData = true;
                        }
                        if (videos != null && videos.length > 0) {
                            List<VideoModel> list = Arrays.asList(videos);
                            // The first page goes through showVideos to swap the loading view for
                            // the list; later pages are appended.
                            if (adapter.getDataCount() == 0) {
                                showVideos(list);
                            } else {
                                appendVideos(list);
                            }
                        } else {
                            if (adapter.getDataCount() == 0) {
                                showEmptyView();
                            }
                        }
                    }
                });

    }

    private void showVideos(List<VideoModel> sourceList) {
        mRvVideoLists.setVisibility(View.VISIBLE);
        // Also hides the progress bar's parent container, which holds the loading and error views.
        adapter.setVideos(sourceList);
        mEmptyImg.setVisibility(View.GONE);
        mLoadProgressBar.setVisibility(View.GONE);
        ((ViewGroup) mLoadProgressBar.getParent()).setVisibility(View.GONE);
    }

    private void appendVideos(List<VideoModel> sourceList) {
        adapter.addVideos(sourceList);
    }

    /**
     * The reverse of showVideos: shows the error image and hides both the list and the loading
     * container.
     */
    private void showEmptyView() {
        mEmptyImg.setVisibility(View.VISIBLE);
        mLoadProgressBar.setVisibility(View.GONE);
        ((ViewGroup) mLoadProgressBar.getParent()).setVisibility(View.GONE);
        mRvVideoLists.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onEventMainThread(BackPressEvent event) {
        onBackPressed();
    }

    /**
     * Any VideoUnlockEvent shows the share button, including those posted from onActivityResult.
     */
    public void onEventMainThread(VideoUnlockEvent event) {
        showShareButton();
    }

    private void showShareButton() {
        share.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.share)
    public void onShareClick(View v) {
        // Nothing happens unless the album has unlock styles and a first style; that style
        // supplies the share content.
        if (album != null && album.getUnlock_styles() != null) {
            UnlockStyle firstUnlockStyle = album.getFirstUnlockStyle();
            if (firstUnlockStyle != null) {
                AppUtil.handleClick(v);
                EventTracker.trackEvent(spName, "share.click");
                List<ShareChannel> channels = new ArrayList<>();
                // When WeixinInstallChecker reports it installed, the list holds only MOMNET;
                // otherwise it holds QZONE and WEIBO.
                if (WeixinInstallChecker.getInstance(this).isWeixinInstalled()) {
                    channels.add(ShareChannel.MOMNET);
                } else {
                    // 只有QQ空间和微博
                    channels.add(ShareChannel.QZONE);
                    channels.add(ShareChannel.WEIBO);
                }
                ShareBottomPop pop = new ShareBottomPop(this, firstUnlockStyle.getUnLockShare(), channels);
                View parent = getContentView();
                // The pop is tested as a PopupWindow through an Object cast: a PopupWindow is
                // shown through VdsAgent.showAtLocation, anything else by its own showAtLocation,
                // both at the bottom of the content view.
                if (!((Object) pop instanceof PopupWindow)) {
                    pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                } else {
                    VdsAgent.showAtLocation((PopupWindow) (Object) pop, parent, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    @Override
    public String getPageTitle() {
        return albumListName;
    }

    @OnClick(R.id.btn_back)
    public void onBackClick(View view) {
        AppUtil.handleClick(view);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ShareResultHandler first; request codes 10103 and 765 then post a
        // VideoUnlockEvent for QZONE or WEIBO, which this activity also receives and answers by
        // showing the share button.
        ShareResultHandler.handleResult(data);
        if (requestCode == 10103) {
            EventBus.getDefault().post(new VideoUnlockEvent(ShareChannel.QZONE));
        }
        if (requestCode == 765) {
            EventBus.getDefault().post(new VideoUnlockEvent(ShareChannel.WEIBO));
        }
    }
}
