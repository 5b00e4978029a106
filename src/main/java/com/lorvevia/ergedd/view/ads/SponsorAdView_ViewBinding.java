/*
 * Binds SponsorAdView's icon field to the ad_icon view of the given source and clears it on
 * unbind. The one-argument constructor uses the target as its own view root. unbind may run only
 * once, since a second call throws IllegalStateException.
 */
package com.lorvevia.ergedd.view.ads;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class SponsorAdView_ViewBinding implements Unbinder {
  private SponsorAdView target;

  @UiThread
  public SponsorAdView_ViewBinding(SponsorAdView target) {
    this(target, target);
  }

  @UiThread
  public SponsorAdView_ViewBinding(SponsorAdView target, View source) {
    this.target = target;

    target.mAdIcon = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'mAdIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field is what makes a second unbind fail.
    this.target = null;

    target.mAdIcon = null;
  }
}
