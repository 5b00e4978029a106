/*
 * Connects the tip TextView of a VideoWarnToastView to its field and clears the field on unbind.
 * Unbind may run only once; a second call throws IllegalStateException.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VideoWarnToastView_ViewBinding implements Unbinder {
  private VideoWarnToastView target;

  @UiThread
  public VideoWarnToastView_ViewBinding(VideoWarnToastView target) {
    // The view is its own source, since its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public VideoWarnToastView_ViewBinding(VideoWarnToastView target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view found there is not a TextView.
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.dialogwarntoast_tip, "field 'tipsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWarnToastView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsView = null;
  }
}
