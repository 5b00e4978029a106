/*
 * ButterKnife binding for AlbumListHeaderView. The constructor looks up each of the five bound
 * views by id under source and assigns it to the matching field of the target, and unbind clears
 * those fields. Every lookup is required, so a layout without one of the ids fails at bind time
 * instead of leaving a null field.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class AlbumListHeaderView_ViewBinding implements Unbinder {
  private AlbumListHeaderView target;

  @UiThread
  public AlbumListHeaderView_ViewBinding(AlbumListHeaderView target) {
    // Uses the target view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public AlbumListHeaderView_ViewBinding(AlbumListHeaderView target, View source) {
    this.target = target;

    target.mItemAlbumHeader = Utils.findRequiredViewAsType(source, R.id.item_album_header, "field 'mItemAlbumHeader'", RelativeLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.item_list_image, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderImageBlur = Utils.findRequiredViewAsType(source, R.id.item_list_bg_blur, "field 'mHeaderImageBlur'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_list_desc, "field 'desc'", TextView.class);
    target.itemListRecord = Utils.findRequiredViewAsType(source, R.id.item_list_record, "field 'itemListRecord'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumListHeaderView target = this.target;
    // A second unbind throws because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemAlbumHeader = null;
    target.mHeaderImage = null;
    target.mHeaderImageBlur = null;
    target.desc = null;
    target.itemListRecord = null;
  }
}
