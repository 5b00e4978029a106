/*
 * Connects a SearchAlbumHolder to the views of its item layout. The constructor finds each
 * required view by id, casts it and stores it on the holder, and unbind clears the same fields.
 * unbind can succeed only once, because it first nulls the target reference.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class SearchAlbumHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which makes a second unbind throw.
   */
  public SearchAlbumHolder target;

  @UiThread
  public SearchAlbumHolder_ViewBinding(SearchAlbumHolder target, View source) {
    this.target = target;

    // Each required lookup fails at construction if its id is missing from the layout or the view
    // has another type.
    target.albumName = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_name, "field 'albumName'", TextView.class);
    target.counts = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_counts, "field 'counts'", TextView.class);
    target.mAlbumImage = Utils.findRequiredViewAsType(source, R.id.rcniv_item_category_list_image, "field 'mAlbumImage'", RoundedImageView.class);
    // The divider field is a plain View, so it is looked up without a type cast.
    target.divider = Utils.findRequiredView(source, R.id.view_item_category_list_divier, "field 'divider'");
    target.albumTag = Utils.findRequiredViewAsType(source, R.id.album_tag, "field 'albumTag'", ImageView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_desc, "field 'mDesc'", TextView.class);
    target.mRecommend = Utils.findRequiredViewAsType(source, R.id.video_recommend, "field 'mRecommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAlbumHolder target = this.target;
    // A second unbind finds no target and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumName = null;
    target.counts = null;
    target.mAlbumImage = null;
    target.divider = null;
    target.albumTag = null;
    target.mDesc = null;
    target.mRecommend = null;
  }
}
