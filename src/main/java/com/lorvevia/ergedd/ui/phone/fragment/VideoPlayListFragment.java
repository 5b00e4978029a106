/*
 * Shows one category's video playlists in a vertical list, fetching them from the server twenty at
 * a time. Building the view reads the category id and name from the fragment arguments, sets up
 * the list and its scroll listener, and sends the first request. After that, scrolling down near
 * the end of the list requests the next page at an offset equal to the number of items already
 * held. The loading and noMoreData flags are shared between the scroll listener and the response
 * callbacks: they stop scrolling from starting a request while one is pending, and they end paging
 * after an empty page. Network failures and unparsable responses both reach the same error
 * listener, which shows the error image only while nothing has been listed.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.data.APIError;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.model.video.VideoPlaylistsModel;
import com.lorvevia.ergedd.model.video.parse.VideoPlaylistParseModel;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.PlaylistAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.AlbumJsonSerializer;
import com.lorvevia.ergedd.util.EventTracker;

import java.util.List;

/**
 * Lists the video playlists of one category and loads further pages while scrolling.
 */
public class VideoPlayListFragment extends UIBaseFragment {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private PlaylistAdapter adapter;

    private int playlistId;
    private String playlistName;

    /**
     * Set once a response carries no playlists, and it stays set from then on, so scrolling
     * requests no further pages.
     */
    private boolean noMoreData = false;
    /**
     * True from the moment a request is sent until its response or error arrives; the scroll
     * listener checks it before starting another request.
     */
    private boolean loading = false;

    private ImageView errorView;
    private ProgressBar loadingBar;

    /**
     * Tracking page name, built from the playlist name once the arguments have been read; it is
     * empty until onCreateView runs.
     */
    private String pageTag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_songlist, null);
        bindViews(root);
        initList();
        loadPlaylist();

        // Built after initList because that is where playlistName is read from the arguments;
        // before that call it is still null.
        pageTag = "video.home." + playlistName;
        EventTracker.trackPage(pageTag);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the tracking page name to the adapter each time the fragment resumes.
        adapter.setPageTag(pageTag);
    }

    private void bindViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_songlist_fragment_lists);
        loadingBar = (ProgressBar) root.findViewById(R.id.pbar_network_error_loading);
        errorView = (ImageView) root.findViewById(R.id.img_network_error_default);
    }

    private void initList() {

        // Requires the arguments bundle given when the fragment was created, holding the category
        // id and the display name under these keys.
        playlistId = getArguments().getInt("PARMS_PLAYLIST_ID");
        playlistName = getArguments().getString("PARMS_PLAYLIST_NAME");

        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PlaylistAdapter(mActivity);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling never starts a load while adapter.getDataCount() returns 0. The first request
                // comes only from building the view.
                if(adapter.getDataCount() == 0){
                    return;
                }
                // firstItem holds the last visible position. With 20 items loaded, lastItem is 20,
                // so a downward scroll that shows position 18 or 19 starts the next page.
                int firstItem = layoutManager.findLastVisibleItemPosition();
                int lastItem = layoutManager.getItemCount();
                if (!noMoreData && !loading) {
                    // load the next page when scrolling down near the end of the list
                    if (firstItem >= lastItem - 2 && dy > 0) {
                        loadPlaylist();
                    }
                }
            }
        });
    }

    private void loadPlaylist() {
        loading = true;

        // The offset is the count of items already in the adapter and the page size is 20, so the
        // first call asks for items 0 to 19, the next for 20 to 39, and so on.
        ServerApi.requestVideoPlayListByCategoryId(adapter.getDataCount(), 20, playlistId,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loading = false;
                            VideoPlaylistParseModel model = JsonParser.fromJson(response, VideoPlaylistParseModel.class);
                            List<VideoPlaylistsModel> playlist = model.getRecord().getPlaylist();
                            // An empty or missing list marks the end of the data, but it is still
                            // passed on below to the adapter.
                            if (playlist == null || playlist.isEmpty()) {
                                noMoreData = true;
                            }
                            // An empty adapter means this is the first page, so the items replace
                            // the contents and the loading views are hidden; otherwise the items
                            // are appended to the existing list.
                            if(adapter.getDataCount() == 0){
                                showPlaylist(playlist);
                            } else {
                                appendPlaylist(playlist);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // A parse failure is wrapped in a VolleyError whose network
                                // response carries the raw body, with the exception as its cause.
                                // It then takes the same error path as a failed request.
                                errorListener.onErrorResponse((com.android.volley.VolleyError) new com.android.volley.VolleyError(
                                        new com.android.volley.NetworkResponse(response.getBytes("utf-8"))).initCause(e));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }, errorListener);

    }

    /**
     * Used for the first page: makes the list visible and hides the error image, the progress bar
     * and the progress bar's parent container.
     */
    private void showPlaylist(List<VideoPlaylistsModel> playlist) {
        adapter.replaceItems(playlist);
        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    private void appendPlaylist(List<VideoPlaylistsModel> playlist) {
        adapter.addItems(playlist);
    }

    private com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError e) {
            try {
                loading = false;
                // Reads the error body as an APIError. When the error has no network response,
                // this throws and is only logged, and the empty-list check below still runs.
                String json = new String(e.networkResponse.data);
                APIError error = AlbumJsonSerializer.fromJson(json, APIError.class);
                onApiError(error);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Runs only while no page has been shown, so a failed later page keeps the list.
            if (adapter.getDataCount() == 0) {
                showError();
            }
        }
    };

    private void showError() {
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onTabShown() {
        adapter.clear();
        super.onTabShown();
    }
}
