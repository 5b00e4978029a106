/*
 * Finds the web view and the load-more label inside a source view and assigns them to an
 * ExpandWebView's fields; findRequiredViewAsType fails if either is missing or has the wrong type.
 * unbind() clears both fields and throws if it is called a second time.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ExpandWebView_ViewBinding implements Unbinder {
  private ExpandWebView target;

  @UiThread
  public ExpandWebView_ViewBinding(ExpandWebView target) {
    // The view itself is the lookup root, since ExpandWebView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public ExpandWebView_ViewBinding(ExpandWebView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.custom_webview, "field 'mWebView'", NestedScrollWebView.class);
    target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mLoadMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLoadMore = null;
  }
}
