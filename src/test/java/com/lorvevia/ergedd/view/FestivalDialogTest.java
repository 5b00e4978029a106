/*
 * Starts the main screen with or without an activity item and a publicity image on the local
 * server, and checks whether the festival and publicity dialogs show. The helpers search
 * Robolectric's list of shown dialogs by type. The @After method empties the server's activity
 * list and publicity image through reflection, since that server state lasts across tests. A tap
 * on the festival button closes it and raises the parent check.
 */
package com.lorvevia.ergedd.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.dialog.PublicityActivityDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** The main screen's festival and publicity dialogs, shown when the server runs an activity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FestivalDialogTest extends AppHarness {

    /**
     * True when a dialog of that type is showing now.
     */
    private static boolean shows(Class<?> type) {
        return showing(type) != null;
    }

    private static Dialog showing(Class<?> type) {
        // getShownDialogs also holds dialogs that were dismissed, so isShowing is checked as well;
        // the first match is returned, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** The stand-in server lives as long as the test JVM: the next test's main screen runs no activity. */
    @After
    public void endActivity() throws Exception {
        // backend is a private static method of LocalServer and activityItems a private field of
        // what it returns, so both are looked up by name at run time.
        java.lang.reflect.Method backend = LocalServer.class.getDeclaredMethod("backend");
        backend.setAccessible(true);
        Object server = backend.invoke(null);
        java.lang.reflect.Field items = server.getClass().getDeclaredField("activityItems");
        items.setAccessible(true);
        ((java.util.List<?>) items.get(server)).clear();
        // The empty image clears the publicity dialog's trigger as well.
        LocalServer.setPublicityImage("");
    }

    @Test
    public void withoutARunningActivityNoDialogShows() throws Exception {
        startApp();
        // Three seconds of idle give the main screen time to ask the server and show any dialog it
        // gets back.
        idle(3000);
        assertFalse(shows(FestivalDialog.class));
        assertFalse(shows(PublicityActivityDialog.class));
    }

    @Test
    public void runningActivityShowsItsDialogsOnTheMainScreen() throws Exception {
        // One running activity with a title, a button text and a kind; the publicity image is set
        // separately.
        LocalServer.addActivityItem("Play a game", "Go", "lottery");
        LocalServer.setPublicityImage("publicity.png");
        startApp();
        // Both dialogs must show together on the same start.
        waitFor(() -> shows(FestivalDialog.class) && shows(PublicityActivityDialog.class));
        assertTrue("the festival dialog shows", shows(FestivalDialog.class));
        assertTrue("the publicity dialog shows", shows(PublicityActivityDialog.class));
        Dialog festival = showing(FestivalDialog.class);
        // The dialogs are rendered to PNGs named festival_dialog and publicity_dialog, which needs
        // the class's native graphics mode.
        drawPng(festival.getWindow().getDecorView(), "festival_dialog");
        drawPng(showing(PublicityActivityDialog.class).getWindow().getDecorView(), "publicity_dialog");

        // its button, by touch, closes it and asks for the parent check
        tap(festival.findViewById(R.id.festival_simple_button));
        assertFalse(festival.isShowing());
        // The button leads to an UnlockDialog, not straight to the activity.
        assertTrue("the parent check shows", shows(UnlockDialog.class));
    }
}
