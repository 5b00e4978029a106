/*
 * Builds the collection page as one RecyclerView adapter that stacks sections backed by nested
 * adapters: banners, play history, recommended albums, quick entries, a recommended-poster row,
 * top categories and then the video list. Several setters run incoming data through the block-list
 * filter, hand it to the matching nested adapter and then call notifyDataSetChanged on the outer
 * adapter. Sections other than banners and videos take at most one row, which hosts its own nested
 * list. getItemCount, getItemViewType, onBindViewHolder and refreshVideoItem all depend on the
 * same cumulative offsets. Exposure tracking follows holders as they attach and detach, and
 * endAllExposures stops it across the nested adapters.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.CollectionUpdateEvent;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.Poster;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.data.QuickEntryInfo;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.ExposureTopCategoryHolder;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.HomeCollectionHistoryItemDecoration;
import com.lorvevia.ergedd.view.SpaceItemLeftBottomDecoration;

import app.shield.BlockListManager;

import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;

/**
 * 页面结构（从上到下）
 * Banner、播放记录、内容上架Tab、推荐专辑、自定义运营位、推荐海报、顶部分类、精品视频
 */
public class VideoCollectionAdapter extends ExposeBaseAdapter {
    /**
     * View types of the outer sections. A video view type equal to one of these would be routed to
     * that section in onCreateViewHolder and onBindViewHolder.
     */
    public final static int TYPE_ALBUM_NAV = 1;                 // 推荐专辑上架Tab
    public final static int TYPE_BANNER = 2;
    public final static int TYPE_RECOMMEND_POSTER = 3;
    public final static int TYPE_TOP_CATEGORY = 5;
    public final static int TYPE_POSTER_CATEGORY=6;
    public final static int TYPE_CATEGORY_NAV = 7;            // 内容上架Tab

    public final static  int TYPE_HISTORY = 8;                   //播放记录
    public final static  int TYPE_QUICK_ENTRY = 9; //自定义运营位

    /**
     * Null until the first onCreateViewHolder call stores the parent's context.
     * HorizontalPosterList reads it through getAdapterContext for its dp padding.
     */
    public Context context;

    public final boolean enableHeader = false; // 是否显示分类目录
    public final int maxVisibleItems = 6;
    public final String pageTag = "videoCollection";

    /**
     * Kept so onBindViewHolder can push them into the category and album row holders.
     */
    public List<AlbumCategory> categories = new ArrayList<>();          // 内容上架Tab
    public List<Album> albums = new ArrayList<>();         // 推荐专辑上架Tab
    public final VideoAdapter videoAdapter;                    // 精品视频
    public final BannerAdapter bannerAdapter;                  // 对接后台Banner
    public final RecommendPosterAdapter recommendPosterAdapter;      // 推荐海报位
    /**
     * Holds the filtered list last passed to setPosters. onBindViewHolder binds it to the
     * top-category holder.
     */
    public List<Poster> posters = new ArrayList<>();           // 上架海报位数据集合

    public String channel = ChannelUtil.getChannel();
    public final RecommendPagerAdapter recommendPagerAdapter;
public final VideoQmTopCategoryAdapter<Poster> topCategoryAdapter;
    public final HomeParkVerAdapter parkAdapter;
    public final HomeHistoryAdapter historyAdapter;
    public final QuickEntryAdapter quickEntryAdapter;

