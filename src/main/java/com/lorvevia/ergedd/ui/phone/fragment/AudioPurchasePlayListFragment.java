/*
 * Shows a playlist's audios in a RecyclerView and loads them from the server in pages of 20.
 * onCreateView inflates the layout, builds the adapter, creates the history header and requests
 * the first page. Scrolling near the bottom requests the next page, using the adapter's item count
 * as the offset. The loading and reachedEnd flags stop duplicate requests and requests past the
 * last page. Each result replaces or extends the list and posts an AudioListUpdateEvent. EventBus
 * events from the player, payment, delete-edit mode, downloads and album covers refresh the
 * adapter between attach and detach.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioListUpdateEvent;
import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.event.RefreshAudioListEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.data.AudioRecord;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.event.PayAudioStatusEvent;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.AudioInListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.AudioHistoryView;
import com.lorvevia.ergedd.view.AudioListHeaderView;
import com.lorvevia.ergedd.view.AudioPurchaseListItemDecoration;
import com.lorvevia.ergedd.view.audio.AudioMediaView;

import app.statistics.AppConfig2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 播放列表中的音频列表
 */
public class AudioPurchasePlayListFragment extends UIBaseFragment {

    /**
     * Same string as AudioPurchaseFragment.KEY_PLAYLIST, which is the key the parent pager uses to
     * pass the playlist.
     */
    public static final String KEY_PLAYLIST = "PARMS_PLAYLIST";
    public RecyclerView recyclerView;
    public AudioInListAdapter adapter;
    /**
     * Subscription to AudioMediaView.heightSubject, made in initRecyclerView and disposed in
     * onDestroyView.
     */
    public Disposable subscription;

    public View historyHeaderView;

    public AudioPlaylistModel playlist;
    public LinearLayoutManager layoutManager;
    public AudioListHeaderView headerView;
    public ImageView errorImage;
    public TextView errorTitle;
    public ProgressBar loadingBar;
    /**
     * Set to true only by onHistoryClosed here. While it is true, updateHistoryView removes the
     * history header even if a last-listened audio exists.
     */
    public boolean historyDismissed;
    public AudioHistoryView historyView;
    public AudioModel lastListenAudio;

    /**
     * reachedEnd stops further paging once a page is empty or short. loading is true while a
     * request is in flight, so scrolling cannot start a second request.
     */
    public boolean reachedEnd = false;
    public boolean loading = false;

