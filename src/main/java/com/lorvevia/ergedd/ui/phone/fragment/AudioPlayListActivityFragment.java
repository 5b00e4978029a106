/*
 * Lists the audios of one playlist and loads them from the server in pages of 20 as the user
 * scrolls. newInstance puts the playlist into the arguments. onCreateView then inflates the
 * layout, bindViews reads the playlist and builds the adapter, list and scroll listener,
 * setupHeader picks a header by pay type, and requestAudioPage fetches the first page. Each
 * response either replaces the list (first page) or appends to it. The loading and reachedEnd
 * flags keep the scroll listener from firing duplicate or useless requests. While attached, the
 * fragment listens on the EventBus for player state, current audio, download, delete and album
 * cover events and forwards them to the adapter. Bottom padding tracks the player bar height until
 * the view is destroyed.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioListUpdateEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.data.AudioRecord;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.AudioInListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioListViewHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.AlbumAudioListHeaderView;
import com.lorvevia.ergedd.view.AudioListHeaderView;
import com.lorvevia.ergedd.view.audio.AudioMediaView;

import app.statistics.AppConfig2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AudioPlayListActivityFragment extends UIBaseFragment {

    public FrameLayout topContainer;
    public View headerContainer;
    public AlbumAudioListHeaderView albumHeaderView;
    public AudioListHeaderView headerView;
    public RecyclerView recyclerView;
    public AudioInListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ImageView errorImage;
    public TextView errorTitle;
    public RelativeLayout dataAreaLimitLayout;
    public ProgressBar loadingBar;
    /**
     * Set to true once a response has null data or fewer than 20 audios; after that, scrolling
     * never asks for another page. Nothing in this class sets it back to false.
     */
    public boolean reachedEnd = false;
    /**
     * Set to true when a request starts and back to false in onApiSuccess and onApiFailure; while
     * true, the scroll listener issues no new request.
     */
    public boolean loading = false;
    /**
     * Subscription to AudioMediaView.heightSubject made in bindViews; it is disposed in
     * onDestroyView so updates stop reaching a destroyed list.
     */
    public Disposable heightDisposable;

    public AudioPlaylistModel playlist;

    public static final String PARAM_PLAYLIST = "PARMS_PLAYLIST";
    public static final String PARAM_DISTRIBUTION_EFFICIENCY = "PARMS_DISTRIUTIONEFFICIENCY";

    public static AudioPlayListActivityFragment newInstance(AudioPlaylistModel albumPlaylist) {
        AudioPlayListActivityFragment frag = new AudioPlayListActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_PLAYLIST, albumPlaylist);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Used for the first page: it hides the loading, limit and error views, shows the list and
     * replaces the adapter data. The header and the AudioListUpdateEvent both receive the
     * adapter's full list, so other listeners see what is displayed.
     */
    public final void showAudios(List<AudioModel> audios) {
        loadingBar.setVisibility(View.GONE);
        dataAreaLimitLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
        adapter.setDatas(audios);

        if (headerView != null) {
            headerView.setDatas(adapter.getDatas());
        }

        EventBus.getDefault().post(new AudioListUpdateEvent(adapter.getDatas()));
    }


    /**
     * Rows are rebound before the base class does its own flush.
     */
    @Override
    public void flushData() {
        adapter.notifyDataSetChanged();
        super.flushData();
    }

    /**
     * Both onAttach overloads register, and the isRegistered guard matters because the framework's
     * onAttach(Context) can also invoke onAttach(Activity) for one attach. The EventBus rejects a
     * second registration of the same subscriber.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: inflateView sets the containers and error views, bindViews reads the
        // playlist and creates the adapter, and requestAudioPage needs both of these for the
        // playlist id and the item count offset.
        View layout = inflateView(inflater, container);

        bindViews(layout);
        setupHeader();
        requestAudioPage();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps heightSubject from padding a recycler view that belongs to a
        // destroyed view.
        super.onDestroyView();
        if (heightDisposable != null) {
            heightDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so events stop once the fragment leaves its
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(AlbumCoverLoadEvent event) {


        // A finished activity would make the Glide load and the adapter updates pointless, so
        // nothing runs.
        if (ImageDisplayer.isActivityFinished(getActivity())) {
            return;
        }


        if (getActivity() != null && playlist != null) {
            // Loads the playlist's square image as an ARGB_8888 bitmap; when it is ready, it is
            // sent out wrapped in a PlayerStateEvent.
            Glide.with(getActivity())
                    .asBitmap()
                    .load(playlist.getSquare_image_url())
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (recyclerView != null) {
                                // Posting through recyclerView runs the event on the main thread
                                // after 1000 ms; if recyclerView is null the bitmap is dropped.
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new PlayerStateEvent(bitmap));
                                    }
                                }, 1000);
                            }
                        }
                    });
        }
        if (adapter == null) {
            return;
        }
        // The row at the old playing index is redrawn before the index changes, so its playing
        // state can clear.
        adapter.notifyItemChanged(adapter.getPlayingIndex());
        if (event.albumId.equals(adapter.getDatas())) {
            adapter.setPlayingIndex(event.playingIndex);
            adapter.notifyItemChanged(adapter.getPlayingIndex());
        } else {
            adapter.setPlayingIndex(-1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure tracking is ended whenever the fragment stops being in the foreground.
        adapter.endExposure();
    }

    @Override
    public void onResume() {
        // All rows are rebound on every resume, so state that changed while paused (downloads,
        // playing item) is shown.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Used for later pages: it adds to the existing rows without touching the loading or error
     * views. Like showAudios, it passes the whole accumulated list to the header and to the event,
     * not just the new page.
     */
    public final void appendAudios(List<AudioModel> audios) {
        adapter.addDatas(audios);

        if (headerView != null) {
            headerView.setDatas(adapter.getDatas());
        }

        EventBus.getDefault().post(new AudioListUpdateEvent(adapter.getDatas()));
    }

    public final void showLoadErrorState() {
        // The error image replaces the list only when nothing is loaded yet; if earlier pages
        // exist, they stay visible after a failed next page.
        if (adapter != null && adapter.getDataCount() == 0) {
            errorImage.setVisibility(View.VISIBLE);
            errorTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        dataAreaLimitLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    @NonNull
    public final View inflateView(LayoutInflater inflater, ViewGroup container) {
        final View layout = LayoutInflater.from(mActivity).inflate(R.layout.fragment_audio_list, null);
        topContainer = layout.findViewById(R.id.top_container);
        errorImage = layout.findViewById(R.id.img_network_error_default);
        errorTitle = layout.findViewById(R.id.network_error_title);
        loadingBar = layout.findViewById(R.id.pbar_network_error_loading);
        dataAreaLimitLayout = layout.findViewById(R.id.data_areac_limit_layout);
        return layout;
    }

    public final void bindViews(View layout) {
        // getArguments() is set only by newInstance; a fragment created another way would fail
        // here with a NullPointerException.
        playlist = (AudioPlaylistModel) getArguments().getSerializable(AudioPlayListActivityFragment.PARAM_PLAYLIST);

        recyclerView = layout.findViewById(R.id.rv_fragment_audio_list);

        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AudioInListAdapter(mActivity, playlist);
        // With no item animator, notifyItemChanged redraws rows directly, without the change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Until the first page arrives, scrolling triggers nothing; the first request
                // comes from onCreateView or refreshIfEmpty.
                if (adapter.getSuperItemCount() == 0) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The threshold is two items below the layout count. With 40 items, for example,
                // the threshold is 38, so a request starts once position 38 or 39 is visible.
                int totalItemCount = layoutManager.getItemCount() - 2;

                // load the next page when scrolling down near the end of the list
                if (!isReachedEnd(AudioPlayListActivityFragment.this) && !isLoading(AudioPlayListActivityFragment.this)) {
                    // dy > 0 limits loading to downward scrolls, so scrolling back up near the end
                    // does not request a page.
                    if (lastVisibleItemPosition >= totalItemCount && dy > 0) {
                        loadNextPage(AudioPlayListActivityFragment.this);
                    }
                }
            }
        });

        // A 50 dp bottom padding is used until heightSubject emits. After that it becomes the
        // emitted height plus 4 dp, so the last row stays clear of the player bar.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        // Each emitted height resets the padding; the method reference matches the subscriber's
        // Consumer signature, including throws Exception.
        heightDisposable = AudioMediaView.heightSubject.subscribe(this::updateBottomPadding);
    }

    private void updateBottomPadding(Integer integer) throws Exception {
        recyclerView.setPadding(0, 0, 0, integer + Utility.dp2px(4));
    }

    public final void setupHeader() {
        // Clearing first means a repeated call replaces the header instead of stacking a second
        // one.
        topContainer.removeAllViews();
        // A paid header is used only when the playlist exists and its pay type is not NORMAL. A
        // null playlist falls to the normal header and renders null.
        boolean purchase = this.playlist != null && this.playlist.getPayType() != PayType.NORMAL;
        // The status bar height is passed to whichever header is built, so it can lay itself out
        // below the status bar.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);

        if (purchase) {
            headerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.activity_album_audio_purchase, null);
            albumHeaderView = headerContainer.findViewById(R.id.headview);
            albumHeaderView.setStatusBarHeight(statusBarHeight);
            topContainer.addView(headerContainer);
            albumHeaderView.render(playlist);
        } else {
            headerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.audio_normal_top_bar_layout, null);
            headerView = headerContainer.findViewById(R.id.header_view);
            headerView.setStatusBarHeight(statusBarHeight);
            topContainer.addView(headerContainer);
            headerView.render(playlist);
        }
    }

    public void onEventMainThread(PlayerStateEvent event) {
        if (adapter == null) {
            return;
        }
        // The adapter records the new state first; updateChange then refreshes the play animation
        // on the rows currently on screen.
        adapter.onPlayerStateChanged(event);

        updateChange(event);
    }

    private boolean isPlaying(PlayerStateEvent event) {
        // Only state values 1 and 6 count as playing for the row animation; any other value stops
        // it.
        return event.state == 1 || event.state == 6;
    }

    public final void updateChange(PlayerStateEvent event) {
        boolean isPlaying = isPlaying(event);

        // Only attached children are walked, so off-screen rows pick up the state when they are
        // bound again. Each child's holder is cast to AudioListViewHolder, so any other holder
        // type in this list would throw.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            AudioListViewHolder viewHolder = (AudioListViewHolder) recyclerView.findContainingViewHolder(child);
            int position = recyclerView.getChildLayoutPosition(child);
            adapter.updatePlayingAnimation(viewHolder, position, isPlaying);
        }
    }



    public void onEventMainThread(AudioChangedEvent event) {
        if (adapter == null) {
            return;
        }

        // Null adapter means the view was never built; the event is ignored rather than queued.
        adapter.updateCurrentPlaying(event);
    }

    public void onEventMainThread(DeleteActionEvent event) {
        if (adapter == null) {
            return;
        }
        // Every action is ignored unless the adapter is already in edit mode and the media type is
        // "AUDIO" or "VIDEO_AND_AUDIO".
        if (adapter.isEditMode() == false) {
            return;
        }
        if (!"AUDIO".equals(event.mediaType) && !"VIDEO_AND_AUDIO".equals(event.mediaType)) {
            return;
        }

        switch (event.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                adapter.clearSelected();
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                break;
            case "ACTION_DELETE_ALL_SELECTED":
                adapter.selectAll();
                adapter.notifyDataSetChanged();
                // After select all, the new selected count is posted back on the bus with type
                // "AUDIO".
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getSelectedCount(), "AUDIO"));
                break;
            case "ACTION_DELETE_CANCEL_ALL_SELECTED":
                adapter.clearSelected();
                adapter.notifyDataSetChanged();
                // After clearing the selection, the count (now from getSelectedCount) is posted
                // the same way.
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getSelectedCount(), "AUDIO"));
                break;
            case "ACTION_DELETE_CANCEL":
                adapter.clearSelected();
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                break;
            case "ACTION_DELETE_CONFIRM":
                // Edit mode is turned off and the selected items are deleted before the selection
                // is cleared, because clearing first would leave nothing to delete.
                adapter.setEditMode(false);
                adapter.deleteSelected();
                adapter.clearSelected();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void onEventMainThread(DownloadInfo event) {
        if (adapter == null) {
            return;
        }

        // Download progress is handed to the adapter, which decides which row to update.
        adapter.notifyItemDownloadInfo(event);
    }

    //没数据的时候 重新请求一下
    public void refreshIfEmpty() {
        if (adapter != null && adapter.getSuperItemCount() == 0) {
            requestAudioPage();
        }
    }

    /**
     * These static accessors let the anonymous scroll listener and request callback read and
     * change the fragment's paging state and screen.
     */
    public static boolean isReachedEnd(AudioPlayListActivityFragment fragment) {
        return fragment.reachedEnd;
    }

    public static boolean setReachedEnd(AudioPlayListActivityFragment fragment, boolean value) {
        return fragment.reachedEnd = value;
    }

    public static boolean isLoading(AudioPlayListActivityFragment fragment) {
        return fragment.loading;
    }

    public static boolean setLoading(AudioPlayListActivityFragment fragment, boolean value) {
        return fragment.loading = value;
    }

    public static void loadNextPage(AudioPlayListActivityFragment fragment) {
        fragment.requestAudioPage();
    }

    public static void showFirstPage(AudioPlayListActivityFragment fragment, List<AudioModel> page) {
        fragment.showAudios(page);
    }

    public static void appendPage(AudioPlayListActivityFragment fragment, List<AudioModel> page) {
        fragment.appendAudios(page);
    }

    public static void showLoadError(AudioPlayListActivityFragment fragment) {
        fragment.showLoadErrorState();
    }

    public static void onSensitiveContent(AudioPlayListActivityFragment fragment) {
        fragment.showLimitLayout();
    }

    /**
     * Requests 20 audios starting at the adapter's current count. For example, with 40 rows loaded
     * it asks for offset 40; if 15 come back, reachedEnd becomes true and they are appended.
     * Sensitive status and area code are sent along with the request.
     */
    public final void requestAudioPage() {
        loading = true;
        RetrofitAdapterForOldAPI.getInstance()
                .create(OldAPI.class)
                .requestAllAudioByPlayListId(playlist.getId(),
                        adapter.getSuperItemCount(),
                        20,
                        Utility.getSensitiveStatus(),
                        AppConfig2.areaCode)
                .enqueue(new RecordListener<AudioRecord>() {

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        setLoading(AudioPlayListActivityFragment.this, false);
                        showLoadError(AudioPlayListActivityFragment.this);
                    }

                    @Override
                    public void onApiSuccess(AudioRecord data) {
                        setLoading(AudioPlayListActivityFragment.this, false);
                        // A null record or a null audio array ends paging without changing the
                        // screen, so a loading indicator from the first request stays as it was.
                        if (data == null || data.getAudios() == null) {
                            setReachedEnd(AudioPlayListActivityFragment.this, true);
                            return;
                        }

                        List<AudioModel> audios = new ArrayList<>();
                        audios.addAll(Arrays.asList(data.getAudios()));

                        if (audios.size() < 20) {
                            setReachedEnd(AudioPlayListActivityFragment.this, true);
                        }
                        // An empty adapter means this is the first page, which must also hide the
                        // loading UI; otherwise the page is appended.
                        if (adapter.getSuperItemCount() == 0) {
                            showFirstPage(AudioPlayListActivityFragment.this, audios);
                        } else {
                            appendPage(AudioPlayListActivityFragment.this, audios);
                        }
                    }

                    @Override
                    public void getMessage(String message) {
                        // The server message "sensitive" switches the screen to the area limit
                        // layout.
                        if (message.equals("sensitive")) {
                            onSensitiveContent(AudioPlayListActivityFragment.this);
                        }
                    }
                });
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void showLimitLayout() {
        // The limit layout replaces everything else, including any rows already loaded.
        dataAreaLimitLayout.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

}
