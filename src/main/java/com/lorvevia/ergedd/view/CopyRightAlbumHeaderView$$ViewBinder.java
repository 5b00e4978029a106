package com.lorvevia.ergedd.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;

/**
 * Binds the nine @Bind fields of the header. findRequiredView throws if an id is missing from the
 * layout.
 */
public class CopyRightAlbumHeaderView$$ViewBinder<T extends CopyRightAlbumHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; it only carries the found view on to the cast.
        View view;
        view = finder.findRequiredView(source, R.id.album_banner_image, "field 'bannerImageView'");
        target.bannerImageView = finder.castView(view, R.id.album_banner_image, "field 'bannerImageView'");
        view = finder.findRequiredView(source, R.id.button_share, "field 'buttonShare'");
        target.buttonShare = finder.castView(view, R.id.button_share, "field 'buttonShare'");
        view = finder.findRequiredView(source, R.id.album_title, "field 'title'");
        target.title = finder.castView(view, R.id.album_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.album_desc_container, "field 'descContainer'");
        target.descContainer = finder.castView(view, R.id.album_desc_container, "field 'descContainer'");
        view = finder.findRequiredView(source, R.id.count_down_text, "field 'countDownText'");
        target.countDownText = finder.castView(view, R.id.count_down_text, "field 'countDownText'");
        view = finder.findRequiredView(source, R.id.count_down_time_text_container, "field 'countDownTimeTextContainer'");
        target.countDownTimeTextContainer = finder.castView(view, R.id.count_down_time_text_container, "field 'countDownTimeTextContainer'");
        view = finder.findRequiredView(source, R.id.recommend_text_container, "field 'recommendTextContainer'");
        // recommendTextContainer is kept as a plain View with no cast, so any view type at
        // recommend_text_container is accepted.
        target.recommendTextContainer = view;
        view = finder.findRequiredView(source, R.id.recommend_text, "field 'recommendText'");
        target.recommendText = finder.castView(view, R.id.recommend_text, "field 'recommendText'");
        view = finder.findRequiredView(source, R.id.image_divider, "field 'imageDivider'");
        target.imageDivider = finder.castView(view, R.id.image_divider, "field 'imageDivider'");
    }

    /**
     * No state is kept here, so a second unbind just nulls the fields again. The header's fields
     * read null after it.
     */
    @Override
    public void unbind(T target) {
        target.bannerImageView = null;
        target.buttonShare = null;
        target.title = null;
        target.descContainer = null;
        target.countDownText = null;
        target.countDownTimeTextContainer = null;
        target.recommendTextContainer = null;
        target.recommendText = null;
        target.imageDivider = null;
    }
}