    public static AudioPurchasePlayListFragment newInstance(AudioPlaylistModel playlist) {

        AudioPurchasePlayListFragment fragment = new AudioPurchasePlayListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PLAYLIST, playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Declared to throw Exception to match the RxJava Consumer used in initRecyclerView. Example:
     * an emitted height of 150px at density 2 gives 150 + 8 = 158px bottom padding.
     */
    private void updateBottomPadding(Integer height) throws Exception {
        recyclerView.setPadding(0, 0, 0, height + Utility.dp2px(4));
    }

    /**
     * Records the dismissal before redrawing, so updateHistoryView takes its branch that removes
     * the header.
     */
    private void onHistoryClosed() {
        historyDismissed = true;
        updateHistoryView();
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for the first page. It hides the loading bar and its parent, then hands the adapter's
     * full list to the header and to AudioListUpdateEvent subscribers.
     */
    public final void replaceAudios(List<AudioModel> audios) {
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
        adapter.setDatas(audios);
        if (headerView != null) {
            headerView.setDatas(adapter.getDatas());
        }
        EventBus.getDefault().post(new AudioListUpdateEvent(adapter.getDatas()));
    }

    /**
     * Redraws all rows before the base class flush.
     */
    @Override
    public void flushData() {
        adapter.notifyDataSetChanged();
        super.flushData();
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_audio);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The order matters: initRecyclerView sets playlist and adapter, which requestAudioList reads.
     * The history header must exist before a response calls updateHistoryView.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(layoutInflater, container);
        initRecyclerView(view);
        initHistoryHeader();
        requestAudioList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            // Stops heightSubject from changing padding on a view that is gone.
            subscription.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(RefreshAudioListEvent event) {
        updateHistoryView();
    }

    @Override
    public void onResume() {
        // Redraws every row each time the fragment resumes.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Used for later pages. Like replaceAudios, it posts the whole accumulated list, not only the
     * new page.
     */
    public final void appendAudios(List<AudioModel> audios) {
        adapter.addDatas(audios);
        if (headerView != null) {
            headerView.setDatas(adapter.getDatas());
        }
        EventBus.getDefault().post(new AudioListUpdateEvent(adapter.getDatas()));
    }

    /**
     * Looks up the cached last-listened audio by the playlist id. A null playlist would throw
     * here.
     */
    public final AudioModel getLastListenAudio(AudioPlaylistModel playlist) {
        return CacheHelper.getLastListenAudioByAlbumId(playlist.getId());
    }

    /**
     * Swaps the list for the error image and title, and hides the loading bar with its parent.
     */
    public final void showEmptyState() {
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Reads the playlist from the arguments before the adapter is built, because the adapter takes
     * it.
     */
    public final void initRecyclerView(View view) {
        playlist = (AudioPlaylistModel) getArguments().getSerializable(KEY_PLAYLIST);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_audio_list);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioInListAdapter(mActivity, playlist);
        reachedEnd = false;
        // With no item animator, the many notifyItemChanged and notifyDataSetChanged calls from
        // events redraw rows without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new AudioPurchaseListItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // No paging is triggered before the first page has filled the adapter.
                if (adapter.getSuperItemCount() == 0) {
                    return;
                }
                // This holds the last visible position, not a count. With 20 loaded rows and
                // getItemCount 20, the next page loads once position 18 or later is visible.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // check if scrolled to bottom
                if (reachedEnd || loading) {
                    return;
                }
                if (visibleItemCount < (totalItemCount - 2)) {
                    return;
                }
                // Only downward scrolls (dy > 0) trigger loading.
                if (dy <= 0) {
                    return;
                }
                requestAudioList();
            }
        });

        // Starts with 50dp bottom padding. Each height emitted by heightSubject replaces it with
        // that height plus 4dp.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50));
        subscription = AudioMediaView.heightSubject.subscribe(height -> AudioPurchasePlayListFragment.this.updateBottomPadding(height));
    }

