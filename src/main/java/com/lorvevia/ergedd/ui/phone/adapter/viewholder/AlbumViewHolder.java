package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.adapter.Exposable;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import app.audio.PlayerLauncher;

public class AlbumViewHolder extends RecyclerView.ViewHolder implements Exposable {
    public TextView countText;
    public TextView nameText;
    public TextView descText;
    public View divider;
    public RoundedImageView coverImage;
    public TextView albumInfo;
    public ImageView albumTag;
    public ImageView chooseIcon;
    /**
     * Set only by setAlbumData; the bind methods take their album as a parameter and never update
     * this field.
     */
    public Album album;
    /**
     * Holds the label returned by resolveCategory, not the raw category string given to
     * setAlbumData.
     */
    public String category;

    public final long startTime = -1L;

    public ImageView baiduLogo;
    public ImageView adLogo;
    public RoundedImageView adAppImage;
    public LinearLayout adLayout;
    public RelativeLayout imageTextLayout;
    public RoundedImageView infoImage;
    public TextView infoTitle;
    public TextView infoDesc;
    public RelativeLayout infoImageLayout;
    public RoundedImageView infoImageNew;
    /**
     * Written by resolveCategory only when the category matched one of its two tabs but the
     * subcategory matched none of that tab's entries.
     */
    public String pageName;
    public String title;

    public TextView recommendText;

