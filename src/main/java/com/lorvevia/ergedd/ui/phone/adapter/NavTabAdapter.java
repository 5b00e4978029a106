/*
 * Shows album categories as icon-and-name cells; tapping a cell opens either a friend screen or a
 * category video screen. setCategories swaps the backing list and refreshes it. onBindViewHolder
 * checks the entry, then delegates to bindName, loadIcon and bindCategoryClick. A tap records
 * TrackUtil events keyed by the category's index in the list and builds a TrackerBE payload
 * through trackCategory.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.ui.phone.activity.FriendActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoCategoryActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.HeaderRecommendViewHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.track.TrackerBE;

import java.util.ArrayList;
import java.util.List;

public class NavTabAdapter extends ExposeBaseAdapter {

    public final Activity activity;
    /**
     * setCategories replaces this list as a whole. getItemCount reads its size without a null
     * check, so it must stay non-null.
     */
    public List<AlbumCategory> categories = new ArrayList<>();
    public final ABTestingManager.ABTag abTag;

    public NavTabAdapter(Activity ctx, ABTestingManager.ABTag abTag) {
        super(ctx);
        this.activity = ctx;
        this.abTag = abTag;
    }

    public int getLayoutId() {
        return R.layout.item_nav_layout;
    }

    @Override
    public HeaderRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the root's layout params from
        // XML.
        View layout = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        return new HeaderRecommendViewHolder(layout);
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0.
        return categories.size() == 0 ? 0 : categories.size();
    }

    public void setCategories(List<AlbumCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderRecommendViewHolder) {
            final HeaderRecommendViewHolder nav = (HeaderRecommendViewHolder) holder;
            // An empty list or a null entry leaves the holder as it was last bound.
            if (categories == null || categories.size() <= 0) {
                return;
            } else {
                AlbumCategory categoryTemp = categories.get(position);
                if (categoryTemp == null) {
                    return;
                }
            }

            final AlbumCategory category = categories.get(position);
            nav.titleText.setVisibility(View.VISIBLE);
            bindName(nav.titleText, position);
            loadIcon(nav.imageView, position);
            bindCategoryClick(nav.layout, categories.get(position), position);
        }
    }

    /**
     * The URL is stored as the view's tag, so rebinding with the same URL skips the reload. An
     * empty URL returns before touching the view, which keeps whatever icon it already had.
     */
    public final void loadIcon(ImageView imageView, int position) {
        String imageUrl = categories.get(position).getIcon();
        if (TextUtils.isEmpty(imageUrl)) return;

        if (imageView.getTag() != null && imageView.getTag().equals(imageUrl))
            return;

        imageView.setTag(imageUrl);
        ImageDisplayer.displayImage(imageUrl, imageView, true, R.drawable.default_audeo_image_circle);
    }

    /**
     * Names longer than seven characters are cut to their first seven, so a nine-character name
     * shows only its first seven.
     */
    public final void bindName(TextView nameTv, int position) {
        String name = categories.get(position).getName();
        int maxLength = 7;
        if (name.length() > maxLength) {
            name = name.substring(0, maxLength);
        }
        nameTv.setText(name);
    }

    public void bindCategoryClick(View layout, final AlbumCategory category, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCategory(position, category);
                // An id of -1 opens FriendActivity. Any other id opens VideoCategoryActivity with
                // the category's name and id and the source tag "tab".
                if (category.getId() == -1) {
                    Intent intent = new Intent(activity, FriendActivity.class);
                    activity.startActivity(intent);
                } else {
                    VideoCategoryActivity.start(activity, category.getName(), category.getId(), "tab");
                }
                String tab_name=category.getName();
                // The tracked index comes from indexOf, the first entry equal to this category,
                // not from the bound position. For index 3 the action tag becomes
                // video.home.navigation3.
                int tab_index=categories.indexOf(category);
                String action_tag="video.home.navigation"+tab_index;
                TrackUtil.trackEvent(action_tag, "category.click",tab_name, tab_index);
                TrackUtil.trackEvent("video.home.navigation.total", "category.click",tab_name, tab_index);
            }
        });
    }

    /**
     * Builds a TrackerBE.JOBuilder with fixed module type and operation category labels, the
     * zero-based position, and the category's id and name.
     */
    public final void trackCategory(int position, AlbumCategory category) {
        new TrackerBE.JOBuilder()
                .add("module_type",
                        "宝宝看")
                .add("operation_category",
                        "金刚位")
                .add("operation_position", position)
                .add("operation_content_id",
                        category.getId())
                .add("operation_content_title",
                        category.getName());
    }
}
