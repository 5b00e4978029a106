/*
 * Puts the connectivity shadow on Wi-Fi before the main screen starts, then checks what the
 * upgrade request and UpgradeUtility.updateAPP lead to. This covers no dialog for the app's own
 * version, an UpgradeDialog and DownloadManager requests for a newer one, and a single install
 * when the download ends. It also covers a market link when the address is empty, and a toast when
 * the check is manual and the version is current. The tests calling updateAPP directly pass a
 * version code third, an apk address fourth and a manual flag fifth. Started intents are drained
 * in loops before the taps they check.
 */
package com.lorvevia.ergedd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.UpgradeDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The upgrade check the main screen makes on Wi-Fi, and what each answer of the server leads to. */
public class UpgradeUtilityTest extends AppHarness {

    private Activity mainOnWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before startApp, so the main screen sees it as it
        // starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return startApp();
    }

    @Test
    public void mainScreenAsksAndTheDataVersionOfTheAppShowsNothing() throws Exception {
        com.google.gson.JsonObject data = data();
        // Setting the data's version to 70000 makes the server answer with the app's own version.
        data.getAsJsonObject("upgrade").addProperty("version", 70000);   // the version code the app sends (RetrofitAdapterForOldAPI)
        // The changed data goes to a temporary file, and the server is pointed at it for this test
        // only.
        java.io.File copy = java.io.File.createTempFile("data", ".json");
        java.nio.file.Files.write(copy.toPath(), data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.LocalServer.useData(copy.getPath());
        try {
            // Counting requests from this size on keeps requests from earlier tests out of the
            // check.
            int before = server.LocalServer.requests().size();
            mainOnWifi();
            waitFor(() -> server.LocalServer.requests().subList(before, server.LocalServer.requests().size()).contains("POST /getUpgrade"));
            assertTrue(server.LocalServer.requests().subList(before, server.LocalServer.requests().size()).contains("POST /getUpgrade"));
            com.lorvevia.ergedd.RealTime.settle(1000);
            // The server was asked, but the same version leads to no upgrade dialog.
            assertFalse(dialog() instanceof UpgradeDialog);
        } finally {
            // The server goes back to its shipped data even if an assertion fails.
            server.LocalServer.useData(null);
        }
    }

    @Test
    public void dataVersionNewerAsksAndDownloadsItsApkOnlyWhenConfirmed() throws Exception {
        // the device's download service
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new android.content.pm.ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(app.getPackageManager()).installPackage(downloads);
        Activity main = mainOnWifi();
        waitFor(() -> dialog() instanceof UpgradeDialog);
        Dialog ask = dialog();
        assertTrue("the shipped data names a newer version", ask instanceof UpgradeDialog);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Nothing is downloaded before the parent confirms.
        assertEquals(0, shadowOf(dm).getRequestCount());
        idle(100);
        idle(100);   // the dialog is laid out
        tap(ask.findViewById(R.id.button_ok));
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The request's address ends with the apk name that the server data gives.
        assertTrue("the data's address", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString()
                .endsWith("/" + data().getAsJsonObject("upgrade").get("apk").getAsString()));

        // asked and confirmed once more before the download ends: the finished download is installed once
        UpgradeUtility.updateAPP(main, false, 70001, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString(), false, "");
        waitFor(() -> dialog() instanceof UpgradeDialog && dialog() != ask);
        tap(dialog().findViewById(R.id.button_ok));
        // Each confirmation enqueues a request, so there are two.
        assertEquals(2, shadowOf(dm).getRequestCount());
        String apk = shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath();
        // The file must exist at the first request's destination for the install to find it.
        assertTrue(new java.io.File(apk).createNewFile());
        // the device's shared storage holds the app's external files (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(apk.substring(0, apk.indexOf("/Android/"))));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was started before
        }
        // Id 0 is sent as the id of the finished download, the same index as getRequest(0).
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle(100);
        int installs = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Install intents are told apart by the apk MIME type; other started activities are
            // skipped.
            installs += "application/vnd.android.package-archive".equals(next.getType()) ? 1 : 0;
        }
        // Two confirmations, but the finished download is installed only once.
        assertEquals(1, installs);
        // a tap on the download's notice opens the downloads list
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        idle(100);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void newerVersionWithoutAddressSendsToTheMarket() throws Exception {
        Activity main = mainOnWifi();
        // An empty address with a newer version code leads to the market.
        UpgradeUtility.updateAPP(main, false, 70001, "", false, "发现新版本");
        Dialog ask = dialog();
        // Without an address the question is a ZZOkCancelDialog, not an UpgradeDialog.
        assertTrue(ask instanceof ZZOkCancelDialog);
        while (nextStarted() != null) {
            // drop what was started before the tap
        }
        idle(100);   // the dialog is laid out
        tap(ask.findViewById(R.id.button_ok));
        Intent market = shadowOf(app).getNextStartedActivity();
        // OK opens an intent whose data has the market scheme.
        assertEquals("market", market.getData().getScheme());
    }

    @Test
    public void currentVersionToastsOnlyOnAManualCheck() throws Exception {
        Activity main = mainOnWifi();
        // The dialog showing now is kept so the test can show that the check adds none.
        Dialog before = dialog();
        // Version 70000 is the app's own, and the fifth argument is true as for a manual check.
        UpgradeUtility.updateAPP(main, false, 70000, "", true, "");
        assertTrue(dialog() == before);
        // The toast uses its own layout, so its text is read from text_hint rather than from the
        // toast's plain text.
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.text_hint);
        assertEquals("已经是最新版了", hint.getText().toString());
    }
}
