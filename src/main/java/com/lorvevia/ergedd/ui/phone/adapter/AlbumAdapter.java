/*
 * Feeds a RecyclerView of albums that, outside the "park" page type, opens with one header row
 * holding a three-column grid of the first six albums, followed by one row per remaining album.
 * Album data enters through replaceAlbums or appendAlbums, which drop blocked albums and skip
 * duplicates. getItemCount recomputes topCount from the list size, and onBindViewHolder and
 * bindAlbumItem use that value to map between row positions and list indexes. Rows at fixed
 * positions can carry a native ad when the ad switch setting is "1". Clicks on rows or ads open
 * the album screen or the ad and report tracking events.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.ads.FlowAd;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AlbumViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.ExposureTopCategoryHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.SponsorViewHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceChainConfig;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.track.sdk.config.TrackLog;

import java.util.ArrayList;
import java.util.List;

import app.shield.BlockListManager;
import v1.AppContextHolder;
import common.AppSettings;

/**
 * 唱片adapter【公用展示唱片adapter】
 */
public class AlbumAdapter extends ExposeBaseAdapter<Album> {
    /**
     * Default and ad rows are both built as AlbumViewHolder; only VIEW_TYPE_TOP_CATEGORY gets a
     * different holder.
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_AD = 1;
    public static final int VIEW_TYPE_SPONSOR = 2;
    public static final int AD_SWITCH_ON = 1;
    /**
     * Row positions that show a native ad, mapped in bindAdItem and onAdClick to nativeAds entries
     * 0, 1 and 2. Outside the park page type these positions count the header row, so position 4
     * is the fourth album row when the header is shown.
     */
    public static final int AD_POSITION_FIRST = 4;
    public static final int AD_POSITION_SECOND = 14;
    public static final int AD_POSITION_THIRD = 29;

    public static final int VIEW_TYPE_TOP_CATEGORY = 3;
    public static final int DEFAULT_AD_POSITION = 4;


    public final String contentType = "album";
    public int mode = 0;
    public final Activity activity;
    public String pageSource;
    public String screenEventId;
    /**
     * Counted by getRealAlbumCount on top of items.
     */
    public final List<Album> pendingAlbums = new ArrayList<>();
    /**
     * Set by setMode after its first refresh, so later mode changes don't redraw the list.
     */
    public boolean notified;
    /**
     * Ads by slot: index 0 for AD_POSITION_FIRST, 1 for AD_POSITION_SECOND, 2 for
     * AD_POSITION_THIRD.
     */
    public List<NativeResponse> nativeAds = new ArrayList<>();
    public String adSource = "";
    public FlowAd flowAd;

    public int tabType = 0;
    public final int categoryId;
    public final String pageType;
    public final String tabName;
    public final String sourceName;
    /**
     * Number of albums shown in the header grid. getItemCount resets it to 6 when there are more
     * than six albums and to 0 otherwise, and getHeaderCount reads it, so the header and the row
     * mapping follow the last getItemCount call.
     */
    public int topCount = 6;

    public final VideoQmTopCategoryAdapter topCategoryAdapter;
    /**
     * Snapshot of items taken by replaceAlbums and handed to the header holder when it binds.
     */
    public List<Album> visibleAlbums = new ArrayList<>();

    public AlbumAdapter(Activity activity, int categoryId, int tabType, String pageType, String sourceName, String tabName) {
        super(activity);
        this.categoryId = categoryId;
        this.activity = activity;
        this.tabType = tabType;
        this.pageType = pageType;
        this.sourceName = sourceName;
        this.tabName = tabName;
        // The header grid is built once here with the starting topCount of 6 and is given the
        // current items.
        topCategoryAdapter = new VideoQmTopCategoryAdapter<>(activity, topCount, "album", tabType, 2, sourceName, tabName);
        topCategoryAdapter.setCategoryId(categoryId);
        topCategoryAdapter.replaceItems(items);
    }

    public final void addAlbumIfAbsent(Album album) {
        if (!this.items.contains(album)) {
            this.items.add(album);
        }
    }

