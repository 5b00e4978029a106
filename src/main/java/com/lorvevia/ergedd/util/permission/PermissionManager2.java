/*
 * Runs the app's runtime-permission flows for phone state, storage, location, call and camera, and
 * reports each outcome to statistics and tracking. A single instance is reached through
 * getInstance and holds three pieces of shared state: the perms list that the batch flow walks,
 * one IPermissionListener, and the isDynamicRequest flag. The batch flow starts in
 * startRequestPermission. The per-group requests then move on through requestNextPermission when a
 * request succeeds, or through requestPermissionFailure when it fails. Each step either shows a
 * PermissitonConfirmTipsDialog for one permission or ends by calling requestOtherPerSuccess or
 * discardPermissions. requestCall, requestCamera and the storage request that takes a
 * DynamicPosition run on their own and report to the listener passed in, not to the field.
 */
package com.lorvevia.ergedd.util.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.lorvevia.ergedd.data.DynamicPosition;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.permission.utils.PermissionUtil;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.PermissitonConfirmTipsDialog;
import com.lorvevia.ergedd.view.PermissitonIconConfirmTipsDialog;
import com.yanzhenjie.permission.a_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import k4.b_2;

import v1.AppContextHolder;
import common.AppSettings;

public class PermissionManager2 {
    private IPermissionListener listener;
    /**
     * Permission list used by every batch-flow check: startRequestPermission,
     * requestNextPermission, requestPermissionFailure, discardCurrentPermission and hasDeniPermis.
     * It holds five entries by default, and the constructor replaces it on newer SDKs. Its order
     * is the order handed to PermissionUtil.getDeniedPermissions.
     */
    private String[] perms={Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION};


