/*
 * Collects CategoryGridView's six labels into its textViews array, in order from category_0 to
 * category_5. unbind clears the array after a guard that rejects a second call.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class CategoryGridView_ViewBinding implements Unbinder {
  public CategoryGridView target;

  @UiThread
  public CategoryGridView_ViewBinding(CategoryGridView target) {
    this(target, target);
  }

  @UiThread
  public CategoryGridView_ViewBinding(CategoryGridView target, View source) {
    this.target = target;

    // Array order matters, because bindCategories pairs textViews[i] with categories.get(i). Each
    // lookup throws if its id is missing or is not a TextView, so the null filter finds nothing to
    // drop and the array always holds six entries.
    target.textViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.category_0, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.category_1, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.category_2, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.category_3, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.category_4, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.category_5, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryGridView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;
  }
}
