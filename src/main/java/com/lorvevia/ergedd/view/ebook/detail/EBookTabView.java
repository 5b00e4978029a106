/*
 * Builds the header for a book detail page: a top decorative image, a two-tab SmartTabLayout and a
 * thin gray divider stacked vertically, with every size scaled through UiUtils. Tab views come
 * from a custom provider that inflates BookSmartTabView items and titles them by position (0 is
 * intro, 1 is catalogue). The tabs are created only when setViewPager is called. A tab click then
 * moves the pager and logs a per-tab analytics event.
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.view.search.SmartTabLayoutUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class EBookTabView extends LinearLayout implements View.OnClickListener {

    private SmartTabLayout mSmartTabLayout;
    /**
     * Field initializers run after the LinearLayout super constructor, so getContext() already
     * returns the constructing context here.
     */
    private UiUtils resolution = UiUtils.getInstance(getContext());

    private SmartTabLayout.TabProvider mTabProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            // The cast requires the root element of book_detail_tab_item_layout to be a
            // BookSmartTabView.
            BookSmartTabView view = (BookSmartTabView) LayoutInflater.from(container.getContext()).inflate(R.layout.book_detail_tab_item_layout, container, false);
            view.setTitle(getPositionTitle(position));
            return view;
        }
    };

    public EBookTabView(Context context) {
        this(context, null);
    }

    /**
     * Any position other than 0 or 1 gets a null title.
     */
    private String getPositionTitle(int position) {
        switch (position) {
            case 0:
                return getContext().getString(R.string.intro_str);
            case 1:
                return getContext().getString(R.string.catalogue_str);
            default:
                return null;
        }
    }

    public EBookTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EBookTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // A width of -1 is MATCH_PARENT; the height is 160 units scaled vertically.
        setLayoutParams(new LayoutParams(-1, resolution.convertVerValue(160)));
        ImageView iamge = new ImageView(getContext());
        iamge.setBackgroundResource(R.drawable.book_detail_top_img_bg);
        LayoutParams layoutParams = new LayoutParams(resolution.convertVerValue(110), resolution.convertVerValue(16));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = resolution.convertVerValue(15);
        iamge.setLayoutParams(layoutParams);
        addView(iamge);
        // Inflating with attachToRoot false keeps the XML layout params, which are LinearLayout
        // params because this view is the parent; the topMargin cast below relies on that.
        mSmartTabLayout = (SmartTabLayout) LayoutInflater.from(getContext()).inflate(R.layout.ebook_tab_view_layout, this, false);
        addView(mSmartTabLayout);
        ((LayoutParams) mSmartTabLayout.getLayoutParams()).topMargin = resolution.convertVerValue(32);
        RelativeLayout tabLayoutBg = new RelativeLayout(getContext());
        tabLayoutBg.setBackgroundColor(Color.parseColor("#EDEDED"));
        tabLayoutBg.setLayoutParams(new LayoutParams(-1, resolution.convertVerValue(2)));
        addView(tabLayoutBg);
        // The provider must be registered before setViewPager, because the tab views are created
        // at that point.
        mSmartTabLayout.setCustomTabView(mTabProvider);
        mSmartTabLayout.setSelectedIndicatorColors(Color.parseColor("#67D585"));
        SmartTabLayoutUtil.setIndicatorThickness(mSmartTabLayout, resolution.convertValue(15));
        SmartTabLayoutUtil.setIndicatorWidth(mSmartTabLayout, resolution.convertValue(96));
        // Registering a listener makes the whole header clickable, so taps on it are consumed here
        // rather than reaching views underneath; onClick does nothing.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void setCatalogueCurrent() {
        // Requires setViewPager to have run with an adapter of at least two pages, since
        // getTabAt(1) only has a tab after that.
        mSmartTabLayout.getTabAt(1).setSelected(true);
    }

    public void setViewPager(final ViewPager viewPager) {
        mSmartTabLayout.setViewPager(viewPager);
        // Setting a tab click listener takes over click handling, so the pager is moved explicitly
        // below.
        mSmartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                viewPager.setCurrentItem(position);
                // Clicks on positions other than 0 and 1 move the pager but log nothing.
                switch (position) {
                    case 0:
                        StaticsEventUtil.statisCommonTdEvent("bbx.book.album.introduce.tab.click", null);
                        break;
                    case 1:
                        StaticsEventUtil.statisCommonTdEvent("bbx.book.album.catalog.tab.click", null);
                        break;
                }
            }
        });
    }
}
