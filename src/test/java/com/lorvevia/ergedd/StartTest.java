/*
 * Drives a first launch from the manifest's launcher intent to the main screen, checking each hop
 * by the class named in the intent the previous screen started. The splash screen's consent dialog
 * is agreed to before the main intent is looked for. The main activity is then started and must
 * show a VideoFragmentV3 that is added and not hidden.
 */
package com.lorvevia.ergedd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.ui.phone.activity.EntryActivity;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.ui.phone.activity.SplashActivity;
import com.lorvevia.ergedd.ui.phone.fragment.VideoFragmentV3;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start: Application, launcher EntryActivity, SplashActivity with the privacy consent, then the main screen. */
public class StartTest extends AppHarness {

    @Test
    public void firstStartAsksConsentThenReachesMainScreen() throws Exception {
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent comes from the package's manifest, so a change to which activity is
        // the launcher fails here first.
        assertEquals(EntryActivity.class.getName(), launch.getComponent().getClassName());

        start(launch);
        idle(2000);
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        start(splash);
        // The dialog is looked for straight after the splash screen starts, with no idle in
        // between.
        Dialog consent = dialog();
        assertNotNull("the first start asks for consent", consent);
        tap(consent.findViewById(R.id.privacy_agree));
        idle(6000);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Passes when no toast was shown at all, or when the latest one lacks the storage text;
        // earlier toasts are not checked.
        assertTrue("a device with room gets no storage warning", ShadowToast.shownToastCount() == 0
                || !ShadowToast.getTextOfLatestToast().contains("存储空间"));

        Activity activity = start(main);
        idle(2000);
        boolean videoTab = false;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The |= keeps the flag true once any fragment matches, so the fragments' order does
            // not matter.
            videoTab |= f instanceof VideoFragmentV3 && f.isAdded() && !f.isHidden();
        }
        assertTrue("the video tab shows first", videoTab);
    }
}
