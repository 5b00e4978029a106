/*
 * Binds the views of a VIP exchange success screen to fields on its activity, wires one click
 * handler, and later releases them. The constructor looks up each required view by id inside a
 * source view, casts it to the field's type and stores it on the activity. The exchange check
 * button also gets a listener that forwards to the activity's onViewClicked. unbind nulls every
 * field and detaches that listener, and works only once per binding object.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.RatioLayout;

public class VipExchangeSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; set to null by unbind, which is how a second
   * unbind is detected.
   */
  public VipExchangeSuccessActivity target;

  /**
   * The button is kept here as well as on the activity, so unbind can still detach its listener
   * after the activity's field has been nulled.
   */
  public View exchangeCheckButtonView;

  @UiThread
  public VipExchangeSuccessActivity_ViewBinding(VipExchangeSuccessActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipExchangeSuccessActivity_ViewBinding(final VipExchangeSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent or the view has another type, so
    // a layout missing any of these ids fails here, naming the field in the message.
    target.vipExchangeSuccessWarn = Utils.findRequiredViewAsType(source, R.id.vip_exchange_success_warn, "field 'vipExchangeSuccessWarn'", TextView.class);
    target.videoAblumImg = Utils.findRequiredViewAsType(source, R.id.video_ablum_img, "field 'videoAblumImg'", RoundedImageView.class);
    target.videoAblum = Utils.findRequiredViewAsType(source, R.id.video_ablum, "field 'videoAblum'", RatioLayout.class);
    target.videoAblumTitle = Utils.findRequiredViewAsType(source, R.id.video_ablum_title, "field 'videoAblumTitle'", TextView.class);
    target.videoAblumNumber = Utils.findRequiredViewAsType(source, R.id.video_ablum_number, "field 'videoAblumNumber'", TextView.class);
    target.videoAblumLayout = Utils.findRequiredViewAsType(source, R.id.video_ablum_layout, "field 'videoAblumLayout'", RelativeLayout.class);
    target.audioAblumImg = Utils.findRequiredViewAsType(source, R.id.audio_ablum_img, "field 'audioAblumImg'", RoundedImageView.class);
    target.audioAblum = Utils.findRequiredViewAsType(source, R.id.audio_ablum, "field 'audioAblum'", RelativeLayout.class);
    target.audioAblumTitle = Utils.findRequiredViewAsType(source, R.id.audio_ablum_title, "field 'audioAblumTitle'", TextView.class);
    target.audioAblumNumber = Utils.findRequiredViewAsType(source, R.id.audio_ablum_number, "field 'audioAblumNumber'", TextView.class);
    target.audioAblumLayout = Utils.findRequiredViewAsType(source, R.id.audio_ablum_layout, "field 'audioAblumLayout'", RelativeLayout.class);
    target.pictureBookImg = Utils.findRequiredViewAsType(source, R.id.picture_book_img, "field 'pictureBookImg'", RoundedImageView.class);
    target.pictureBookTitle = Utils.findRequiredViewAsType(source, R.id.picture_book_title, "field 'pictureBookTitle'", TextView.class);
    target.pictureBookNumber = Utils.findRequiredViewAsType(source, R.id.picture_book_number, "field 'pictureBookNumber'", TextView.class);
    target.pictureBookLayout = Utils.findRequiredViewAsType(source, R.id.picture_book_layout, "field 'pictureBookLayout'", RelativeLayout.class);
    target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vip_title, "field 'vipTitle'", TextView.class);
    target.vipNumber = Utils.findRequiredViewAsType(source, R.id.vip_number, "field 'vipNumber'", TextView.class);
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vipLayout'", RelativeLayout.class);
    // Fetched as a plain View first because it serves both the field and the listener; the message
    // names both uses for a failed lookup.
    view = Utils.findRequiredView(source, R.id.exchange_check_button, "field 'exchangeCheckButton' and method 'onViewClicked'");
    target.exchangeCheckButton = Utils.castView(view, R.id.exchange_check_button, "field 'exchangeCheckButton'", TextView.class);
    exchangeCheckButtonView = view;
    // The debouncing base class suppresses repeated clicks in quick succession, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipExchangeSuccessActivity target = this.target;
    // A second unbind throws rather than nulling fields of an activity that may have been bound
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipExchangeSuccessWarn = null;
    target.videoAblumImg = null;
    target.videoAblum = null;
    target.videoAblumTitle = null;
    target.videoAblumNumber = null;
    target.videoAblumLayout = null;
    target.audioAblumImg = null;
    target.audioAblum = null;
    target.audioAblumTitle = null;
    target.audioAblumNumber = null;
    target.audioAblumLayout = null;
    target.pictureBookImg = null;
    target.pictureBookTitle = null;
    target.pictureBookNumber = null;
    target.pictureBookLayout = null;
    target.vipTitle = null;
    target.vipNumber = null;
    target.vipLayout = null;
    target.exchangeCheckButton = null;

    // Detaching the anonymous listener drops its reference to the activity, which would otherwise
    // stay reachable for as long as the button view is.
    exchangeCheckButtonView.setOnClickListener(null);
    exchangeCheckButtonView = null;
  }
}
