/*
 * Builds a vertical stack of a header image, a SmartTabLayout strip, a thin divider and a two-page
 * ViewPager holding a book intro fragment and a catalogue fragment. Each tab is a BookSmartTabView
 * inflated by a custom tab provider and titled by its page index. While the catalogue page is
 * showing, vertical scroll checks are answered by the catalogue fragment, so an enclosing
 * container can ask whether that list can still move. The buy-layout methods forward padding
 * changes to the same fragment, and a FragmentActivity context is required for the pager's
 * FragmentManager.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.adapter.SearchContentPageAdapter;
import com.lorvevia.ergedd.ui.phone.fragment.BookCatalogueFragment;
import com.lorvevia.ergedd.ui.phone.fragment.BookIntroFragment;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.view.search.SmartTabLayoutUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class BookDetailView extends RelativeLayout {

    private FragmentActivity mContext;
    private SearchContentPageAdapter adapter;
    private ViewPager mViewPage;
    private SmartTabLayout mSmartTabLayout;

    private BookIntroFragment mBookIntroFragment;
    private BookCatalogueFragment mBookCatalogueFragment;

    private SmartTabLayout.TabProvider mTabProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            // The layout's root must be a BookSmartTabView, or this cast fails when the strip
            // builds its tabs.
            BookSmartTabView tabview = (BookSmartTabView) LayoutInflater.from(container.getContext()).inflate(R.layout.book_detail_tab_item_layout, container, false);
            tabview.setTitle(getPositionTitle(position));
            return tabview;
        }
    };

    private UiUtils resolution = UiUtils.getInstance(getContext());

    public BookDetailView(Context context) {
        this(context, null);
    }

    public BookDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (FragmentActivity) context;
        initView();
    }

    /**
     * Page 0 maps to the intro title and page 1 to the catalogue title, matching the list order in
     * getTabFragmentLists; any other index yields null.
     */
    private String getPositionTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = getContext().getString(R.string.intro_str);
                break;
            case 1:
                title = getContext().getString(R.string.catalogue_str);
                break;
        }
        return title;
    }

    /**
     * List order sets the page indexes that getPositionTitle and canScrollVertically assume: intro
     * is 0, catalogue is 1.
     */
    private List<? extends Fragment> getTabFragmentLists() {
        List<Fragment> fragmentList = new ArrayList<>();
        mBookIntroFragment = new BookIntroFragment();
        mBookCatalogueFragment = new BookCatalogueFragment();
        fragmentList.add(mBookIntroFragment);
        fragmentList.add(mBookCatalogueFragment);
        return fragmentList;
    }

    private void initView() {

        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mainLayout);


        ImageView headImg = new ImageView(getContext());
        headImg.setBackgroundResource(R.drawable.book_detail_top_img_bg);
        LinearLayout.LayoutParams headImgParams = new LinearLayout.LayoutParams(resolution.convertVerValue(110), resolution.convertVerValue(16));
        headImgParams.gravity = Gravity.CENTER_HORIZONTAL;
        headImgParams.topMargin = resolution.convertVerValue(15);
        headImg.setLayoutParams(headImgParams);
        mainLayout.addView(headImg);

        // Inflated against this view only so the XML layout params are read; attachToRoot is false
        // because the strip goes into mainLayout instead.
        mSmartTabLayout = (SmartTabLayout) LayoutInflater.from(getContext()).inflate(R.layout.ebook_tab_view_layout, this, false);
        mainLayout.addView(mSmartTabLayout);
        // The cast is valid only after addView: the params inflated against this RelativeLayout
        // are converted to LinearLayout params when mainLayout adopts the strip, so casting before
        // that call would fail.
        LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) mSmartTabLayout.getLayoutParams();
        // Changing the margin in place still takes effect, because no layout pass has run yet
        // inside the constructor.
        tabParams.topMargin = resolution.convertVerValue(32);

        RelativeLayout splitView = new RelativeLayout(getContext());
        splitView.setBackgroundColor(Color.parseColor("#EDEDED"));
        splitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution.convertVerValue(2)));
        mainLayout.addView(splitView);

        mViewPage = new ViewPager(getContext());
        mViewPage.setId(R.id.search_content_pager);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPage.setLayoutParams(layoutParams);
        mainLayout.addView(mViewPage);
        adapter = new SearchContentPageAdapter(mContext.getSupportFragmentManager(), getTabFragmentLists());
        mViewPage.setAdapter(adapter);
        // With two pages the limit is 2, so both fragments stay alive while the other page is
        // shown.
        mViewPage.setOffscreenPageLimit(adapter.getCount());

        // The tab provider and indicator color are set before setViewPager, which is where the
        // strip builds its tab views from the adapter.
        mSmartTabLayout.setCustomTabView(mTabProvider);
        mSmartTabLayout.setSelectedIndicatorColors(Color.parseColor("#67D585"));
        mSmartTabLayout.setViewPager(mViewPage);
        SmartTabLayoutUtil.setIndicatorThickness(mSmartTabLayout, resolution.convertValue(15));
        SmartTabLayoutUtil.setIndicatorWidth(mSmartTabLayout, resolution.convertValue(96));

        // Starts on the catalogue page without animating; canScrollVertically then delegates from
        // the first check.
        mViewPage.setCurrentItem(1, false);
    }

    @Override
    public boolean canScrollVertically(int direction) {

        // Page 1 passes the same direction to the catalogue fragment; page 0 or any other index
        // falls back to the default RelativeLayout answer.
        switch (mViewPage.getCurrentItem()) {
            case 1: {
                return mBookCatalogueFragment.canScrollUp(direction);
            }
            case 0:
            default: {
                return super.canScrollVertically(direction);
            }
        }
    }

    /**
     * Forwards to the catalogue fragment's padding reset; showBuyLayout below sets the bottom
     * padding instead.
     */
    public void hideBuyLayout() {
        if (mBookCatalogueFragment != null) {
            mBookCatalogueFragment.resetPadding();
        }
    }

    public void showBuyLayout(){
        if (mBookCatalogueFragment != null) {
            mBookCatalogueFragment.setBottomPadding();
        }
    }

}