    /**
     * Rounds the real album count up to a whole number of 20-item pages: 21 albums give 2 pages
     * and return 40, 20 give 20, and 0 gives 0.
     */
    public int getPaddedItemCount() {
        int remainder;
        if (getRealAlbumCount() > 0) {
            remainder = (getRealAlbumCount() / 20);
            if ((getRealAlbumCount() % 20) > 0) {
                remainder = remainder + 1;
            }
        } else {
            remainder = 0;
        }
        return remainder * 20;
    }

    /**
     * Counts items plus pendingAlbums, leaving out items whose id is zero or negative; e.g. 10
     * items with 2 such ids and 3 pending albums give 11.
     */
    public int getRealAlbumCount() {
        int num = 0;
        for (Album album : this.items) {
            if (album.getId() <= 0) {
                num++;
            }
        }
        return this.items.size() + this.pendingAlbums.size() - num;
    }

    /**
     * topCount starts at 6, so this is 1 until getItemCount first runs with six or fewer albums.
     */
    public final int getHeaderCount() {
        if (topCount > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Ad rows use twice the height of plain rows (210dp against 105dp); both methods also force
     * the row visible.
     */
    public final void setLargeHeight(@NonNull RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = Utility.dp2px(210);
        holder.itemView.setVisibility(View.VISIBLE);
    }

    public final void setSmallHeight(@NonNull RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = Utility.dp2px(105);
        holder.itemView.setVisibility(View.VISIBLE);
    }

    /**
     * The first argument hides the divider when true; the callers here pass false, so the divider
     * stays visible. An empty description hides its text view instead of leaving a blank line.
     */
    public final void bindAlbumInfo(boolean last, AlbumViewHolder holder, String name, int count, String description) {
        holder.nameText.setText(name);
        holder.countText.setText("共" + count + "集");
        holder.divider.setVisibility(last ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(description)) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(description);
        }
    }

    public void bindSponsorViewHolder(@NonNull RecyclerView.ViewHolder itemHolder) {
        ((SponsorViewHolder) itemHolder).bind(this.flowAd);
    }


    /**
     * position is an index into items, not a row position. Outside the park page type it is offset
     * by topCount, which this method takes off again for the ad check and the displayed number.
     */
    public void bindAlbumItem(@NonNull RecyclerView.ViewHolder itemHolder, int position, boolean needBottomMargin) {
        AlbumViewHolder holder = (AlbumViewHolder) itemHolder;

        Album album = items.get(position);
        String albumName = album.getName();
        String coverUrl = album.getImage_url();
        int count = album.getVideo_count();
        int albumId = album.getId();
        String description = album.getDescription();

        // Turns the items index back into the row position so ad slots line up with
        // getItemViewType; e.g. with topCount 6 and a header, items index 9 becomes row 9 - 6 + 1
        // = 4, an ad slot.
        int adapterPosition = "park".equals(pageType) ? position : position - topCount + getHeaderCount();
        int type = getItemViewType(adapterPosition);
        if (type == VIEW_TYPE_AD) {
            bindAdItem(holder, adapterPosition);

        } else {
            // Plain rows are reset to small height with no ad, since a recycled holder may still
            // show an earlier ad.
            setSmallHeight(itemHolder);
            holder.adLayout.setVisibility(View.GONE);
        }
        int trackIndex;
        String trackIndexString;
        if ("park".equals(pageType)) {
            trackIndexString = position + 1 + ". " + albumName;
            trackIndex = position;
        } else {
            // Numbering starts after the header albums: items index 6 is shown as "1." and tracked
            // as 0. With no header, topCount is 0 and the index is used as is.
            trackIndex = position - topCount;
            trackIndexString = (position - topCount + 1) + ". " + albumName;
        }
        bindAlbumInfo(needBottomMargin, holder, trackIndexString, count, description);
        holder.loadCover(coverUrl);
        holder.setAlbumData(album, sourceName, tabName);
        // The values captured here are those of this bind, so a click reports the row as it was
        // last bound.
        holder.itemView.setOnClickListener(v -> this.trackAlbumClick(album, trackIndex, albumName, count, position, albumId, v));

        // Albums of type 2 get the logo tag; all others hide it so recycled rows don't keep it.
        if (album.getType() == 2) {
            holder.albumTag.setImageResource(R.drawable.icon_iqiyi_logo);
            holder.albumTag.setVisibility(View.VISIBLE);
        } else {
            holder.albumTag.setVisibility(View.GONE);
        }
    }

    /**
     * parseInt is the row position. Only positions 4, 14 and 29 pick an ad; any other position
     * leaves the image URL empty and falls back to a plain row.
     */
    public final void bindAdItem(@NonNull AlbumViewHolder holder, int parseInt) {
        String imgurl = "";
        String logo = "";
        String info = "";
        if (this.nativeAds != null && !this.nativeAds.isEmpty()) {
            NativeResponse nativeResponse = null;
            if (parseInt == AD_POSITION_FIRST) {
                if (this.nativeAds.size() > 0) {
                    nativeResponse = this.nativeAds.get(0);
                }
                if (nativeResponse != null) {
                    imgurl = nativeResponse.getImageUrl();
                    logo = nativeResponse.getBaiduLogoUrl();
                    info = nativeResponse.getAdLogoUrl();
                }
            } else if (parseInt == AD_POSITION_SECOND) {
                if (this.nativeAds.size() > 1) {
                    nativeResponse = this.nativeAds.get(1);
                }
                if (nativeResponse != null) {
                    imgurl = nativeResponse.getImageUrl();
                    logo = nativeResponse.getBaiduLogoUrl();
                    info = nativeResponse.getAdLogoUrl();
                }
            } else if (parseInt == AD_POSITION_THIRD) {
                if (this.nativeAds.size() > 2) {
                    nativeResponse = this.nativeAds.get(2);
                }
                if (nativeResponse != null) {
                    imgurl = nativeResponse.getImageUrl();
                    logo = nativeResponse.getBaiduLogoUrl();
                    info = nativeResponse.getAdLogoUrl();
                }
            }
            // A missing ad, or one without an image, shrinks the row back to a plain album row.
            if (TextUtils.isEmpty(imgurl)) {
                holder.adLayout.setVisibility(View.GONE);
                setSmallHeight(holder);
                return;
            }
            setLargeHeight(holder);
            holder.adLayout.setVisibility(View.VISIBLE);
            // The ad is shown in the image layout; the image-and-text layout is hidden.
            holder.imageTextLayout.setVisibility(View.GONE);
            holder.infoImageLayout.setVisibility(View.VISIBLE);
            ImageDisplayer.displayImage(imgurl, holder.infoImageNew);
            ImageDisplayer.displayImage(logo, holder.baiduLogo);
            ImageDisplayer.displayImage(info, holder.adLogo);
            holder.infoImageLayout.setOnClickListener(v -> onAdClick(parseInt, v));
            return;
        }
        // No ads are loaded, so the slot shows as a plain row.
        setSmallHeight(holder);
        holder.adLayout.setVisibility(View.GONE);
    }


    /**
     * 唱片点击
     *
     * @param album      唱片信息
     * @param trackIndex 列表展示序号
     * @param name       唱片名字
     * @param count      集数
     * @param position   列表位置
     * @param id         唱片id
     * @param visibility 被点击的视图
     */
    private void trackAlbumClick(Album album, int trackIndex, String name, int count, int position, int id, View visibility) {
        Utility.disableFor1Second(visibility);
        reportAlbumSource(album);
        // VIDEO_SOURCE is a shared static. The 宝宝看 tab records the 1-based list number, e.g.
        // category 12 and trackIndex 0 give video/12/list_spot/1, while 宝宝学 leaves the number out.
        if ("宝宝看".equals(tabName)) {
            PageSourceConstants.VIDEO_SOURCE = String.format("video/%s/list_spot/%s", categoryId, trackIndex + 1);
        } else if ("宝宝学".equals(tabName)) {
            PageSourceConstants.VIDEO_SOURCE = String.format("study/%s/list_spot", categoryId);
        }
        VideoAlbumActivity.start(activity, album, name, count, tabType, pageType, sourceName);
        // The tracking event gets the items index, while statisCommonClick below gets position +
        // 1.
        TrackUtil.trackEvent(pageSource, "album.click", name, position);
        if ("park".equals(pageType)) {
            StaticsEventUtil.statisCommonTdEvent("Park.Category.album.click", name + "：" + id);
        }
        StaticsEventUtil.statisCommonClick(SourceManager.getInstance().getReport().getL1(), id + "", name, position + 1);
        // Ties the click to the screen event id set through setScreenEventId.
        TrackLog.modifyScreenEvent(screenEventId, visibility);
    }


    /**
     * 广告点击
     *
     * @param parseInt   广告所在位置
     * @param visibility 被点击的视图
     */
    private void onAdClick(int parseInt, View visibility) {
        // Uses the same slot-to-index mapping as bindAdItem; the click event is sent with the row
        // position whether or not a slot matched.
        if (parseInt == AD_POSITION_FIRST) {
            if (this.nativeAds != null) {
                nativeAds.get(0).functionClick();
            }
        } else if (parseInt == AD_POSITION_SECOND) {
            if (this.nativeAds != null) {
                nativeAds.get(1).functionClick();
            }
        } else if (parseInt == AD_POSITION_THIRD) {
            if (this.nativeAds != null) {
                nativeAds.get(2).functionClick();
            }
        }
        TrackUtil.trackEvent(this.adSource, "baidu.ad.click", "info.flow", parseInt);
    }

    /**
     * 上报唱片页面入口
     */
    public final void reportAlbumSource(Album album) {
        String Channel = "";
        String target = "";
        // Only tab types 0 and 1 have a channel; any other type leaves both strings empty and
        // nothing is reported.
        switch (this.tabType) {
            case 0:
                //宝宝看
                Channel = "bbk";
                target = SourceChainConfig.getBbkTabName(this.categoryId, false);
                break;
            case 1:
                // 宝宝学
                Channel = "bbx";
                target = SourceChainConfig.getBbxTabName(this.categoryId, false);
                break;
            default:
        }
        // A category with no tab name also skips reporting. When both are set, the source path is
        // rebuilt from scratch as channel, then target.
        if (!TextUtils.isEmpty(Channel) && !TextUtils.isEmpty(target)) {
            StaticsEventUtil.statisCommonTdEvent(Channel + "." + target + ".listItemClick", album != null ? String.valueOf(album.getId()) : null);
            SourceController.getInstance().clearSourcePath().addSourcePath(Channel).addSourcePath(target).setSourceSize(3);
        }
    }

    @Override
    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
        if (topCategoryAdapter != null) {
            topCategoryAdapter.setPageTag(pageSource);
        }
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Only the first call triggers a full refresh; later calls just store the mode.
        if (!this.notified) {
            notifyDataSetChanged();
            this.notified = true;
        }
    }

