/*
 * Shows a list of banners as one RecyclerView row with a large left slot and two stacked right
 * slots. The adapter keeps the banner list and tracking source. Its only view holder sizes the
 * image views from the screen's short side, binds each banner by its position string, and handles
 * clicks. Clicks pick a destination from the banner type or its target URL and record several
 * click events. Exposure time comes from `exposeStart` stamping start times and `exposeEnd`
 * measuring them per slot, so the two calls are expected in that order.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.RouterParseUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.UpgradeUtility;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.track.sdk.config.TrackLog;

import java.util.ArrayList;
import java.util.List;

import app.audio.PlayerLauncher;

import app.statistics.EventKeys;

import v1.AppContextHolder;

public class BannerRecyclerViewAdapterV2 extends BannerAdapter {
    /**
     * The inner holder has an ImageView array with the same name, which is why holder code
     * qualifies this list as `BannerRecyclerViewAdapterV2.this.banners`.
     */
    public List<Banner> banners = new ArrayList<>();
    public final Activity activity;
    public final String pageSource;
    public String trackSource;
    public final int type;

    public BannerRecyclerViewAdapterV2(Activity activity, String pageSource, String trackSource, int type) {
        super(activity);
        this.activity = activity;
        this.pageSource = pageSource;
        this.trackSource = trackSource;
        this.type = type;

        // This runs after `type` is assigned, because it reads `type` to decide whether to replace
        // the `trackSource` just stored.
        initTrackSource();
    }

    @Override
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public final int getLayoutId() {
        return R.layout.view_banner_v2;
    }

    public final void initTrackSource() {
        // Only type 6 overrides the caller's source, appending the A/B identifier returned for a
        // null tag.
        if (type == 6) {
            trackSource = "A_video.home.selected." + ABTestingManager.getInstance().getIdenByTag(null);
        }
    }

    /**
     * 构建头部广告位曝光埋点参数：模块类型、广告位、位置、内容ID、开始时间、曝光时长，
     * 有专辑时附带专辑名称。
     */
    public final void trackBannerExposure(Banner banner, int position, long time, long startTime) {
        // Both times are milliseconds turned into whole seconds by integer division. For example,
        // a 2500 ms exposure becomes 2 and a start of 1700000000999 becomes 1700000000.
        TrackerBE.JOBuilder jobuilder = new TrackerBE.JOBuilder()
                .add("module_type", "宝宝看")
                .add("operation_category", "头部广告位")
                .add("operation_position", position)
                .add("operation_content_id", banner.getId())
                .add("start_at", startTime / 1000)
                .add("exposed_at", time / 1000);
        // The content title is added only when the banner carries an album, so a banner without
        // one yields a builder without that key.
        Album album = banner.getAlbums();
        if (album != null) {
            jobuilder.add("operation_content_title", album.getName());
        }
    }

    @Override
    public int getItemCount() {
        // All banners share a single row, so the count is 1 whenever the list is non-empty and 0
        // otherwise.
        return banners.size() == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder inflates with the adapter's activity rather than the parent's context.
        return new BannerViewHolder(activity, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BannerViewHolder) holder).bindData(banners, position);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Implements ExposeListener so the caller can bracket visibility with `exposeStart` and
     * `exposeEnd`. The three start-time fields hold -1 whenever no exposure is running.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder implements ExposeListener {
        @BindViews(value = {R.id.banner1, R.id.banner2, R.id.banner3, R.id.banner4})
        public ImageView[] banners;
        @BindViews(value = {R.id.vide_recommend, R.id.vide_recommend2, R.id.vide_recommend3, R.id.vide_recommend4})
        public TextView[] mRecommends;
        @BindViews(value = {R.id.banner1_count, R.id.banner2_count, R.id.banner3_count, R.id.banner4_count})
        public TextView[] bannersCount;

        public long leftStartTime = -1L;
        public long rightTopStartTime = -1L;
        public long rightBottomStartTime = -1L;

        public BannerViewHolder(Context context, ViewGroup parent) {
            // `attachToRoot` is false because RecyclerView attaches the row itself. Resizing comes
            // after the delegate constructor, because the image array exists only once ButterKnife
            // has bound it.
            this(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
            resizeBanners();
        }

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * `currentPosition` is the banner's index in the list, not the slot. It selects the count
         * label and the event names, while `imageView` is already the slot chosen by position
         * string.
         */
        public final void bindBanner(Banner banner, int width, int height, ImageView imageView, int currentPosition) {
            String image_url = banner.getImage_url();
            String url = Utility.getFormatTargetUrl(banner.getUrl());
            banner.getImage_gif();
            final String title = banner.getTitle();
            String videoCount = banner.getVideo_count();
            // An empty count or the literal "0" hides the label. Any other value shows it, so a
            // count of "12" displays "共 12 集".
            if (!TextUtils.isEmpty(videoCount) && !"0".equals(videoCount)) {
                if (bannersCount[currentPosition] != null) {
                    bannersCount[currentPosition].setVisibility(View.VISIBLE);
                    bannersCount[currentPosition].setText("共 " + videoCount + " 集");
                }
            } else {
                if (bannersCount[currentPosition] != null) {
                    bannersCount[currentPosition].setVisibility(View.GONE);
                }
            }
            // The image URL goes into the view tag and is read back from the tag for loading
            // below.
            imageView.setTag(image_url);

            TrackUtil.trackEvent(trackSource, "banner" + currentPosition + ".show", title, currentPosition);
            TrackUtil.trackEvent(trackSource, "bannerAll.show", title, currentPosition);

            // These layout params are assumed to be LinearLayout params. The same width and height
            // are then passed to the image loader so it decodes at the slot size.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = height;

            ImageDisplayer.displayImage(imageView.getTag().toString(), width, height, imageView, ImageView.ScaleType.CENTER_CROP);

            // The lambda captures this banner, its index and its formatted URL, so rebinding
            // replaces the listener with fresh values.
            imageView.setOnClickListener(v -> onBannerClick(currentPosition, banner, title, url, imageView, v));
        }

        private void onBannerClick(int currentPosition, Banner banner, String title, String targetUrl,
                                   ImageView iv, View v) {
            Utility.disableFor1Second(v);
            TrackLog.modifyScreenEvent(activity.getResources().getString(R.string.subpage_bbk_recommend), v);
            // The index is shown one-based, so the first banner gives "video/-1/head_spot/1".
            PageSourceConstants.VIDEO_SOURCE = String.format("video/%s/head_spot/%s", "-1", (currentPosition + 1));
            Album album = new Album();
            album.setId(Integer.valueOf(banner.getId()));
            album.setName(banner.getTitle());
            String url = banner.getUrl();
            // `url` is formatted only when non-empty, which keeps the empty check in the type-1
            // branch meaningful. `targetUrl` was already formatted once at bind time.
            if (!TextUtils.isEmpty(url)) {
                url = Utility.getFormatTargetUrl(url);
            }
            buildBannerTrackEvent(currentPosition, banner);
            String bannerType = null;
            // Only indexes 0 to 2 have a named recommend event. A higher index leaves `bannerType`
            // null and skips the event and log below.
            switch (currentPosition) {
                case 0:
                    bannerType = EventKeys.RECOMMEND_FIRST_CLICK;
                    break;
                case 1:
                    bannerType = EventKeys.RECOMMEND_SECOND_CLICK;
                    break;
                case 2:
                    bannerType = EventKeys.RECOMMEND_THIRD_CLICK;
                    break;
            }
            if (!TextUtils.isEmpty(bannerType)) {
                StaticsEventUtil.statisCommonTdEvent(bannerType, banner.getId());
                Log.e("StaticsEventUtil", "recommend position : " + currentPosition + " ; event : " + bannerType);
            }

            // The type picks the navigation: 1 opens the album screen or routes `url`, 2 plays the
            // album, and 3 hands `url` to the custom router. Any other type is routed by
            // `targetUrl`.
            switch (banner.getType()) {
                case 1://专辑
                    if (TextUtils.isEmpty(url)) {
                        VideoAlbumActivity.start(activity, album, title, 0);
                    } else {
                        Routers.open(AppContextHolder.getContext(), url);
                    }
                    // The source path is reset to bbk/collect_banner only when the reported page
                    // is BBK. Other pages keep their current path.
                    switch (SourceManager.getInstance().getReport().getPage()) {
                        case BBK:
                            SourceController.getInstance().clearSourcePath().addSourcePath(
                                    "bbk").addSourcePath("collect_banner").setSourceSize(3);
                            break;
                    }
                    break;
                case 2:
                    PlayerLauncher.playAlbum(activity, album);
                    break;
                case 3://自定义
                    RouterParseUtil.parseCostomRouter(url);
                    break;
                default:
                    // The 25 case covers router URLs. If the router cannot resolve one, the branch
                    // below asks the user to upgrade instead of opening it.
                    if (Utility.parseBannerUrl(targetUrl) == 25) {
                        if (Routers.resolve(AppContextHolder.getContext(), targetUrl) != null) {
                            if (targetUrl.startsWith(Utility.getRouterHead() + "album/")) {
                                Intent intent = Routers.resolve(AppContextHolder.getContext(), targetUrl);
                                // The activity is started from the application context, and
                                // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a
                                // non-Activity context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppContextHolder.getContext().startActivity(intent);

                            } else if (targetUrl.startsWith(Utility.getRouterHead() + "audio/playlist")) {
                                Intent intent = Routers.resolve(AppContextHolder.getContext(), targetUrl);
                                // Playlist links are resolved to an intent, but the activity
                                // starts them through `AudioPlayListActivity.startIntent`.
                                AudioPlayListActivity.startIntent(activity, intent);
                            } else {
                                Routers.open(AppContextHolder.getContext(), targetUrl);
                            }
                        } else {
                            UpgradeUtility.requestIsUpdateAPP(activity, true, "当前版本不支持查看此内容，请升级到最新版本吧~");

                        }
                    } else {
                        // Other URLs go to the URL parser with the image view's context cast to
                        // Activity, so the view must sit in an Activity.
                        Utility.parseTargetUrl((Activity) iv.getContext(), targetUrl);
                    }
                    break;
            }

            // Click events fire after navigation for every type, using the same index-based names
            // as the show events in `bindBanner`.
            TrackUtil.trackEvent(trackSource, "banner" + currentPosition + ".click", title, currentPosition);
            TrackUtil.trackEvent(trackSource, "bannerAll.click", title, currentPosition);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.BANNER_CLICK_PREFIX + currentPosition, null);
            int poClick = 1;
            // The slot number is one-based: left is 1, right-top is 2, right-bottom is 3. Any
            // other position string keeps the default 1.
            switch (banner.getPosition()) {
                case "left":
                    poClick = 1;
                    break;
                case "right-top":
                    poClick = 2;
                    break;
                case "right-bottom":
                    poClick = 3;
                    break;
            }
            String albumId = "";
            try {
                // A URL containing "//album/42" splits into two parts and yields "42". If the
                // marker is absent, `albumId` stays empty. A null `targetUrl` throws in
                // `startsWith`, and the catch leaves `albumId` empty.
                if (targetUrl.startsWith(Utility.getRouterHead() + "album/")) {
                    String[] split = targetUrl.split("//album/");
                    if (split.length >= 2) {
                        albumId = split[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StaticsEventUtil.statisCommonClick("vm_2", albumId, banner.getTitle(), poClick);
            StaticsEventUtil.statisCommonTdEvent("main.banner4.normal.album.click", banner.getId());
            StaticsEventUtil.statisCommonTdEvent("main.banner4.normal.album.all.click", null);
        }

        public final void resizeBanners() {
            resizeLargeBanners();
        }

        public final void resizeLargeBanners() {
            if (itemView == null)
                return;
            // The height is scaled from the screen's short side, so a 1080-pixel short side gives
            // a height of 452 and a left width of 452*590/452 = 590.
            int height = DeviceUtils.getScreenMinValue(activity) * 452 / 1080;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banners[0].getLayoutParams();
            params.height = height;
            params.width = height * 590 / 452;

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) banners[1].getLayoutParams();
            // The two right images split the height minus a 5 dp gap. The width is what remains of
            // the short side after the left image, 32 dp and another 5 dp.
            params2.height = (height - Utility.dp2px(5)) / 2;
            params2.width = DeviceUtils.getScreenMinValue(activity) - params.width - Utility.dp2px(32) - Utility.dp2px(5);

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) banners[2].getLayoutParams();
            params3.height = (height - Utility.dp2px(5)) / 2;
            params3.width = params2.width;
        }

        public final void resizeSmallBanners() {
            if (itemView == null)
                return;
            // With a 1080-pixel short side, the left image is 354 high and 354*701/354 = 701 wide.
            int height = DeviceUtils.getScreenMinValue(activity) * 354 / 1080;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banners[0].getLayoutParams();
            params.height = height;
            params.width = height * 701 / 354;

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) banners[1].getLayoutParams();
            // The right images split the height minus 8 raw pixels, not dp. For a height of 354
            // this gives 173, and the width becomes 173*371/173 = 371.
            params2.height = (height - 8) / 2;
            params2.width = params2.height * 371 / 173;

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) banners[2].getLayoutParams();
            params3.height = params2.height;
            params3.width = params2.width;
        }

        @Override
        public void exposeEnd() {
            try {
                // The position string, not the list index, chooses which slot's timer is read. A
                // slot whose banner is missing keeps its start time until the next `exposeStart`
                // overwrites it.
                for (int i = 0; i < BannerRecyclerViewAdapterV2.this.banners.size(); i++) {
                    Banner banner = BannerRecyclerViewAdapterV2.this.banners.get(i);
                    switch (BannerRecyclerViewAdapterV2.this.banners.get(i).getPosition()) {
                        case "left":
                            reportLeftExposure(banner, 0);
                            break;
                        case "right-top":
                            reportRightTopExposure(banner, 1);
                            break;
                        case "right-bottom":
                            reportRightBottomExposure(banner, 2);
                            break;
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void exposeStart() {
            // All three slots start from this moment. The report methods later measure against
            // these values and reset each one to -1.
            leftStartTime = System.currentTimeMillis();
            rightTopStartTime = System.currentTimeMillis();
            rightBottomStartTime = System.currentTimeMillis();
        }

        public void bindData(List<Banner> banners, int bindPosition) {
            if (banners == null)
                return;

            // The adapter's list is replaced by a fresh copy of the given list before any binding.
            // The exposure code later walks this copy.
            BannerRecyclerViewAdapterV2.this.banners = new ArrayList<>();
            for (Banner banner : banners) {
                BannerRecyclerViewAdapterV2.this.banners.add(banner);
            }

            // These match `resizeLargeBanners`, so the sizes set at bind time agree with the ones
            // applied when the holder was created.
            int largeHeight = DeviceUtils.getScreenMinValue(activity) * 452 / 1080;
            int largeWidth = largeHeight * 590 / 452;

            int smallHeight = (largeHeight - Utility.dp2px(5)) / 2;
            int smallWidth = DeviceUtils.getScreenMinValue(activity) - largeWidth - Utility.dp2px(32) - Utility.dp2px(5);
            Log.d("size---->", "height:" + largeHeight + " width:" + largeWidth + " smallHeight:" + smallHeight + " smallWidth:" + smallWidth);
            try {
                for (int i = 0; i < BannerRecyclerViewAdapterV2.this.banners.size(); i++) {
                    Banner banner = BannerRecyclerViewAdapterV2.this.banners.get(i);

                    // A null position string throws here. Any exception from this loop or from
                    // `bindBanner` reaches the catch, which hides all four image views.
                    switch (BannerRecyclerViewAdapterV2.this.banners.get(i).getPosition()) {
                        case "left":
                            bindBanner(banner, largeWidth, largeHeight, this.banners[0], i);
                            break;
                        case "right-top":
                            bindBanner(banner, smallWidth, smallHeight, this.banners[1], i);
                            break;
                        case "right-bottom":
                            bindBanner(banner, smallWidth, smallHeight, this.banners[2], i);
                            break;
                    }
                }
            } catch (Exception e) {
                for (ImageView imageView : this.banners) {
                    imageView.setVisibility(View.GONE);
                }
                e.printStackTrace();
            }
        }

        public final void reportLeftExposure(Banner banner, int position) {
            long endTime = System.currentTimeMillis();
            long spendTime = endTime - leftStartTime;
            // A report needs a started timer and more than one second of exposure. For example, a
            // start at T and an end at T+2500 reports 2500 ms, while 800 ms reports nothing.
            if (spendTime > 1000 && leftStartTime > 0) {
                trackBannerExposure(banner, position, spendTime, leftStartTime);
            }
            // Resetting to -1 after every call means a second `exposeEnd` without a new
            // `exposeStart` reports nothing for this slot.
            leftStartTime = -1;
        }

        public final void reportRightTopExposure(Banner banner, int position) {
            long endTime = System.currentTimeMillis();
            long spendTime = endTime - rightTopStartTime;
            if (spendTime > 1000 && rightTopStartTime > 0) {
                trackBannerExposure(banner, position, spendTime, rightTopStartTime);
            }
            // The same one-second and started-timer rule applies to the right-top slot, and it too
            // is reset after every call.
            rightTopStartTime = -1;
        }

        public final void reportRightBottomExposure(Banner banner, int position) {
            long endTime = System.currentTimeMillis();
            long spendTime = endTime - rightBottomStartTime;
            if (spendTime > 1000 && rightBottomStartTime > 0) {
                trackBannerExposure(banner, position, spendTime, rightBottomStartTime);
            }
            // The right-bottom slot follows the same rule, and its timer is also reset after every
            // call, whether or not anything was reported.
            rightBottomStartTime = -1;
        }

        /*
         * 构建头部广告位点击埋点参数：模块类型、广告位、位置、内容ID、专辑名称（无专辑时为空）
         */
        public final void buildBannerTrackEvent(int currentPosition, Banner banner) {
            Album album = banner.getAlbums();
            // Unlike the exposure builder, the title key is always added, as an empty string when
            // the banner has no album.
            TrackerBE.JOBuilder jobuilder = new TrackerBE.JOBuilder()
                    .add("module_type", "宝宝看")
                    .add("operation_category", "头部广告位")
                    .add("operation_position", currentPosition)
                    .add("operation_content_id", banner.getId())
                    .add("operation_content_title", album == null ? "" : album.getName());
        }
    }
}