    /**
     * Checks READ_EXTERNAL_STORAGE alone, unlike hasStoragePermission, which also accepts
     * WRITE_EXTERNAL_STORAGE. The DynamicPosition storage request relies on this stricter check.
     */
    public boolean hasStorageReadPermission(Context context) {
        return PermissionUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * startRequestPermission overwrites the flag each time it shows the icon dialog, so a value
     * set here only lasts until the next such run.
     */
    public void setDynamicRequest(boolean dynamicRequest) {
        isDynamicRequest = dynamicRequest;
    }

    /**
     * Set to true by startRequestPermission only when none of the denied permissions has been
     * recorded as requested in AppSettings; otherwise it is set to false.
     */
    private boolean isDynamicRequest=false;

    public boolean isDynamicRequest() {
        return isDynamicRequest;
    }

    /**
     * Result callback for requestCall and for the storage request that takes a DynamicPosition.
     * Each path through those methods ends in at most one of these two calls.
     */
    public interface ICallListener{
         void onSuccess();
         void onFail();
     }

     /**
      * Result callback for requestCamera, with the same one-outcome-per-path rule as
      * ICallListener.
      */
     public interface ICameraListener{
         void onCameraSucc();
         void onCameraFail();
     }

    /**
     * On SDK 29 and above, perms becomes a four-entry list without READ_PHONE_STATE, so the batch
     * flow never asks for or waits on phone state there. hasReadPhonePermission still checks it
     * directly.
     */
    private PermissionManager2() {
        if (Build.VERSION.SDK_INT >= 29) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
    }

    /**
     * This is the one listener shared by all batch-flow methods. The lambdas read this field only
     * when they run, so replacing it while a request is pending sends that request's result to the
     * new listener.
     */
    public void setListener(IPermissionListener listener) {
        this.listener = listener;
    }


    /**
     * Either storage permission is enough for this to return true.
     */
    public boolean hasStoragePermission(Context context) {
        return PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                PermissionUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Either coarse or fine location is enough for this to return true.
     */
    public boolean hasLocationPermission(Context context) {
        return PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Goes through PermissionUtil.hasCameraPermission rather than the general hasPermission used
     * by the other checks.
     */
    public boolean hasCameraPermission(Context context) {
        return PermissionUtil.hasCameraPermission(context, Manifest.permission.CAMERA);
    }

    public boolean hasCallPermission(Context context) {
        return PermissionUtil.hasPermission(context, Manifest.permission.CALL_PHONE);
    }

    public boolean hasReadPhonePermission(Context context) {
        return PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Weak holder that getManager consults. The instance stays reachable because Inner.agent keeps
     * a strong reference to it.
     */
    private static WeakReference<PermissionManager2> WeakReferenceInstance ;

    /**
     * Holder class: agent is set once, during class initialization of Inner, which the JVM runs on
     * the first getInstance call.
     */
    public static class Inner {
        public static PermissionManager2 agent = PermissionManager2.getManager();
    }

    /**
     * Returns the instance fixed in Inner.agent, so every caller shares the same listener, perms
     * and isDynamicRequest.
     */
    public static PermissionManager2 getInstance() {
        return Inner.agent;
    }

    /**
     * Creates a new manager when there is no weak reference yet or its target has been cleared. In
     * the code shown it runs only from the Inner initializer.
     */
    private static PermissionManager2 getManager() {
        if (null == WeakReferenceInstance || null == WeakReferenceInstance.get()) {
            WeakReferenceInstance = new WeakReference<>(new PermissionManager2());
        }
        return WeakReferenceInstance.get();
    }


    /**
     * Passes both storage permissions to the b_2.v chain. The b callback clears the saved
     * AppSettings state for both and reports success. The a callback reports discardPermissions.
     * Unlike the location and phone requests, neither callback moves on to the next permission in
     * perms.
     */
    public void requestStoragePermission(Context context) {
        b_2.v(context).e().c(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .b(permissions -> {
                    StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.OP, null);
                    TrackUtil.trackEvent("storage", "permission.success");
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (listener != null) {
                        listener.requestOtherPerSuccess();
                    }
                }).a(permissions -> {
            StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.OP, null);
            TrackUtil.trackEvent("storage", "permission.failed");
            if (listener != null) {
                listener.discardPermissions();
            }
        }).start();
    }

    /**
     * On the b callback, both location permissions' saved state is cleared and the batch flow
     * continues with requestNextPermission. On the a callback, the first permission in the
     * handed-back list goes to requestPermissionFailure.
     */
    public void requestLocationPermission(Context context) {
        b_2.v(context).e().c(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .b(permissions -> {
                    StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.OP, null);
                    TrackUtil.trackEvent("location", "permission.success");
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION);
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.ACCESS_FINE_LOCATION);
                    requestNextPermission(context);
                }).a(permissions -> {
            StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.OP, null);
            TrackUtil.trackEvent("location", "permission.failed");
            // The list handed to the a callback is copied into an array and only its first element
            // is used, so this expects that list to hold at least one entry.
            String[] arry = new String[permissions.size()];
            permissions.toArray(arry);
            requestPermissionFailure(context,arry[0]);
        }).start();
    }


    //请求单个权限
    public void requestSinglePermission(Context context, String[] perms) {
        // Takes perms[0], so the array must not be empty. This perms parameter hides the field of
        // the same name.
        String p = perms[0];
        boolean isDiscardAll=false;
        // When b_2.g is true for the first entry, the loop looks for the first entry where b_2.g
        // is false and shows a code-1 dialog for it. For example, with [A, B, C], g(A)=true,
        // g(B)=true and g(C)=false, the dialog is for C. If g is true for all three, no dialog is
        // shown and discardPermissions is called.
        if (b_2.g(context, p)) {
            for(int i=0;i<perms.length;i++){
                String pm=perms[i];
                if(!b_2.g(context, pm)){//找到第一个未被永久拒绝的权限，弹出提示框
                    isDiscardAll=true;
                    new PermissitonConfirmTipsDialog(context,1,pm).show();
                    break;
                }
            }
            if(!isDiscardAll){//全部被永久拒绝，结束流程
                if (listener!=null){
                    listener.discardPermissions();
                }
            }
        } else {
            // When b_2.g is false for the first entry, the dialog is shown for that entry without
            // scanning the rest.
            new PermissitonConfirmTipsDialog(context,1,p).show();
        }
    }


