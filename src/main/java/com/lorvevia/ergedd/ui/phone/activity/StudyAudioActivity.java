/*
 * Lists one category's audio albums page by page. onCreate reads the category from the "bundle"
 * extra, sets up the adapter and calls loadPlaylists, and a downward scroll near the end calls it
 * again. Each request takes the adapter's album count at call time as its offset, so this class
 * keeps no offset of its own. loading blocks overlapping requests, and noMoreData stops paging
 * after a short page. onDestroy tells the adapter to end its exposure before the page goes.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.AudioCategoryListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.Utility;

import java.util.List;

/**
 * The audio albums of one category (the study audio's "more"), page by page. The category comes
 * in the "bundle" extra: PARMS_PLAYLIST_ID, PARMS_PLAYLIST_NAME and PARMS_CATEGORY.
 */
public class StudyAudioActivity extends UIBaseActivity {
    public static final int PAGE_SIZE = 20;

    public RecyclerView recyclerView;
    public AudioCategoryListAdapter adapter;
    public int categoryId;
    public boolean loading;
    public boolean noMoreData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_audio);
        setTopbarLeftAction(R.drawable.icon_back_yellow, (View v) -> finish());
        // Without the bundle, categoryId stays 0, no title is set and the adapter gets no
        // category. The first page is still requested.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        AudioCategoryModel category = null;
        if (bundle != null) {
            categoryId = bundle.getInt("PARMS_PLAYLIST_ID");
            setActivityTitle(bundle.getString("PARMS_PLAYLIST_NAME"));
            category = (AudioCategoryModel) bundle.getSerializable("PARMS_CATEGORY");
        }
        recyclerView = findViewById(R.id.rv_study_audio);
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioCategoryListAdapter(this, pageName());
        if (category != null) {
            adapter.setCategory(category);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page is asked for once one of the last two rows shows while scrolling
                // down.
                if (!noMoreData && !loading && dy > 0
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                    loadPlaylists();
                }
            }
        });
        loadPlaylists();
    }

    public final void loadPlaylists() {
        loading = true;
        // The offset argument is adapter.getAlbumCount(), read when the request is made, with
        // PAGE_SIZE as the count.
        RetrofitAdapter.getInstance().create(AudioAPI.class)
                .getPlaylistsByCategoryId(String.valueOf(categoryId), "original", adapter.getAlbumCount(), PAGE_SIZE,
                        Utility.getSensitiveStatus(), AppConfig.recommendType)
                .enqueue(new BaseApiListener<List<AudioPlaylistModel>>() {
                    @Override
                    public void onApiSuccess(List<AudioPlaylistModel> data) {
                        loading = false;
                        // A short page is the last one.
                        if (data == null || data.size() < PAGE_SIZE) {
                            // Once set, the flag is never cleared on this page, so no further
                            // pages are asked for.
                            noMoreData = true;
                        }
                        adapter.addDatas(data);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        // A failed page only clears the flag and shows nothing. The next downward
                        // scroll near the end asks again with the same album count.
                        loading = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The adapter is null if onCreate did not reach the line that creates it.
        if (adapter != null) {
            adapter.endExposure();
        }
        super.onDestroy();
    }

    @Override
    public String pageName() {
        return "study.audio";
    }
}
