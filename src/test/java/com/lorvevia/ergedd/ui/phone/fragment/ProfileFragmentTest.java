/*
 * Drives the mine tab of the main screen. Each test starts the app, taps the profile button and
 * drains the launches made so far. It then taps a control and checks either the dialog that
 * appears or the intent that follows. Watch history comes from album rows written straight into
 * the local database before the tab opens. The card tests set sign-in or VIP state first and poll
 * the card's status text, since it changes only after sign-in completes.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.ui.phone.activity.IntegralExchangeActivity;
import com.lorvevia.ergedd.ui.phone.activity.SettingActivity;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** The mine tab: grown-up actions behind the parental gate (UnlockDialog), and the watch history it clears. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest extends AppHarness {

    /**
     * Gives the fragment the main screen keeps as its mine tab, after one second of looper time.
     * The loop calls nextStarted until it returns null, discarding start-up launches so that a
     * later nextStarted in a test sees only what this tab starts.
     */
    private ProfileFragment mineTab() throws Exception {
        MainActivity main = (MainActivity) startApp();
        tap(main.findViewById(R.id.btn_phone_main_profile));
        idle(1000);
        while (nextStarted() != null) {
            // only what the mine tab opens from here on counts
        }
        return (ProfileFragment) main.mineFragment;
    }

    /**
     * Writes an album with the given id, the current time as its update time, and a last video
     * whose id is the album id plus 100 (album 2 gets video 102). createOrUpdate means a second
     * call with the same id leaves one row.
     */
    private static void watched(int id) throws Exception {
        Album album = new Album();
        album.setId(id);
        album.setName("album" + id);
        album.setUpdateTime(System.currentTimeMillis());
        VideoModel v = new VideoModel();
        v.setId(100 + id);
        v.setName("video" + id);
        album.setLast_Video(VideoDownloadInfo.createVideoDownloadInfoByVideoModel(v));
        LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);
    }

    /**
     * Runs on one dialog instance. A wrong answer must show the retry tip, keep the dialog open
     * and start nothing. Only the right answer then closes it and starts the settings screen.
     */
    @Test
    public void settingsOpenOnlyForTheRightAnswer() throws Exception {
        ProfileFragment mine = mineTab();
        drawPng(mine.getActivity().getWindow().getDecorView(), "mine_tab");
        tap(mine.getView().findViewById(R.id.setting));
        Dialog gate = dialog();
        assertTrue(gate instanceof UnlockDialog);
        drawPng(gate.getWindow().getDecorView(), "parental_gate");
        answerGate(gate, false);
        // The tip text is compared word for word, so any change to that string resource breaks
        // this check.
        assertEquals("答案错误，请重新输入", ((TextView) gate.findViewById(R.id.tip_text)).getText().toString());
        assertTrue("a wrong answer keeps the gate closed", gate.isShowing());
        assertNull(nextStarted());
        answerGate(gate, true);
        assertFalse(gate.isShowing());
        Intent next = nextStarted();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The coin row is gated the same way: nothing starts before the answer, and the first launch
     * after it is the points store.
     */
    @Test
    public void coinRowOpensThePointsStoreAfterTheGate() throws Exception {
        ProfileFragment mine = mineTab();
        tap(mine.getView().findViewById(R.id.vip_coin_layout));
        Dialog gate = dialog();
        assertTrue("the card's lock asks a parent first", gate instanceof UnlockDialog);
        assertNull(nextStarted());
        answerGate(gate, true);
        assertEquals(IntegralExchangeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Two watched albums are written before the tab opens, so the history holds 2. Select-all then
     * delete goes through the gate, and the right answer must both leave edit mode and empty the
     * cache.
     */
    @Test
    public void historyDeleteAsksTheParentThenOnlyConfirmsForTwoMinutes() throws Exception {
        watched(1);
        watched(2);
        ProfileFragment mine = mineTab();
        assertEquals(2, CacheHelper.getLocalAlbumHistoryDataAndExtra().size());
        tap(mine.editButton);
        idle(100);
        assertTrue(mine.editMode);
        tap(mine.selectAllText);
        idle(100);
        tap(mine.deleteText);
        idle(100);
        Dialog gate = dialog();
        assertTrue(gate instanceof UnlockDialog);
        answerGate(gate, true);
        assertFalse(gate.isShowing());
        assertFalse(mine.editMode);
        assertEquals(0, CacheHelper.getLocalAlbumHistoryDataAndExtra().size());

        // within two minutes of the gate only a yes/no question comes
        watched(3);
        // The tab is already on screen when the third album is written, so flushData and
        // refreshCacheStatus are called here to load it before select-all.
        mine.flushData();
        mine.refreshCacheStatus();
        idle(100);
        tap(mine.editButton);
        tap(mine.selectAllText);
        idle(100);
        tap(mine.deleteText);
        idle(100);
        // This time a plain OK/Cancel dialog comes instead of the gate. Its OK button deletes the
        // third album, so the history is empty again.
        Dialog confirm = dialog();
        assertTrue(confirm instanceof ZZOkCancelDialog);
        tap(confirm.findViewById(R.id.button_ok));
        idle(100);
        assertEquals(0, CacheHelper.getLocalAlbumHistoryDataAndExtra().size());
    }

    /**
     * VIP is granted on the local server for the number before the tab opens, yet the card first
     * shows the not-signed-in text. After the gate and the sign-in, the same TextView must change
     * to the VIP text without switching tabs, so waitFor polls it.
     */
    @Test
    public void signInFromTheCardShowsTheVipStateWithoutATabSwitch() throws Exception {
        LocalServer.setVip("13800007311", 30);
        ProfileFragment mine = mineTab();
        TextView status = mine.getView().findViewById(R.id.vip_status_warn);
        assertEquals(app.getString(R.string.card_not_login_status), status.getText().toString());
        tap(mine.getView().findViewById(R.id.vip_card_status));
        Dialog gate = dialog();
        assertTrue("the card asks the parent first", gate instanceof UnlockDialog);
        answerGate(gate, true);
        PhoneLogin.signIn(mine.getActivity(), "13800007311");
        String vip = app.getString(R.string.card_vip_status);
        waitFor(() -> vip.equals(status.getText().toString()));
        assertEquals("the card redraws on the tab it was signed in from",
                vip, status.getText().toString());
    }

    /**
     * Signed in but not VIP, the card settles on its not-VIP text. The link beside it must fit on
     * one line, checked two ways: the first layout line ends at the text's length, and the
     * measured text width is no wider than the view less its padding.
     */
    @Test
    public void signedInCardShowsItsWholeLink() throws Exception {
        CodeSignIn.signIn("13800007312");
        ProfileFragment mine = mineTab();
        TextView status = mine.getView().findViewById(R.id.vip_status_warn);
        String notVip = app.getString(R.string.card_not_vip_status);
        waitFor(() -> notVip.equals(status.getText().toString()));
        drawPng(mine.getActivity().getWindow().getDecorView(), "mine_tab_not_vip");
        TextView link = mine.getView().findViewById(R.id.vip_status_desc);
        assertEquals(app.getString(R.string.card_into_vip), link.getText().toString());
        assertEquals("one line holds it all", link.length(), link.getLayout().getLineEnd(0));
        assertTrue("its box holds the text", link.getPaint().measureText(link.getText().toString())
                <= link.getWidth() - link.getTotalPaddingLeft() - link.getTotalPaddingRight());
    }

    /**
     * The pull drag is made while signed out, and the refresh has to end by itself with no
     * signed-in reload.
     */
    @Test
    public void pullToRefreshEndsForAGuest() throws Exception {
        ProfileFragment mine = mineTab();
        PtrFrameLayout pull = mine.refreshLayout;
        pullDown(pull, 100, 50);
        // read at once: the header's scroll back re-posts itself at the same time on Robolectric's paused clock
        assertFalse("signed out, the pull's spinner still ends", pull.isRefreshing());
    }

}
