/*
 * Butter Knife binding that looks up eight child views of the source view by id and stores each,
 * cast to its type, in the EmotionView's fields. unbind hands the fields back to null and can be
 * used only once.
 */
package com.lorvevia.ergedd.view.ads;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Assigns the emotion view's eight fields from layout_emotion; no click listener is set here.
 */
public class EmotionView_ViewBinding implements Unbinder {
  private EmotionView target;

  @UiThread
  public EmotionView_ViewBinding(EmotionView target) {
    // The view itself is the root the ids are searched under.
    this(target, target);
  }

  @UiThread
  public EmotionView_ViewBinding(EmotionView target, View source) {
    this.target = target;

    // A required lookup: if the id is missing or the view has another type, Butter Knife throws
    // with the quoted field name in its message.
    target.mEmotionFavBtn = Utils.findRequiredViewAsType(source, R.id.emotion_favourite, "field 'mEmotionFavBtn'", CheckBox.class);
    target.mEmotionCloseBtn = Utils.findRequiredViewAsType(source, R.id.emotion_close, "field 'mEmotionCloseBtn'", ImageView.class);
    target.mJump = Utils.findRequiredViewAsType(source, R.id.jump, "field 'mJump'", TextView.class);
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ImageView.class);
    target.mAdLogo = Utils.findRequiredViewAsType(source, R.id.ad_logo, "field 'mAdLogo'", TextView.class);
    target.mDetailBtn = Utils.findRequiredViewAsType(source, R.id.detail, "field 'mDetailBtn'", LinearLayout.class);
    target.mImgAdContainer = Utils.findRequiredViewAsType(source, R.id.img_ad_container, "field 'mImgAdContainer'", RelativeLayout.class);
    target.mVideoAdContainer = Utils.findRequiredViewAsType(source, R.id.video_ad_container, "field 'mVideoAdContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionView target = this.target;
    // A second unbind fails here, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the view.
    this.target = null;

    target.mEmotionFavBtn = null;
    target.mEmotionCloseBtn = null;
    target.mJump = null;
    target.mAdImg = null;
    target.mAdLogo = null;
    target.mDetailBtn = null;
    target.mImgAdContainer = null;
    target.mVideoAdContainer = null;
  }
}