    //请求下一个权限
    private void requestNextPermission(Context context) {
        // The null check below treats null from getDeniedPermissions as nothing left to ask for.
        // Any non-null array, including one that still holds permissions already refused, is
        // handed to requestSinglePermission.
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(context, perms);
        if(deniedPermissions!=null){//还有未授予的权限，继续请求
            requestSinglePermission(context,deniedPermissions);
        }else{//如果这个地方返回的是null了，说明所有的权限都给同意了，所以调用成功回调处理
            if (listener != null) {
                listener.requestOtherPerSuccess();
            }
        }
    }


    /**
     * Runs the whole batch flow again from the top, so permissions granted on the settings page
     * drop out and the rest are sorted again by AppSettings request history.
     */
    private void comeBackFromSetting(Context context) {
        startRequestPermission(context);
    }

   /**
    * p is the first permission from the failed request, while the scan below runs over the denied
    * entries of perms, which can hold more than that request asked for.
    */
   private void requestPermissionFailure(Context context, String p){
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(context, perms);
        // Success is reported only when nothing in perms is still denied. Location and phone
        // failures end here if the user had granted everything by other means.
        if(deniedPermissions==null&&listener!=null){
            listener.requestOtherPerSuccess();
            return;
        }
       // b_2.g decides the branch. When it is true, the refusal is recorded and the scan looks for
       // the first denied entry where b_2.g is false. When it is false, the dialog is shown for p.
       if (b_2.g(context, p)) {
           statisDiscarePermission(context,p);
           boolean isDiscardAll=false;
           for(int i=0;i<deniedPermissions.length;i++){
               String permissionTemp=deniedPermissions[i];
               if(!b_2.g(context, permissionTemp)){//找到第一个未被永久拒绝的权限，弹出提示框
                   isDiscardAll=true;
                   new PermissitonConfirmTipsDialog(context,1,permissionTemp).show();
                   break;
               }
           }
           if(!isDiscardAll){//全部被永久拒绝，结束流程
               if (listener!=null){
                   listener.discardPermissions();
               }
           }
       }else{
            new PermissitonConfirmTipsDialog(context,1,p).show();
       }
    }

