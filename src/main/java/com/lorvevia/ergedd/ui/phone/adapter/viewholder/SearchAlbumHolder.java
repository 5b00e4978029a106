/*
 * Shows one album search result. The constructor binds the annotated views through ButterKnife.
 * bind fills the name, the video count, the cover, the optional description, the divider and a tag
 * icon from an Album. loadImage skips reloading a cover that a recycled view already shows. Each
 * visibility check sets the view on both branches, so a recycled holder keeps none of the previous
 * album's state.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;

public class SearchAlbumHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rcniv_item_category_list_image)
    public RoundedImageView mAlbumImage;

    @BindView(R.id.tv_item_category_list_name)
    TextView albumName;
    @BindView(R.id.tv_item_category_list_counts)
    TextView counts;
    @BindView(R.id.view_item_category_list_divier)
    public View divider;
    @BindView(R.id.album_tag)
    public ImageView albumTag;
    @BindView(R.id.tv_item_category_list_desc)
    public TextView mDesc;
    @BindView(R.id.video_recommend)
    TextView mRecommend;
    public SearchAlbumHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Album album, boolean isDivider) {
        albumName.setText(album.getName());
        // The count is wrapped in fixed text; for example, a video_count of 12 renders as 共12首.
        counts.setText("共" + album.getVideo_count() + "首");
        loadImage(mAlbumImage, album.getImage_url());

        if (!TextUtils.isEmpty(album.getDescription())) {
            mDesc.setVisibility(View.VISIBLE);
            mDesc.setText(album.getDescription());
        } else {
            mDesc.setVisibility(View.GONE);
        }


        if (isDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so rows with and without a divider keep the same height.
            divider.setVisibility(View.INVISIBLE);
        }

        // Only type 2 albums show the tag icon; every other type hides it.
        if (album.getType() == 2) {
            albumTag.setImageResource(R.drawable.icon_iqiyi_logo);
            albumTag.setVisibility(View.VISIBLE);
        } else {
            albumTag.setVisibility(View.GONE);
        }
    }

    public final void loadImage(ImageView imageView, String url) {
        // The url is kept as the view's tag, and the image is requested only when the tag is
        // missing or differs. Rebinding the same album to the same view therefore does nothing,
        // while a new url replaces the tag and loads at 162 by 90 dp. A null url leaves the tag
        // null, so it is requested on every bind.
        if (imageView.getTag() == null || !imageView.getTag().equals(url)) {
            imageView.setTag(url);
            ImageDisplayer.displayImage(url, Utility.dp2px(162), Utility.dp2px(90), imageView);
        }
    }
}
