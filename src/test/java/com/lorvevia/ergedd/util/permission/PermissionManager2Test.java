/*
 * Starts the main screen, calls requestPermissions, and checks that the tip dialog appears and
 * that confirming it closes the dialog and stores that the start-up request is done.
 */
package com.lorvevia.ergedd.util.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.view.PermissitonIconConfirmTipsDialog;

import org.junit.Test;

import common.AppSettings;

/** The permission flow: a tip dialog tells what each permission is for, then the system asks. */
public class PermissionManager2Test extends AppHarness {

    @Test
    public void tipComesBeforeTheSystemRequest() throws Exception {
        MainActivity main = (MainActivity) startApp();
        // The flag starts out false, so the true value at the end comes from this flow.
        assertFalse(AppSettings.getInstance(app).isPermissionRequested());
        main.requestPermissions();
        idle(100);
        Dialog tip = dialog();
        assertTrue(tip instanceof PermissitonIconConfirmTipsDialog);
        // Confirming the tip closes it and marks the request as done, whatever the system answers.
        tap(tip.findViewById(R.id.btn_confirm));
        assertFalse(tip.isShowing());
        assertTrue("the start-up request is done", AppSettings.getInstance(app).isPermissionRequested());
    }
}
