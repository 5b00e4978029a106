/*
 * Binds the title, the two item columns and the not-found area of a SearchHistoryView to its
 * fields by view id, and clears them again on unbind. The constructor looks each view up in the
 * source view and stores it on the target. unbind nulls those fields and drops the stored target,
 * so it can run only once.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class SearchHistoryView_ViewBinding implements Unbinder {
  private SearchHistoryView target;

  @UiThread
  public SearchHistoryView_ViewBinding(SearchHistoryView target) {
    // Searches within the target itself, so the target's layout must already be inflated when this
    // runs.
    this(target, target);
  }

  @UiThread
  public SearchHistoryView_ViewBinding(SearchHistoryView target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type,
    // instead of leaving a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.containerLeft = Utils.findRequiredViewAsType(source, R.id.item_container_left, "field 'containerLeft'", LinearLayout.class);
    target.containerRight = Utils.findRequiredViewAsType(source, R.id.item_container_right, "field 'containerRight'", LinearLayout.class);
    // The not-found area is looked up without a type check and is kept as a plain View.
    target.searchNotFound = Utils.findRequiredView(source, R.id.search_not_found, "field 'searchNotFound'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryView target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.containerLeft = null;
    target.containerRight = null;
    target.searchNotFound = null;
  }
}
