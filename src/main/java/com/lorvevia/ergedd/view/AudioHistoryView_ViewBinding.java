/*
 * Looks up the history name label and close icon of an AudioHistoryView in a source view and
 * assigns them to its fields, then clears both on unbind. The single-argument constructor uses the
 * view itself as the source.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class AudioHistoryView_ViewBinding implements Unbinder {
  private AudioHistoryView target;

  @UiThread
  public AudioHistoryView_ViewBinding(AudioHistoryView target) {
    this(target, target);
  }

  @UiThread
  public AudioHistoryView_ViewBinding(AudioHistoryView target, View source) {
    this.target = target;

    target.mHistoryName = Utils.findRequiredViewAsType(source, R.id.history_name, "field 'mHistoryName'", TextView.class);
    target.mHistoryClose = Utils.findRequiredViewAsType(source, R.id.history_close, "field 'mHistoryClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioHistoryView target = this.target;
    // A second unbind finds the target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryName = null;
    target.mHistoryClose = null;
  }
}
