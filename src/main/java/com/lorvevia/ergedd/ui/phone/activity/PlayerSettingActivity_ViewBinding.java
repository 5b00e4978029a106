/*
 * Binds PlayerSettingActivity's annotated view fields to views in its layout and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. Every lookup is
 * required, so a missing ID or a wrong view type makes binding fail. sdcardToggle and
 * clearCacheLoading are not bound here; the activity assigns them itself.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.togglebutton.ToggleButton;

public class PlayerSettingActivity_ViewBinding implements Unbinder {
  public PlayerSettingActivity target;

  @UiThread
  public PlayerSettingActivity_ViewBinding(PlayerSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerSettingActivity_ViewBinding(PlayerSettingActivity target, View source) {
    this.target = target;

    // Each quoted field description is used in the error message when that view cannot be found.
    target.mPlayerSelectToggleButton = Utils.findRequiredViewAsType(source, R.id.player_select_toggle, "field 'mPlayerSelectToggleButton'", ToggleButton.class);
    target.mWifiControllerToggleButton = Utils.findRequiredViewAsType(source, R.id.wifi_switch, "field 'mWifiControllerToggleButton'", ToggleButton.class);
    target.mCacheControllerToggleButton = Utils.findRequiredViewAsType(source, R.id.cache_switch, "field 'mCacheControllerToggleButton'", ToggleButton.class);
    target.mPlayerSelectView = Utils.findRequiredView(source, R.id.player_select_view, "field 'mPlayerSelectView'");
    target.mSoundToggleButton = Utils.findRequiredViewAsType(source, R.id.setting_sound_enable, "field 'mSoundToggleButton'", ToggleButton.class);
    target.settingCleanCache = Utils.findRequiredViewAsType(source, R.id.setting_clean_cache, "field 'settingCleanCache'", RelativeLayout.class);
    target.playerSettingSoundLayout = Utils.findRequiredViewAsType(source, R.id.player_setting_sound_layout, "field 'playerSettingSoundLayout'", LinearLayout.class);
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.setting_container, "field 'settingContainer'", RelativeLayout.class);
    target.cacheSizeTitle = Utils.findRequiredViewAsType(source, R.id.cache_clear_size_title, "field 'cacheSizeTitle'", TextView.class);
    target.mSettingUnlock = Utils.findRequiredViewAsType(source, R.id.setting_unlock, "field 'mSettingUnlock'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerSettingActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mPlayerSelectToggleButton = null;
    target.mWifiControllerToggleButton = null;
    target.mCacheControllerToggleButton = null;
    target.mPlayerSelectView = null;
    target.mSoundToggleButton = null;
    target.settingCleanCache = null;
    target.playerSettingSoundLayout = null;
    target.settingContainer = null;
    target.cacheSizeTitle = null;
    target.mSettingUnlock = null;
  }
}
