/*
 * Hosts a two-page ViewPager, with no tab strip, holding a book intro fragment and a catalogue
 * fragment, both created once during construction and kept in fields. Callers pass album data
 * through assignAlbumInfo, which gives one shared Bundle to both fragments and asks each to
 * reload. The other public methods forward to the catalogue fragment or to the pager. The view
 * must be built with a FragmentActivity context, because that activity's FragmentManager backs the
 * pager adapter.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.ui.phone.adapter.SearchContentPageAdapter;
import com.lorvevia.ergedd.ui.phone.fragment.BookCatalogueFragment;
import com.lorvevia.ergedd.ui.phone.fragment.BookIntroFragment;
import com.lorvevia.ergedd.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BookDetailInfoView extends RelativeLayout {

    private FragmentActivity mContext;
    private SearchContentPageAdapter adapter;
    private ViewPager mViewPage;

    private BookIntroFragment mBookIntroFragment;
    private BookCatalogueFragment mBookCatalogueFragment;


    private UiUtils resolution = UiUtils.getInstance(getContext());

    public BookDetailInfoView(Context context) {
        this(context, null);
    }

    public BookDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException for any other context, so this view can only be
        // created inside a FragmentActivity.
        mContext = (FragmentActivity) context;
        initView();
    }

    /**
     * List order fixes the page indexes: intro is page 0 and catalogue is page 1, which
     * setCatalogueCurrent and the initial setCurrentItem rely on. Each call also replaces both
     * fields with fresh fragments.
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
        mViewPage = new ViewPager(getContext());
        mViewPage.setId(R.id.search_content_pager);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPage.setLayoutParams(layoutParams);
        addView(mViewPage);
        adapter = new SearchContentPageAdapter(mContext.getSupportFragmentManager(), getTabFragmentLists());
        mViewPage.setAdapter(adapter);
        // With two pages the limit is 2, so neither page is torn down while the other is shown,
        // and both fragments stay available to assignAlbumInfo.
        mViewPage.setOffscreenPageLimit(adapter.getCount());

        // Opens on page 1, the catalogue, with no scroll animation.
        mViewPage.setCurrentItem(1, false);
        mViewPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void assignAlbumInfo(BookAlbumInfo albumInfo, boolean isRecommend) {

        // A null album leaves both fragments on their earlier arguments.
        if (albumInfo == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // Both fragments get the same Bundle instance, so the album and the recommend flag always
        // match across the two pages.
        bundle.putParcelable("BOOK_ALBUM_INFO", albumInfo);
        bundle.putBoolean("BOOK_GOIN_ISRECOMMEND", isRecommend);

        if (mBookIntroFragment != null) {
            mBookIntroFragment.setArguments(bundle);
            mBookIntroFragment.loadArguments();

        }

        if (mBookCatalogueFragment != null) {
            mBookCatalogueFragment.setArguments(bundle);
            mBookCatalogueFragment.loadArguments();

        }
    }

    public List<BookDetailInfo> getBookLists() {
        // Returns null only when the catalogue field is unset; the constructor always sets it.
        if (mBookCatalogueFragment != null)
            return mBookCatalogueFragment.getBookList();
        return null;
    }

    public ViewPager getViewPage() {
        return mViewPage;
    }

    public void setCatalogueCurrent() {
        if (mViewPage == null || adapter.getCount() == 0)
            return;
        mViewPage.setCurrentItem(1);
    }

    public void updateList() {
        if (mBookCatalogueFragment != null) {
            mBookCatalogueFragment.notifyBuyChanged();
        }
    }
}
