/*
 * Shows one audio playlist as a scrolling list whose tracks are fetched from the server in pages
 * of 20. onCreateView builds the views, reads the playlist from the arguments, wires the adapter
 * and header, then requests the first page. A scroll listener requests each further page as the
 * user nears the bottom. Every reply goes through onPageLoaded, which fills or extends the adapter
 * and copies the adapter's whole list into the header view. The loading and noMorePages flags are
 * shared by the scroll listener and the reply handlers, so only one request runs at a time and
 * paging stops after a short page.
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
import com.lorvevia.ergedd.model.DistriutionEfficiency;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.model.audio.parse.AudioBootModel;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.AudioListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.view.AuidoListHeaderView;

import java.util.List;

public class AudioPlaystListActivityFragment extends UIBaseFragment {

    public RecyclerView recyclerView;
    public AudioListAdapter adapter;
    public AuidoListHeaderView headerView;
    LinearLayoutManager layoutManager;
    private ImageView errorImage;
    private ProgressBar loadingBar;
    /**
     * Set once a page comes back with fewer than 20 items; nothing in this class resets it, so
     * paging stops for the life of the fragment.
     */
    private boolean noMorePages = false;
    /**
     * True from the moment a request is sent until its reply or error arrives; the scroll listener
     * sends nothing while it is set.
     */
    private boolean loading = false;
    private AudioPlaylistModel playlist;
    private DistriutionEfficiency distributionEfficiency;

    /**
     * Network failures clear the loading flag and switch to the error image, whether or not
     * earlier pages are already on screen.
     */
    private com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            loading = false;
            showErrorState();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView();
        setupList(view);
        // Must run after setupList, because the request reads the playlist id and uses the
        // adapter's item count as its offset.
        requestNextPage();
        return view;
    }

    private View inflateView() {
        View view = View.inflate(context, R.layout.fragment_audio_list, null);
        errorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
        loadingBar = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);
        headerView = (AuidoListHeaderView) view.findViewById(R.id.header_view);
        return view;
    }

    private void setupList(View view) {
        // The playlist must be in the arguments under this key; the adapter, the header and every
        // request depend on it.
        playlist = (AudioPlaylistModel) getArguments().getSerializable("PARMS_PLAYLIST");
        // When this key is absent the field stays null, and that null is what the adapter
        // receives.
        if (getArguments().getSerializable("PARMS_DISTRIUTIONEFFICIENCY") != null) {
            distributionEfficiency = (DistriutionEfficiency) getArguments().getSerializable("PARMS_DISTRIUTIONEFFICIENCY");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_audio_list);
        layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioListAdapter(context, playlist);

        // With no item animator, rows added by a new page appear without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        adapter.setDistributionEfficiency(distributionEfficiency);
        headerView.bind(playlist);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An empty adapter means the first page is still pending or has failed, so
                // scrolling must not send another request.
                if (adapter.getDataCount() == 0) {
                    return;
                }

                // Holds the last visible position and is compared with the item count below: with
                // 40 items, reaching position 38 while scrolling down (dy > 0) sends the next
                // request.
                int firstVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int lastVisiblePosition = layoutManager.getItemCount();

                // Load the next page when scrolling down close to the end of the list
                if ((!noMorePages) && !loading && firstVisiblePosition >= lastVisiblePosition - 2
                        && dy > 0) {
                    requestNextPage();
                }
            }
        });
    }

    private void requestNextPage() {
        loading = true;
        // The offset is the number of items already loaded and the page size is 20, so after two
        // full pages the offset is 40. The reply goes to onPageLoaded and a failure goes to
        // errorListener.
        ServerApi.requestAllAudioByPlayListId(playlist.getId(), adapter.getDataCount(), 20, this::onPageLoaded, errorListener);
    }

    private void onPageLoaded(String content) {
        try {
            loading = false;
            AudioBootModel model = JsonParser.parse(content, AudioBootModel.class);
            List<AudioModel> audios = model.getRecord().getAudios();

            // A page shorter than 20 marks the end: a reply of 13 items means no further request
            // is sent. A null or empty list also ends paging.
            if (audios == null || audios.isEmpty() || audios.size() < 20) {
                noMorePages = true;
            }

            // An empty adapter means this is the first page, which also hides the loading view;
            // later pages are appended.
            if (adapter.getDataCount() == 0) {
                showFirstPage(audios);
            } else {
                appendPage(audios);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adapter.getDataCount() == 0) {
                showErrorState();
            }
        }
    }

    private void showFirstPage(List<AudioModel> list) {
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
        adapter.setDatas(list);
        // The header receives the adapter's whole list, not just the new page.
        headerView.setDatas(adapter.getDatas());
    }

    private void appendPage(List<AudioModel> list) {
        adapter.addDatas(list);
        headerView.setDatas(adapter.getDatas());
    }

    @Override
    public void onResume() {
        // Redraws the rows from the current data each time the fragment returns to the foreground.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Hides the list and the loading area, leaving only the error image.
     */
    private void showErrorState() {
        errorImage.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Only redraws the rows; it does not fetch anything from the server again.
        adapter.notifyDataSetChanged();
        super.refresh();
    }
}
