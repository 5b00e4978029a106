/*
 * Shows a purchasable playlist screen: the serialized playlist from the arguments fills a header
 * inside the top container, and a two-page tabbed pager shows an intro page and the audio list
 * page. onCreateView binds the views with ButterKnife, sets the title bar height, then runs
 * initData (which calls setupViewPager) and schedules the app bar to collapse. ButterKnife must
 * bind first, because initData and setupViewPager use mTopBarContainer, mPager and smartTabLayout.
 * The fragment registers with EventBus on attach and unregisters on detach, so a ShowMoreEvent
 * received in between moves the pager to its second page.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.ShowMoreEvent;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.AlbumAudioListHeaderView;
import com.lorvevia.ergedd.view.player.CustomMusicAnimView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;

public class AudioPurchaseFragment extends UIBaseFragment {

    /**
     * AudioPurchasePlayListFragment uses the same key string, so the Bundle built in
     * setupViewPager can be read by that page.
     */
    public static final String KEY_PLAYLIST = "PARMS_PLAYLIST";
    public static final String KEY_DISTRIBUTION_EFFICIENCY = "PARMS_DISTRIUTIONEFFICIENCY";

    @BindView(R.id.audio_purchase_top_bar)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mPager;
    @BindView(R.id.top_container)
    FrameLayout mTopBarContainer;
    @BindView(R.id.my_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.top_title_layout)
    RelativeLayout topTitleLayout;
    @BindView(R.id.music_view)
    CustomMusicAnimView musicAnimView;

    /**
     * Set by setupViewPager and read through the static getPagerAdapter; it is null until
     * setupViewPager has run.
     */
    public FragmentPagerItemAdapter pagerAdapter;
    public AudioPlaylistModel playlist;
    public AlbumAudioListHeaderView headerView;
    public View headerContainer;

    /**
     * initData reads the playlist back under KEY_PLAYLIST, so fragments made without this factory
     * have no arguments to read.
     */
    public static AudioPurchaseFragment newInstance(AudioPlaylistModel playlist) {
        AudioPurchaseFragment fragment = new AudioPurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PLAYLIST, playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Expects playlist to be set already, as initData does. Each page gets its own Bundle holding
     * the same playlist, and only the intro page also gets a type value of 1.
     */
    public final void setupViewPager() {
        FragmentPagerItems pages = new FragmentPagerItems(mActivity);
        Bundle params = new Bundle();
        params.putSerializable(KEY_PLAYLIST, playlist);
        params.putInt("PARMS_PLAYLIST_TYPE", 1);
        pages.add(FragmentPagerItem.of("简介", IntroduceFragment.class, params));
        Bundle params2 = new Bundle();
        params2.putSerializable(KEY_PLAYLIST, playlist);
        pages.add(FragmentPagerItem.of("音频", AudioPurchasePlayListFragment.class, params2));
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        mPager.setAdapter(pagerAdapter);
        smartTabLayout.setViewPager(mPager);
        // Sends tab taps straight to the pager so the page follows the tapped tab.
        smartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                mPager.setCurrentItem(position);
            }
        });
        // 设置tab切换的时候的监听
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                boolean isIntroducePage = getPagerAdapter(AudioPurchaseFragment.this).getPage(position) instanceof IntroduceFragment;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Index 1 is the second page added, the audio list, so the screen opens on the list rather
        // than the intro.
        mPager.setCurrentItem(1);
    }

    public void onDataReady() {
    }

    // 延迟收起AppBar
    public void collapseAppBarDelayed() {
        // The 1000 ms delay runs after onCreateView returns. The checks in run() cover a view or
        // activity that was torn down during that second. setExpanded(false, true) collapses the
        // app bar with animation.
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appBarLayout != null && getActivity() != null && !getActivity().isFinishing()) {
                    appBarLayout.setExpanded(false, true);
                }
            }
        }, 1000L);
    }

    /**
     * If the playlist argument is null, no header is inflated, but setupViewPager still runs and
     * passes null to both pages.
     */
    public final void initData() {
        playlist = (AudioPlaylistModel) getArguments().getSerializable(KEY_PLAYLIST);
        if (playlist != null) {
            // Because mTopBarContainer is passed as the root, the layout is attached to it and
            // inflate returns mTopBarContainer itself. The following findViewById therefore
            // searches the whole container.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_album_audio_purchase, mTopBarContainer);
            headerContainer = v;
            headerView = (AlbumAudioListHeaderView) headerContainer.findViewById(R.id.headview);
            headerView.render(playlist);
        }
        setupViewPager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads can run for one attach, so this check keeps the fragment from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public static FragmentPagerItemAdapter getPagerAdapter(AudioPurchaseFragment f) {
        return f.pagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_audio_purchase_list, null);
        ButterKnife.bind(this, view);
        // The existing params object is changed before the view is attached, so the first layout
        // uses the new height. Example: at density 3, 44dp is 132px, and with a 72px status bar
        // the height becomes 204px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topTitleLayout.getLayoutParams();
        params.height = Utility.dp2px(44) + com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        initData();
        collapseAppBarDelayed();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ShowMoreEvent moves to the audio list page, index 1. The null check covers events that
     * arrive before binding or after unbind.
     */
    public void onEventMainThread(ShowMoreEvent event) {
        if (mPager != null) {
            mPager.setCurrentItem(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
