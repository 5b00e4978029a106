/*
 * Binds a list of albums to recommendation tiles, each showing an icon and a name. Tapping a tile
 * launches a screen chosen by the album kind and, for PurAlbum items, by its jump type. The tap
 * then sets the shared video source and is reported to several analytics paths keyed by the tile's
 * position. Albums arrive through setAlbums, which also switches the display type to ALBUM.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.data.AbParkInfo;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoCategoryActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.HeaderRecommendViewHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.RouterParseUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.track.sdk.config.TrackLog;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import app.audio.PlayerLauncher;

import v1.AppContextHolder;

import app.statistics.EventKeys;

public class RecommendPagerAdapter extends ExposeBaseAdapter {
    public static final int MAX_ITEMS = 8;

    public static enum Type {
        PLAYLIST, ALBUM
    }

    public final Activity activity;

    public List<Album> albums = new ArrayList<>();
    /**
     * Content kind shown by the adapter; it starts as PLAYLIST and setAlbums switches it to ALBUM.
     */
    public Type displayType = Type.PLAYLIST;

    public RecommendPagerAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Replaces the last path segment of the url with a JSON payload of park info.
     */
    public final String buildParkTargetUrl(String url) {
        try {
            // The index points just past the last slash: for "a/b/123" the id becomes "123" and
            // the result is "a/b/" followed by the JSON of an AbParkInfo with that id and source
            // "recommend". With no slash the index is 0, so the whole url becomes the id and the
            // result is only the JSON.
            int index = url.lastIndexOf("/") + 1;
            String lastSegment = url.substring(index);
            AbParkInfo info = new AbParkInfo();
            info.id = lastSegment;
            info.source = "recommend";
            String json = new Gson().toJson(info);
            url = url.substring(0, index) + json;
            System.out.println(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Sets a click handler that blocks repeat taps for a second, tags the screen for tracking,
     * opens the target, then records analytics events.
     */
    public void bindClickListener(View view, final Album album, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.disableFor1Second(view);
                TrackLog.modifyScreenEvent(activity.getResources().getString(R.string.subpage_bbk_recommend), view);
                trackOperation(position, album);
                // Positions are reported one-based: a tap at position 2 sets the source to
                // "video/-1/diamond_spot/3".
                PageSourceConstants.VIDEO_SOURCE = String.format("video/%s/diamond_spot/%s", "-1", position + 1) ;
                String albumName = album.getName();
                int albumVideoCount = album.getVideo_count();
                if (album instanceof PurAlbum) {
                    String url = ((PurAlbum) album).getUrl();
                    // Only a non-empty url is passed through the target url formatter; an empty
                    // one stays empty and decides the fallback below.
                    if (!TextUtils.isEmpty(url)) {
                        url = Utility.getFormatTargetUrl(url);
                    }
                    int type = ((PurAlbum) album).getJumpType();
                    switch (type) {
                        // Jump type 1 opens the album screen with a "recommend" source when there
                        // is no url and otherwise routes to the url; on the BBK page it also
                        // resets the source path to bbk then collect_play.
                        case 1:
                            if (TextUtils.isEmpty(url)) {
                                VideoAlbumActivity.startWithSource(activity, album, albumName, albumVideoCount, "recommend");
                            } else {
                                Routers.open(AppContextHolder.getContext(), url);
                            }
                            switch (SourceManager.getInstance().getReport().getPage()) {
                                case BBK:
                                    SourceController.getInstance().clearSourcePath().addSourcePath("bbk")
                                            .addSourcePath("collect_play").setSourceSize(3);
                                    break;
                            }
                            break;
                        // Type 2 plays the album directly. Type 4 reads the raw, unformatted url
                        // as a numeric category id, so a non-numeric url throws
                        // NumberFormatException. Type 3 hands the formatted url to the custom
                        // router, and other types open nothing.
                        case 2:
                            PlayerLauncher.playAlbum(activity, album);
                            break;
                        case 4:
                            VideoCategoryActivity.start(activity, album.getName(), Integer.parseInt(((PurAlbum) album).getUrl()), "park");
                            break;
                        case 3:
                            RouterParseUtil.parseCostomRouter(url);
                            break;
                    }
                } else {
                    VideoAlbumActivity.start(activity, album, albumName, albumVideoCount);
                }

                String event = null;
                // Only positions 0 to 9 have a dedicated event key; for any other position event
                // stays null and the per-item event is skipped.
                switch (position) {
                    case 0:
                        event = EventKeys.RECOMMEND_ITEM_0;
                        break;
                    case 1:
                        event = EventKeys.RECOMMEND_ITEM_1;
                        break;
                    case 2:
                        event = EventKeys.RECOMMEND_ITEM_2;
                        break;
                    case 3:
                        event = EventKeys.RECOMMEND_ITEM_3;
                        break;
                    case 4:
                        event = EventKeys.RECOMMEND_ITEM_4;
                        break;
                    case 5:
                        event = EventKeys.RECOMMEND_ITEM_5;
                        break;
                    case 6:
                        event = EventKeys.RECOMMEND_ITEM_6;
                        break;
                    case 7:
                        event = EventKeys.RECOMMEND_ITEM_7;
                        break;
                    case 8:
                        event = EventKeys.RECOMMEND_ITEM_8;
                        break;
                    case 9:
                        event = EventKeys.RECOMMEND_ITEM_9;
                        break;
                }

                if (!TextUtils.isEmpty(event)) {
                    StaticsEventUtil.statisCommonTdEvent(event, String.valueOf(album.getId()));
                    Log.e("StaticsEventUtil", "recommend position : " + position + " ; event : " + event);
                }

                // A/B test builds send a total event plus one keyed by the tester's identifier;
                // other builds send a single event.
                if (AppContextHolder.isAbTest()) {
                    TrackUtil.trackEvent("A_video.home.selected.total", "album.click", albumName, position);
                    TrackUtil.trackEvent("A_video.home.selected." + ABTestingManager.getInstance().getIdenByTag(null), "album" + position + ".click", albumName, position);
                } else {
                    TrackUtil.trackEvent("video.home.selected", "album.click", albumName, position);
                }

                StaticsEventUtil.statisCommonClick("vm_3", album.getId() + "", albumName, position + 1);
                // The prefix event is sent for every position, including those beyond 9.
                StaticsEventUtil.statisCommonTdEvent(EventKeys.RECOMMEND_CLICK_PREFIX + position, null);
            }
        });
    }

    public int getItemLayoutId() {
        return R.layout.item_remmend_album_big;
    }

    @Override
    public HeaderRecommendViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(getItemLayoutId(), null);
        return new HeaderRecommendViewHolder(convertView);
    }

    /**
     * @param albums set albums
     */
    public void setAlbums(List<Album> albums) {
        displayType = Type.ALBUM;
        this.albums = albums;
        notifyDataSetChanged();
    }

    /**
     * Skips reloading when the view's tag already holds this url, so rebinding the same tile does
     * not request the image again; the request passes a 65dp by 65dp size and the circular default
     * image.
     */
    public final void loadIcon(ImageView imageView, int position) {
        String url = albums.get(position).getIcon_url();
        if (imageView.getTag() != null && imageView.getTag().equals(url)) {
            return;
        }
        imageView.setTag(url);
        ImageDisplayer.displayImage(url, Utility.dp2px(65), Utility.dp2px(65), "center_crop", "webp", imageView, ImageView.ScaleType.CENTER_INSIDE, true, R.drawable.default_audeo_image_circle);
    }

    public final void bindName(TextView textView, int position) {
        textView.setText(albums.get(position).getName());
    }

    /**
     * Collects the module, category, position and album id and name for the operation tracker.
     */
    public final void trackOperation(int position, Album data) {
        new TrackerBE.JOBuilder()
                .add("module_type", "宝宝看")
                .add("operation_category", "金刚位")
                .add("operation_position", position)
                .add("operation_content_id", data.getId())
                .add("operation_content_title", data.getName());
    }

    @Override
    public int getItemCount() {
        return albums.size() == 0 ? 0 : albums.size();
    }

    /**
     * Ignores holders of other types and null entries; otherwise makes the title visible, then
     * binds the name, icon and click handler for this position.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderRecommendViewHolder) {
            HeaderRecommendViewHolder view = (HeaderRecommendViewHolder) holder;
            if (albums == null || albums.size() <= 0) {
                return;
            }
            if (albums.get(position) == null) {
                return;
            }
            Album currentData = albums.get(position);
            view.titleText.setVisibility(View.VISIBLE);

            //加载专辑旁边的文字
            bindName(view.titleText, position);

            //加载专辑图标
            loadIcon(view.imageView, position);
            bindClickListener(view.layout, albums.get(position), position);
        }
    }
}
