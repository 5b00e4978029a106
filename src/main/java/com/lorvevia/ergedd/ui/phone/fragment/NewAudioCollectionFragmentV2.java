/*
 * Audio home screen: one recycler list fed by three independent requests, for banners, categories
 * and recommended playlists. Each success hands its section to AudioCollectionAdapter and reveals
 * the list. loadAll shows the progress bar and starts all three requests; it runs from initData
 * and again from onCreateView. A failure of categories or playlists calls hideLoading, which shows
 * the error image only while the adapter is empty. The no-network banner is rechecked on every
 * resume, and pull-to-refresh only closes its indicator after 1.5 s without reloading anything.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.AudioCollectionAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.Arrays;
import java.util.List;

public class NewAudioCollectionFragmentV2 extends UIBaseFragment {

    public PtrPendulumLayout ptrLayout;
    public ImageView networkErrorImage;
    public ProgressBar loadingProgress;
    public RelativeLayout networkDisableLayout;
    public RecyclerView bannerList;
    public AudioCollectionAdapter adapter;
    /**
     * Holds the same event name that onCreateView passes to TrackUtil as a literal.
     */
    public String trackEventName = "audio.home.selected";

    @Override
    public void flushData() {
        super.flushData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first: initData uses bannerList, and loadAll uses loadingProgress,
        // both found there.
        View viewLayout = inflater.inflate(R.layout.fragment_audio_collection, null);
        initView(viewLayout);
        initData();
        loadAll();
        TrackUtil.trackEvent("audio.home.selected", "view");
        return viewLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so the banner follows network changes made while the screen
        // was away.
        updateNetworkState();
    }

    public final void updateNetworkState() {
        networkDisableLayout.setVisibility(Utility.isNetWorkError(mActivity) ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by each successful section load. It also hides the parent container of the progress
     * bar, not only the bar.
     */
    public final void showRecyclerContent() {
        bannerList.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.GONE);
        ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
    }

    /**
     * After a failed request the error image appears only when no section has loaded, so one
     * failure does not hide content another request already delivered.
     */
    public final void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
        ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
        if (adapter != null && adapter.getItemCount() > 0) {
            networkErrorImage.setVisibility(View.GONE);
        } else {
            networkErrorImage.setVisibility(View.VISIBLE);
        }
    }


    public final void initData() {
        // The cast requires the host context to be an Activity.
        adapter = new AudioCollectionAdapter((Activity) getContext());
        bannerList.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        bannerList.setAdapter(adapter);
        loadAll();
    }

    public final void initView(View viewLayout) {
        ptrLayout = viewLayout.findViewById(R.id.layout_ptr);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Handler() binds to the calling thread's looper, the main thread in this
                // callback. The delay only dismisses the indicator after 1500 ms, and no data is
                // reloaded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.refreshComplete();
                    }
                }, 1500);
            }
        });
        bannerList = viewLayout.findViewById(R.id.audio_banner_list);
        networkErrorImage = viewLayout.findViewById(R.id.img_network_error_default);
        loadingProgress = viewLayout.findViewById(R.id.pbar_network_error_loading);
        networkDisableLayout = viewLayout.findViewById(R.id.network_disable);
    }


    public final void loadBanners() {
        // On the Google Play channel no banner request is made, so the adapter gets no banners.
        if (ChannelUtil.isGooglePlay()) {
            //googleplay没有banner
            return;
        }
        RetrofitAdapter.getInstance().create(ConfigAPI.class).promotions("promotion_audio_banner").enqueue(new BaseApiListener<Banner[]>() {
            @Override
            public void onApiSuccess(Banner[] result) {
                // Neither an empty result nor a failure changes the view, so banners on their own
                // never call hideLoading.
                if (result == null || result.length == 0) {
                    return;
                }
                adapter.setBanners(Arrays.asList(result));
                showRecyclerContent();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }


    public void loadCategories() {
        RetrofitAdapter.getInstance().create(AudioAPI.class).categories("original").enqueue(new BaseApiListener<List<AudioCategoryModel>>() {
            @Override
            public void onApiFailure(ApiErrorMessage error) {
                hideLoading();
            }

            @Override
            public void onApiSuccess(List<AudioCategoryModel> audioCategories) {
                // An empty list returns without hideLoading, so the progress view stays until
                // another section succeeds or fails.
                if (audioCategories == null || audioCategories.size() == 0) {
                    return;
                }
                adapter.setCategories(audioCategories);
                showRecyclerContent();
            }
        });


    }


    public final void loadAll() {
        // Shown before the requests start; whichever request succeeds first hides it through
        // showRecyclerContent.
        loadingProgress.setVisibility(View.VISIBLE);
        loadBanners();
        loadCategories();
        loadRecommendPlaylists();
    }


    public void loadRecommendPlaylists() {
        RetrofitAdapter.getInstance().create(AudioAPI.class).recommandPlayLists("original").enqueue(new BaseApiListener<List<AudioPlaylistModel>>() {
            @Override
            public void onApiFailure(ApiErrorMessage error) {
                hideLoading();
            }

            @Override
            public void onApiSuccess(List<AudioPlaylistModel> result) {
                // An empty list returns without hideLoading, so the progress view stays until
                // another section succeeds or fails.
                if (result == null || result.size() == 0) {
                    return;
                }
                adapter.setAlbums(result);
                showRecyclerContent();

            }
        });
    }


}
