/*
 * Wraps an Activity and a PermissionInterface to run one runtime permission cycle:
 * requestPermissions asks only for what is not yet granted, and requestPermissionsResult turns the
 * Activity's result callback into a success or failure call on the interface. The Activity has to
 * forward its onRequestPermissionsResult arguments here, matched by the interface's request code.
 */
package com.lorvevia.ergedd.util.permission.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(@NonNull Activity activity,@NonNull PermissionInterface permissionInterface){
        mActivity=activity;
        mPermissionInterface=permissionInterface;
    }

    /**
     * 请求权限
     */
    public void requestPermissions(){
        String[] deniedPermissions= PermissionUtil.getDeniedPermissions(mActivity,mPermissionInterface.getPermissions());

        // getDeniedPermissions returns null when everything is granted, so success is reported at
        // once with no system request.
        if(deniedPermissions!=null&&deniedPermissions.length>0){
            PermissionUtil.requestPermissions(mActivity,deniedPermissions,mPermissionInterface.getPermissionsRequestCode());

        }else{
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * 请求权限的回调结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @return
     */
    public boolean requestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
        boolean isRequestPermissionResult=false;
        if(requestCode==mPermissionInterface.getPermissionsRequestCode()){

            boolean hasPermissionDismiss=false;
            // A single DENIED result fails the whole request; an empty grantResults array finds no
            // denial and counts as success.
            for(int result:grantResults){
                if(result== PackageManager.PERMISSION_DENIED){
                    hasPermissionDismiss=true;
                    break;
                }
            }

            if(hasPermissionDismiss){
                mPermissionInterface.requestPermissionsFail();
            }else{
                mPermissionInterface.requestPermissionsSuccess();
            }
            isRequestPermissionResult=true;
        }
        // True only when the request code matched, so a caller can tell whether this helper
        // handled the result.
        return isRequestPermissionResult;
    }
}
