/*
 * Holds the views of an item_category_list row that shows one audio playlist: cover image, name,
 * count and description texts, a divider, and an ad area with an image and two logo views. bind
 * only stores the playlist, tag and category; it writes to no view, so the adapter must fill the
 * views itself. exposeStart and exposeEnd have empty bodies, so this row records no exposure
 * timing.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.phone.adapter.Exposable;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

public class CategoryViewHolder extends RecyclerView.ViewHolder implements Exposable {

    public static final String PAGE_PROFILE_RECOMMEND = "profile_recommend";
    public static final String PAGE_BBT = "bbt_page";
    public RelativeLayout adLayout;
    public RoundedImageView adImage;
    public TextView nameText;
    public TextView countsText;
    public TextView descText;

    public View dividerView;

    public RoundCornerNetworkImageView imageView;

    public ImageView adLogo;

    public ImageView baiduLogo;

    /**
     * Last bound playlist; it stays null until bind is called and is replaced on each rebind.
     */
    public AudioPlaylistModel playlist;

    public String tag;
    public String category;
    public final long startTime = -1;

    public CategoryViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_category_list, parent, false));
    }

    public CategoryViewHolder(View itemView) {
        super(itemView);

        countsText = itemView.findViewById(R.id.tv_item_category_list_counts);
        nameText = itemView.findViewById(R.id.tv_item_category_list_name);
        imageView = itemView.findViewById(R.id.rcniv_item_category_list_image);
        dividerView = itemView.findViewById(R.id.view_item_category_list_divier);
        descText = itemView.findViewById(R.id.tv_item_category_list_desc);
        adLayout = itemView.findViewById(R.id.view_item_category_ad_layout);
        adImage = itemView.findViewById(R.id.view_item_category_ad);
        baiduLogo = (ImageView) itemView.findViewById(R.id.iv_baidulogo);
        adLogo = itemView.findViewById(R.id.iv_adlogo);
    }

    /**
     * Stores the arguments without null checks, so null values are kept as given; the audio
     * top-category holders instead return early on empty input.
     */
    public void bind(AudioPlaylistModel playlist, String tag, String category) {
        this.playlist = playlist;
        this.tag = tag;
        this.category = category;
    }


    @Override
    public void exposeStart() {

    }

    @Override
    public void exposeEnd() {

    }

    /**
     * Uses the same six labels and results as AudioTopCategoryViewHolder.getType, but returns null
     * instead of "unknow" for a null category or an unlisted label.
     */
    private String getType() {
        if (category == null) {
            return null;
        }
        switch (this.category) {
            case "故事":
                return "音频-故事";
            case "百科":
                return "音频-百科";
            case "英文":
                return "音频-英文";
            case "纯音乐":
                return "音频-纯音乐";
            case "儿歌":
                return "音频-儿歌";
            case "国学":
                return "音频-国学";
        }
        return null;
    }

}
