/*
 * Follows the ButterKnife binding pattern for ModuleHeader: the constructor finds header_text in
 * the source view and stores it in the header's field, and unbind clears that field again.
 */
package com.lorvevia.ergedd.view.module;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ModuleHeader_ViewBinding implements Unbinder {
  private ModuleHeader target;

  @UiThread
  public ModuleHeader_ViewBinding(ModuleHeader target) {
    // With one argument, the header is both the object whose field is filled and the view tree
    // that is searched.
    this(target, target);
  }

  @UiThread
  public ModuleHeader_ViewBinding(ModuleHeader target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ModuleHeader target = this.target;
    // A second unbind throws instead of passing silently, because the first one already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
