/*
 * Binds a ViewoMoreHolder's image, title and button fields to the views of an inflated row, and
 * releases them again on unbind. The constructor fills every field at once; unbind may run only
 * once, and a second call throws.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Fills VideoMoreActionAdapter.ViewoMoreHolder fields from video_more_item.
 */
public class VideoMoreActionAdapter$ViewoMoreHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private VideoMoreActionAdapter.ViewoMoreHolder target;

  @UiThread
  public VideoMoreActionAdapter$ViewoMoreHolder_ViewBinding(VideoMoreActionAdapter.ViewoMoreHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // has another type, so a layout mismatch fails when the row is created rather than on first
    // use.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mItemBtn = Utils.findRequiredViewAsType(source, R.id.more_item_btn, "field 'mItemBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMoreActionAdapter.ViewoMoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.mItemBtn = null;
  }
}
