/*
 * Assigns the holder's two view fields from the source view and clears them again on unbind. A
 * second unbind is refused with an exception.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.ExpandWebView;

public class WebViewHeaderHolder_ViewBinding implements Unbinder {
  public WebViewHeaderHolder holder;

  @UiThread
  public WebViewHeaderHolder_ViewBinding(WebViewHeaderHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    holder.mWebview = Utils.findRequiredViewAsType(source, R.id.my_expandwebview, "field 'mWebview'", ExpandWebView.class);
    holder.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewHeaderHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling holder before clearing the fields makes any later unbind call hit the exception
    // above.
    this.holder = null;

    holder.mWebview = null;
    holder.mErrorPage = null;
  }
}
