/*
 * Shows the storage, location, phone and camera permissions. Each has a label, a description, a
 * button whose text tells whether the permission is held, a detail link and a settings link. Four
 * static flags record whether each permission was held at the last check. refreshPermissionViews
 * compares them with PermissionManager2, sends agree or reject events on changes, and then stores
 * the new state. The flags are also saved into the instance state. When the activity is recreated
 * from it, the screen restores them, refreshes, and then restarts the app from SplashActivity.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.permission.PermissionManager2;
import com.lorvevia.ergedd.util.permission.PermissionPageActivity;

public class PravicySettingActivity extends UIBaseActivity {

    @BindView(R.id.pravicy_store_setting_btn)
    TextView mGoStorage;
    @BindView(R.id.pravicy_location_setting_btn)
    TextView mGoLocation;
    @BindView(R.id.pravicy_data_setting_btn)
    TextView mGoPhone;
    @BindView(R.id.pravicy_store_setting)
    TextView mStorage;
    @BindView(R.id.pravicy_location_setting)
    TextView mLocation;
    @BindView(R.id.pravicy_data_setting)
    TextView mPhone;
    @BindView(R.id.location_des)
    TextView mLocationDes;
    @BindView(R.id.phone_des)
    TextView mPhoneDes;
    @BindView(R.id.storage_des)
    TextView mStorageDes;
    @BindView(R.id.pravicy_camera_setting)
    TextView mCamera;
    @BindView(R.id.pravicy_camera_setting_btn)
    TextView mGocamera;
    @BindView(R.id.camera_des)
    TextView mCameraDes;

    /**
     * These are static, so they outlive a single instance within the process. They start false, so
     * the first refresh sends an agree event for each held permission (for phone, only when
     * tracking is on).
     */
    public static boolean storageAgreed = false;
    public static boolean locationAgreed = false;
    public static boolean phoneAgreed = false;
    public static boolean cameraAgreed = false;

    /**
     * Each detail link passes its own code to PravicySettingDetailActivity: storage 1, location 2,
     * phone 3, camera 4. Ids not in the switch do nothing.
     */
    @OnClick({R.id.storage_detail,R.id.location_detail,R.id.phone_detail,R.id.camera_detail})
    public void clickDetail(View view) {
        switch (view.getId()) {
            case R.id.storage_detail:
                PravicySettingDetailActivity.startPermissionDetail(this, 1);
                break;
            case R.id.location_detail:
                PravicySettingDetailActivity.startPermissionDetail(this, 2);
                break;
            case R.id.phone_detail:
                PravicySettingDetailActivity.startPermissionDetail(this, 3);
                break;
            case R.id.camera_detail:
                PravicySettingDetailActivity.startPermissionDetail(this, 4);
                break;
        }
    }

    @OnClick({R.id.data_right,R.id.location_right,R.id.storage_right,R.id.camera_right})
    public void clickSetting(View view) {

        trackSettingClick(view.getId());
        // The method reference is handed to PermissionPageActivity so that refreshPermissions can
        // run later and re-read the permissions with tracking on.
        PermissionPageActivity.permissionSetting(this, this::refreshPermissions);
    }
    /**
     * Maps each settings link id to its tracking action; ids outside the four cases send nothing.
     */
    public final void trackSettingClick(int viewId) {
        switch (viewId) {
            case R.id.data_right:
                TrackUtil.trackEvent("pravicy", "setting.phone");
                break;
            case R.id.location_right:
                TrackUtil.trackEvent("pravicy", "setting.location");
                break;
            case R.id.storage_right:
                TrackUtil.trackEvent("pravicy", "setting.storage");
                break;
            case R.id.camera_right:
                TrackUtil.trackEvent("pravicy", "setting.camera");
                break;
        }
    }
    /**
     * Refreshes with tracking on, so a permission changed elsewhere sends its agree or reject
     * event.
     */
    private void refreshPermissions() {
        updatePermissions(true);
    }

    @Override
    public void onBackPressed() {
        // The event is sent after the base handling, for any back press that reaches this
        // override.
        super.onBackPressed();
        TrackUtil.trackEvent("pravicy", "setting.back");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("bundle--->", savedInstanceState != null ? "hasData":"null");
        setContentView(R.layout.activity_pravicy_settinng);
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.pink_80));

        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        setActivityTitle(R.string.pravige_permission_setting_title);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black).init();
        String appName = DeviceUtils.getAppName(this);
        mStorage.setText(String.format(getResources().getString(R.string.pravige_setting_storage), appName));
        mLocation.setText(String.format(getResources().getString(R.string.pravige_setting_location), appName));
        mPhone.setText(String.format(getResources().getString(R.string.pravige_setting_phone), appName));
        mCamera.setText(String.format(getResources().getString(R.string.pravige_setting_camera), appName));
        // Full-width spaces (U+3000) are stripped from each description before it is shown.
        mStorageDes.setText(getResources().getString(R.string.storage_content).replace("　",""));
        mLocationDes.setText(getResources().getString(R.string.location_content).replace("　",""));
        mPhoneDes.setText(getResources().getString(R.string.phone_content).replace("　",""));
        mCameraDes.setText(getResources().getString(R.string.camera_content).replace("　",""));
        // With a saved state, the flags are reloaded first, so the refresh compares against the
        // values held before recreation and reports any change; then the app restarts.
        if (savedInstanceState!=null) {
            //恢复数据
            phoneAgreed = savedInstanceState.getBoolean("isAgreePhone");
            locationAgreed = savedInstanceState.getBoolean("isAgreeLocation");
            storageAgreed = savedInstanceState.getBoolean("isAgreeStorage");
            cameraAgreed = savedInstanceState.getBoolean("isAgreeCamera");
            updatePermissions(true);
            // restartApp clears the task and finishes this activity, so the refresh above mainly
            // serves to send change events.
            restartApp();
        } else {
            // A fresh open refreshes without phone tracking and records a view event instead.
            updatePermissions(false);
            TrackUtil.trackEvent("pravicy", "setting.view");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存数据
        outState.putBoolean("isAgreeStorage", storageAgreed);
        outState.putBoolean("isAgreeLocation", locationAgreed);
        outState.putBoolean("isAgreePhone", phoneAgreed);
        outState.putBoolean("isAgreeCamera", cameraAgreed);
    }

    public void updatePermissions(boolean tracks) {
        refreshPermissionViews(tracks);
    }

    //刷新权限State
    public final void refreshPermissionViews(boolean tracks) {
        // Each of the four blocks follows the same rule. It sets the button text to go_setting_btn
        // if the permission is held or go_open_btn if not, sends an event only when the held state
        // differs from the flag, and then stores the state. Only the phone block checks tracks;
        // the other three send on any change. Example: if the storage flag is true and the
        // permission is now denied, setting.storage.reject is sent and the flag becomes false.
        if (PermissionManager2.getInstance().hasReadPhonePermission(getApplicationContext())) {
            mGoPhone.setText(getResources().getString(R.string.go_setting_btn));
            if (tracks && !phoneAgreed) {
                TrackUtil.trackEvent("pravicy", "setting.phone.agree");
            }
            // The flag is updated even when no event is sent, so the next refresh compares against
            // this state.
            phoneAgreed = true;
        } else {
            mGoPhone.setText(getResources().getString(R.string.go_open_btn));
            if (tracks && phoneAgreed) {
                TrackUtil.trackEvent("pravicy", "setting.phone.reject");
            }
            phoneAgreed = false;
        }
        if (PermissionManager2.getInstance().hasStoragePermission(getApplicationContext())) {
            mGoStorage.setText(getResources().getString(R.string.go_setting_btn));
            if (!storageAgreed) {
                TrackUtil.trackEvent("pravicy", "setting.storage.agree");
            }
            storageAgreed = true;
        } else {
            mGoStorage.setText(getResources().getString(R.string.go_open_btn));
            if (storageAgreed) {
                TrackUtil.trackEvent("pravicy", "setting.storage.reject");
            }
            storageAgreed = false;
        }
        if (PermissionManager2.getInstance().hasLocationPermission(getApplicationContext())) {
            mGoLocation.setText(getResources().getString(R.string.go_setting_btn));
            if (!locationAgreed) {
                TrackUtil.trackEvent("pravicy", "setting.location.agree");
            }
            locationAgreed = true;

        } else {
            mGoLocation.setText(getResources().getString(R.string.go_open_btn));
            if (locationAgreed) {
                TrackUtil.trackEvent("pravicy", "setting.location.reject");
            }
            locationAgreed = false;

        }
        if (PermissionManager2.getInstance().hasCameraPermission(getApplicationContext())) {
            mGocamera.setText(getResources().getString(R.string.go_setting_btn));
            if (!cameraAgreed) {
                TrackUtil.trackEvent("pravicy", "setting.camera.agree");
            }
            cameraAgreed = true;
        } else {
            mGocamera.setText(getResources().getString(R.string.go_open_btn));
            if (cameraAgreed) {
                TrackUtil.trackEvent("pravicy", "setting.camera.reject");
            }
            cameraAgreed = false;
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Refreshes again with tracking on; when the flags already match the current permissions,
        // this only resets the button texts.
        updatePermissions(true);
    }

    /**
     * Starts SplashActivity in a new task with the old task cleared, then finishes this activity,
     * so the app comes back at its start screen.
     */
    public final void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
