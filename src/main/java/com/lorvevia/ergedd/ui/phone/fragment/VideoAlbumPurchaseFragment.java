/*
 * Hosts an album page with a collapsing app bar above a two-page pager. newInstance packs the
 * album and the category strings into arguments. onCreateView binds the views, then initData reads
 * those arguments, builds the top bar and header from the album, and calls setupViewPager, which
 * needs the album field to be set already. The app bar collapses one second after the view is
 * created. The fragment stays registered with the default EventBus from attach to detach, and a
 * ShowMoreEvent moves the pager to its second page.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.ShowMoreEvent;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.view.AlbumListHeaderView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;

public class VideoAlbumPurchaseFragment extends UIBaseFragment {
    /**
     * These argument keys are shared by newInstance and initData, and the playlist key is also
     * reused in the IntroduceFragment page bundle.
     */
    public static final String ARG_PLAYLIST = "PARMS_PLAYLIST";
    public static final String ARG_CATEGORY_SOURCE = "PARK_CATEGORY_SOURCE";
    public static final String ARG_CATEGORY_NAME = "PARK_CATEGORY_NAME";
    public Album album;
    public FragmentPagerItemAdapter pagerAdapter;
    public String categorySource;
    public String categoryName;
    @BindView(R.id.audio_purchase_top_bar)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mPager;
    @BindView(R.id.top_container)
    FrameLayout mTopBarContainer;
    @BindView(R.id.video_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.appbar_container)
    FrameLayout appBarContainer;
    @BindView(R.id.video_container_gap)
    RelativeLayout videoContainerGap;
    public View topBarView;
    public AlbumListHeaderView headerView;

    /**
     * initData wires this to the top bar's left image; it closes the whole host activity, not just
     * this fragment.
     */
    private void onBackClicked(View view) {
        mActivity.finish();
    }

    /**
     * Build the fragment with this rather than the constructor so that initData finds its
     * arguments. A null album is accepted: it only skips the top bar setup, and the pages still
     * receive it.
     */
    public static VideoAlbumPurchaseFragment newInstance(Album album, String categorySource, String categoryName) {
        VideoAlbumPurchaseFragment pageFragment = new VideoAlbumPurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PLAYLIST, album);
        bundle.putString(ARG_CATEGORY_SOURCE, categorySource);
        bundle.putString(ARG_CATEGORY_NAME, categoryName);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Builds two pages, the IntroduceFragment at index 0 and the VideoAlbumNormalFragment at index
     * 1, each with its own argument bundle, then ties the tab strip to the pager. It must run
     * after the views are bound and after album, categoryName and categorySource have been read.
     */
    public final void setupViewPager() {
        FragmentPagerItems pages = new FragmentPagerItems(mActivity);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PLAYLIST, album);
        bundle.putInt("PARMS_PLAYLIST_TYPE", 2);
        pages.add(FragmentPagerItem.of("简介", IntroduceFragment.class, bundle));

        Bundle videoArgs = new Bundle();
        videoArgs.putSerializable("ALBUM", album);
        // These keys are spelled as they stand; renaming them changes what the video page
        // receives.
        videoArgs.putSerializable("CATEGROY_NAME", categoryName);
        videoArgs.putSerializable("CATEGROY_SOURCE", categorySource);
        pages.add(FragmentPagerItem.of("视频", VideoAlbumNormalFragment.class, videoArgs));

        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        mPager.setAdapter(pagerAdapter);

        smartTabLayout.setViewPager(mPager);
        smartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                mPager.setCurrentItem(position);
            }
        });
        // The listener is set on the tab layout rather than on the pager, and the layout relays
        // the pager's page events to it; only page selection is acted on.
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A statistics event is logged only when the selected page is the
                // IntroduceFragment page; selecting the video page logs nothing.
                if (pagerAdapter.getPage(position) instanceof IntroduceFragment) {
                    StaticsEventUtil.statisCommonTdEvent("bbx_video_album_introduce_tab_click", null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 默认选中视频页
        mPager.setCurrentItem(1);
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_purchase);
    }

    /**
     * Waits 1000 ms, then collapses the app bar with animation.
     */
    public void collapseAppBarDelayed() {
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // The runnable can fire after the screen is gone, so the null and finishing
                    // checks skip the collapse in that case.
                    if (appBarLayout != null && getActivity() != null && !getActivity().isFinishing())
                        appBarLayout.setExpanded(false, true);
            }
        }, 1000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so no container layout parameters are applied to
        // its root.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video_purchase_list, null);
        // Binding must come before initData, which uses the bound container, gap view and pager.
        ButterKnife.bind(this,view);
        initData();
        collapseAppBarDelayed();
        return view;
    }

    /**
     * A static accessor for the adapter field; it returns null until setupViewPager has run.
     */
    public static FragmentPagerItemAdapter getPagerAdapter(VideoAlbumPurchaseFragment videoAlbumPurchaseFragment) {
        return videoAlbumPurchaseFragment.pagerAdapter;
    }

    public final void initData() {
        // This assumes arguments were set, as newInstance does; without them getArguments()
        // returns null and this line throws.
        album = (Album) getArguments().getSerializable(ARG_PLAYLIST);
        categoryName = getArguments().getString(ARG_CATEGORY_NAME);
        categorySource = getArguments().getString(ARG_CATEGORY_SOURCE);
        if (album != null) {
            // The top bar layout is inflated separately, given the album name as its title, and
            // added into mTopBarContainer.
            topBarView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_album_purchase, null);
            topBarView.findViewById(R.id.topbar_right_action_image2).setVisibility(View.GONE);
            TextView textview = topBarView.findViewById(R.id.topbar_title);
            textview.setText(album.getName());
            mTopBarContainer.addView(topBarView);
            headerView = topBarView.findViewById(R.id.headview);
            // The status bar height is used three times: it pads the header, it pushes the top bar
            // down by the same amount, and it is added to the gap below.
            int statusBarSize = ImmersionBar.getStatusBarHeight(this);
            headerView.render(album, statusBarSize);
            View topBar = topBarView.findViewById(R.id.top_bar);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            lp.topMargin = statusBarSize;
            topBar.setLayoutParams(lp);

            // The gap is 44 dp plus the status bar. For example, if dp2px(44F) gives 132 and the
            // status bar is 72 px, the gap is 204 px. The height is written into the existing
            // params object, so it takes effect on a later layout pass.
            videoContainerGap.getLayoutParams().height = ScreenUtils.dp2px(44F) + statusBarSize;

            ((ImageView) topBarView.findViewById(R.id.topbar_left_action_image)).setImageResource(R.drawable.icon_purchase_back_whilte);
            topBarView.findViewById(R.id.topbar_left_action_image).setOnClickListener(this::onBackClicked);
            ((ImageView) topBarView.findViewById(R.id.topbar_right_action_image2)).setImageResource(R.drawable.icon_purchase_back_whilte);
        }
        // This runs whether or not album was null, so the pages are created in both cases.
        setupViewPager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads register with the bus, and the isRegistered guard stops a second
        // call from registering twice; onDetach undoes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each ShowMoreEvent and selects index 1, the video page. The
     * check covers the time when mPager is not bound.
     */
    public void onEventMainThread(ShowMoreEvent event) {
        if (mPager != null) {
            mPager.setCurrentItem(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}
