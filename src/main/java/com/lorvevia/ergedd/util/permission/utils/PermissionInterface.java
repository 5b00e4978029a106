package com.lorvevia.ergedd.util.permission.utils;

/**
 * A screen that asks for permissions through PermissionHelper: which ones, with which request
 * code, and what to do when they are granted or refused.
 */
public interface PermissionInterface {

    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
