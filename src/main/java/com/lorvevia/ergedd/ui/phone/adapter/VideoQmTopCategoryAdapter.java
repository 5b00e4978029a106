/*
 * Shows a grid of up to maxCount cover tiles, where each item is either an Album or a Poster.
 * Binding picks a cover image, preferring the versioned image over the plain URL, and shows an
 * episode-count label when the count is not empty or zero. A click on a cover does three things:
 * it writes a video source string, opens a screen or player chosen by the item type (and, for
 * posters, by the jump type), and records several statistics events. onCreateViewHolder refreshes
 * localUser before adjustItemLayout reads it, and bind and click both overwrite currentItem, so
 * that field only ever holds the last item touched. replaceItems must supply data before any row
 * is bound.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Poster;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.FriendActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoQmTopViewHolder;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.RouterParseUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceChainConfig;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.track.sdk.config.TrackLog;

import java.util.ArrayList;
import java.util.List;

import app.audio.PlayerLauncher;

import app.statistics.EventKeys;

import v1.AppContextHolder;

/**
 * T is expected to be Album or Poster; an item of any other type gets no cover image, no count
 * label and no click action.
 */
public class VideoQmTopCategoryAdapter<T> extends ExposeBaseAdapter {

    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_POSTER = 2;

    public String pageTag;
    public final String title;
    public final String moduleType;
    public final int sizeHint;
    public final String sourceName;
    /**
     * Feeds the VIDEO_SOURCE string and the tab-name lookup on click; it stays 0 until
     * setCategoryId is called.
     */
    public int categoryId = 0;

    /**
     * On click, 0 selects the "bbk" source root, 1 selects "bbx", and any other value records no
     * source path. The value is also passed on to VideoAlbumActivity.startWithAlbumType.
     */
    public int albumType;
    public String screenName;

    public final Context context;
    /**
     * Shared by every row, so after a scroll it holds whichever item was bound or clicked most
     * recently.
     */
    public Object currentItem;
    /**
     * Upper bound on the rows shown; getItemCount never reports more than this, whatever the list
     * size.
     */
    public final int maxCount;
    public List<T> items;
    /**
     * Read from the AB-testing manager on each onCreateViewHolder call, just before
     * adjustItemLayout uses it to choose margins and aspect ratio.
     */
    public boolean localUser = false;

    public VideoQmTopCategoryAdapter(Activity activity, int maxCount, String title, int albumType, int hint, String sourceName, String moduleType) {
        super(activity);
        this.context = activity;
        this.maxCount = maxCount;
        this.title = title;
        this.albumType = albumType;
        this.sizeHint = hint;
        this.sourceName = sourceName;
        this.moduleType = moduleType;
    }

    @Override
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public List<T> getItemList() {
        return items;
    }

    /**
     * Returns the module label joined to the tab name by "-" only for the listed module/tab pairs.
     * An empty tab, an unlisted tab or any other moduleType yields "unknow".
     */
    public final String mapSourceTitle(String tabName) {
        if ("宝宝看".equals(moduleType)) {
            if (TextUtils.isEmpty(tabName)) {
                return "unknow";
            }
            if ("儿歌".equals(tabName)) {
                return "宝宝看-" + "儿歌";
            } else if ("动画".equals(tabName)) {
                return "宝宝看-" + "动画";
            } else if ("故事".equals(tabName)) {
                return "宝宝看-" + "故事";
            } else if ("英语".equals(tabName)) {
                return "宝宝看-" + "英语";
            } else if ("玩具".equals(tabName)) {
                return "宝宝看-" + "玩具";
            } else if ("早教".equals(tabName)) {
                return "宝宝看-" + "早教";
            }
        } else if ("宝宝学".equals(moduleType)) {
            if (TextUtils.isEmpty(tabName)) {
                return "unknow";
            }
            if ("英语".equals(tabName)) {
                return "宝宝学-" + "英语";
            } else if ("思维".equals(tabName)) {
                return "宝宝学-" + "思维";
            } else if ("国学".equals(tabName)) {
                return "宝宝学-" + "国学";
            } else if ("艺术".equals(tabName)) {
                return "宝宝学-" + "艺术";
            } else if ("科普".equals(tabName)) {
                return "宝宝学-" + "科普";
            }
        }
        return "unknow";
    }

