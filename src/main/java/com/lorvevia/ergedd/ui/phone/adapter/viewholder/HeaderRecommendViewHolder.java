/*
 * Looks up one recommendation slot of item_remmend_header (container, image and title) plus a
 * separate video_recommend text, so an adapter can fill them. It uses the same _frist ids as the
 * first slot of BHeaderRecommendViewHolder, but inflates a different layout, so the two holders
 * never share view instances.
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

import com.lorvevia.ergedd.R;

public class HeaderRecommendViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public RelativeLayout layout;
    public ImageView imageView;
    public TextView videoRecommendText;

    public HeaderRecommendViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_remmend_header, parent, false));
    }

    public HeaderRecommendViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.txt_remmend_header_frist);
        imageView = itemView.findViewById(R.id.iv_remmend_header_frist);
        layout = itemView.findViewById(R.id.rlayout_remmend_header_frist);
        videoRecommendText = itemView.findViewById(R.id.video_recommend);
    }
}
