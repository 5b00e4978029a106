/*
 * Sets Wi-Fi and starts the main screen, then has it show the exit dialog with an ad image from
 * the local server. The tests check its three buttons: continue closes only the dialog, the close
 * button finishes the main screen, and hide starts the home screen without finishing it. Native
 * graphics mode lets drawPng render the real dialog.
 */
package com.lorvevia.ergedd.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The exit dialog the main screen shows with an exit ad: go on watching, leave, or go home. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitDialogTest extends AppHarness {

    private MainActivity mainWithExitDialog() throws Exception {
        // on Wi-Fi: leaving without Wi-Fi ends the process
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = (MainActivity) startApp();
        UnionBean ad = new UnionBean();
        // The ad image URL is built from the local server's base address, so the dialog loads a
        // real image.
        ad.setSource_url(server.LocalServer.start() + "/media/image/exit.png");
        main.showExitAd(ad);
        idle(100);
        return main;
    }

    @Test
    public void closeLeavesTheAppAndContinueStays() throws Exception {
        MainActivity main = mainWithExitDialog();
        Dialog exit = dialog();
        assertTrue(exit instanceof ExitDialog);
        // Renders the dialog's window to a PNG named exit_dialog, which needs the native graphics
        // mode set on the class.
        drawPng(exit.getWindow().getDecorView(), "exit_dialog");
        tap(exit.findViewById(R.id.exit_continue));
        assertFalse(exit.isShowing());
        // Continue dismisses only the dialog; the main screen stays.
        assertFalse(main.isFinishing());

        // The dialog is raised again with an empty UnionBean, so its close button is tested
        // without the ad image.
        main.showExitAd(new UnionBean());
        idle(100);
        // The close button's id is spelled exit_coles in the layout.
        tap(dialog().findViewById(R.id.exit_coles));
        assertTrue(main.isFinishing());
    }

    @Test
    public void hideGoesToTheHomeScreen() throws Exception {
        MainActivity main = mainWithExitDialog();
        // Intents started by the main screen are drained so the next one taken is the tap's.
        while (nextStarted() != null) {
            // drop what was started before the tap
        }
        tap(dialog().findViewById(R.id.exit_hide));
        Intent home = shadowOf(app).getNextStartedActivity();
        // Hide starts an intent in the home category and leaves the main screen unfinished.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
