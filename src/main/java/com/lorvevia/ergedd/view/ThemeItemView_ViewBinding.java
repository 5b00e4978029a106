/*
 * Looks up ThemeItemView's cover, checkbox and title by id, assigns them to its fields, and clears
 * them again on unbind.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class ThemeItemView_ViewBinding implements Unbinder {
  private ThemeItemView target;

  @UiThread
  public ThemeItemView_ViewBinding(ThemeItemView target) {
    // The view itself is the search root, because init inflates the layout into it.
    this(target, target);
  }

  @UiThread
  public ThemeItemView_ViewBinding(ThemeItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, and the
    // message names the field.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeItemView target = this.target;
    // Unbinding twice throws, and the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.checkbox = null;
    target.title = null;
  }
}
