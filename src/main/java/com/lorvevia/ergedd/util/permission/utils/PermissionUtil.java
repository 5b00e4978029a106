/*
 * Static helpers for runtime permission checks and requests built on Context.checkSelfPermission,
 * plus a camera probe. getDeniedPermissions narrows a list to the ungranted entries for
 * PermissionHelper, and hasPermission backs PermissionManager's checks.
 */
package com.lorvevia.ergedd.util.permission.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions exists from API 23; the result arrives in the Activity's
        // onRequestPermissionsResult.
        activity.requestPermissions(permissions, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static String[] getDeniedPermissions(Context context, String[] requestPermissions) {
        List<String> deniePermissions = new ArrayList<>();
        for (String permission : requestPermissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniePermissions.add(permission);
            }
        }
        // Returns null instead of an empty array when all are granted; for example, [CAMERA,
        // RECORD_AUDIO] with only CAMERA granted yields [RECORD_AUDIO].
        if (deniePermissions.size() > 0) {
            return deniePermissions.toArray(new String[deniePermissions.size()]);
        } else {
            return null;
        }
    }

    /**
     * Checks whatever permission string is passed, the same test as hasPermission.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasCameraPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否有权限
     *
     * @param context
     * @param permission
     * @return true：已经获取了permission的权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 拿到摄像头Camera.open()返回的Camera对象后，
     * 由反射机制拿到mHasPermission可以检测是否有摄像头权限
     *
     * @return
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // If the camera cannot be opened, for example because another client holds it, it
            // counts as unusable.
            mCamera = Camera.open();
        } catch (Exception e) {
            return false;
        }

        try {
            Class<?> cameraClass = mCamera.getClass();
            Field mHasPermissionField = cameraClass.getDeclaredField("mHasPermission");
            mHasPermissionField.setAccessible(true);
            // Reads the hidden mHasPermission flag of the Camera object; any reflection failure,
            // including a missing field, falls back to true.
            canUse = (boolean) mHasPermissionField.get(mCamera);
        } catch (Exception e) {
            canUse = true;
        }

        if (mCamera != null) {
            // Releases the camera so the probe does not keep holding it.
            mCamera.release();
        }
        return canUse;
    }
}