    /**
     * Sets the tile width to one third of the screen's shorter side after subtracting outer and
     * inner margins, then derives the height from a fixed ratio; here w is the height. Example for
     * a local user on a 1080 px side, if the dp terms come to 24 and 9 px: 1080-48-18=1014,
     * /3=338, height 338*159/106=507. Integer division truncates, so a non-local width of 336
     * gives 55104/109=505.
     */
    public void adjustItemLayout(VideoQmTopViewHolder promotionViewHolder) {
        int screenValue;
        int w;
        if (localUser) {
            screenValue = DeviceUtils.getScreenMinValue(context) - Utility.dp2px(context, 8) * 2 - Utility.dp2px(context, 3) * 2;
            screenValue /= 3;
            w = screenValue * 159 / 106;
        } else {
            screenValue = DeviceUtils.getScreenMinValue(context) - Utility.dp2px(context, 10) * 2 - Utility.dp2px(context, 2) * 2;
            screenValue /= 3;
            w = screenValue * 164 / 109;

        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenValue, w);
        promotionViewHolder.coverImage.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing for a null or empty event. A null eventValue is sent as the text "null" because
     * of String.valueOf.
     */
    public final void statisCommonEvent(String event, String eventValue) {
        if (!TextUtils.isEmpty(event)) {
            StaticsEventUtil.statisCommonTdEvent(event, String.valueOf(eventValue));
            Log.e("StaticsEventUtil", "event : " + event);
        }
    }

    /**
     * Keeps the same list instance and replaces its contents, so result must be non-null.
     */
    public void replaceItems(List<T> result) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(result);
        notifyDataSetChanged();
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Hook called right after the cover is loaded. For a Poster it receives the poster's album,
     * which can be null.
     */
    public void onAlbumBound(int position, Album data, VideoQmTopViewHolder holder) {

    }

    public final void trackAlbumOperation(Album data, int position) {
        if (data != null && "宝宝学".equals(moduleType) ||
                "宝宝看".equals(moduleType)) {
            TrackerBE.JOBuilder jobBuider = new TrackerBE.JOBuilder()
                    .add("module_type", moduleType)
                    .add("operation_category", "六位图")
                    .add("operation_position", position)
                    .add("operation_content_id", data.getId())
                    .add("operation_content_title", data.getName());
        }
    }

    /**
     * The module type is fixed to the first module label whatever moduleType holds.
     */
    public final void trackPosterOperation(Poster data, int position) {
        if (data != null) {
            data.getAlbum();
            data.getItem();
            TrackerBE.JOBuilder jobBuider = new TrackerBE.JOBuilder()
                    .add("module_type", "宝宝看")
                    .add("operation_category", "六位图")
                    .add("operation_position", position)
                    .add("operation_content_id", data.getId())
                    .add("operation_content_title", data.getName());
        }
    }

    /**
     * Returns the smaller of the list size and maxCount: 8 items with maxCount 6 give 6 rows, 4
     * items give 4, and a null list gives 0.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        if (items.size() >= maxCount) {
            return maxCount;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final VideoQmTopViewHolder videoQmTopViewHolder = (VideoQmTopViewHolder) holder;

        T object = items.get(position);
        currentItem = object;
        String imageUrls = "";
        if (object instanceof Album) {
            Album recommendBean = (Album) object;
            // A non-empty versioned image wins; otherwise the album's plain image URL is used.
            String sixCleverVer = recommendBean.getImage_ver();
            if (TextUtils.isEmpty(sixCleverVer)) {
                imageUrls = ((Album) currentItem).getImage_url();
            } else {
                imageUrls = sixCleverVer;
            }
            ImageDisplayer.displayImage(imageUrls, videoQmTopViewHolder.coverImage);
            onAlbumBound(position, (Album) currentItem, videoQmTopViewHolder);
            int videoCount = ((Album) currentItem).getVideo_count();
            // From here imageUrls holds the episode count as text, which drives the label below.
            imageUrls = videoCount + "";

        } else if (object instanceof Poster) {
            Poster posterCardInfo = (Poster) object;
            String image_ver = posterCardInfo.getImage_ver();
            Album data = ((Poster) currentItem).getAlbum();

            // Falls back to the album image only when the poster has no versioned image and an
            // album exists; otherwise the poster's own value, possibly empty, is passed to
            // displayImage.
            if (TextUtils.isEmpty(image_ver) && data != null) {
                imageUrls = data.getImage_url();
            } else {
                imageUrls = image_ver;
            }
            ImageDisplayer.displayImage(imageUrls, videoQmTopViewHolder.coverImage);

            onAlbumBound(position, data, videoQmTopViewHolder);
            // A Poster supplies its episode count as a string, unlike Album's int.
            imageUrls = ((Poster) currentItem).getVideo_count();
        }

        // Hides the label for an empty or "0" count. A count of 12 is shown with the number
        // inserted between the fixed prefix and suffix.
        if (TextUtils.isEmpty(imageUrls) || "0".equals(imageUrls)) {
            if (videoQmTopViewHolder.recommendCountView != null) {
                videoQmTopViewHolder.recommendCountView.setVisibility(View.GONE);
            }
        } else {
            if (videoQmTopViewHolder.recommendCountView != null) {
                videoQmTopViewHolder.recommendCountView.setVisibility(View.VISIBLE);
                videoQmTopViewHolder.recommendCountView.setText("共 " + imageUrls + " 集");
            }
        }

        // A new listener is attached on every bind and captures that bind's position, which is
        // reused for the source string, event keys and tracking.
        videoQmTopViewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("宝宝看".equals(moduleType)) {
                    // For categoryId 5 and position 2 this gives "video/5/six_spot/3" (one-based).
                    // The study form omits the position, and any other moduleType leaves
                    // VIDEO_SOURCE unchanged.
                    PageSourceConstants.VIDEO_SOURCE = String.format("video/%s/six_spot/%s", categoryId, (position + 1));
                } else if ("宝宝学".equals(moduleType)) {
                    PageSourceConstants.VIDEO_SOURCE = String.format("study/%s/six_spot", categoryId);
                }
                // Blocks repeated taps on the same cover for a short time so one tap does not open
                // two screens.
                Utility.disableFor1Second(view);
                // Re-reads the item at click time because binds of other rows may have replaced
                // currentItem since this row was bound.
                currentItem = items.get(position);
                String eventCode = null;
                // Only positions 0 to 5 map to click keys; later positions leave eventCode null,
                // which statisCommonEvent then ignores.
                switch (position) {
                    case 0:
                        eventCode = EventKeys.SIX_SPOT_CLICK_1;
                        break;
                    case 1:
                        eventCode = EventKeys.SIX_SPOT_CLICK_2;
                        break;
                    case 2:
                        eventCode = EventKeys.SIX_SPOT_CLICK_3;
                        break;
                    case 3:
                        eventCode = EventKeys.SIX_SPOT_CLICK_4;
                        break;
                    case 4:
                        eventCode = EventKeys.SIX_SPOT_CLICK_5;
                        break;
                    case 5:
                        eventCode = EventKeys.SIX_SPOT_CLICK_6;
                        break;
                }
                if (currentItem instanceof Album) {
                    Album album = (Album) currentItem;
                    String name = album.getName();
                    int videoCount = album.getVideo_count();

                    // This one album name opens FriendActivity instead of the album screen and
                    // skips the source-path and banner-event steps.
                    if (name.equals("伙伴")) {
                        Intent intent = new Intent(context, FriendActivity.class);
                        context.startActivity(intent);
                    } else {
                        String sourceRoot = "bbk";
                        String tabTitle = "";
                        String sourcePath = "";
                        String event = "";
                        // With tab title "x" and albumType 0, sourcePath becomes "x_banner_album"
                        // and the event becomes "bbk.x_banner_click". An empty tab title leaves
                        // both empty, so neither is recorded.
                        switch (albumType) {
                            case 0:
                                tabTitle = SourceChainConfig.getBbkTabName(categoryId, true);
                                if (!TextUtils.isEmpty(tabTitle)) {
                                    sourcePath = tabTitle + "_" + "banner_album";
                                    event = "bbk." + tabTitle + "_" + "banner_click";
                                }
                                break;
                            case 1:
                                sourceRoot = "bbx";
                                tabTitle = SourceChainConfig.getBbxTabName(categoryId, true);
                                if (!TextUtils.isEmpty(tabTitle)) {
                                    sourcePath = tabTitle + "_" + "banner_album";
                                    event = "bbx." + tabTitle + "_" + "banner_click";
                                }
                                break;
                            default:
                                sourceRoot = "";
                                break;
                        }

                        if (!TextUtils.isEmpty(event)) {
                            String eventTag = String.valueOf(((Album) currentItem).getId());
                            // The value is the one-based position joined to the album id, e.g.
                            // position 0 and id 42 give "1_42".
                            StaticsEventUtil.statisCommonTdEvent(event, String.format("%s_%s", position + 1, eventTag));
                        }
                        // Resets the source chain to the root followed by the tab path, but only
                        // when all three parts are set; the default albumType branch empties
                        // sourceRoot, so it never does this.
                        if (!TextUtils.isEmpty(sourceRoot) && !TextUtils.isEmpty(tabTitle) && !TextUtils.isEmpty(sourcePath)) {
                            SourceController.getInstance().clearSourcePath().addSourcePath(sourceRoot).addSourcePath(sourcePath).setSourceSize(3);
                        }
                        VideoAlbumActivity.startWithAlbumType(context, album, name, videoCount, albumType);
                    }
                    // Runs for the friend branch as well as the album branch, so every album click
                    // is tracked.
                    trackAlbumOperation(album, position);
                    TrackUtil.trackEvent(pageTag, "poster" + position + ".click", name, position);
                    TrackUtil.trackEvent(pageTag, "poster.click", name, position);

                    TrackLog.modifyScreenEvent(screenName, view);
                } else if (currentItem instanceof Poster) {
                    Album album = ((Poster) currentItem).getAlbum();
                    // A Poster with no album does nothing on click: no navigation and no
                    // statistics.
                    if (album != null) {
                        int videoCount = album.getVideo_count();
                        String albumName = album.getName();
                        int id = album.getId();

                        trackPosterOperation((Poster) currentItem, position);
                        TrackLog.modifyScreenEvent(context.getResources().getString(R.string.subpage_bbk_recommend), view);
                        String url = ((Poster) currentItem).getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            // The URL is normalised only when it is present; an empty URL stays
                            // empty, and jump type 1 uses that to pick the album screen.
                            url = Utility.getFormatTargetUrl(url);
                        }

                        // jump type: 1 album or link, 2 play, 3 custom router
                        int jumpType = ((Poster) currentItem).getJumpType();
                        // Jump type 1 opens the album screen or routes the URL, 2 plays the album,
                        // and 3 hands the URL to the custom router. Any other value opens the
                        // friend screen for that special name, or the album screen otherwise;
                        // placing default before case 3 does not change which case matches.
                        switch (jumpType) {
                            case 1:
                                if (TextUtils.isEmpty(url)) {
                                    VideoAlbumActivity.start(context, album, albumName, videoCount);
                                } else {
                                    Routers.open(AppContextHolder.getAppContext(), url);
                                }
                                // The source path is rewritten only when the current report page
                                // is BBK; other pages keep their existing chain.
                                switch (SourceManager.getInstance().getReport().getPage()) {
                                    case BBK:
                                        SourceController.getInstance().clearSourcePath().addSourcePath("bbk").addSourcePath("collect_ver_album").setSourceSize(3);
                                        break;
                                }

                                break;
                            case 2:
                                PlayerLauncher.playAlbum(context, album);
                                break;

                            default:
                                if ("伙伴".equals(albumName)) {
                                    Intent intent = new Intent(context, FriendActivity.class);
                                    context.startActivity(intent);
                                    StaticsEventUtil.statisCommonTdEvent(EventKeys.POSTER_ROUTE_CLICK, null);
                                } else {
                                    VideoAlbumActivity.start(context, ((Poster) currentItem).getAlbum(), albumName, videoCount);
                                }
                                break;

                            case 3:
                                RouterParseUtil.parseCostomRouter(url);
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.POSTER_ROUTE_CLICK, null);
                                break;
                        }
                        // eventCode is null for positions beyond 5, so this call records nothing
                        // there.
                        statisCommonEvent(eventCode, String.valueOf(album.getId()));
                        TrackUtil.trackEvent(pageTag, "poster" + position + ".click", albumName, position);
                        TrackUtil.trackEvent(pageTag, "poster.click", albumName, position);

                        // This key uses the zero-based position, while the click record on the
                        // next line uses position + 1.
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.POSTER_CLICK_PREFIX + position, null);
                        StaticsEventUtil.statisCommonClick("vm_5", "" + id, albumName, position + 1);

                    }
                }
            }
        });
    }

    /**
     * Inflated without a parent, so any layout params on the layout's root are dropped; the cover
     * and count label then get explicit params here. localUser must be read before
     * adjustItemLayout because it chooses the sizing formula.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_qm_top_list, null);
        localUser = ABTestingManager.getInstance().getLocalUserType(context);
        VideoQmTopViewHolder viewHolder = new VideoQmTopViewHolder(view);
        adjustItemLayout(viewHolder);
        int margin = Utility.dp2px(context, 4);
        // Adds 4 dp of padding inside the sized cover, and the count label sits at the bottom with
        // the same 4 dp margin.
        viewHolder.coverImage.setPadding(margin, margin, margin, margin);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(margin, margin, margin, margin);
        layoutParams2.gravity = Gravity.BOTTOM;
        viewHolder.recommendCountView.setLayoutParams(layoutParams2);
        return viewHolder;
    }


}
