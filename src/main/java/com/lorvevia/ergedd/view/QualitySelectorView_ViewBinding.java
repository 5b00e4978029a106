/*
 * Finds the uhd and hd text views by id and assigns them to a QualitySelectorView's fields; unbind
 * clears them and throws if called twice.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class QualitySelectorView_ViewBinding implements Unbinder {
  private QualitySelectorView target;

  @UiThread
  public QualitySelectorView_ViewBinding(QualitySelectorView target) {
    // Uses the view itself as the root to search, since its children were inflated into it.
    this(target, target);
  }

  @UiThread
  public QualitySelectorView_ViewBinding(QualitySelectorView target, View source) {
    this.target = target;

    target.uhd = Utils.findRequiredViewAsType(source, R.id.uhd, "field 'uhd'", TextView.class);
    target.hd = Utils.findRequiredViewAsType(source, R.id.hd, "field 'hd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualitySelectorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uhd = null;
    target.hd = null;
  }
}
