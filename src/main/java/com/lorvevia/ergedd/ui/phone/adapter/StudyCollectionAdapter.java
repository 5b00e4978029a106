/*
 * Stacks several sources into one list: the banner adapter's rows first, then an optional audio
 * card, an optional picture-book entry, and last the rows of an inner VideoAdapter. Section sizes
 * are asked for on every call, so positions are worked out afresh from bannerCount, audioCount and
 * bookCount. View creation and binding are forwarded to the inner adapters, with the position
 * shifted by the head rows for the videos. Every setter pushes its data into the owning piece,
 * where needed through the blocked-item filter, and then refreshes this whole adapter.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.StudyAudioCategoryInfo;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.book.BookCategoryInfo;
import com.lorvevia.ergedd.ui.phone.activity.EBookListActivity;

import java.util.ArrayList;
import java.util.List;

import app.shield.BlockListManager;

/**
 * The study page's selection, from the top: the banners, the study audio card, the entry to the
 * picture books and the featured videos (HomeItems, with the flow ads between them).
 */
public class StudyCollectionAdapter extends ExposeBaseAdapter {
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_BOOK = 3;
    /**
     * Server page size used to round the refresh request.
     */
    private static final int PAGE_SIZE = 20;

    private final Activity activity;
    private final StudyBannerRecyclerViewAdapter bannerAdapter;
    private final StudyAudioAdapter audioAdapter;
    private final VideoAdapter videoAdapter;
    private StudyAudioCategoryInfo audioCategory;
    private BookCategoryInfo bookCategory;
    /**
     * Stored for callers; -1 until set.
     */
    private int categoryId = -1;

    public StudyCollectionAdapter(Activity activity, String title, String exposeType) {
        super(activity);
        this.activity = activity;
        bannerAdapter = new StudyBannerRecyclerViewAdapter(activity);
        audioAdapter = new StudyAudioAdapter(activity);
        // Album id -1 and page type 1: the inner list is not an album page, so its clicks never
        // take the album path.
        videoAdapter = new VideoAdapter(activity, title, -1, 1);
        videoAdapter.setPageTag("study.home.selected");
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setBanners(List<Banner> banners) {
        // A null list clears the banners instead of being passed to the filter.
        bannerAdapter.setBanners(banners == null ? new ArrayList<>() : BlockListManager.getSharedInstance().filterBlockedItems(banners));
        notifyDataSetChanged();
    }

    /**
     * The study audio card shows only with a category.
     */
    public void setAudioCategory(StudyAudioCategoryInfo category) {
        // The category both decides whether the card row exists (audioCount) and feeds the card's
        // own adapter.
        audioCategory = category;
        audioAdapter.setCategoryInfo(category);
        notifyDataSetChanged();
    }

    public void setBookCategory(BookCategoryInfo category) {
        bookCategory = category;
        notifyDataSetChanged();
    }

    public void setItems(List<HomeItem> items) {
        videoAdapter.setDataList(BlockListManager.getSharedInstance().filterBlockedItems(items));
        notifyDataSetChanged();
    }

    public void addItems(List<HomeItem> items) {
        // Copies what is shown and appends the new filtered page, so paging keeps earlier rows;
        // the inner setDataList then replaces its list with this copy.
        List<Object> all = new ArrayList<Object>(videoAdapter.getDataList());
        all.addAll(BlockListManager.getSharedInstance().filterBlockedItems(items));
        videoAdapter.setDataList(all);
        notifyDataSetChanged();
    }

    public void setFlowAds(List<UnionBean> ads) {
        videoAdapter.setUnionAds(ads);
        notifyDataSetChanged();
    }

    /**
     * Number of videos shown.
     */
    public int getContentCount() {
        return videoAdapter.getDataCount();
    }

    /**
     * Page size that reloads as many videos as are shown, in whole pages of 20 (45 gives 60).
     */
    public int getRefreshPageSize() {
        int count = getContentCount();
        // Rounds up to a multiple of PAGE_SIZE: 41 gives (41+19)/20 = 3 pages, 60; 40 stays 40,
        // and a count of 0 asks for 0.
        return (count + PAGE_SIZE - 1) / PAGE_SIZE * PAGE_SIZE;
    }

    private int bannerCount() {
        return bannerAdapter.getItemCount();
    }

    private int audioCount() {
        return audioCategory == null ? 0 : 1;
    }

    private int bookCount() {
        return bookCategory == null ? 0 : 1;
    }

    private int headCount() {
        return bannerCount() + audioCount() + bookCount();
    }

    @Override
    public int getItemCount() {
        return headCount() + videoAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Section order must match onCreateViewHolder and onBindViewHolder: banners, audio, book,
        // videos; e.g. with 3 banners and both cards, positions 3 and 4 are audio and book, and
        // position 5 is inner row 0.
        if (position < bannerCount()) {
            return TYPE_BANNER;
        }
        if (position < bannerCount() + audioCount()) {
            return TYPE_AUDIO;
        }
        if (position < headCount()) {
            return TYPE_BOOK;
        }
        // The inner adapter's types (100 to 102) do not collide with 1 to 3 here, so the switches
        // below can route by type.
        return videoAdapter.getItemViewType(position - headCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                return bannerAdapter.onCreateViewHolder(parent, viewType);
            case TYPE_AUDIO: {
                // The audio card is a nested vertical list that does not scroll itself, so the
                // outer list does the scrolling while the card wraps its height.
                RecyclerView list = new RecyclerView(parent.getContext());
                list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
                list.setNestedScrollingEnabled(false);
                list.setAdapter(audioAdapter);
                list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(list) {
                };
            }
            case TYPE_BOOK: {
                TextView entry = new TextView(parent.getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
                entry.setPadding(padding, padding, padding, padding);
                entry.setGravity(Gravity.CENTER_VERTICAL);
                entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                entry.setTextColor(Color.DKGRAY);
                entry.setText("绘本");
                entry.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(entry) {
                };
            }
            default:
                return videoAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                // Banner rows start at position 0, so the position needs no shift.
                bannerAdapter.onBindViewHolder(holder, position);
                break;
            case TYPE_AUDIO:
                // The nested list holds its own adapter; binding just refreshes it with the
                // category already set.
                audioAdapter.notifyDataSetChanged();
                break;
            case TYPE_BOOK:
                // The click reads the field at tap time, so a later setBookCategory takes effect
                // without rebinding.
                holder.itemView.setOnClickListener(v -> {
                    if (bookCategory != null) {
                        EBookListActivity.start(activity, bookCategory);
                    }
                });
                break;
            default:
                // Shifted to the inner adapter's own positions, which include its header and ad
                // rows.
                videoAdapter.onBindViewHolder(holder, position - headCount());
                break;
        }
    }
}
