/*
 * Connects IntegralDialog's annotated fields and its close handler to views found under a root
 * view, and undoes this on unbind. The one-argument constructor uses the dialog window's decor
 * view as the root. Required lookups throw if a view is missing or has the wrong type. The close
 * view is kept so that unbind can remove its click listener.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class IntegralDialog_ViewBinding implements Unbinder {
  private IntegralDialog target;

  private View closeView;

  @UiThread
  public IntegralDialog_ViewBinding(IntegralDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralDialog_ViewBinding(final IntegralDialog target, View source) {
    this.target = target;

    View view;
    target.viewIntegralTitle = Utils.findRequiredViewAsType(source, R.id.view_integral_title, "field 'viewIntegralTitle'", TextView.class);
    target.viewIntegralContent = Utils.findRequiredViewAsType(source, R.id.view_integral_content, "field 'viewIntegralContent'", TextView.class);
    // The close view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.view_integral_close, "field 'viewIntegralClose' and method 'onViewClicked'");
    target.viewIntegralClose = Utils.castView(view, R.id.view_integral_close, "field 'viewIntegralClose'", ImageView.class);
    closeView = view;
    // The debouncing listener filters rapid repeat taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the check above and throws instead of
    // clearing again.
    this.target = null;

    target.viewIntegralTitle = null;
    target.viewIntegralContent = null;
    target.viewIntegralClose = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
