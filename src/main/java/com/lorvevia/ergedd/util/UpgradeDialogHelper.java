package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.content.Context;

/**
 * Asks the server for a newer version and offers the upgrade (see UpgradeUtility).
 */
public class UpgradeDialogHelper {

    /** isCheck: the user asked, so "no update" is told too; info: the dialog's text. */
    public static void show(Context context, boolean isCheck, String info) {
        if (context instanceof Activity) {
            UpgradeUtility.requestIsUpdateAPP((Activity) context, isCheck, info);
        }
    }
}
