/*
 * Binds a BrandEntraceViewHolder's image, title and recommend views by their ids when the holder
 * is built, and unbind releases them by nulling those fields.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BrandEntranceAdapter$BrandEntraceViewHolder_ViewBinding implements Unbinder {
  public BrandEntranceAdapter.BrandEntraceViewHolder target;

  @UiThread
  public BrandEntranceAdapter$BrandEntraceViewHolder_ViewBinding(BrandEntranceAdapter.BrandEntraceViewHolder target,
      View source) {
    this.target = target;

    // Required lookups: each one reports the field name in its error when the id or view type does
    // not match.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mRecommend = Utils.findRequiredViewAsType(source, R.id.video_recommend, "field 'mRecommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandEntranceAdapter.BrandEntraceViewHolder target = this.target;
    // Unbinding works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.mRecommend = null;
  }
}
