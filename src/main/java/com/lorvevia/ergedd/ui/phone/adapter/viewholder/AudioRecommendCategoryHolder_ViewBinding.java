/*
 * Ties a category card holder's fields to the views of its layout and releases them on unbind.
 * Construction fills the icon, title, both album rows and the more view in one pass; unbind clears
 * them, may be called only once, and afterwards the holder keeps no reference to those views.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.AudioAlbumItemRow;

/**
 * Binds the category card: icon, title, two album rows and the "more" entry. A missing id or
 * wrong type throws at construction, naming the field.
 */
public class AudioRecommendCategoryHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings already released.
   */
  private AudioRecommendCategoryHolder target;

  @UiThread
  public AudioRecommendCategoryHolder_ViewBinding(AudioRecommendCategoryHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.row0 = Utils.findRequiredViewAsType(source, R.id.row0, "field 'row0'", AudioAlbumItemRow.class);
    target.row1 = Utils.findRequiredViewAsType(source, R.id.row1, "field 'row1'", AudioAlbumItemRow.class);
    // The more entry is kept as a plain View, so any view type under that id is accepted and only
    // a missing id throws.
    target.more = Utils.findRequiredView(source, R.id.more, "field 'more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRecommendCategoryHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.row0 = null;
    target.row1 = null;
    target.more = null;
  }
}