    /**
     * Inflates item_album_list without attaching it to the parent, because RecyclerView adds the
     * row itself.
     */
    public AlbumViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false));
    }

    /**
     * Looks up each child view once so that binding does not repeat findViewById; an id missing
     * from the inflated layout leaves its field null.
     */
    public AlbumViewHolder(View itemView) {
        super(itemView);
        this.countText = (TextView) itemView.findViewById(R.id.tv_item_category_list_counts);
        this.nameText = (TextView) itemView.findViewById(R.id.tv_item_category_list_name);
        this.descText = (TextView) itemView.findViewById(R.id.tv_item_category_list_desc);
        this.divider = itemView.findViewById(R.id.view_item_category_list_divier);
        this.coverImage = (com.makeramen.roundedimageview.RoundedImageView) itemView.findViewById(R.id.rcniv_item_category_list_image);
        this.albumInfo = (TextView) itemView.findViewById(R.id.album_info);
        this.albumTag = (ImageView) itemView.findViewById(R.id.album_tag);
        this.chooseIcon = (ImageView) itemView.findViewById(R.id.item_tablet_video_choose);
        this.baiduLogo = (ImageView) itemView.findViewById(R.id.iv_baidulogo);
        this.adLogo = (ImageView) itemView.findViewById(R.id.iv_adlogo);
        this.recommendText = (TextView) itemView.findViewById(R.id.video_recommend);
        this.adAppImage = (RoundedImageView) itemView.findViewById(R.id.view_item_ad_app);
        this.adLayout = (LinearLayout) itemView.findViewById(R.id.view_item_info_ad_layout);
        this.imageTextLayout = (RelativeLayout) itemView.findViewById(R.id.view_item_info_imageAndtext_layout);
        this.infoImage = (RoundedImageView) itemView.findViewById(R.id.view_item_info_image);
        this.infoTitle = (TextView) itemView.findViewById(R.id.view_item_info_title);
        this.infoDesc = (TextView) itemView.findViewById(R.id.view_item_info_desc);
        this.infoImageLayout = (RelativeLayout) itemView.findViewById(R.id.view_item_info_image_layout);
        this.infoImageNew = (RoundedImageView) itemView.findViewById(R.id.view_item_info_image_new);
    }

    public void setAlbumData(Album album, String channel, String category) {
        this.album = album;
        // The channel argument is passed in as the subcategory, so category selects the tab and
        // channel selects the entry within it.
        this.category = resolveCategory(channel, category);
    }

    // Maps the tab and subcategory to a tracking label; the page name is only set when no label matched
    public final String resolveCategory(String subcategory, String category) {
        // Returned for an unknown category, for a null or empty subcategory, and for an unmatched
        // subcategory. For example, category 宝宝看 with subcategory 动画 returns 视频-动画, while 宝宝看 with
        // an empty subcategory returns this value and leaves pageName untouched.
        String name = "unknow";
        if ("宝宝看".equals(category)) {
            if (TextUtils.isEmpty(subcategory)) {
                return name;
            }
            if ("儿歌".equals(subcategory)) {
                return "视频-儿歌";
            } else if ("动画".equals(subcategory)) {
                return "视频-动画";
            } else if ("故事".equals(subcategory)) {
                return "视频-故事";
            } else if ("英语".equals(subcategory)) {
                return "视频-英语";
            } else if ("玩具".equals(subcategory)) {
                return "视频-玩具";
            } else if ("早教".equals(subcategory)) {
                return "视频-早教";
            }
            // Reached only when the subcategory is non-empty but matched nothing above; execution
            // then falls through to return the default label.
            pageName = "视频列表页";
        } else if ("宝宝学".equals(category)) {
            if (TextUtils.isEmpty(subcategory)) {
                return name;
            }
            if ("英语".equals(subcategory)) {
                return "课程-英语";
            } else if ("思维".equals(subcategory)) {
                return "课程-思维";
            } else if ("国学".equals(subcategory)) {
                return "课程-国学";
            } else if ("艺术".equals(subcategory)) {
                return "课程-艺术";
            } else if ("科普".equals(subcategory)) {
                return "课程-科普";
            }
            // Same fall-through as the video tab: pageName is set here and the default label is
            // still returned.
            pageName = "课程列表页";
        }

        return name;
    }

    public void bindAlbum(Context context, int position, Album album, String category) {
        // Rows are recycled, so the hidden case must zero the height and the visible case must
        // restore 105dp and VISIBLE. Otherwise a row collapsed for one album would stay collapsed
        // when it is reused for another.
        if (ChannelUtil.isGooglePlay() && album.isCopyright_sensitive() == 1) {
            itemView.getLayoutParams().height = 0;
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.getLayoutParams().height = Utility.dp2px(105);
            itemView.setVisibility(View.VISIBLE);
        }
        String name = album.getName();
        int count = album.getVideo_count();
        // Numbering is one-based: position 0 with name X shows "1. X", and a video count of 12
        // shows 共12首.
        nameText.setText((position + 1) + ". " + name);
        countText.setText("共" + count + "首");
        divider.setVisibility(View.VISIBLE);
        loadCover(album.getImage_url());
        // The lambda captures this bind's album, category, name and position. Replacing the
        // listener on each bind keeps a recycled row from launching the album it showed before.
        this.itemView.setOnClickListener((view) -> onAlbumClick(context, album, category, name, position, view));
        albumInfo.setVisibility(View.VISIBLE);
        albumTag.setVisibility(View.VISIBLE);
    }

    /**
     * Starts album playback first, then passes the album name and list position to the tracking
     * call under the action album.click.
     */
    public static void onAlbumClick(Context context, Album album, String category, String albumName, int position, View view) {
        PlayerLauncher.playAlbum(context, album);
        TrackUtil.trackEvent(category, "album.click", albumName, position);
    }

    public void bindLatestVideo(Context contex, int position, Album album, String category) {
        if (ChannelUtil.isGooglePlay() && album.isCopyright_sensitive() == 1) {
            itemView.getLayoutParams().height = 0;
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.getLayoutParams().height = Utility.dp2px(105);
            itemView.setVisibility(View.VISIBLE);
        }
        String name = album.getName();
        String coverImage = album.getImage_url();
        // When the album has a last video, that video's name and image replace the album's for the
        // title, the cover and the tracking label; otherwise the album's own name and image are
        // used.
        if (album.getLast_Video() != null) {
            VideoModel videoModel = album.getLast_Video().getViewModel();
            name = videoModel.getName();
            coverImage = videoModel.getImage();
        }
        int count = album.getVideo_count();
        nameText.setText(name);
        countText.setText("共" + count + "首");
        divider.setVisibility(View.VISIBLE);
        // The description is cleared when empty because a recycled row would otherwise keep the
        // previous album's text.
        if (!TextUtils.isEmpty(album.getDescription())) {
            descText.setText(album.getDescription());
        } else {
            descText.setText("");
        }
        loadCover(coverImage);
        // Copied into an effectively final local because name is reassigned above, and a lambda
        // can only capture effectively final variables.
        String videoName = name;
        this.itemView.setOnClickListener((view) ->
                onLastVideoClick(contex, album, category, videoName, position, view));
        // Hidden here and shown in bindAlbum, so each bind method sets both views explicitly for
        // recycled rows.
        albumInfo.setVisibility(View.GONE);
        albumTag.setVisibility(View.GONE);
    }

    public void loadCover(String url) {
        loadImage(coverImage, url);
    }

    /**
     * The view's tag remembers the last URL requested. If it equals the new URL the load is
     * skipped, so rebinding the same row does not restart the request. Images are requested at 157
     * by 90 dp, converted to pixels.
     */
    public final void loadImage(ImageView image, String url) {
        if (image.getTag() != null && image.getTag().equals(url)) return;
        image.setTag(url);
        ImageDisplayer.displayImage(url, Utility.dp2px(157), Utility.dp2px(90),
                image);
    }

    public static void onLastVideoClick(Context context, Album album, String category, String albumName,
                                        int position, View view) {
        // Any exception is printed and swallowed, for example the NullPointerException when
        // getLast_Video returns null. Tracking comes after the launch inside the try, so no event
        // is sent when the launch throws.
        try {
            PlayerLauncher.playVideo(context, album.getLast_Video().getViewModel(), 3);
            TrackUtil.trackEvent(category, "album.click", albumName, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exposeStart() {

    }

    @Override
    public void exposeEnd() {

    }
}