    /**
     * Maps one permission to its group, reports tag p1 (phone), p2 (storage) or p3 (location), and
     * marks every permission in that group as refused. For example, FINE_LOCATION sets both COARSE
     * and FINE refused. Any other permission does nothing here.
     */
    private void statisDiscarePermission(Context context,String p){
        if (p.equals(Manifest.permission.READ_PHONE_STATE)) {
            StaticsEventUtil.statisPermission(StatisBusiness.UserTag.p1);
            AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_PHONE_STATE, true);
        } else if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || p.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            StaticsEventUtil.statisPermission(StatisBusiness.UserTag.p2);
            AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        }else if (p.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                || p.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            StaticsEventUtil.statisPermission(StatisBusiness.UserTag.p3);
            AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.ACCESS_COARSE_LOCATION, true);
            AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
    }

    /**
     * Same flow as requestLocationPermission, but for READ_PHONE_STATE alone.
     */
    public void requestPhonePermission(Context context) {
        b_2.v(context).e().c(Manifest.permission.READ_PHONE_STATE)
                .b(permissions -> {
                    StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.OP, null);
                    TrackUtil.trackEvent("phone", "permission.success");
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.READ_PHONE_STATE);
                    requestNextPermission(context);
                }).a(permissions -> {
            StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.OP, null);
            TrackUtil.trackEvent("phone", "permission.failed");
            String[] arry = new String[permissions.size()];
            permissions.toArray(arry);
            requestPermissionFailure(context,arry[0]);
        }).start();
    }



    /**
     * Entry point of the batch flow. For example, with denied [WRITE, COARSE] and only COARSE
     * recorded as requested, permissionList is [WRITE] and map is {COARSE}. That gives a DISCARD
     * report of "010", isDynamicRequest false, and an icon dialog for WRITE. If nothing denied was
     * recorded as requested, isDynamicRequest becomes true. If everything denied was recorded, the
     * flow ends with discardPermissions.
     */
    public void startRequestPermission(Context context) {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(context,perms);
        if (deniedPermissions == null) {
            if (listener != null) {
                listener.requestOtherPerSuccess();
            }
        }else{
            // Raw list holding strings; it is converted to String[] only when passed to the
            // dialog.
            ArrayList permissionList=new ArrayList();
            Map<String,Boolean> map=new HashMap<>();
            for(int i=0;i<deniedPermissions.length;i++){
                String pTemp=deniedPermissions[i];
                if(!AppSettings.getInstance(context).hasRequestedPermission(pTemp)){
                    permissionList.add(pTemp);
                }else{
                    map.put(pTemp,true);
                }
            }
            // Runs before the branch, so earlier requests are reported even when the flow then
            // ends with discardPermissions.
            staticInitDiscard(map);
            if (permissionList.size()>0){
                if(map.size()>0){//有请求过的权限时不走动态请求
                    isDynamicRequest=false;
                }else{
                    isDynamicRequest=true;
                }
                new PermissitonIconConfirmTipsDialog(context,(String[])permissionList.toArray(new String[permissionList.size()])).show();
            }else{//被拒绝的权限都已请求过，结束流程
                if(listener!=null){
                    listener.discardPermissions();
                }

            }
        }
    }

    /**
     * Builds a three-digit string in the order phone, location, storage, with a 1 for each group
     * that has any permission among the map keys. The Boolean values are ignored. For example,
     * keys {READ_PHONE_STATE, READ_EXTERNAL_STORAGE} give "101". A null or empty map reports
     * nothing.
     */
    public void staticInitDiscard(Map<String,Boolean> map){
        if(map==null||map.size()<=0){
            return;
        }
        StringBuffer stringBuffer=new StringBuffer();
        if (map.containsKey(Manifest.permission.READ_PHONE_STATE)) {
            stringBuffer.append(1);
        }else{
            stringBuffer.append(0);
        }

        if(map.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION)
                || map.containsKey(Manifest.permission.ACCESS_FINE_LOCATION)){
            stringBuffer.append(1);
        }else{
            stringBuffer.append(0);
        }

        if(map.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || map.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE)
        ){
            stringBuffer.append(1);
        }else{
            stringBuffer.append(0);
        }
        StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.DISCARD,stringBuffer.toString());

    }

    /**
     * Opens the settings flow through PermissionPageActivity, and when it returns, runs
     * comeBackFromSetting, which restarts the batch flow.
     */
    public void setPermission(Context context) {
        PermissionPageActivity.permissionSetting(context, () -> {
            comeBackFromSetting(context);
        });
    }

    /**
     * Generic request for any permission set. Both callbacks first pass the result to
     * statisPermissions: denies is null on b, and the denied array on a. On a, a non-empty denied
     * array leads to discardPermissions and an empty one to requestOtherPerSuccess.
     */
    public void requestPermission(Context context, String... perms) {
        b_2.v(context).e().c(perms)
                .b(permissions -> {
                    statisPermissions(context, perms, null);
                    if (listener != null) {
                        listener.requestOtherPerSuccess();
                    }
                }).a(permissions -> {
            String[] arry = new String[permissions.size()];
            permissions.toArray(arry);
            statisPermissions(context, perms, arry);
            if(arry!=null&&arry.length>0){
                if (listener != null) {
                    listener.discardPermissions();
                }
            }else{
                if (listener != null) {
                    listener.requestOtherPerSuccess();
                }
            }

        }).start();
    }


    /**
     * perms maps each requested permission to true, and those also found in denies are set to
     * false. The three blocks below run in a fixed order (phone, location, storage), and each
     * appends exactly one digit to allowBuffer, statisDeniedBuffer and statisDiscardTag, so each
     * string ends up three digits long.
     */
    private void statisPermissions(Context context, String[] perms, String[] denies) {
        try {
            Map<String,Boolean> statisPermissions=new HashMap<>();
            for(int i=0;i<perms.length;i++){
                statisPermissions.put(perms[i],true);
            }
            if(denies!=null){
                for(int i=0;i<perms.length;i++){
                    String permission=perms[i];
                    for(int j=0;j<denies.length;j++){
                        String pdenies=denies[j];
                        if(permission.equals(pdenies)){
                            statisPermissions.put(permission,false);
                        }
                    }
                }
            }

            // Only these flags decide which of the three strings are reported at the end. Branches
            // for permissions that were not part of this request never set them.
            boolean hasAllow=false;
            boolean hasDeniedOnce=false;
            boolean hasDiscard=false;
            StringBuffer allowBuffer=new StringBuffer();
            StringBuffer statisDeniedBuffer=new StringBuffer();
            StringBuffer statisDiscardTag=new StringBuffer();
            StringBuilder statisAllowBuffer=new StringBuilder();
            String buttonName;
            // Phone was requested. If it was refused, b_2.g splits the outcome: true marks it
            // discarded, reports p1 and saves it as refused; false counts it as denied once and
            // saves it as not refused.
            if (statisPermissions.containsKey(Manifest.permission.READ_PHONE_STATE)) {
                if (!statisPermissions.get(Manifest.permission.READ_PHONE_STATE)) {
                    TrackUtil.trackEvent("phone", "permission.failed");
                    buttonName = "不同意";
                    statisAllowBuffer.append("手机信息不同意;");
                    if(b_2.g(context, Manifest.permission.READ_PHONE_STATE)){
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(1);
                        hasDiscard=true;
                        StaticsEventUtil.statisPermission(StatisBusiness.UserTag.p1);
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_PHONE_STATE, true);
                    }else{
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(0);
                        hasDeniedOnce=true;
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_PHONE_STATE, false);
                    }

                    trackPermission("authorize_phone_click", buttonName);
                } else {
                    hasAllow=true;
                    allowBuffer.append(1);
                    statisDeniedBuffer.append(0);
                    statisDiscardTag.append(0);
                    TrackUtil.trackEvent("phone", "permission.success");
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.READ_PHONE_STATE);
                    buttonName = "同意";
                    trackPermission("authorize_phone_click", buttonName);
                    statisAllowBuffer.append("手机信息同意;");
                }
            }else{
                // Phone was not requested, so its digits come from the current grant state, read
                // through the application context from AppContextHolder rather than the context
                // passed in.
                if (getInstance().hasReadPhonePermission(AppContextHolder.get().getApplicationContext())) {
                    allowBuffer.append(1);
                    statisDeniedBuffer.append(0);
                    statisDiscardTag.append(0);
                    statisAllowBuffer.append("手机信息同意;");
                }else{
                    statisAllowBuffer.append("手机信息不同意;");
                    if(b_2.g(context, Manifest.permission.READ_PHONE_STATE)){
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(1);
                    }else{
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(0);
                    }
                }
            }


            // The block is keyed on COARSE only, so a request holding FINE without COARSE falls to
            // the else branch. Any request that includes COARSE also sets the location-requested
            // flag in AppSettings.
            if (statisPermissions.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                AppSettings.getInstance(AppContextHolder.get().getApplicationContext()).setLocationRequested(true);
                if (statisPermissions.get(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    hasAllow=true;
                    allowBuffer.append(1);
                    statisDeniedBuffer.append(0);
                    statisDiscardTag.append(0);
                    TrackUtil.trackEvent("location", "permission.success");
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION);
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.ACCESS_FINE_LOCATION);
                    buttonName = "同意";
                    trackPermission("authorize_position_click", buttonName);
                    statisAllowBuffer.append("位置同意;");
                } else {
                    TrackUtil.trackEvent("location", "permission.failed");
                    buttonName = "不同意";
                    trackPermission("authorize_position_click", buttonName);
                    statisAllowBuffer.append("位置不同意;");
                    // Both b_2.g branches append the same digits and set hasDiscard. Only the true
                    // branch also reports tag p3, and both location permissions are saved as
                    // refused either way.
                    if(b_2.g(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(1);
                        hasDiscard=true;
                        StaticsEventUtil.statisPermission(StatisBusiness.UserTag.p3);
                    }else{
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(1);
                        hasDiscard=true;
                    }
                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.ACCESS_COARSE_LOCATION, true);
                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.ACCESS_FINE_LOCATION, true);
                }
            }else{
                // Location was not requested: either location permission counts as granted, and a
                // missing grant is always tagged 1 in statisDiscardTag.
                if(getInstance().hasLocationPermission(AppContextHolder.get().getApplicationContext())){
                    allowBuffer.append(1);
                    statisDeniedBuffer.append(0);
                    statisDiscardTag.append(0);
                    statisAllowBuffer.append("位置同意;");
                }else{
                    if(b_2.g(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(1);
                    }else{
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(1);
                    }
                    statisAllowBuffer.append("位置不同意;");
                }
            }

            // The block is keyed on WRITE_EXTERNAL_STORAGE only. When WRITE was requested, the
            // grant, refusal and saved state are applied to both storage permissions together.
            if (statisPermissions.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (statisPermissions.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    hasAllow=true;
                    allowBuffer.append(1);
                    statisDeniedBuffer.append(0);
                    statisDiscardTag.append(0);
                    TrackUtil.trackEvent("storage", "permission.success");
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    AppSettings.getInstance(context).clearPermissionState(Manifest.permission.READ_EXTERNAL_STORAGE);
                    buttonName = "同意";
                    trackPermission("authorize_ram_click", buttonName);
                    statisAllowBuffer.append("内存同意;");
                } else {
                    TrackUtil.trackEvent("storage", "permission.failed");
                    buttonName = "不同意";
                    trackPermission("authorize_ram_click", buttonName);
                    statisAllowBuffer.append("内存不同意;");
                    // b_2.g true marks storage discarded, reports p2 and saves both as refused.
                    // false counts storage as denied once and saves both as not refused.
                    if(b_2.g(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(1);
                        hasDiscard=true;
                        StaticsEventUtil.statisPermission(StatisBusiness.UserTag.p2);
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, true);
                    }else{
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(0);
                        hasDeniedOnce=true;
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, false);
                    }
                }
            }else{
                // Storage was not requested: either storage permission counts as granted.
                // Otherwise b_2.g on WRITE sets the discard digit.
                if (getInstance().hasStoragePermission(AppContextHolder.get().getApplicationContext())) {
                    allowBuffer.append(1);
                    statisDeniedBuffer.append(0);
                    statisDiscardTag.append(0);
                    statisAllowBuffer.append("内存同意;");
                }else{
                    if(b_2.g(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(1);
                    }else{
                        allowBuffer.append(0);
                        statisDeniedBuffer.append(1);
                        statisDiscardTag.append(0);
                    }
                    statisAllowBuffer.append("内存不同意;");
                }
            }


           // Sends the human-readable summary, for example "手机信息同意;位置同意;内存不同意;" when phone and
           // location are allowed and storage is refused.
           new TrackerBE.JOBuilder()
                   .add("permission_result",statisAllowBuffer.toString())
                        .build();


            //每位依次为手机、位置、存储：1/0
            if(hasAllow==true){
                StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.OP,allowBuffer.toString());
            }
            if(hasDeniedOnce==true){
                StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.DENIED,statisDeniedBuffer.toString());
            }
            if(hasDiscard==true){
                StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.DISCARD,statisDiscardTag.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends only the button label. The event name passed as el does not appear in the built
     * payload.
     */
    private void trackPermission(String el, String button) {
        new TrackerBE.JOBuilder()
                .add("button_name", button)
                .build();
    }


    /**
     * Ends the batch flow on the user's request: it counts AFTER, reports tag cl, then calls
     * discardPermissions.
     */
    public void closePermissionFlow() {
        StaticsEventUtil.statisCommonCounter(StatisBusiness.PermissionOp.AFTER,null);
        StaticsEventUtil.statisPermission(StatisBusiness.UserTag.cl);
        if (listener != null) {
            listener.discardPermissions();
        }
    }

    /**
     * Expects permission to be one of the denied entries of perms. When it is the last entry, or
     * nothing is denied, the flow reports success. For example, with denied [A, B, C] and
     * permission B, the scan starts at B itself and shows a code-1 dialog for the first entry
     * where b_2.g is false. If there is none, it reports success, not discard.
     */
    public void discardCurrentPermission(Context context,String permission){
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(context,perms);
        if(deniedPermissions!=null){
            int index=Arrays.asList(deniedPermissions).indexOf(permission);
            if(index>=deniedPermissions.length-1){
                if (listener != null) {
                    listener.requestOtherPerSuccess();
                }
            }else{
                boolean isDiscardAll=false;
                for(int i=index;i<deniedPermissions.length;i++){
                    String p=deniedPermissions[i];
                    if(!b_2.g(context, p)){
                        isDiscardAll=true;
                        new PermissitonConfirmTipsDialog(context,1,p).show();
                        break;
                    }
                }
                if(!isDiscardAll){
                    if(listener!=null){
                        listener.requestOtherPerSuccess();
                    }
                }
            }

        }else{
            if (listener != null) {
                listener.requestOtherPerSuccess();
            }
        }
    }

    /**
     * Returns true only for a non-null, non-empty denied array from perms.
     */
    public boolean hasDeniPermis(Context context){
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(context,perms);
        if(deniedPermissions!=null&&deniedPermissions.length>0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The listener parameter hides the shared field, so every result here goes to the caller's
     * listener. The granted path counts initAllow through statisCameraCommonCounter, and the other
     * paths use statisCallCommonCounter.
     */
    public void requestCall(Context context, ICallListener listener){
        if (hasCallPermission(context)) {
            StaticsEventUtil.statisCameraCommonCounter(StatisBusiness.CameraAction.initAllow);
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            StaticsEventUtil.statisCallCommonCounter(StatisBusiness.CameraAction.initReject);
            // The dialog path is taken only when b_2.g is true and AppSettings shows CALL_PHONE
            // was requested before. Every other case goes straight to the b_2.v chain.
            if (b_2.g(context, Manifest.permission.CALL_PHONE) && AppSettings.getInstance(context).hasRequestedPermission(Manifest.permission.CALL_PHONE)) {
                new PermissitonConfirmTipsDialog(context,4,Manifest.permission.CALL_PHONE).setListener(new PermissitonConfirmTipsDialog.ICameraTipsListener() {
                    @Override
                    public void onConfirm() {
                        // After the settings page returns, the grant is checked again. If it is
                        // still missing, b_2.g decides whether CALL_PHONE is saved as refused.
                        PermissionPageActivity.permissionSetting(context, () -> {
                            if (hasCallPermission(context)) {
                                StaticsEventUtil.statisCallCommonCounter(StatisBusiness.CameraAction.operAllow);
                                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CALL_PHONE, false);
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                            } else {
                                StaticsEventUtil.statisCallCommonCounter(StatisBusiness.CameraAction.operReject);
                                if (b_2.g(context, Manifest.permission.CALL_PHONE)) {
                                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CALL_PHONE, true);
                                } else {
                                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CALL_PHONE, false);
                                }
                                if (listener != null) {
                                    listener.onFail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onReject() {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                }).show();
            } else {
                // Direct request: success clears the saved refusal. On failure, b_2.g sets the
                // saved flag, and the listener is called before the counter.
                b_2.v(context)
                        .e()
                        .c(Manifest.permission.CALL_PHONE)
                        .b(permissions -> {
                            AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CALL_PHONE, false);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            StaticsEventUtil.statisCallCommonCounter(StatisBusiness.CameraAction.operAllow);
                        }).a(permissions -> {
                    if (b_2.g(context, Manifest.permission.CALL_PHONE)) {
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CALL_PHONE, true);
                    } else {
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CALL_PHONE, false);
                    }
                    if (listener != null) {
                        listener.onFail();
                    }
                    StaticsEventUtil.statisCallCommonCounter(StatisBusiness.CameraAction.operReject);
                }).start();
            }
        }

    }

    //权限入口
    public void requestCamera(Context context, ICameraListener listener){
        // Same structure as requestCall. Here b_2.g and the b_2.v chain take a_2.a_3.b, while
        // AppSettings and the dialog use Manifest.permission.CAMERA.
        if (hasCameraPermission(context)) {
            StaticsEventUtil.statisCameraCommonCounter(StatisBusiness.CameraAction.initAllow);
            if (listener != null) {
                listener.onCameraSucc();
            }
        } else {
            StaticsEventUtil.statisCameraCommonCounter(StatisBusiness.CameraAction.initReject);
            // The code-3 dialog is shown only when both conditions hold. Otherwise the request
            // runs directly.
            if (b_2.g(context, a_2.a_3.b) && AppSettings.getInstance(context).hasRequestedPermission(Manifest.permission.CAMERA)) {
                new PermissitonConfirmTipsDialog(context,3,Manifest.permission.CAMERA).setListener(new PermissitonConfirmTipsDialog.ICameraTipsListener() {
                    @Override
                    public void onConfirm() {
                        // Re-checks the camera grant when the settings page returns, and saves the
                        // refused flag from b_2.g before telling the listener.
                        PermissionPageActivity.permissionSetting(context, () -> {
                            if (hasCameraPermission(context)) {
                                StaticsEventUtil.statisCameraCommonCounter(StatisBusiness.CameraAction.operAllow);
                                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CAMERA, false);
                                    if (listener != null) {
                                        listener.onCameraSucc();
                                    }
                            } else {
                                StaticsEventUtil.statisCameraCommonCounter(StatisBusiness.CameraAction.operReject);
                                if (b_2.g(context, a_2.a_3.b)) {
                                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CAMERA, true);
                                } else {
                                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CAMERA, false);
                                }
                                if (listener != null) {
                                    listener.onCameraFail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onReject() {
                        if (listener != null) {
                            listener.onCameraFail();
                        }
                    }
                }).show();
            } else {
                // Direct camera request. Both callbacks update the saved refused flag before
                // calling the caller's listener and counting operAllow or operReject.
                b_2.v(context)
                        .e()
                        .c(a_2.a_3.b)
                        .b(permissions -> {

                            AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CAMERA, false);
                            if (listener != null) {
                                listener.onCameraSucc();
                            }
                            StaticsEventUtil.statisCameraCommonCounter(StatisBusiness.CameraAction.operAllow);
                        }).a(permissions -> {
                    if (b_2.g(context, a_2.a_3.b)) {
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CAMERA, true);
                    } else {
                        AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.CAMERA, false);
                    }
                    if (listener != null) {
                        listener.onCameraFail();
                    }
                    StaticsEventUtil.statisCameraCommonCounter(StatisBusiness.CameraAction.operReject);
                }).start();
            }
        }
    }


    /**
     * Overload with a position and its own listener. It checks READ_EXTERNAL_STORAGE alone, and
     * for the VLOG position it reports "old" when the grant already existed and "new" when it was
     * gained in this call.
     */
    public void requestStoragePermission(Context context, DynamicPosition position, ICallListener listener){
        if (hasStorageReadPermission(context)) {
            if(position!=null && position == DynamicPosition.VLOG){
                StaticsEventUtil.statisCommonTdEvent("vlog_permission_success","old");
            }
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // The code-4 dialog is used only when b_2.g is true and AppSettings shows
            // READ_EXTERNAL_STORAGE was requested before. Otherwise the request runs directly.
            if (b_2.g(context, Manifest.permission.READ_EXTERNAL_STORAGE) && AppSettings.getInstance(context).hasRequestedPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new PermissitonConfirmTipsDialog(context, 4,Manifest.permission.READ_EXTERNAL_STORAGE).setListener(new PermissitonConfirmTipsDialog.ICameraTipsListener() {
                    @Override
                    public void onConfirm() {
                        // On return from settings, a grant reports VLOG "new" and clears the
                        // refused flag. A missing grant saves the b_2.g result as the refused flag
                        // and calls onFail.
                        PermissionPageActivity.permissionSetting(context, () -> {
                            if (hasStorageReadPermission(context)) {
                                if(position!=null && position == DynamicPosition.VLOG){
                                    StaticsEventUtil.statisCommonTdEvent("vlog_permission_success","new");
                                }
                                AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, false);
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (b_2.g(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, true);
                                } else {
                                    AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, false);
                                }
                                if (listener != null) {
                                    listener.onFail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onReject() {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                }).show();
            } else {
                // Direct request. In the success callback the listener is called before the VLOG
                // "new" event is sent.
                b_2.v(context)
                        .e()
                        .c(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .b(permissions -> {
                            AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, false);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            if(position!=null && position == DynamicPosition.VLOG){
                                StaticsEventUtil.statisCommonTdEvent("vlog_permission_success","new");
                            }
                        }).a(permissions -> {
                            if (b_2.g(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, true);
                            } else {
                                AppSettings.getInstance(context).setPermissionRefused(Manifest.permission.READ_EXTERNAL_STORAGE, false);
                            }
                    if (listener != null) {
                        listener.onFail();
                    }
                }).start();
            }
        }

    }

}
