/*
 * Shows brand entrance items, each as an image sized to a third of the screen width with its
 * title. Tapping a row hands the item's URL to Utility.parseTargetUrl and records a tracking event
 * labelled with the item's title. The rows' views are bound by ButterKnife in the holder
 * constructor.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.BrandEntranceItem;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

/**
 * The base adapter is used with a raw type, so mDataList entries are cast to BrandEntranceItem on
 * binding.
 */
public class BrandEntranceAdapter extends BaseRecyclerAdapter {


    public BrandEntranceAdapter(Activity context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BrandEntranceItem item = (BrandEntranceItem) mDataList.get(position);
        BrandEntraceViewHolder entranceHolder = (BrandEntraceViewHolder) holder;
        // On a 1080-pixel-wide screen, size is 360, and the image is requested at 360 by 360.
        int size = ScreenUtils.getWidth(entranceHolder.imageView.getContext()) / 3;
        ImageDisplayer.displayImage(item.getImage_url(),size,size, entranceHolder.imageView);
        entranceHolder.title.setText(item.getTitle());

        // The listener is replaced on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandEntraceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_brand_entrance_item, null));
    }

    private void onItemClick(BrandEntranceItem item, View view) {
        Utility.parseTargetUrl(mActivity, item.getUrl());
        // The event records a click with the item's title as its label and a value of 1.
        TrackUtil.trackEvent("video.home.\u4f19\u4f34", "click", item.getTitle(), 1L);
    }

    public class BrandEntraceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageview)
        ImageView imageView;
        @BindView(R.id.video_recommend)
        TextView mRecommend;
        @BindView(R.id.title)
        TextView title;

        public BrandEntraceViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated ViewBinding class; the returned
            // Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
