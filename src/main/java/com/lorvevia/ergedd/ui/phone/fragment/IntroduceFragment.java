/*
 * Shows the free-to-try items of one playlist, passed in the arguments as an audio playlist (type
 * 1) or a video album (type 2). onCreateView binds the views, then init reads the arguments and
 * builds the adapter with the playlist as header, then loadRecommendItems fetches up to two items
 * and keeps only those that are pay-free. The fragment is registered on EventBus between onAttach
 * and onDetach. Its main-thread event handlers pass playback and cover events to the adapter so
 * the selected or playing row is redrawn.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayResetEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AudioRecord;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.PurchaseRecommendFreeAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;

public class IntroduceFragment extends UIBaseFragment {
    /**
     * Argument key holding the Serializable playlist object read in init.
     */
    public static final String ARG_PLAYLIST = "PARMS_PLAYLIST";
    /**
     * Argument key for the playlist type: 1 selects the audio path, 2 the album path.
     */
    public static final String ARG_PLAYLIST_TYPE = "PARMS_PLAYLIST_TYPE";

    /**
     * Set only when playlistType is 1; album is set only when it is 2.
     */
    public AudioPlaylistModel playlist;
    @BindView(R.id.recommend_free_view)
    RecyclerView mRecommendView;

    public Object playlistData;
    public int playlistType;   //1-audio   2-video
    public Album album;
    public PurchaseRecommendFreeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied.
        View viewLayout = LayoutInflater.from(mActivity).inflate(R.layout.fragment_introduce_layout, null);
        // Binding has to come before init, which uses mRecommendView.
        ButterKnife.bind(this, viewLayout);
        init();
        loadRecommendItems();
        return viewLayout;
    }

    public final void init() {
        // Requires arguments: init runs from onCreateView and dereferences getArguments()
        // directly.
        playlistData = getArguments().getSerializable(ARG_PLAYLIST);
        playlistType = getArguments().getInt(ARG_PLAYLIST_TYPE);
        if (playlistType == 1) {
            playlist = ((AudioPlaylistModel) playlistData);
        } else if (playlistType == 2) {
            album = ((Album) playlistData);
        }

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRecommendView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        mRecommendView.setItemAnimator(null);
        adapter = new PurchaseRecommendFreeAdapter(getActivity(), playlistType);
        // Any type other than 1 uses album as header, and album is set only for type 2.
        if (playlistType == 1) {
            adapter.setHeader(playlist);
        } else {
            adapter.setHeader(album);
        }
        mRecommendView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked first because de.greenrobot EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_introduce);
    }

    /**
     * 推荐列表
     */
    public final void loadRecommendItems() {
        // Both branches request from offset 0 and ask for at most 2 items: free 5 gives 2, free 1
        // gives 1, and free 0 returns before any request.
        if (playlistType == 1) {
            /** 可试听0集，没有推荐内容 */
            if (playlist.getFree() == 0) {
                return;
            }

            RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class).requestAllAudioByPlayListId(playlist.getId(), 0, playlist.getFree() <= 2 ? playlist.getFree() : 2,
                    Utility.getSensitiveStatus(), AppConfig2.areaCode).enqueue(new RecordListener<AudioRecord>() {
                @Override
                public void onApiSuccess(AudioRecord result) {
                    // A null record or audio array leaves the adapter untouched.
                    if (null == result || result.getAudios() == null) {
                        return;
                    }
                    List<AudioModel> audios = new ArrayList<>();
                    audios.addAll(Arrays.asList(result.getAudios()));
                    List<AudioModel> audioRecommendFreeList = new ArrayList<>();
                    if (audios.size() > 0) {
                        for (AudioModel item : audios) {
                            // Only items whose isPayFree is true are shown, so the list may end up
                            // shorter than requested, or empty.
                            if (item.isPayFree()) {
                                audioRecommendFreeList.add(item);
                            }
                        }
                    }
                    // The filtered list goes to the adapter even when empty; audios is a local
                    // copy, so clearing it does not touch the adapter's data.
                    adapter.setDatas(audioRecommendFreeList);
                    audios.clear();
                }

                // Failures are ignored and the adapter keeps whatever it already had.
                @Override
                public void onApiFailure(ApiErrorMessage error) {
                }
            });
        } else {
            /** 可试听0集，没有推荐内容 */
            if (album.getFree() == 0) {
                return;
            }
            RetrofitAdapter.getInstance()
                    .create(AlbumAPI.class).getAlbumVideosWithAD(
                    album.getId(),
                    "new",
                    0,
                    album.getFree() <= 2 ? album.getFree() : 2,
                    Utility.getSensitiveStatus(),
                    AppSettings.getInstance(AppContextHolder.getContext()).getContentSetting(),
                    AdConstants.AdType.DISTRIBUTE_AD.getAdType(),
                    ADUtil.getRet(), AppConfig2.areaCode).enqueue(new BaseApiListener<VideoModel[]>() {
                @Override
                public void onApiSuccess(VideoModel[] result) {
                    // A null or empty array leaves the adapter untouched.
                    if (null == result || result.length == 0) {
                        return;
                    }
                    List<VideoModel> videos = new ArrayList<>();
                    videos.addAll(Arrays.asList(result));
                    List<VideoModel> videoRecommendFreeList = new ArrayList<>();
                    if (videos.size() > 0) {
                        for (VideoModel video : videos) {
                            if (video.isPayFree()) {
                                videoRecommendFreeList.add(video);
                            }
                        }
                    }
                    // The filtered list is passed even when empty; videos is a local copy, so
                    // clearing it afterwards does not affect the adapter.
                    adapter.setDatas(videoRecommendFreeList);
                    videos.clear();
                }

                // Failures are ignored and the adapter keeps whatever it already had.
                @Override
                public void onApiFailure(ApiErrorMessage error) {
                }
            });
        }
    }

    /**
     * First redraws the row selected before. If the event key equals the adapter's data list, the
     * event position becomes selected and is redrawn. Otherwise selection and playing info are
     * cleared and every row is redrawn.
     */
    public void onEventMainThread(AlbumCoverLoadEvent event) {
        // Events can arrive after attach but before onCreateView creates the adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyItemChanged(adapter.getSelectedPosition());
        if (event.key.equals(adapter.getDataList())) {
            adapter.setSelectedPosition(event.position);
            adapter.notifyItemChanged(adapter.getSelectedPosition());
        } else {
            adapter.setSelectedPosition(-1);
            adapter.setPlayingInfo(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the selection and playing info, then redraws every row.
     */
    public void onEventMainThread(PlayResetEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.setSelectedPosition(-1);
        adapter.setPlayingInfo(null);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes player state changes to the adapter, which updates its rows.
     */
    public void onEventMainThread(PlayerStateEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.onPlayerStateEvent(event);
    }

    /**
     * Passes the audio change to the adapter, which updates its rows.
     */
    public void onEventMainThread(AudioChangedEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.onAudioChangedEvent(event);
    }


}
