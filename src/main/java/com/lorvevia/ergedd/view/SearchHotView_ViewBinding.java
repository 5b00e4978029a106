/*
 * Binds the title and the two keyword columns of a SearchHotView to its fields by view id, and
 * clears them on unbind. The constructor looks each view up in the source view. unbind nulls the
 * fields and the stored target, so it can run only once.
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

public class SearchHotView_ViewBinding implements Unbinder {
  private SearchHotView target;

  @UiThread
  public SearchHotView_ViewBinding(SearchHotView target) {
    // Searches within the target itself, so the target's layout must be inflated first, as
    // SearchHotView's init does before binding.
    this(target, target);
  }

  @UiThread
  public SearchHotView_ViewBinding(SearchHotView target, View source) {
    this.target = target;

    // A lookup fails at once if the id is missing or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.containerLeft = Utils.findRequiredViewAsType(source, R.id.item_container_left, "field 'containerLeft'", LinearLayout.class);
    target.containerRight = Utils.findRequiredViewAsType(source, R.id.item_container_right, "field 'containerRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotView target = this.target;
    // A second unbind throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.containerLeft = null;
    target.containerRight = null;
  }
}