    public VideoCollectionAdapter(Activity activity, String tag) {
        super(activity);

        videoAdapter = new VideoAdapter(activity, tag, -1, 101);
        videoAdapter.setPageTag("video.home.selected");
        // If the A/B-test identifier lookup throws, the stack trace is printed and the video
        // adapter gets no test page tag, but construction continues.
        try {
            videoAdapter.setAbTestPageTag("A_video.home.selected" + "." + ABTestingManager.getInstance().getIdenByTag(null));
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        videoAdapter.setDisplayMode(1);
        videoAdapter.setHighlight(true);
        bannerAdapter = new BannerRecyclerViewAdapterV2(activity, tag, "", 6);
        recommendPosterAdapter = new RecommendPosterAdapter(activity);

        recommendPagerAdapter = new RecommendPagerAdapter(activity);

        topCategoryAdapter = new VideoQmTopCategoryAdapter<>(activity,6, "videoCollection",0,1,"","宝宝看");
        topCategoryAdapter.setCategoryId(-1);
        topCategoryAdapter.setPageTag("video.home.精选");

        parkAdapter =  new HomeParkVerAdapter(activity);
        historyAdapter =new HomeHistoryAdapter(activity);
        quickEntryAdapter = new QuickEntryAdapter(activity);
    }

    /**
     * These static accessors let HorizontalPosterList reach the poster adapter and the context
     * captured in onCreateViewHolder.
     */
    public static RecommendPosterAdapter getRecommendPosterAdapter(VideoCollectionAdapter adapter) {
        return adapter.recommendPosterAdapter;
    }

    public static Context getAdapterContext(VideoCollectionAdapter adapter) {
        return adapter.context;
    }


    //-------------------------------Public Method-----------------------------------------------//

    /**
     * 刷新 {@link Banner}
     */
    public void notifyBannerChanged() {
        // Only the nested banner adapter is notified here. The outer adapter's row count, which
        // includes every banner, is not re-read.
        RecyclerView.Adapter adapter = null;
        if (bannerAdapter != null) {
            adapter = bannerAdapter;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 预设置专辑数据
     */
    public final void fillDefaultAlbums(List<Album> albums) {
        // Empties the caller's list and refills it in place with eight fixed PurAlbum entries.
        // Each entry gets an id, a name, jump type 1, an album URL and an icon URL. No state of
        // this adapter changes.
        albums.clear();

        PurAlbum album = new PurAlbum();
        album.setId(514);
        album.setName("海底小纵队");
        album.setJumpType(1);
        album.setUrl("ergedd://album/514");
        album.setIcon_url("http://img.media.example/album/39837785833_1606895385451.png");
        albums.add(album);

        album = new PurAlbum();
        album.setId(148);
        album.setName("巴塔木儿歌");
        album.setJumpType(1);
        album.setUrl("ergedd://album/148");
        album.setIcon_url("http://img.media.example/album/16850321397_1606895438323.png");
        albums.add(album);

        album = new PurAlbum();
        album.setId(731);
        album.setName("迷你特工队");
        album.setJumpType(1);
        album.setUrl("ergedd://album/731");
        album.setIcon_url("http://img.media.example/album/31917273578_1606895461117.png");
        albums.add(album);

        album = new PurAlbum();
        album.setId(601);
        album.setName("大眼兔乐园");
        album.setJumpType(1);
        album.setUrl("ergedd://album/601");
        album.setIcon_url("http://img.media.example/album/50482872098_1606895471894.png");
        albums.add(album);

        album = new PurAlbum();
        album.setId(663);
        album.setName("嗨！道奇");
        album.setJumpType(1);
        album.setUrl("ergedd://album/663");
        album.setIcon_url("http://img.media.example/album/76108314477_1606895498951.png");
        albums.add(album);

        album = new PurAlbum();
        album.setId(659);
        album.setName("爱探险的朵拉");
        album.setJumpType(1);
        album.setUrl("ergedd://album/659");
        album.setIcon_url("http://img.media.example/album/22894089554_1606895512206.png");
        albums.add(album);

        album = new PurAlbum();
        album.setId(28);
        album.setName("哈利讲故事");
        album.setJumpType(1);
        album.setUrl("ergedd://album/28");
        album.setIcon_url("http://img.media.example/album/42262518120_1606895526344.png");
        albums.add(album);

        album = new PurAlbum();
        album.setId(677);
        album.setName("天线宝宝");
        album.setJumpType(1);
        album.setUrl("ergedd://album/677");
        album.setIcon_url("http://img.media.example/album/15757764635_1606895536644.png");
        albums.add(album);
    }

    public void setVideoData(List items) {
        // Blocked items are removed before the list reaches the video adapter. The full outer
        // refresh is needed because videoAdapter.getItemCount feeds this adapter's total.
        items = BlockListManager.getSharedInstance().filterBlockedItems(items);

        videoAdapter.setDataList(items);
        notifyDataSetChanged();
    }

    public void refreshVideos() {
        if (videoAdapter != null) {
            videoAdapter.refresh();
        }
    }

    public void refreshAllAdapters() {
        videoAdapter.reset();
        videoAdapter.notifyDataSetChanged();
        bannerAdapter.notifyDataSetChanged();
        recommendPagerAdapter.notifyDataSetChanged();
        topCategoryAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    // 视频数量按每批 20 个向上取整
    public int getPaddedVideoCount() {
        // For 45 videos, 45 / 20 is 2 and the remainder of 5 makes it 3, so the result is 60. For
        // 40 videos the result stays 40. With no videos the block is skipped and 0 is returned.
        int count = 0;
        if (getVideoItemCount() > 0) {
            count = getVideoItemCount() / 20;
            if (getVideoItemCount() % 20 > 0) {
                count++;
            }
            count *= 20;
        }
        return count;
    }

    //---------------------------Getter & Setter-------------------------------------------------//

    public int getTopCategoryItemCount() {
        // Each section count maps a nested adapter to one outer row when it has any items and to
        // none when it is empty. That is why a nested list of any length fills a single position.
        return (topCategoryAdapter.getItemCount() == 0) ? 0 : 1;
    }
    public int getHistoryItemCount() {
        return (historyAdapter.getItemCount() == 0) ? 0 : 1;
    }

    public int getReservedItemCount() {  // 预留位置
        return  0;
    }

    public int getQuickEntryItemCount() {
        return (quickEntryAdapter.getItemCount() == 0) ? 0 : 1;
    }

    public int getRecommendPagerItemCount() {
        return (recommendPagerAdapter.getItemCount() == 0) ? 0 : 1;
    }

    public int getRecommendPosterItemCount() {
        return (recommendPosterAdapter.getItemCount() == 0) ? 0 : 1;
    }

    public int getVideoItemCount() {
        return videoAdapter.getDataCount();
    }
    public List getVideoModels(){
        return videoAdapter.getDataList();
    }

    //-----------------------------Inner------------------------------------------------------//
    public void clearHistory(){
        // Only a non-empty history is cleared. The outer refresh then sees getHistoryItemCount
        // drop to 0, and the history row leaves the list.
        HomeHistoryAdapter adapter = historyAdapter;
        if (adapter!=null){
            if (adapter.getItemCount()!=0){
                adapter.clearData();
            }
        }
        notifyDataSetChanged();
    }

    public void setVideoFilter(AudioRequestEvent event) {
        videoAdapter.onAudioRequest(event);
    }


    public void refreshVideoItem(CollectionUpdateEvent event) {
        // Finds the first data entry whose video id matches the event. The video is taken from a
        // VideoModel directly or from inside a HomeItem, and other entries are skipped. If nothing
        // matches, index stays -1 and no update happens.
        int index = -1;
        int size = videoAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            Object model = videoAdapter.getDataList().get(i);
            VideoModel video = null;
            if (model instanceof VideoModel) {
                video = (VideoModel) model;
            } else if (model instanceof HomeItem) {
                video = ((HomeItem) model).getVideo();
            }
            if (video == null) {
                continue;
            }
            if (video.getId() == event.videoId) {
                // Converts the data index into the video adapter's own position, which is one
                // further on when that adapter shows a header.
                if (videoAdapter.hasHeader()) {
                    index = i + 1;
                } else {
                    index = i;
                }
                break;
            }
        }

        if (index != -1) {
            videoAdapter.onCollectionUpdate(event);
            // Each section present above the videos shifts the position by one. Example: a match
            // at data index 2 with no header, one banner, and history, album pager, recommended
            // posters and top categories present gives 2 + 1 + 1 + 1 + 1 + 1 = 7, the outer
            // position that is refreshed.
            if (bannerAdapter.getItemCount() > 0) index++;//banner
            if (getHistoryItemCount() > 0) index++;
            if (getReservedItemCount() > 0) index++;
            if (recommendPagerAdapter.getItemCount() > 0) index++;
            if (getQuickEntryItemCount() > 0) index++;
            if (getRecommendPosterItemCount() > 0) index++;//recommendPoster
            if (getTopCategoryItemCount() > 0) index++;//topCategory
            notifyItemChanged(index);
        }
    }

    public void setUnionAds(List<UnionBean> unions) {
        if (videoAdapter != null) {
            videoAdapter.setUnionAds(unions);
        }
        notifyDataSetChanged();
    }

    public void setBanners(List<Banner> banners) {
        banners = BlockListManager.getSharedInstance().filterBlockedItems(banners);

        bannerAdapter.setBanners(banners);
        notifyDataSetChanged();
    }

    public void setPosters(List<Poster> posters) {
        posters = BlockListManager.getSharedInstance().filterBlockedItems(posters);

        // After this method, the posters field holds the filtered list object itself. That is the
        // list onBindViewHolder later passes to the top-category holder.
        this.posters.clear();
        this.posters.addAll(posters);
        this.posters = posters;
        topCategoryAdapter.replaceItems(posters);
        notifyDataSetChanged();
    }
    public void setHistoryItems(List<VideoModel> videoModelList){
        videoModelList = BlockListManager.getSharedInstance().filterBlockedItems(videoModelList);

        this.historyAdapter.replaceAll(videoModelList);
        notifyDataSetChanged();
    }
    public void setAlbumCategories(List<AlbumCategory> categories) {
        // navTabAdapter is used here without a null check, so it must be assigned before this
        // method is called.
        navTabAdapter.setCategories(categories);
        this.categories = categories;
        notifyDataSetChanged();
    }
    public void setQuickEntries(List<QuickEntryInfo> entries){
        // The quick-entry adapter takes a list of lists. The whole entry list becomes its only
        // inner list and is also handed over flat.
        List<List<QuickEntryInfo>> entries2D = new ArrayList<>();
        entries2D.add(entries);
        quickEntryAdapter.replaceAll(entries2D);
        quickEntryAdapter.setQuickEntries(entries);
        notifyDataSetChanged();
    }
    public void setRecommendAlbums(List<Album> albums) {
        // One filtered list feeds the album pager and the park adapter. It is also kept in the
        // albums field for binding the album row.
        albums = BlockListManager.getSharedInstance().filterBlockedItems(albums);

        this.albums = albums;
        recommendPagerAdapter.setAlbums(albums);
        parkAdapter.replaceAll(albums);
        notifyDataSetChanged();
    }

    public void setRecommendPosters(List<Poster> posters) {
        recommendPosterAdapter.setPosters(posters);
        notifyDataSetChanged();
    }

    public void setNativeAds(List<NativeResponse> adList) {
        if (videoAdapter != null) {
            videoAdapter.setNativeAds(adList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Banners count every item, while the other sections count at most one row. Example: 3
        // banners, history, album pager and recommended posters present, quick entries and top
        // categories empty, and 20 video rows give 3 + 0 + 20 + 1 + 1 + 0 + 1 + 0 = 26.
        return bannerAdapter.getItemCount() +
                getReservedItemCount() +
                videoAdapter.getItemCount()
                + getRecommendPagerItemCount()
                + getRecommendPosterItemCount()
                + getTopCategoryItemCount()
                + getHistoryItemCount()
                + getQuickEntryItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        // Each check compares the position against the running total of the sections before it.
        // With one banner and history, album pager, quick entries, recommended posters and top
        // categories all present, positions 0 to 5 map to those six sections in that order.
        // Position 6 then becomes video position 0.
        if (position < bannerAdapter.getItemCount()) {
            return TYPE_BANNER;
        }
        if (position<getHistoryItemCount()+bannerAdapter.getItemCount()){
            return TYPE_HISTORY;
        }
        if (position < bannerAdapter.getItemCount() + getReservedItemCount()+getHistoryItemCount()) {
            return TYPE_CATEGORY_NAV;
        }

        if (position < bannerAdapter.getItemCount() + getRecommendPagerItemCount() + getReservedItemCount()+getHistoryItemCount()) {
            return TYPE_ALBUM_NAV;
        }
        if (position<bannerAdapter.getItemCount() + getRecommendPagerItemCount() + getReservedItemCount()+getHistoryItemCount()+getQuickEntryItemCount()){
            return TYPE_QUICK_ENTRY;
        }

        if (position < bannerAdapter.getItemCount() + getRecommendPagerItemCount() + getRecommendPosterItemCount() + getReservedItemCount()+getHistoryItemCount()+getQuickEntryItemCount()) {
            return TYPE_RECOMMEND_POSTER;
        }
        if (position < bannerAdapter.getItemCount() + getRecommendPagerItemCount() + getRecommendPosterItemCount() + getTopCategoryItemCount() + getReservedItemCount()+getHistoryItemCount()+getQuickEntryItemCount()) {
            return TYPE_TOP_CATEGORY;
        }
        return videoAdapter.getItemViewType(position - bannerAdapter.getItemCount() - getRecommendPagerItemCount() - getRecommendPosterItemCount() - getTopCategoryItemCount() - getReservedItemCount() - getHistoryItemCount() - getQuickEntryItemCount());
    }


    @Override
    public boolean exposeViewHolder() {
        return true;
    }

    public NavTabAdapter navTabAdapter;
    public void setVideoParent(ViewGroup parent) {
        videoAdapter.setParentView(parent);
    }

    /**
     * Exposure ends on the outer adapter first and then on each nested adapter. navTabAdapter is
     * only assigned from outside this class, so it may still be null here.
     */
    public void endAllExposures() {
        exposeEnd();
        if (navTabAdapter != null) {
            navTabAdapter.exposeEnd();
        }
        bannerAdapter.exposeEnd();
        recommendPagerAdapter.exposeEnd();
        topCategoryAdapter.exposeEnd();
        if (parkAdapter != null) {
            parkAdapter.exposeEnd();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_BANNER:
                // Banners occupy the first positions, so the outer position is already the banner
                // index.
                bannerAdapter.onBindViewHolder(holder, position);
                break;
            case TYPE_CATEGORY_NAV:
                // Rows that host a nested list are bound by handing data to the holder and
                // notifying the nested adapter, not by binding individual items.
                if (navTabAdapter != null) {
                    if (holder instanceof ExposureNavTabViewHolder) {
                        ((ExposureNavTabViewHolder) holder).setAlbumCategories(categories);
                    }
                    navTabAdapter.notifyDataSetChanged();
                }
                break;
            case TYPE_ALBUM_NAV:
                if (holder instanceof ExposureNavTabViewHolder) {
                    ((ExposureNavTabViewHolder) holder).setAlbums(albums);
                }
                break;
            case TYPE_RECOMMEND_POSTER:
                if (recommendPosterAdapter != null) {
                    recommendPosterAdapter.notifyDataSetChanged();
                }
                break;
            case TYPE_TOP_CATEGORY:
                if (holder instanceof ExposureTopCategoryHolder) {
                    ((ExposureTopCategoryHolder) holder).bindPosters(posters, 6);
                }
                if (topCategoryAdapter != null) {
                    topCategoryAdapter.notifyDataSetChanged();
                }
                break;
            case TYPE_HISTORY:
                if (historyAdapter!=null){
                    historyAdapter.notifyDataSetChanged();
                }
                break;
            case TYPE_QUICK_ENTRY:
                if (quickEntryAdapter!=null){
                    quickEntryAdapter.onBindViewHolder((QuickEntryAdapter.QuickViewHolder)holder,position);
                }
                break;
            default:
                // Subtracts the same section totals as getItemViewType, so the video adapter
                // receives its own position.
                videoAdapter.onBindViewHolder(holder, position - bannerAdapter.getItemCount() - getReservedItemCount() - getRecommendPagerItemCount() - getRecommendPosterItemCount() - getTopCategoryItemCount() - getHistoryItemCount() - getQuickEntryItemCount());
                break;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored before any holder is built, because the poster row and the grid layout managers
        // below need it.
        context = parent.getContext();
        View view;
        switch (viewType) {
            case TYPE_BANNER:
                return bannerAdapter.onCreateViewHolder(parent, viewType);
            case TYPE_CATEGORY_NAV:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_album, parent, false);
                RecyclerView listCategory = view.findViewById(R.id.recommend_list);
                listCategory.setLayoutManager(new GridLayoutManager(context,   5));
                view.findViewById(R.id.space_line1).setVisibility(View.GONE);
                view.findViewById(R.id.space_line0).setVisibility(View.GONE);
                listCategory.addItemDecoration(new SpaceItemLeftBottomDecoration(Utility.dp2px(15), Utility.dp2px(12),5));
                listCategory.setPadding(Utility.dp2px(context, 20),Utility.dp2px(context, 17), Utility.dp2px(context, 20), Utility.dp2px(context, 8));
                listCategory.setAdapter(navTabAdapter);
                return new ExposureNavTabViewHolder(view) {
                };
            case TYPE_ALBUM_NAV:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_album, parent, false);
                RecyclerView listAlbum = view.findViewById(R.id.recommend_list);
                // Tablets get five album columns and other devices get four.
                if (AppContextHolder.isTablet()) {
                    listAlbum.setLayoutManager(new GridLayoutManager(context, 5));
                } else {
                    listAlbum.setLayoutManager(new GridLayoutManager(context, 4));
                }
                view.findViewById(R.id.space_line1).setVisibility(View.GONE);
                view.findViewById(R.id.space_line0).setVisibility(View.GONE);
                listAlbum.setPadding(Utility.dp2px(context, 7), Utility.dp2px(context, 4), Utility.dp2px(context, 7), Utility.dp2px(context, 12));
                listAlbum.setAdapter(recommendPagerAdapter);
                return new ExposureNavTabViewHolder(view){};
            case TYPE_RECOMMEND_POSTER:
                // Built with this adapter so the row uses recommendPosterAdapter and the context
                // stored above.
                HorizontalPosterList posterList = new HorizontalPosterList(this, context);
                return new RecyclerView.ViewHolder(posterList){};
            case TYPE_TOP_CATEGORY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_album, parent, false);
                RecyclerView list = view.findViewById(R.id.recommend_list);
                // Setting the pool limit for view type 0 to zero means the nested top-category
                // list keeps no scrapped views of that type for reuse.
                list.getRecycledViewPool().setMaxRecycledViews(0, 0);
                list.setLayoutManager(new GridLayoutManager(context,3));
                view.findViewById(R.id.space_line1).setVisibility(View.GONE);
                view.findViewById(R.id.space_line0).setVisibility(View.GONE);
                list.setPadding(Utility.dp2px(context,13),Utility.dp2px(context,0), Utility.dp2px(context,13),Utility.dp2px(context, 5));
                list.setAdapter(topCategoryAdapter);
                 return new ExposureTopCategoryHolder(view){};
            case TYPE_HISTORY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_collect_history_layout, parent, false);
                RecyclerView recyclerView = view.findViewById(R.id.historyList);
                recyclerView.addItemDecoration(new HomeCollectionHistoryItemDecoration());
                // GridLayoutManager extends LinearLayoutManager, so the vertical orientation
                // applies to this three-column grid.
                LinearLayoutManager manager = new GridLayoutManager(this.context,3);
                manager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(historyAdapter);
                return new RecyclerView.ViewHolder(view){};
            case TYPE_QUICK_ENTRY:
                return quickEntryAdapter.createHolder(parent,viewType);
            default:
                // Any other type is one of the video adapter's own view types.
                return videoAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Holders that implement Exposable start exposure and are registered with the base adapter
        // on attach. The detach path below ends and unregisters them, so each exposure lasts only
        // while the holder is attached.
        if (holder instanceof Exposable) {
            ((Exposable) holder).exposeStart();
            addViewHolder((Exposable) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof Exposable) {
            ((Exposable) holder).exposeEnd();
            removeViewHolder((Exposable) holder);
        }
    }
}
