/*
 * Pages through the album park. loadAlbums asks for PAGE_SIZE items starting at offset, and its
 * callback advances offset, marks the end on a short page and drops the "more" entries. It then
 * replaces the list for the first page or appends otherwise. The scroll listener and a tap on the
 * error image both call loadAlbums. The loading and noMoreData flags stop a new request while one
 * is pending or after the last page.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.SongAlbumAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * All song albums of the album park ("more" entry of SongParkItemView), one numbered row each,
 * loaded page by page from the same recommendation request as the park on the song tab.
 */
public class SongAlbumListActivity extends UIBaseActivity {
    /**
     * This size is also the end test: a response shorter than it is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;
    /** The request's type of the song album park (as SongAlbumFragment asks it). */
    private static final int PARK_TYPE = 108;
    /** Target type of the park's "more" entry, which is not an album. */
    private static final int TARGET_TYPE_MORE = 3;

    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private ImageView errorView;
    private LinearLayoutManager layoutManager;
    private SongAlbumAdapter adapter;

    /**
     * Counts the items the server has returned, including the filtered-out "more" entries. So the
     * next page starts right after the last server item, not after the last shown row.
     */
    private int offset = 0;
    private boolean loading = false;
    private boolean noMoreData = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, SongAlbumListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_album_list);
        setActivityTitle("全部专辑");
        setTopbarLeftAction(R.drawable.icon_back_yellow, (View v) -> finish());

        recyclerView = findViewById(R.id.song_album_list);
        loadingView = findViewById(R.id.song_album_loading);
        errorView = findViewById(R.id.song_album_error);

        layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SongAlbumAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page is requested when the last row comes near while scrolling down.
                if (dy > 0 && !loading && !noMoreData
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    loadAlbums();
                }
            }
        });
        errorView.setOnClickListener(v -> {
            errorView.setVisibility(View.GONE);
            loadAlbums();
        });
        loadAlbums();
    }

    private void loadAlbums() {
        // The flag is set before the request so the scroll listener cannot start a second page
        // meanwhile. Both callbacks clear it.
        loading = true;
        if (offset == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The offset is copied so the callback knows which page it answers, even if offset has
        // changed since.
        final int requestOffset = offset;
        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getSongRecommendAlbums("new", requestOffset, PAGE_SIZE, PARK_TYPE)
                .enqueue(new BaseApiListener<PurAlbum[]>() {
                    @Override
                    public void onApiSuccess(PurAlbum[] response) {
                        // Once the page is finishing the response is dropped, so no view is
                        // touched after that.
                        if (isFinishing()) {
                            return;
                        }
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                        if (response == null || response.length < PAGE_SIZE) {
                            noMoreData = true;
                        }
                        // Offset moves by the raw count. For example, a first page of 20 with one
                        // "more" entry sets offset to 20 while the list shows 19 rows.
                        offset = requestOffset + (response == null ? 0 : response.length);
                        List<Album> albums = new ArrayList<>();
                        if (response != null) {
                            for (PurAlbum album : response) {
                                if (album != null && album.getTargetType() != TARGET_TYPE_MORE) {
                                    albums.add(album);
                                }
                            }
                        }
                        // The first page replaces the rows instead of appending them, so a retry
                        // from the error image does not duplicate anything. An empty first page
                        // shows the error image, and tapping it loads again.
                        if (requestOffset == 0) {
                            adapter.replaceAll(albums);
                            errorView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            adapter.addDatas(albums);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        if (isFinishing()) {
                            return;
                        }
                        // Offset is left unchanged on failure, so the next request asks for the
                        // same page again.
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                        // Only a failed first page shows the error image; a later page can be
                        // retried by scrolling again.
                        if (requestOffset == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public String pageName() {
        return "song.album.list";
    }
}
