/*
 * Connects a privacy settings activity to its layout. The constructor looks up twelve required
 * TextViews and stores them in the activity's fields. It also attaches debounced click listeners
 * to eight more views: four send taps to the activity's clickSetting and four to clickDetail. The
 * binding keeps those eight views so that unbind can detach their listeners and clear every
 * reference. The lifecycle is one construction followed by at most one unbind, because a second
 * unbind throws.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Each lookup uses the resource id together with a description string, so a failure message names
 * the field or method that needed the view.
 */
public class PravicySettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null in unbind, and that null is how a repeated unbind
   * is detected.
   */
  public PravicySettingActivity target;

  /**
   * The eight View fields exist only so unbind can reach the clicked views again, remove their
   * listeners and drop them.
   */
  public View storageRightView;

  public View locationRightView;

  public View dataRightView;

  public View cameraRightView;

  public View storageDetailView;

  public View locationDetailView;

  public View phoneDetailView;

  public View cameraDetailView;

  /**
   * Uses the window's decor view as the search root, so ids are resolved against the whole content
   * of the activity.
   */
  @UiThread
  public PravicySettingActivity_ViewBinding(PravicySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PravicySettingActivity_ViewBinding(final PravicySettingActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view before it is copied into its own field.
    View view;
    target.mStorage = Utils.findRequiredViewAsType(source, R.id.pravicy_store_setting, "field 'mStorage'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.pravicy_location_setting, "field 'mLocation'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.pravicy_data_setting, "field 'mPhone'", TextView.class);
    target.mCamera = Utils.findRequiredViewAsType(source, R.id.pravicy_camera_setting, "field 'mCamera'", TextView.class);
    target.mGoStorage = Utils.findRequiredViewAsType(source, R.id.pravicy_store_setting_btn, "field 'mGoStorage'", TextView.class);
    target.mGoLocation = Utils.findRequiredViewAsType(source, R.id.pravicy_location_setting_btn, "field 'mGoLocation'", TextView.class);
    target.mGoPhone = Utils.findRequiredViewAsType(source, R.id.pravicy_data_setting_btn, "field 'mGoPhone'", TextView.class);
    target.mGocamera = Utils.findRequiredViewAsType(source, R.id.pravicy_camera_setting_btn, "field 'mGocamera'", TextView.class);
    target.mStorageDes = Utils.findRequiredViewAsType(source, R.id.storage_des, "field 'mStorageDes'", TextView.class);
    target.mLocationDes = Utils.findRequiredViewAsType(source, R.id.location_des, "field 'mLocationDes'", TextView.class);
    target.mPhoneDes = Utils.findRequiredViewAsType(source, R.id.phone_des, "field 'mPhoneDes'", TextView.class);
    target.mCameraDes = Utils.findRequiredViewAsType(source, R.id.camera_des, "field 'mCameraDes'", TextView.class);
    // The four "right" views all call the same clickSetting method, so that method must tell them
    // apart by the View it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.storage_right, "method 'clickSetting'");
    storageRightView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, which keeps a
    // fast double tap from calling clickSetting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_right, "method 'clickSetting'");
    locationRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_right, "method 'clickSetting'");
    dataRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_right, "method 'clickSetting'");
    cameraRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    // The four "detail" views share clickDetail in the same way.
    view = Utils.findRequiredView(source, R.id.storage_detail, "method 'clickDetail'");
    storageDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_detail, "method 'clickDetail'");
    locationDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_detail, "method 'clickDetail'");
    phoneDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_detail, "method 'clickDetail'");
    cameraDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local first, so this.target can be cleared before the activity's
    // fields are nulled.
    PravicySettingActivity target = this.target;
    // A second call finds target already null and fails instead of clearing views that are no
    // longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views of a layout that is being torn
    // down.
    target.mStorage = null;
    target.mLocation = null;
    target.mPhone = null;
    target.mCamera = null;
    target.mGoStorage = null;
    target.mGoLocation = null;
    target.mGoPhone = null;
    target.mGocamera = null;
    target.mStorageDes = null;
    target.mLocationDes = null;
    target.mPhoneDes = null;
    target.mCameraDes = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the activity through the captured target.
    storageRightView.setOnClickListener(null);
    storageRightView = null;
    locationRightView.setOnClickListener(null);
    locationRightView = null;
    dataRightView.setOnClickListener(null);
    dataRightView = null;
    cameraRightView.setOnClickListener(null);
    cameraRightView = null;
    storageDetailView.setOnClickListener(null);
    storageDetailView = null;
    locationDetailView.setOnClickListener(null);
    locationDetailView = null;
    phoneDetailView.setOnClickListener(null);
    phoneDetailView = null;
    cameraDetailView.setOnClickListener(null);
    cameraDetailView = null;
  }
}
