/*
 * Holds references to ten recommendation slots in the bitem_remmend_header layout, plus two
 * divider views. Each slot is a RelativeLayout container, an ImageView and a TextView. Views are
 * looked up once, in the constructor. Filling them with data, setting click handlers and choosing
 * visibility are left to the adapter, which reads these public fields. The Context constructor
 * inflates with the parent for layout params but does not attach the view, because RecyclerView
 * attaches item views itself.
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

public class BHeaderRecommendViewHolder extends RecyclerView.ViewHolder {
    /**
     * Slot one's text. Each numbered slot has matching text, image and layout fields, and the
     * adapter reaches them by their ordinal names.
     */
    public TextView textFirst;
    public RelativeLayout layoutFirst;
    public ImageView imageFirst;
    public TextView textSecond;
    public RelativeLayout layoutSecond;
    public ImageView imageSecond;
    public TextView textThird;
    public RelativeLayout layoutThird;
    public ImageView imageThird;
    public TextView textFourth;
    public ImageView imageFourth;
    public RelativeLayout layoutFourth;
    public TextView textFifth;
    public ImageView imageFifth;
    public RelativeLayout layoutFifth;
    public TextView textSixth;
    public ImageView imageSixth;
    public RelativeLayout layoutSixth;
    public TextView textSeventh;
    public ImageView imageSeventh;
    public RelativeLayout layoutSeventh;
    public TextView textEighth;
    public ImageView imageEighth;
    public RelativeLayout layoutEighth;
    public TextView textNinth;
    public ImageView imageNinth;
    public RelativeLayout layoutNinth;
    public TextView textTenth;
    public ImageView imageTenth;
    public RelativeLayout layoutTenth;
    /**
     * Two divider views, looked up by recommend_album_line_0 and recommend_album_line_1; where
     * they sit is decided by the layout.
     */
    public View recommendLineZero;
    public View recommendLineOne;
    /**
     * Passes false for attachToRoot so inflate returns the item view itself rather than the
     * parent, which is what the ViewHolder must wrap.
     */
    public BHeaderRecommendViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.bitem_remmend_header, parent, false));
    }

    /**
     * findViewById returns null for any id missing from the inflated view, so a layout without one
     * of these ids leaves that field null.
     */
    public BHeaderRecommendViewHolder(View itemView) {
        super(itemView);
        textFirst = (TextView) itemView.findViewById(R.id.txt_remmend_header_frist);
        textSecond = (TextView) itemView.findViewById(R.id.txt_remmend_header_second);
        textThird = (TextView) itemView.findViewById(R.id.txt_remmend_header_third);
        textFourth = (TextView) itemView.findViewById(R.id.txt_remmend_header_fourth);
        textFifth = (TextView) itemView.findViewById(R.id.txt_remmend_header_fifth);
        textSixth = (TextView) itemView.findViewById(R.id.txt_remmend_header_sixth);
        // The ids for slots seven and eight end in "seven" and "eight", not in the ordinal form
        // the other slots use, so match these exact names when editing the layout.
        textSeventh = (TextView) itemView.findViewById(R.id.txt_remmend_header_seven);
        textEighth = (TextView) itemView.findViewById(R.id.txt_remmend_header_eight);
        textNinth = (TextView) itemView.findViewById(R.id.txt_remmend_header_ninth);
        textTenth = (TextView) itemView.findViewById(R.id.txt_remmend_header_tenth);
        imageFirst = (ImageView) itemView.findViewById(R.id.iv_remmend_header_frist);
        imageSecond = (ImageView) itemView.findViewById(R.id.iv_remmend_header_second);
        imageThird = itemView.findViewById(R.id.iv_remmend_header_third);
        imageFourth = itemView.findViewById(R.id.iv_remmend_header_fourth);
        imageFifth = itemView.findViewById(R.id.iv_remmend_header_fifth);
        imageSixth = itemView.findViewById(R.id.iv_remmend_header_sixth);
        imageSeventh = itemView.findViewById(R.id.iv_remmend_header_seven);
        imageEighth = itemView.findViewById(R.id.iv_remmend_header_eight);
        imageNinth = itemView.findViewById(R.id.iv_remmend_header_ninth);
        imageTenth = itemView.findViewById(R.id.iv_remmend_header_tenth);
        layoutFirst = itemView.findViewById(R.id.rlayout_remmend_header_frist);
        layoutSecond = itemView.findViewById(R.id.rlayout_remmend_header_second);
        layoutThird = itemView.findViewById(R.id.rlayout_remmend_header_third);
        layoutFourth = itemView.findViewById(R.id.rlayout_remmend_header_fourth);
        layoutFifth = itemView.findViewById(R.id.rlayout_remmend_header_fifth);
        layoutSixth = itemView.findViewById(R.id.rlayout_remmend_header_sixth);
        layoutSeventh = itemView.findViewById(R.id.rlayout_remmend_header_seven);
        layoutEighth = itemView.findViewById(R.id.rlayout_remmend_header_eight);
        layoutNinth = itemView.findViewById(R.id.rlayout_remmend_header_ninth);
        layoutTenth = itemView.findViewById(R.id.rlayout_remmend_header_tenth);
        recommendLineZero = itemView.findViewById(R.id.recommend_album_line_0);
        recommendLineOne = itemView.findViewById(R.id.recommend_album_line_1);
    }
}