    public void setFlowAd(FlowAd ad) {
        this.flowAd = ad;
        notifyDataSetChanged();
    }

    public void setScreenEventId(String screenEventId) {
        this.screenEventId = screenEventId;
        if (topCategoryAdapter != null) {
            topCategoryAdapter.setScreenName(screenEventId);
        }
    }

    public void setNativeAds(List<NativeResponse> nativeAds) {
        this.nativeAds = nativeAds;
        notifyDataSetChanged();
    }

    public void endExposure() {
        exposeEnd();
    }

    @Override
    public int getItemCount() {
        // The park page type has no header, so rows map one-to-one to items.
        if ("park".equals(pageType)) {
            return items.size();
        }
        // This is where topCount is set, so getHeaderCount and the index maps used in binding
        // depend on it having run; e.g. 10 albums give topCount 6 and 10 - 6 + 1 = 5 rows, while 6
        // albums give 6 rows and no header.
        if (items.size() > 6) {
            topCount = 6;
        } else {
            topCount = 0;
        }
        return items.size() - topCount + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {

        // Uses the same more-than-six test as getItemCount to place the header at row 0.
        if (!"park".equals(pageType) && items.size() > 6 && position == 0) {
            return VIEW_TYPE_TOP_CATEGORY;
        }
        // The ad switch is read from settings on every call, using the alternate key when the app
        // runs on the alternate config; only the value "1" turns on ad rows.
        String adRandom = (AppContextHolder.useAlternateConfig() ?
                AppSettings.getInstance(AppContextHolder.getContext()).getAlternateAdSwitch()
                : AppSettings.getInstance(AppContextHolder.getContext()).getAdSwitch());
        return "1".equals(adRandom)
                && (position == AD_POSITION_FIRST
                || position == AD_POSITION_SECOND
                || position == AD_POSITION_THIRD) ? VIEW_TYPE_AD : VIEW_TYPE_DEFAULT;
    }

    /**
     * 追加唱片数据，已存在的唱片不重复添加
     */
    @Override
    public void appendAlbums(@NonNull List<Album> albums) {
        // Blocked albums are dropped, and albums already present (by equals) are skipped. Unlike
        // replaceAlbums, this does not update visibleAlbums or the header grid.
        List<Album> blockedItems = BlockListManager.getSharedInstance().filterBlockedItems(albums);
        if (blockedItems != null && !blockedItems.isEmpty()) {
            for (Album album : blockedItems) {
                addAlbumIfAbsent(album);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType;
        viewType = getItemViewType(position);
        if ("park".equals(pageType)) {
            bindAlbumItem(holder, position, false);
        } else if (viewType != VIEW_TYPE_TOP_CATEGORY) {
            // Maps the row back to an items index; e.g. topCount 6 with a header turns row 1 into
            // items index 6, the first album after the grid.
            bindAlbumItem(holder, topCount + position - getHeaderCount(), false);
        } else {
            if (holder instanceof ExposureTopCategoryHolder) {
                ((ExposureTopCategoryHolder) holder).bindAlbums(visibleAlbums, sourceName, tabName, topCount);
            }
            if (topCategoryAdapter != null) {
                topCategoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if ("park".equals(pageType)) {
            return new AlbumViewHolder(activity, parent);
        }
        if (viewType != VIEW_TYPE_TOP_CATEGORY) {
            return new AlbumViewHolder(activity, parent);
        } else {
            // The header is a nested three-column grid built in code that uses the single
            // topCategoryAdapter.
            RecyclerView recyclerView = new RecyclerView(context);
            // A pool limit of 0 for view type 0 stops the inner grid from keeping recycled views
            // of that type.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setPadding(Utility.dp2px(context, 13), Utility.dp2px(context, 8), Utility.dp2px(context, 13), Utility.dp2px(context, 8));
            recyclerView.setAdapter(topCategoryAdapter);
            return new ExposureTopCategoryHolder(recyclerView) {
            };
        }
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders that implement Exposable are tracked: on attach their exposure starts and
        // they are registered with the base adapter; on detach it ends and they are removed.
        if (holder instanceof Exposable) {
            Exposable exposable = (Exposable) holder;
            exposable.exposeStart();
            addViewHolder(exposable);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof Exposable) {
            Exposable exposable = (Exposable) holder;
            exposable.exposeEnd();
            removeViewHolder(exposable);
        }
    }

    @Override
    public String getPageSource() {
        return this.pageSource;
    }

    /*
     * 替换全部唱片数据
     */
    @Override
    public void replaceAlbums(@NonNull List<Album> albums) {
        // Clears before filtering, so a list that is entirely blocked leaves the adapter empty.
        // The kept items are then copied to visibleAlbums and given to the header grid.
        this.items.clear();
        List<Album> blockedItems = BlockListManager.getSharedInstance().filterBlockedItems(albums);
        if (blockedItems != null) {
            for (Album album : blockedItems) {
                addAlbumIfAbsent(album);
            }
        }
        visibleAlbums.clear();
        visibleAlbums.addAll(items);
        topCategoryAdapter.replaceItems(items);
        notifyDataSetChanged();
    }
}
