/*
 * Builds the scrolling list for one audio category: a row holding a nested grid of recommended
 * playlists, a top-ranking row, and then one row per album from the inherited dataList. Native ads
 * are drawn inside album rows at fixed adapter positions when a layout setting equals "1". The
 * item count adds one row for the grid and one for the top block only while each child adapter has
 * items, and album indexes are shifted by those header rows both ways. The setters push data into
 * the child adapters or the ad list and then redraw everything. Attached holders that implement
 * Exposable are registered for exposure tracking and unregistered on detach.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.audio.AudioRecommendModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.CategoryViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.ExposureAudioTopCategoryHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceChainConfig;
import com.lorvevia.ergedd.util.log.api.source.SourceController;

import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.EventKeys;

public class AudioCategoryListAdapter extends ExposeBaseAdapter<AudioPlaylistModel> {
    /**
     * Ads for the three slots are read by index 0, 1 and 2 for AD_POSITION_1, 2 and 3; setAdList
     * replaces this list.
     */
    public List<NativeResponse> adList = new ArrayList<>();

    //位置
    public static final int AD_POSITION_1 = 4;
    /**
     * Ad slots are adapter positions that include the header rows. With both headers present,
     * position 4 is album index 2 and position 14 is album index 12.
     */
    public static final int AD_POSITION_2 = 14;
    public static final int AD_POSITION_3 = 29;

    //view type
    //广告
    public static final int VIEW_TYPE_AD = 1;
    //顶部榜单
    public static final int VIEW_TYPE_TOP = 2;
    //分类宫格
    public static final int VIEW_TYPE_GRID = 3;
    /**
     * Child adapter for the recommendation grid; whether it has any items decides whether the grid
     * row exists.
     */
    public final AudioCategoryAdapter categoryAdapter;
    /**
     * Passed to the top adapter and to every album holder's bind call.
     */
    public final String source;
    /**
     * Set through setCategory; album taps do nothing while it is null.
     */
    public AudioCategoryModel category;
    /**
     * Taken from the parent in onCreateViewHolder and used to inflate the grid row and size its
     * padding.
     */
    public Context context;

    public AudioCategoryListAdapter(Activity activity, String source) {
        super(activity);
        this.source = source;
        // Both child adapters are built here, so the header counts can be read from construction
        // on.
        topAdapter = new AudioTopCategoryAdapter(source, 6);
        categoryAdapter = new AudioCategoryAdapter(activity);
    }

    /**
     * Rows of VIEW_TYPE_TOP are created and bound by delegating to this adapter.
     */
    public AudioTopCategoryAdapter topAdapter;

    public int getAlbumCount() {
        return dataList.size();
    }

    /**
     * The grid takes at most one row, which holds a nested RecyclerView, no matter how many
     * recommendations there are.
     */
    public int getGridCount() {
        return categoryAdapter.getItemCount() > 0 ? 1 : 0;
    }

    public int getTopCount() {
        return topAdapter.getItemCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: 10 albums, 3 recommendations and 5 top playlists give 10 + 1 + 1 = 12 rows.
        return getAlbumCount() + getTopCount() + getGridCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a grid, position 0 is the grid and position 1 is the top block; without a grid,
        // position 0 is the top block. Other rows are albums, typed 0, except positions 4, 14 and
        // 29 when the layout value is "1".
        if (getGridCount() > 0) {
            if (position == 0) {
                return VIEW_TYPE_GRID;
            } else if (position == 1) {
                return VIEW_TYPE_TOP;
            }
        } else if (position == 0) {
            return VIEW_TYPE_TOP;
        }
        // Reads the newer layout setting once settings are ready, otherwise the older one; this
        // runs on every type lookup.
        String value = AppContextHolder.isSettingsReady() ? AppSettings.getInstance(AppContextHolder.getContext()).getCategoryLayoutNew() : AppSettings.getInstance(AppContextHolder.getContext()).getCategoryLayout();
        //控制广告显示逻辑
        if ("1".equals(value)
                && (position == AD_POSITION_1 || position == AD_POSITION_2 || position == AD_POSITION_3)) {
            return VIEW_TYPE_AD;
        }
        return 0;
    }

    /**
     * Sets the row to 210dp to fit the ad image above the album content; setShortLayout returns it
     * to 105dp.
     */
    public final void setTallLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = Utility.dp2px(210);
        holder.itemView.setVisibility(View.VISIBLE);
    }

    public final void setShortLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = Utility.dp2px(105);
        holder.itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the adapter position, so it matches what getItemViewType
        // gave at creation.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                topAdapter.onBindViewHolder(holder, position);
                break;
            // The nested grid was wired to categoryAdapter at creation, so binding only needs to
            // refresh that adapter.
            case VIEW_TYPE_GRID:
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
                break;
            default:
                // Turns the adapter position into a dataList index. Example: position 5 with both
                // header rows gives index 3.
                int location = position - getTopCount() - getGridCount();
                bindAlbum(holder, location, false);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Starts exposure timing for the attached holder and registers it, so a later bulk end can
        // reach it.
        if (holder instanceof Exposable) {
            ((Exposable) holder).exposeStart();
            addViewHolder((Exposable) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Ends timing and unregisters, so detached rows are not counted again.
        if (holder instanceof Exposable) {
            ((Exposable) holder).exposeEnd();
            removeViewHolder((Exposable) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                return topAdapter.onCreateViewHolder(parent, viewType);
            case VIEW_TYPE_GRID:
                view = LayoutInflater.from(context).inflate(R.layout.layout_category_audio, parent,
                        false);
                // Four-column grid with 15dp top and 2dp bottom padding, backed by the shared
                // categoryAdapter instance.
                RecyclerView categoryList = (RecyclerView) view.findViewById(R.id.category_list);
                categoryList.setLayoutManager(new GridLayoutManager(context, 4));
                categoryList.setPadding(Utility.dp2px(context, 0), Utility.dp2px(context, 15),
                        Utility.dp2px(context, 0), Utility.dp2px(context, 2));
                categoryList.setAdapter(categoryAdapter);
                return new ExposureAudioTopCategoryHolder(view) {
                };
            default:
                // Album rows and ad rows share this holder, because an ad is drawn inside the
                // album row rather than as its own item.
                return new CategoryViewHolder(activity, parent);
        }
    }

    /**
     * position is a dataList index; adding the header counts gives back the adapter position used
     * to pick the view type and the ad slot. Cover art falls back to getImage when the square URL
     * is empty.
     */
    public void bindAlbum(RecyclerView.ViewHolder holder, int position, boolean exposureNow) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        AudioPlaylistModel model = dataList.get(position);
        viewHolder.bind(model, "bbt_page", source);
        int viewType = getItemViewType(position + getTopCount() + getGridCount());
        String imgUrl = model.getSquare_image_url();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = model.getImage();
        }
        String name = model.getName();
        String desc = model.getDescription();
        int count = model.getCount();
        final int id = model.getId();
        //广告UI逻辑
        if (viewType == VIEW_TYPE_AD) {
            bindAd(viewHolder, position + getTopCount() + getGridCount());
        } else {
            setShortLayout(holder);
            viewHolder.adLayout.setVisibility(View.GONE);
        }
        //设置标题、封面、播放数量
        bindAlbumViews(exposureNow, viewHolder, imgUrl, name, desc, count);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.disableFor1Second(v);//添加间隔时间
                // With a category set, the tap rebuilds the source path as "bbt" then
                // "bbt_<tab>_list" with size 3, and logs "bbt.list_item.click" with
                // "<tab>_<playlistId>". It then tracks the click, opens the playlist screen and
                // reports pay or VIP clicks.
                if (category != null) {
                    String bbtTabName = SourceChainConfig.getBbtTabName(category.getId());
                    String source = "bbt" + "_" + bbtTabName + "_list";
                    SourceController.getInstance().clearSourcePath().addSourcePath("bbt").addSourcePath(source).setSourceSize(3);
                    StringBuilder sb = new StringBuilder();
                    sb.append("bbt").append(".").append("list_item").append(".").append("click");
                    final String stageName = sb.toString();
                    AudioPlaylistModel playlistModel = dataList.get(position);
                    if (playlistModel != null) {
                        final String value = bbtTabName + "_" + playlistModel.getId();
                        StaticsEventUtil.statisCommonTdEvent(stageName, value);
                    }
                    TrackUtil.trackEvent("audio.home." + category.getName(), "album.click",
                            dataList.get(position).getName(), position);
                    //直接跳入相应的activity
                    AudioPlayListActivity.startWithPlaylist(activity, dataList.get(position));
                    reportAlbumClick(position);
                }
            }
        });
    }

    /**
     * 广告
     *
     * @param viewHolder
     * @param position
     */
    public final void bindAd(CategoryViewHolder viewHolder, int position) {
        // position is an adapter position: slots 4, 14 and 29 use ads 0, 1 and 2 when the list
        // holds that many. With no ads, or no image URL for the slot, the row stays short with the
        // ad area hidden. Example: with two ads, slot 29 finds no third ad, so the row stays
        // short.
        String imgUrl = "";
        String baiduLUrl = "";
        String adUrl = "";
        NativeResponse ad = null;
        if (adList != null && !adList.isEmpty()) {
            switch (position) {
                case AD_POSITION_1:
                    if (adList.size() > 0) {
                        ad = adList.get(0);
                    }
                    if (ad != null) {
                        imgUrl = ad.getImageUrl();
                        baiduLUrl = ad.getBaiduLogoUrl();
                        adUrl = ad.getAdLogoUrl();
                    }
                    break;
                case AD_POSITION_2:
                    if (adList.size() > 1) {
                        ad = adList.get(1);
                    }

                    if (ad != null) {
                        imgUrl = ad.getImageUrl();
                        baiduLUrl = ad.getBaiduLogoUrl();
                        adUrl = ad.getAdLogoUrl();
                    }
                    break;
                case AD_POSITION_3:
                    if (adList.size() > 2) {
                        ad = adList.get(2);
                    }

                    if (ad != null) {
                        imgUrl = ad.getImageUrl();
                        baiduLUrl = ad.getBaiduLogoUrl();
                        adUrl = ad.getAdLogoUrl();
                    }
                    break;
                default:
                    break;
            }
        } else {
            setShortLayout(viewHolder);
            viewHolder.adLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            setShortLayout(viewHolder);
            viewHolder.adLayout.setVisibility(View.GONE);
            return;
        }

        // Only a slot with an ad image grows to the tall layout and loads the ad image and both
        // logo images.
        setTallLayout(viewHolder);
        viewHolder.adLayout.setVisibility(View.VISIBLE);
        ImageDisplayer.displayImage(imgUrl, viewHolder.adImage);
        ImageDisplayer.displayImage(baiduLUrl, viewHolder.baiduLogo);
        ImageDisplayer.displayImage(adUrl, viewHolder.adLogo);

        // The listener keeps the slot position so clickAd can pick the matching ad.
        final int lastPosition = position;
        viewHolder.adImage.setOnClickListener(view -> clickAd(lastPosition, view));
    }

    /**
     * Passes the tap to the slot's ad through functionClick, then logs a tracking event with the
     * slot position; a position outside the three slots only logs.
     */
    private void clickAd(int lastPosition, View view) {
        Utility.disableFor1Second(view);
        final NativeResponse ad;
        switch (lastPosition) {
            case AD_POSITION_1:
                if (adList != null) {
                    ad = adList.get(0);
                    ad.functionClick();
                }
                break;
            case AD_POSITION_2:
                if (adList != null) {
                    ad = adList.get(1);
                    ad.functionClick();
                }
                break;
            case AD_POSITION_3:
                if (adList != null) {
                    ad = adList.get(2);
                    ad.functionClick();
                }
                break;
            default:
                break;
        }

        //百度广告点击
        TrackUtil.trackEvent(trackCategory, "baidu.ad.click", "info.flow", lastPosition);
    }

    /**
     * Hides the description when it is empty, shows the track count with a Chinese track-count
     * suffix, and loads the cover at 80dp by 80dp with a corner radius of 6.
     */
    public final void bindAlbumViews(boolean exposureNow, CategoryViewHolder viewHolder, String imgUrl, String name, String
            desc, int count) {
        viewHolder.nameText.setText(name);
        viewHolder.countsText.setText(count + "首");
        if (TextUtils.isEmpty(desc)) {
            viewHolder.descText.setVisibility(View.GONE);
        } else {
            viewHolder.descText.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(desc);
        }
        viewHolder.imageView.setCornerRadius(6);
        ImageDisplayer.displayImage(imgUrl, Utility.dp2px(80), Utility.dp2px(80), viewHolder.imageView);

    }

    /**
     * Also passes the category to the top adapter, whose rows depend on it.
     */
    public void setCategory(AudioCategoryModel category) {
        this.category = category;
        if (topAdapter != null) {
            topAdapter.setCategory(this.category);
        }
    }


    /**
     * Every setter redraws the whole list. A child adapter gaining or losing all its items adds or
     * removes a header row, which shifts every album position.
     */
    public void setRecommendList(List<AudioRecommendModel> list) {
        categoryAdapter.setRecommends(list);
        notifyDataSetChanged();
    }

    public void setTopPlaylists(List<AudioPlaylistModel> playlists) {
        topAdapter.setPlaylists(playlists);
        notifyDataSetChanged();
    }

    public void setAdList(List<NativeResponse> adList) {
        this.adList = adList;
        notifyDataSetChanged();
    }

    /**
     * Only runs when the current source page is BBX. PAY and VIP albums log a click event with the
     * album id plus a show event; other pay types log nothing.
     */
    public void reportAlbumClick(int position) {
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
            PayType payType = dataList.get(position).getPayType();
            if (payType == PayType.PAY) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_ALBUM_CLICK, String.valueOf(dataList.get(position).getId()));
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_ALBUM_SHOW, null);
            } else if (payType == PayType.VIP) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_ALBUM_CLICK, String.valueOf(dataList.get(position).getId()));
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_ALBUM_SHOW, null);
            }
        }
    }

    /**
     * Delegates to the inherited exposeEnd for the holders registered on attach.
     */
    public void endExposure() {
        exposeEnd();

    }

}
