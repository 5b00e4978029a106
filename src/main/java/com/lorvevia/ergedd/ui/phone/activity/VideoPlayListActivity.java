/*
 * Lists a video playlist's videos in pages of 20, loaded through ServerApi as the user scrolls
 * near the end. onCreate binds the views, reads the playlist id and name and builds the adapter
 * before the first load, because loadVideos reads the adapter's count as its offset. Responses are
 * parsed into VideoModel lists. A parse failure is rerouted as a VolleyError through the same
 * error listener as a network failure, which shows the API error and the empty view. The loading
 * and noMoreData flags keep one request in flight and stop paging after a short page.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.data.APIError;
import com.lorvevia.ergedd.event.BackPressEvent;
import com.lorvevia.ergedd.helper.EventCounter;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.model.video.parse.VideosBootModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.base.ContentAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.FavouriteVideoAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.AlbumJsonSerializer;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.EventTracker;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VideoPlayListActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private ImageView emptyImg;

    private ProgressBar loadProgressBar;

    private LinearLayoutManager layoutManager;
    private ContentAdapter adapter;
    private int playlistId;
    private String playlistName;

    private boolean noMoreData = false;
    private boolean loading = false;

    private String spName = "video.playlist";

    /**
     * Extras use SONG_LIST_ keys; when the context is not an Activity the intent gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from such a context.
     */
    public static void start(Context context, int playlistId, String song_list_name, String song_list_image, int song_list_count) {
        if (context != null) {
            Intent i = new Intent(context, VideoPlayListActivity.class);
            i.putExtra("SONG_LIST_ID", playlistId);
            i.putExtra("SONG_LIST_NAME", song_list_name);
            i.putExtra("SONG_LIST_IMAGE", song_list_image);
            i.putExtra("SONG_LIST_COUNT",song_list_count);
            if (!(context instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for BackPressEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_play_list);

        initViews();

        // initData must come before loadVideos, since it sets playlistId and creates the adapter
        // whose count is the page offset.
        initData();

        loadVideos();

        EventTracker.trackPage(spName);
        // The view event is labelled with the playlist name.
        EventTracker.trackEventValue(spName, "view", playlistName, 1l);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rview_phone_playlist_list);

        emptyImg = (ImageView) findViewById(R.id.img_network_error_default);
        loadProgressBar = (ProgressBar) findViewById(R.id.pbar_network_error_loading);
    }

    private void initData() {
        // Defaults to -1; a numeric playlistId string extra overrides the int extra, while a
        // non-numeric one is logged and leaves the int value in place.
        this.playlistId = getIntent().getIntExtra("SONG_LIST_ID", -1);
        this.playlistName = getIntent().getStringExtra("SONG_LIST_NAME");
        String id = getIntent().getStringExtra("playlistId");
        if (!TextUtils.isEmpty(id)) {
            try {
                playlistId = Integer.parseInt(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setupToolbar(true);
        setTitleText(playlistName);

        recyclerView.setHasFixedSize(true);

        layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the playlist's name and id, plus the tracking name and source type 4.
        adapter = new FavouriteVideoAdapter(mContext, playlistName, playlistId);
        adapter.setTrackName(spName);
        adapter.setSourceType(4);

        recyclerView.setAdapter(adapter);

        // Counts each opening by playlist name, and counts it again under the new-user counter
        // when AppUtil.isNewUser holds.
        EventCounter.count(mContext, "PHONE_VIDEO_PLAYLIST_COUNTS", "VIDEO_PLAYLIST_NAME", playlistName);
        if (AppUtil.isNewUser()) {
            EventCounter.count(mContext, "PHONE_NEWUSER_VIDEO_PLAYLIST_COUNTS", "VIDEO_PLAYLIST_NAME", playlistName);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.getDataCount() == 0) {
                    return;
                }
                // This is the last visible position: with 40 items, showing position 38 or later
                // while scrolling down starts the next page.
                int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                int lastItem = layoutManager.getItemCount();

                if (!noMoreData && !loading) {
                    int targetId = lastItem - 2; // 预先加载最后2个
                    if (firstVisibleItem >= targetId && dy>0) {
                        loadVideos();
                    }
                }
            }
        });
    }

    private void loadVideos() {
        loading = true;
        // Requests 20 videos from the adapter's current count; the success and failure handlers
        // both clear loading.
        ServerApi.requestAllVideosByListId(playlistId,adapter.getDataCount(),20, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                parseVideos(s);
            }
        }, errorListener);
    }

    /**
     * Kept as a field so that parseVideos can reuse it for parse failures.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadError(error);
        }
    };

    private void onLoadError(VolleyError error) {
        try {
            loading = false;
            // The error body is decoded as UTF-8 and parsed as an APIError; a null networkResponse
            // or an unparseable body throws, is printed and skips showError, but the empty view is
            // shown in every case.
            String errorStr = new String(error.networkResponse.data, "utf-8");
            APIError ae = AlbumJsonSerializer.fromJson(errorStr, APIError.class);
            showError(ae);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showEmptyView();
    }

    private void parseVideos(String data) {
        try {
            loading = false;
            VideosBootModel vbm = JsonParser.parse(data, VideosBootModel.class);
            List<VideoModel> list = vbm.getRecord().getVideos();

            // A page under 20 ends paging: 20 items keep it going, while 5 stop it.
            if (list == null || list.size() == 0 || list.size() < 20) {
                noMoreData = true;
            }
            // The first page replaces the adapter contents through showVideos; later pages are
            // appended.
            if (adapter.getDataCount() == 0) {
                showVideos(list);
            } else {
                appendVideos(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The raw response text is wrapped in a NetworkResponse with the parse exception
                // as its cause, so onLoadError tries to read it as an APIError.
                errorListener.onErrorResponse((VolleyError) new VolleyError(new NetworkResponse(data.getBytes("utf-8"))).initCause(e));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Besides showing the list, this hides the error image and the progress bar's parent
     * container.
     */
    private void showVideos(List<VideoModel> sourceList) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setVideos(sourceList);
        emptyImg.setVisibility(View.GONE);
        loadProgressBar.setVisibility(View.GONE);
        ((ViewGroup) loadProgressBar.getParent()).setVisibility(View.GONE);
    }

    private void appendVideos(List<VideoModel> sourceList) {
        adapter.addVideos(sourceList);
    }

    private void showEmptyView() {
        emptyImg.setVisibility(View.VISIBLE);
        loadProgressBar.setVisibility(View.GONE);
        ((ViewGroup) loadProgressBar.getParent()).setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is refreshed on every resume, including the first one right after onCreate.
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onEventMainThread(BackPressEvent event) {
        onBackPressed();
    }

    @Override
    public String getPageTitle() {
        return playlistName;
    }
}
