/*
 * Holds one cover-and-title item of a player's video list and restyles it by selection and the
 * app's saved style key. The constructor finds the views and gives the cover FIT_XY scaling with 5
 * dp rounded corners. applySize fixes the cover at 128 dp wide and 16:9, with the title equally
 * wide. applyStyle swaps the text colour, border and background.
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
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

import v1.AppContextHolder;
import common.AppSettings;

public class VideoPlayerViewHolder  extends RecyclerView.ViewHolder {
    public RoundedImageView coverImage;

    public RelativeLayout borderLayout ;
    public TextView titleView;
    public View labelView;
    public View backgroundView;
    public ImageView lockIcon;
    public TextView distributeTag;
    public TextView recommendView;

    public UiUtils uiUtils;
    public String styleKey;

    public VideoPlayerViewHolder(Context context, ViewGroup parent){
        this(LayoutInflater.from(context).inflate(R.layout.item_video_player_list,parent,false));
    }



    public VideoPlayerViewHolder(View itemView) {
        super(itemView);
        uiUtils = UiUtils.getInstance(itemView.getContext());
        coverImage = (RoundedImageView) itemView.findViewById(R.id.item_iv_play_list_image);
        borderLayout = itemView.findViewById(R.id.item_iv_play_list_border);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setCornerRadius(Utility.dp2px(itemView.getContext(), 5));
        titleView = (TextView) itemView.findViewById(R.id.item_tv_play_list_title);
        labelView = itemView.findViewById(R.id.label);
        backgroundView = itemView.findViewById(R.id.bg);
        lockIcon = itemView.findViewById(R.id.item_video_lock);
        distributeTag = itemView.findViewById(R.id.distribute_tag);
        recommendView = itemView.findViewById(R.id.video_recommend);
    }


    /**
     * The width comes back in pixels. Where 128 dp is 384 px, the cover becomes 384 by 384 * 9 /
     * 16 = 216 px.
     */
    public void applySize(){
        int width = Utility.dp2px(128);
        coverImage.getLayoutParams().width = width;
        coverImage.getLayoutParams().height = width * 9 / 16;
        titleView.getLayoutParams().width = width;
    }

    public void applyStyle(boolean selected){
        // The style key is read on every call, so a style change shows on the next bind without
        // recreating the holder.
        styleKey=AppSettings.getInstance(AppContextHolder.getContext()).getStyleKey();
        // Selected items get a visible border. Under KEY_PONY the title turns white over the pony
        // selected background; otherwise it stays dark over the blue background.
        if (selected) {
            if ("KEY_PONY".equals(styleKey)){
                titleView.setTextColor(itemView.getResources().getColor(R.color.white));
                backgroundView.setBackgroundResource(R.drawable.bg_player_list_item_pony_selected);
                borderLayout.setBackgroundResource(R.drawable.bg_main_round_border_pony);
            } else {
                titleView.setTextColor(itemView.getResources().getColor(R.color.black66));
                borderLayout.setBackgroundResource(R.drawable.bg_main_round_border);
                backgroundView.setBackgroundResource(R.drawable.bg_blue_round);
            }
        } else {
            // Unselected items clear the border to transparent. The background set on the next
            // line is then replaced by the branch below, which picks the pony or blue background
            // by style key.
            borderLayout.setBackgroundResource(R.color.transparent);
            backgroundView.setBackgroundResource(R.drawable.bg_blue_round);
            if ("KEY_PONY".equals(styleKey)){
                titleView.setTextColor(0xFF909090);
                backgroundView.setBackgroundResource(R.drawable.bg_player_list_item_pony);
            } else {
                titleView.setTextColor(itemView.getResources().getColor(R.color.black66));
                backgroundView.setBackgroundResource(R.drawable.bg_blue_round);
            }
        }
    }


}
