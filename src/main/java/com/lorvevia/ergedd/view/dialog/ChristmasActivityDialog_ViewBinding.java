/*
 * Binds the four views of a ChristmasActivityDialog's content to its fields, and routes clicks on
 * the close image and the button to its onViewClicked method. The one-argument constructor
 * searches under the dialog window's decor view, so the content must already be set. The
 * two-argument constructor does the lookups, and each one fails with an exception if the id is
 * missing or the view has the wrong type. unbind clears the fields and both listeners and may be
 * called only once.
 */
package com.lorvevia.ergedd.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ChristmasActivityDialog_ViewBinding implements Unbinder {
  private ChristmasActivityDialog target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewChristamsClose;

  private View viewChristamsButton;

  @UiThread
  public ChristmasActivityDialog_ViewBinding(ChristmasActivityDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChristmasActivityDialog_ViewBinding(final ChristmasActivityDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.christams_close, "field 'christamsClose' and method 'onViewClicked'");
    target.christamsClose = Utils.castView(view, R.id.christams_close, "field 'christamsClose'", ImageView.class);
    viewChristamsClose = view;
    // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // christamsIv and christamsLayout are bound without listeners, so only the close image and the
    // button reach onViewClicked.
    target.christamsIv = Utils.findRequiredViewAsType(source, R.id.christams_iv, "field 'christamsIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.christams_button, "field 'christamsButton' and method 'onViewClicked'");
    target.christamsButton = Utils.castView(view, R.id.christams_button, "field 'christamsButton'", TextView.class);
    viewChristamsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.christamsLayout = Utils.findRequiredViewAsType(source, R.id.christams_layout, "field 'christamsLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChristmasActivityDialog target = this.target;
    // The first call nulls target, so any later call fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.christamsClose = null;
    target.christamsIv = null;
    target.christamsButton = null;
    target.christamsLayout = null;

    // Removing the listeners drops their references to the dialog, which the anonymous classes
    // captured through target.
    viewChristamsClose.setOnClickListener(null);
    viewChristamsClose = null;
    viewChristamsButton.setOnClickListener(null);
    viewChristamsButton = null;
  }
}
