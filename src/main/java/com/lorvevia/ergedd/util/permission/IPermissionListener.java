package com.lorvevia.ergedd.util.permission;

/**
 * Results of the permission requests (PermissionManager, PermissionManager2). The screens
 * implement the ones of the requests they make; the others do nothing.
 */
public interface IPermissionListener {

    /** The other (non-storage) permissions were granted. */
    void requestOtherPerSuccess();

    /** The other permissions were refused. */
    default void requestOtherPerFailure() {
    }

    /** The user refused for good ("don't ask again"). */
    default void discardPermissions() {
    }

    default void onSuccess() {
    }

    default void onFail() {
    }

    default void onCameraSucc() {
    }

    default void onCameraFail() {
    }
}
