/*
 * Runs the app's start-up permission sequence through one shared instance: phone state first, then
 * storage, then location, with the end result reported to a single registered listener.
 * startRequestPermission shows a confirm dialog when phone-state access is missing and otherwise
 * enters the default chain; requestPhonePermission rejoins that chain on success. The storage
 * outcome, granted or not, moves on to the location step. The location result, or already holding
 * storage and location, ends in requestOtherPerSuccess or requestOtherPerFailure. setPermission's
 * callback runs comeBackFromSetting, which restarts the chain once phone-state access is present.
 */
package com.lorvevia.ergedd.util.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.permission.utils.PermissionUtil;
import com.lorvevia.ergedd.view.PermissitonConfirmTipsDialog;

import java.util.List;

import k4.b_2;

public class PermissionManager {

    /**
     * Holder idiom: the JVM creates agent when Inner is first initialized, so getInstance needs no
     * locking.
     */
    public static class Inner{
        public static PermissionManager agent=new PermissionManager();
    };

    public static PermissionManager getInstance(){
        return Inner.agent;
    }


    /**
     * Shared by every caller of getInstance; a new listener replaces the old one, and with none
     * set the final result is dropped.
     */
    private IPermissionListener listener;

    /**
     * 权限获取的监听
     *
     * @param listener
     */
    public void setListener(IPermissionListener listener) {
        this.listener = listener;
    }


    /**
     * 检查是否有ReadPhoneState权限
     *
     * @param context
     * @return
     */
    public boolean hasReadPhonePermission(Context context) {
        return PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE");
    }

    /**
     * 检查存储权限
     *
     * @param context
     * @return
     */
    public boolean hasStoragePermission(Context context) {
        // Either storage permission counts, so holding only READ_EXTERNAL_STORAGE already skips
        // the storage request.
        return PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") || PermissionUtil.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * 检查定位权限：模糊定位权限或者精准定位权限
     *
     * @param context
     * @return
     */
    public boolean hasLocationPermission(Context context) {
        // Coarse location alone is enough to skip the location request.
        return PermissionUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || PermissionUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
    }


    public void startRequestPermission(Context context) {
        if (!getInstance().hasReadPhonePermission(context)) {
            new PermissitonConfirmTipsDialog(context, 0).show();
        } else {
            requestDefaultPermissions(context);
        }
    }


    /**
     * 依次获取默认权限
     *
     * @param context
     */
    private void requestDefaultPermissions(Context context) {
        // Only the first missing group is requested here; the storage callbacks then continue to
        // the location step.
        if (!getInstance().hasStoragePermission(context)) {
            requestStoragePermission(context);
        } else if (!getInstance().hasLocationPermission(context)) {
            requestLocationPermission(context);
        } else if (listener != null) {
            listener.requestOtherPerSuccess();
        }
    }


    /**
     * Receives the permissions reported by requestPhonePermission's failure lambda; b_2.f on that
     * list picks dialog code 2 or 1.
     */
    private void requestPermissionFailure(Context context, @NonNull List<String> permissions) {
        if (b_2.f(context, permissions)) {
            new PermissitonConfirmTipsDialog(context, 2).show();
        } else {
            new PermissitonConfirmTipsDialog(context, 1).show();
        }
    }


    public void requestPhonePermission(Context context) {
        b_2.v(context).e().c("android.permission.READ_PHONE_STATE")
                .b(permissions -> {
                    // Success continues into storage and location; failure stops the chain and
                    // shows a dialog instead.
                    TrackUtil.trackEvent("phone", "permission.success");
                    requestDefaultPermissions(context);
                }).a(permissions -> {
            TrackUtil.trackEvent("phone", "permission.failed");
            requestPermissionFailure(context, permissions);
        }).start();
    }

    /**
     * 请求存储权限
     *
     * @param context
     */
    public void requestStoragePermission(Context context) {
        b_2.v(context).e().c("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .b(permissions -> {
                    TrackUtil.trackEvent("storage", "permission.success");
                    tryToRequestLocation(context);
                }).a(permissions -> {
            TrackUtil.trackEvent("storage", "permission.failed");
            // A storage denial is logged but does not stop the chain, which still proceeds to
            // location.
            tryToRequestLocation(context);
        }).start();
    }

    /**
     * 若没有定位权限则请求定位权限
     *
     * @param context
     */
    private void tryToRequestLocation(Context context) {
        if (!getInstance().hasLocationPermission(context)) {
            requestLocationPermission(context);
        } else if (null != listener) {
            listener.requestOtherPerSuccess();
        }
    }

    /**
     * 权限设置页面 返回之后
     *
     * @param context
     */
    private void comeBackFromSetting(Context context) {
        // After returning from settings, phone state is the gate again: present restarts the
        // default chain, missing shows dialog code 2.
        if (hasReadPhonePermission(context)) {
            requestDefaultPermissions(context);
        } else {
            new PermissitonConfirmTipsDialog(context, 2).show();
        }
    }


    /**
     * 请求定位权限
     *
     * @param context
     */
    public void requestLocationPermission(Context context) {
        b_2.v(context).e().c("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .b(permissions -> {
                    TrackUtil.trackEvent("location", "permission.success");
                    if (null != listener) {
                        listener.requestOtherPerSuccess();
                    }
                }).a(permissions -> {
            // Only this step reports failure to the listener; phone and storage denials never
            // reach it.
            TrackUtil.trackEvent("location", "permission.failed");
            if (null != listener) {
                listener.requestOtherPerFailure();
            }
        }).start();
    }

    /**
     * 获取权限设置页面，获取更多权限
     *
     * @param context
     */
    public void setPermission(Context context) {
        b_2.v(context).e().e().b(() -> comeBackFromSetting(context)).start();
    }

}
