package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;


import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.event.BlocksChangedEvent;
import com.lorvevia.ergedd.event.PayDoneEvent;
import com.lorvevia.ergedd.view.ShieldAlbumDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoReportDialog;
import com.lorvevia.ergedd.view.dialog.EyeModeDialogFragment;
import com.lorvevia.ergedd.view.video.PlayerPresetTimeWindow;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.shield.BlockListManager;
import common.AppSettings;
import de.greenrobot.event.EventBus;
import server.LocalServer;

/**
 * The player's menus: the definition choice (quality selector and definition panel), the more-menu and what its
 * actions open, the video report and shielding an album. The player is opened from an album row as the app does.
 */
public class VideoPlayerMenuTest extends PlayerHarness {


    private static int count(String path) {
        int n = 0;
        for (String r : LocalServer.requests()) {
            if (r.contains(path)) {
                n++;
            }
        }
        return n;
    }

    /** The content reports (endpoint "reports") the stand-in server received. */
    private static List<String> sentReports() {
        List<String> out = new ArrayList<>();
        for (String r : LocalServer.reports()) {
            if (r.startsWith("reports ")) {
                out.add(r);
            }
        }
        return out;
    }

    private String definition() {
        return AppSettings.getInstance(app).getVideoDefinition();
    }

    /** Opens the more-menu from its button and brings its grid row with that action on screen; returns the item. */
    private static View menuItem(VideoPlayerActivityV5 player, int actionId) {
        if (player.moreView.getVisibility() != View.VISIBLE) {
            controlsShown(player);
            tap(player.backButton);
        }
        return player.moreView.findViewById(R.id.more_list).findViewById(actionId);
    }

    private static UnlockDialog gate() {
        Dialog d = dialog();
        assertTrue("the parental gate asks first", d instanceof UnlockDialog);
        return (UnlockDialog) d;
    }

    // ---- definition ----

    @Test
    public void definitionButtonOpensQualitySelectorAndTheChoiceReloadsTheSource() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-quality", 101, 0);
        // start from the standard definition; the panel's button is in code: while the video plays the label opens no panel
        player.standardDefinitionButton.performClick();
        waitFor(() -> "hd".equals(definition()));
        int loads = count("/videos/10101/play_info");

        // the quality button is disabled by the code unless the album is special and the KEY_PONY privilege holds,
        // so a finger gets no click; the selector is opened in code
        player.fullscreenButton.performClick();
        assertEquals(View.VISIBLE, player.qualitySelector.getVisibility());
        idle(100);
        tap(player.qualitySelector.findViewById(R.id.uhd));
        waitFor(() -> count("/videos/10101/play_info") > loads);

        assertEquals("the selector closes", View.GONE, player.qualitySelector.getVisibility());
        assertEquals("uhd", definition());
        assertTrue("the video's sources are fetched again", count("/videos/10101/play_info") > loads);
        assertEquals(10101, player.getCurrentVideo().getId());
        assertEquals(app.getString(R.string.video_definition_high), player.definitionText.getText().toString());
        assertEquals(R.drawable.icon_quality_uhd, shadowOf(player.fullscreenButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void standardDefinitionFromTheDefinitionPanelIsStoredAndReplayedOnce() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-standard", 101, 0);
        // The label opens the panel only while isAutoPlayEnabled is false, which it is not once the video plays;
        // the panel stays gone, so its own button is clicked in code.
        controlsShown(player);
        tap(player.definitionText);
        int loads = count("/videos/10101/play_info");

        player.standardDefinitionButton.performClick();   // its panel stays gone while the video plays
        waitFor(() -> count("/videos/10101/play_info") > loads);
        assertEquals("hd", definition());
        assertEquals(app.getString(R.string.video_definition_standard), player.definitionText.getText().toString());
        assertEquals(View.GONE, player.bottomLayout.getVisibility());
        int reloaded = count("/videos/10101/play_info");
        assertTrue(reloaded > loads);

        // the definition already chosen: a second tap changes nothing
        player.standardDefinitionButton.performClick();   // its panel stays gone while the video plays
        idle(500);
        assertEquals(reloaded, count("/videos/10101/play_info"));
    }

    @Test
    public void payingFromTheHdEntrySwitchesToHighDefinitionOnlyOnceVip() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-hdpay", 101, 0);
        controlsShown(player);
        tap(player.definitionText);
        int first = count("/videos/10101/play_info");
        player.standardDefinitionButton.performClick();   // its panel stays gone while the video plays
        waitFor(() -> "hd".equals(definition()) && count("/videos/10101/play_info") > first);
        idle(500);
        controlsShown(player);
        tap(player.definitionText);   // the HD entry: what a payment comes back to
        int loads = count("/videos/10101/play_info");

        EventBus.getDefault().post(new PayDoneEvent());   // paid, but the account is not VIP
        idle(500);
        assertEquals("no high definition without VIP", "hd", definition());
        assertEquals(loads, count("/videos/10101/play_info"));

        signIn("u-menu-hdpay", true);
        EventBus.getDefault().post(new PayDoneEvent());
        waitFor(() -> count("/videos/10101/play_info") > loads);
        assertEquals("uhd", definition());
        assertEquals(app.getString(R.string.video_definition_high), player.definitionText.getText().toString());
    }

