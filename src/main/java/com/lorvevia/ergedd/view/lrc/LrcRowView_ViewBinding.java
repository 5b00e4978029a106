/*
 * Butter Knife binding: the constructor finds the text view in the source view and stores it in
 * the target's field, and unbind clears the field and the target reference.
 */
package com.lorvevia.ergedd.view.lrc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Binds the lyric line's text. A missing id or wrong type throws at construction, naming the
 * field.
 */
public class LrcRowView_ViewBinding implements Unbinder {
  private LrcRowView target;

  @UiThread
  public LrcRowView_ViewBinding(LrcRowView target) {
    // The row view is both the target and the view searched, since it holds its own child views.
    this(target, target);
  }

  @UiThread
  public LrcRowView_ViewBinding(LrcRowView target, View source) {
    this.target = target;

    target.lrcTextView = Utils.findRequiredViewAsType(source, R.id.lrc_textView, "field 'lrcTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LrcRowView target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrcTextView = null;
  }
}