    /**
     * Adds the history header when a last-listened audio exists and the header has not been
     * dismissed, and removes it otherwise. Any exception is printed and swallowed, so a failure
     * leaves the list as it was.
     */
    public final void updateHistoryView() {
        try {
            if (adapter != null && playlist != null) {
                lastListenAudio = getLastListenAudio(playlist);
                if (lastListenAudio != null && !historyDismissed) {
                    historyView.renderView(playlist, lastListenAudio, adapter.getDatas());
                    if (!adapter.hasHeader()) {
                        adapter.setHeaderView(historyHeaderView);
                    }
                    historyView.setVisibility(View.VISIBLE);
                } else {
                    if (adapter.hasHeader()) {
                        adapter.clearHeader();
                    }
                    historyView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @NonNull
    public final View inflateLayout(LayoutInflater layoutInflater, ViewGroup container) {
        // The layout is inflated without a parent, so the container argument goes unused.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_fragment_audio_purchase, null);
        errorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
        errorTitle = (TextView) view.findViewById(R.id.network_error_title);
        loadingBar = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);
        return view;
    }

    /**
     * Inflated once per view creation. updateHistoryView later adds it as the adapter header or
     * removes it.
     */
    public final void initHistoryHeader() {
        historyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_audio_history_header, null, false);
        historyView = (AudioHistoryView) historyHeaderView.findViewById(R.id.history_view);
        historyView.setCloseListener(() -> onHistoryClosed());
    }

    /**
     * The offset is the adapter's current item count and the limit is 20. For example, after two
     * full pages the next request asks for offset 40. loading is reset in both callbacks.
     */
    public final void requestAudioList() {
        loading = true;
        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class)
                .requestAllAudioByPlayListId(playlist.getId(), adapter.getSuperItemCount(), 20,
                        Utility.getSensitiveStatus(), AppConfig2.areaCode)
                .enqueue(new RecordListener<AudioRecord>() {
                    @Override
                    public void onApiSuccess(AudioRecord result) {
                        loading = false;
                        // A null result or a null audio array ends paging without changing the
                        // list, so on the first page the loading bar stays visible.
                        if (result == null
                                || result.getAudios() == null) {
                            reachedEnd = true;
                            return;
                        }
                        List<AudioModel> newData = new ArrayList<>();
                        newData.addAll(Arrays.asList(result.getAudios()));
                        // A page shorter than 20 is taken as the last one. For example, 13 results
                        // are still shown, but no further request is made.
                        if (newData.size() < 20) {
                            reachedEnd = true;
                        }
                        // This runs before the new page is added, so the history view renders
                        // against the list as it stood before this page.
                        updateHistoryView();
                        // An empty adapter means this is the first page, which replaces the list
                        // and hides the loading bar.
                        if (adapter.getSuperItemCount() == 0) {
                            replaceAudios(newData);
                        } else {
                            appendAudios(newData);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        loading = false;
                        // Any failed request, including a later page, calls showEmptyState, which
                        // hides the whole list.
                        showEmptyState();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(final PlayerStateEvent event) {
        if (adapter == null) {
            return;
        }
        // Passes player state to the adapter so it can redraw the playing row.
        adapter.onPlayerStateChanged(event);
    }

    public void onEventMainThread(AudioChangedEvent event) {
        if (adapter == null) {
            return;
        }
        // Passes the newly playing audio to the adapter.
        adapter.updateCurrentPlaying(event);
    }

    /**
     * PayAudioStatusEvent的处理逻辑
     *
     * @param event : 支付状态事件
     */
    public void onEventMainThread(PayAudioStatusEvent event) {
        // Only SUCC and REPEAT redraw the list, and every other status is ignored.
        switch (event.status) {
            case SUCC: //支付成功后刷新列表
            case REPEAT:
                if (adapter == null) {
                    return;
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * DeleteActionEvent 的处理逻辑
     *
     * @param event : 编辑状态改变的事件
     */
    public void onEventMainThread(DeleteActionEvent event) {
        if (adapter == null) {
            return;
        }
        //只在可删除并且当前编辑的是音频的时候生效
        if (adapter.isDeletable() &&
                ("AUDIO".equals(event.mode) || "VIDEO_AND_AUDIO".equals(event.mode))) {
            // CONFIRM leaves edit mode, deletes the selection, then clears it. Both "select all"
            // actions report the new selected count back through a DeleteActionEvent in AUDIO
            // mode.
            switch (event.action) {
                case "ACTION_DELETE_ENTER_EDIT":
                    adapter.clearSelected();
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                    break;
                case "ACTION_DELETE_CANCEL":
                    adapter.clearSelected();
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                    break;
                case "ACTION_DELETE_CONFIRM":
                    adapter.setEditMode(false);
                    adapter.deleteSelected();
                    adapter.clearSelected();
                    adapter.notifyDataSetChanged();
                    break;
                case "ACTION_DELETE_ALL_SELECTED":
                    adapter.selectAll();
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getSelectedCount(), "AUDIO"));
                    break;
                case "ACTION_DELETE_CANCEL_ALL_SELECTED":
                    adapter.clearSelected();
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED", adapter.getSelectedCount(), "AUDIO"));
                    break;
            }
        }
    }

    public void onEventMainThread(DownloadInfo event) {
        if (adapter == null) {
            return;
        }
        // Passes download progress to the adapter so it can update the matching row.
        adapter.notifyItemDownloadInfo(event);
    }

    public void onEventMainThread(final AlbumCoverLoadEvent event) {
        if (ImageDisplayer.isActivityFinished(getActivity())) {
            return;
        }

        if (getActivity() != null && this.playlist != null) {
            // Loads the playlist's square image as an ARGB_8888 bitmap. When it is ready, a
            // PlayerStateEvent carrying the bitmap is posted 1000 ms later, as long as the list
            // view still exists.
            Glide.with(getActivity()).asBitmap().load(this.playlist.getSquare_image_url()).
                    format(DecodeFormat.PREFER_ARGB_8888).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (recyclerView != null) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PlayerStateEvent(resource));
                            }
                        }, 1000);

                    }
                }
            });
        }
        if (adapter == null) {
            return;
        }
        // The old playing row is redrawn first so its highlight clears. The new index applies only
        // when the event's list equals the adapter's list, and otherwise it becomes -1.
        adapter.notifyItemChanged(adapter.getPlayingIndex());
        if (event.audios.equals(adapter.getDatas())) {
            adapter.setPlayingIndex(event.position);
            adapter.notifyItemChanged(adapter.getPlayingIndex());
        } else {
            adapter.setPlayingIndex(-1);
        }

    }
}
