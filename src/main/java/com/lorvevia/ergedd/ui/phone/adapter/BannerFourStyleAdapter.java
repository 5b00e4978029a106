/*
 * Shows up to four banners as rounded images in a single RecyclerView row, times how long they
 * stay on screen, and opens a banner's target when it is tapped. setBanners copies the list and
 * redraws. onBindViewHolder passes the list to the holder's bindBanners, which shows the first
 * four banners and tags each image with its banner and slot index. exposeStart stamps a start time
 * for all four slots, and exposeEnd checks each bound banner against its slot's stamp and then
 * clears it. A tap reads the tags back, records the click, and routes by the banner's type.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.RouterParseUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.track.sdk.config.TrackLog;

import java.util.ArrayList;
import java.util.List;

import app.audio.PlayerLauncher;

import v1.AppContextHolder;

public class BannerFourStyleAdapter extends BannerAdapter {
    /**
     * Created once and refilled in place by setBanners.
     */
    public List<Banner> banners;
    public Context context;

    public BannerFourStyleAdapter(Activity context) {
        super(context);
        this.context = context;
        this.banners = new ArrayList<>();
    }

    @Override
    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor, so there is one row unless the field is replaced
        // with null. That single row holds every banner.
        return banners == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannFourViewHolder viewHolder = (BannFourViewHolder) holder;
        viewHolder.bindBanners(banners);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.banner_four_style_layout, parent, false);
        return new BannFourViewHolder(layout);
    }

    /**
     * Keeps its own copy of the banners it bound, so exposure reports match what is actually on
     * screen.
     */
    public class BannFourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Exposable {

        public RoundedImageView topImage1;
        public RoundedImageView topImage2;
        public RoundedImageView topImage3;
        public RoundedImageView topImage4;
        public List<RoundedImageView> topImages;
        public List<Banner> banners;
        /**
         * Each slot's exposure start in milliseconds. The value -1 means no exposure is in
         * progress: exposeStart sets it, and each report resets it.
         */
        public long firstStartTime = -1;
        public long secondStartTime = -1;
        public long thirdStartTime = -1;
        public long fourthStartTime = -1;


        public BannFourViewHolder(@NonNull View itemView) {
            super(itemView);
            this.banners = new ArrayList<>();
            topImage1 = itemView.findViewById(R.id.banner_top_one);
            topImage2 = itemView.findViewById(R.id.banner_top_two);
            topImage3 = itemView.findViewById(R.id.banner_top_three);
            topImage4 = itemView.findViewById(R.id.banner_top_four);

            topImages = new ArrayList<>();
            topImages.add(topImage1);
            topImages.add(topImage2);
            topImages.add(topImage3);
            topImages.add(topImage4);

            for (RoundedImageView img : topImages) {
                img.setOnClickListener(this);
            }
        }

        public final void hideImages() {
            // INVISIBLE keeps each slot's space in the layout, so hiding unused images does not
            // shift the others.
            for (RoundedImageView v : topImages) {
                v.setVisibility(View.INVISIBLE);
            }
        }


        public void bindBanners(List<Banner> list) {
            // A null or empty list returns early, which leaves the previous images and the bound
            // list unchanged.
            if (list == null || list.size() == 0) {
                return;
            }
            hideImages();
            // With six banners only four slots fill. With two banners, slots three and four stay
            // hidden and the bound list holds two.
            int maxCount = Math.min(topImages.size(), list.size());
            this.banners.clear();

            for (int i = 0; i < maxCount; i++) {
                Banner banner = list.get(i);
                RoundedImageView img = topImages.get(i);
                img.setVisibility(View.VISIBLE);
                // onClick reads these two tags back to find the banner and its slot index.
                img.setTag(R.id.tag_info, banner);
                img.setTag(R.id.tag_position, i);
                ImageDisplayer.displayImage(banner.getImage_url(), img);
                this.banners.add(banner);
            }
        }


        public final void reportFirstExposure(Banner banner, int position) {
            long currentTime = System.currentTimeMillis();
            long exposeTime = currentTime - firstStartTime;
            // Only an exposure longer than one second with a set start counts. A start at 10000 ms
            // ending at 10800 ms gives 800 ms and is skipped. Resetting afterwards means a second
            // exposeEnd without a new exposeStart reports nothing.
            if (exposeTime > 1000 && firstStartTime > 0) {
                trackBannerExposure(banner, position, exposeTime, firstStartTime);
            }
            firstStartTime = -1;
        }

        public final void reportSecondExposure(Banner banner, int position) {
            long currentTime = System.currentTimeMillis();
            long exposeTime = currentTime - secondStartTime;
            if (exposeTime > 1000 && secondStartTime > 0) {
                trackBannerExposure(banner, position, exposeTime, secondStartTime);
            }
            secondStartTime = -1;
        }

        public final void reportThirdExposure(Banner banner, int position) {
            long currentTime = System.currentTimeMillis();
            long exposeTime = currentTime - thirdStartTime;
            if (exposeTime > 1000 && thirdStartTime > 0) {
                trackBannerExposure(banner, position, exposeTime, thirdStartTime);
            }
            thirdStartTime = -1;
        }

        public final void reportFourthExposure(Banner banner, int position) {
            long currentTime = System.currentTimeMillis();
            long exposeTime = currentTime - fourthStartTime;
            if (exposeTime > 1000 && fourthStartTime > 0) {
                trackBannerExposure(banner, position, exposeTime, fourthStartTime);
            }
            fourthStartTime = -1;
        }

        @Override
        public void exposeEnd() {
            if (banners == null || banners.isEmpty()) {
                return;
            }
            // The bound list never holds more than four entries, so each index maps to one of the
            // four slot timers.
            for (int i = 0; i < banners.size(); i++) {
                switch (i) {
                    case 0:
                        reportFirstExposure(banners.get(i), i);
                        break;
                    case 1:
                        reportSecondExposure(banners.get(i), i);
                        break;
                    case 2:
                        reportThirdExposure(banners.get(i), i);
                        break;
                    case 3:
                        reportFourthExposure(banners.get(i), i);
                        break;
                }
            }
        }

        @Override
        public void exposeStart() {
            // All four slots start together because they share one row, while each slot's end is
            // checked on its own in exposeEnd.
            firstStartTime = System.currentTimeMillis();
            secondStartTime = System.currentTimeMillis();
            thirdStartTime = System.currentTimeMillis();
            fourthStartTime = System.currentTimeMillis();
        }

        public final void trackBannerExposure(Banner banner, int position, long exposeTime, long startTime) {

            TrackerBE.JOBuilder builder = (new TrackerBE.JOBuilder())
                    .add("module_type", "\u5b9d\u5b9d\u770b")
                    .add("operation_category", "\u5934\u90e8\u5e7f\u544a\u4f4d")
                    .add("operation_position", position)
                    .add("operation_content_id", banner.getId())
                    .add("start_at", startTime / 1000)
                    .add("exposed_at", exposeTime / 1000);
            Album album = banner.getAlbums();
            if (null != album) {
                builder
                        .add("operation_content_title", album.getName());
            }
        }

        /**
         * Collects the slot index, the banner id and the album name for a click, using an empty
         * title when the banner has no album.
         */
        public final void trackBannerClick(int position, Banner banner) {
            Album album = banner.getAlbums();
            TrackerBE.JOBuilder builder = (new TrackerBE.JOBuilder())
                    .add("module_type", "\u5b9d\u5b9d\u770b")
                    .add("operation_category", "\u5934\u90e8\u5e7f\u544a\u4f4d")
                    .add("operation_position", position)
                    .add("operation_content_id", banner.getId())
                    .add("operation_content_title", null == album ? "" : album.getName());
        }

        @Override
        public void onClick(View v) {
            Utility.disableFor1Second(v);
            Banner banner = (Banner) v.getTag(R.id.tag_info);
            int position = 0;
            // A missing position tag makes the unboxing throw, which is caught. The position then
            // stays 0 and the click is not tracked.
            try {
                position = (Integer) v.getTag(R.id.tag_position);
                trackBannerClick(position, banner);
            } catch (Exception e) {
            }
            // Set before the null check, using a 1-based slot: index 2 gives
            // "video/-1/head_spot/3".
            PageSourceConstants.VIDEO_SOURCE = String.format("video/%s/head_spot/%s", "-1", (position + 1));
            if (banner == null)
                return;

            StaticsEventUtil.statisCommonTdEvent("main.banner4.album.click", banner.getId());
            StaticsEventUtil.statisCommonTdEvent("main.banner4.album.all.click", null);
            TrackLog.modifyScreenEvent(context.getResources().getString(R.string.subpage_bbk_recommend), v);

            // Builds a minimal Album from the banner's id and title for the album screen or the
            // player.
            Album album = new Album();
            album.setId(banner.getId());
            album.setName(banner.getTitle());
            String albumName = banner.getTitle();

            String url = banner.getUrl();

            // The URL is formatted only when present, so an empty URL still selects the album
            // screen for type 1.
            if (!TextUtils.isEmpty(url)) {
                url = Utility.getFormatTargetUrl(url);
            }
            // Type 1 opens the album screen when there is no URL and otherwise routes to the URL.
            // Type 2 plays the album, and type 3 passes the URL, possibly empty, to the custom
            // router. Any other type does nothing beyond the tracking above.
            switch (banner.getType()) {
                case 1:
                    if (TextUtils.isEmpty(url)) {
                        VideoAlbumActivity.start(context, album, albumName, 0);
                    } else {
                        Routers.open(AppContextHolder.getContext(), url);
                    }
                    break;
                case 2:
                    PlayerLauncher.playAlbum(context, album);
                    break;

                case 3:
                    RouterParseUtil.parseCostomRouter(url);
                    break;
            }
        }
    }
}
