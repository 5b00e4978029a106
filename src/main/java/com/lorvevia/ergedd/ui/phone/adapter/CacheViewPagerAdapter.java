/*
 * Feeds a ViewPager with book pages and recycles page views through a queue of released items.
 * instantiateItem takes a cached item or builds a BookPageItemView and fills it from pages.
 * destroyItem detaches, releases and queues it. getItemPosition always returns POSITION_NONE, so
 * after setData the pager rebuilds every page instead of keeping old ones.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvevia.ergedd.data.book.BookPageInfo;
import com.lorvevia.ergedd.view.ebook.BookPageItemView;
import com.lorvevia.ergedd.view.ebook.PageItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The pages of a picture book. Page views that leave the pager are released and kept for reuse,
 * so only a few exist at a time.
 */
public class CacheViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<BookPageInfo> pages = new ArrayList<>();
    /**
     * Released items waiting for reuse. removeFirst and add make the queue first-in, first-out.
     */
    private final LinkedList<PageItem<BookPageInfo>> cache = new LinkedList<>();

    public CacheViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BookPageInfo> list) {
        // Copies into this adapter's own list, so the caller's list can change without affecting
        // the pager. A null list clears every page.
        pages.clear();
        if (list != null) {
            pages.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Null for a position outside the pages.
     */
    public BookPageInfo getPageInfo(int position) {
        if (position < 0 || position >= pages.size()) {
            return null;
        }
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The pager's key object is the PageItem itself, so a view matches only the item that
        // holds it.
        return object instanceof PageItem && ((PageItem<?>) object).getView() == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PageItem<BookPageInfo> item = cache.isEmpty() ? new BookPageItemView(context) : cache.removeFirst();
        // position must lie within pages, because, unlike getPageInfo, this has no range check.
        item.setInfo(pages.get(position));
        container.addView(item.getView());
        return item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PageItem<BookPageInfo> item = (PageItem<BookPageInfo>) object;
        container.removeView(item.getView());
        item.release();
        cache.add(item);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