    // ---- more-menu ----

    @Test
    public void moreButtonOpensTheMenuAndEyeModeOpensItsDialog() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-eye", 101, 0);
        View eye = menuItem(player, R.id.player_eye_mode);
        assertEquals(View.VISIBLE, player.moreView.getVisibility());
        assertNotNull(menuItem(player, R.id.player_time_lock));
        assertNotNull(menuItem(player, R.id.palyer_more_report));
        assertNotNull(menuItem(player, R.id.player_more_share));

        tap(eye);
        idle(300);
        assertTrue(player.getSupportFragmentManager().findFragmentByTag("mEyeModeDialogFragment")
                instanceof EyeModeDialogFragment);
    }

    @Test
    public void menuTimerAsksTheParentThenOpensThePresetTimes() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-timer", 101, 0);
        tap(menuItem(player, R.id.player_time_lock));
        idle(300);
        answerGate(gate(), true);
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue("the preset time choice opens", window instanceof PlayerPresetTimeWindow);
        assertTrue(window.isShowing());
    }

    @Test
    public void menuShareOpensTheShareViewAndClosesTheMenu() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-share", 101, 0);
        tap(menuItem(player, R.id.player_more_share));
        idle(300);
        assertEquals(View.VISIBLE, player.shareView.getVisibility());
        assertEquals(View.INVISIBLE, player.moreView.getVisibility());
    }

    // ---- report ----

    @Test
    public void reportWithAPickedReasonReachesTheServer() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-report", 101, 0);
        tap(menuItem(player, R.id.palyer_more_report));
        idle(300);
        answerGate(gate(), true);
        VideoReportDialog report = player.reportDialog;
        assertNotNull(report);
        assertTrue(report.isShowing());
        idle(100);
        int sent = sentReports().size();

        tap(report.findViewById(R.id.video_player_button));   // no reason picked yet
        idle(300);
        assertTrue("nothing is sent without a reason", report.isShowing());

        tap(report.findViewById(R.id.video_player_content));
        idle(100);
        tap(report.findViewById(R.id.video_player_button));
        waitFor(() -> sentReports().size() > sent);
        assertFalse(report.isShowing());
        List<String> reports = sentReports();
        assertEquals(sent + 1, reports.size());
        String last = reports.get(reports.size() - 1);
        assertTrue(last, last.contains("data_id=10101") && last.contains("data_type=video") && last.contains("type=1"));
    }

    // ---- shield ----

    private ShieldAlbumDialog shieldDialog(VideoPlayerActivityV5 player) {
        player.moreView.onClick(R.id.shield_btn);   // the menu's shield action, as its item click hands it on
        idle(300);
        answerGate(gate(), true);
        return (ShieldAlbumDialog) player.getSupportFragmentManager()
                .findFragmentByTag(ShieldAlbumDialog.class.getSimpleName());
    }

    /** Stands where the album lists listen. */
    public static class BlocksChangedListener {
        boolean heard;

        public void onEventMainThread(BlocksChangedEvent event) {
            heard = true;
        }
    }

    private final BlocksChangedListener blocksChanged = new BlocksChangedListener();

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(blocksChanged);
    }

    @Test
    public void shieldConfirmBlocksTheAlbum() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-shield", 102, 0);
        EventBus.getDefault().register(blocksChanged);
        ShieldAlbumDialog dialog = shieldDialog(player);
        assertNotNull("the shield question shows", dialog);

        tap(dialog.getView().findViewById(R.id.shield_add));
        waitFor(() -> requested("album/block/new"));
        assertTrue(requested("album/block/new"));
        waitFor(() -> BlockListManager.getSharedInstance().isBlocked(102));
        assertTrue("the album is on the block list", BlockListManager.getSharedInstance().isBlocked(102));
        assertNull(player.getSupportFragmentManager().findFragmentByTag(ShieldAlbumDialog.class.getSimpleName()));

        assertTrue("lists hear that the blocks changed, so they drop the album", blocksChanged.heard);
        BlockListManager.getSharedInstance().getBlockedIds().remove("102");
    }

    @Test
    public void shieldCancelLeavesTheAlbum() throws Exception {
        VideoPlayerActivityV5 player = playing("u-menu-noshield", 101, 0);
        ShieldAlbumDialog dialog = shieldDialog(player);
        tap(dialog.getView().findViewById(R.id.shield_cancel));
        idle(500);
        assertNull(player.getSupportFragmentManager().findFragmentByTag(ShieldAlbumDialog.class.getSimpleName()));
        assertFalse(requested("album/block/new"));
        assertFalse(BlockListManager.getSharedInstance().isBlocked(101));
        assertTrue("the video plays on", player.videoView.c());
    }
}
