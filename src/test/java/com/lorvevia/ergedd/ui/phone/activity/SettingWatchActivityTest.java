/*
 * Checks SettingWatchActivity's switches and its rest-interval picker against the AppSettings and
 * EyeModeUtil singletons right after each tap. It also follows the blocked-albums flow, which
 * needs a user. Each switch test first reads the starting value and then asserts relative to it,
 * so it holds whatever state earlier tests left. The blocked-album test sets a user directly and
 * blocks album 101 through BlockListManager. It then opens ShieldAlbumActivity from the watch
 * screen and removes the album through edit, select all, delete and an ok/cancel confirmation.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.adapter.ShieldAdapter;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.shield.BlockListManager;
import common.AppSettings;

/** Watch settings: sleep time, eye mode, rest interval, and the blocked albums page (ShieldAlbumActivity). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingWatchActivityTest extends AppHarness {

    @Test
    public void togglesAndRestIntervalAreStored() throws Exception {
        Activity watch = start(new Intent(app, SettingWatchActivity.class));
        AppSettings settings = AppSettings.getInstance(app);
        // The starting value is read rather than assumed, and every assertion below is expressed
        // relative to it.
        boolean sleep = settings.isSleepModeEnabled();
        drawPng(watch.getWindow().getDecorView(), "watch_settings");
        tap(watch.findViewById(R.id.sleep_toggle));
        assertEquals(!sleep, settings.isSleepModeEnabled());
        // After the first tap, the time rows' container is visible only if sleep mode was off
        // before the tap.
        assertEquals(sleep ? View.GONE : View.VISIBLE, watch.findViewById(R.id.time_container).getVisibility());
        // the get-up and sleep rows show only while sleep mode is on
        tap(watch.findViewById(R.id.sleep_toggle));
        // The second tap restores the starting value, and the get-up and sleep rows are shown
        // exactly when it is on.
        assertEquals(sleep, settings.isSleepModeEnabled());
        assertEquals(sleep, watch.findViewById(R.id.get_up_setting).isShown());
        assertEquals(sleep, watch.findViewById(R.id.sleep_setting).isShown());

        boolean eye = EyeModeUtil.getInstance().isOpenState();
        tap(watch.findViewById(R.id.eye_model_switch));
        // Eye mode is checked both in EyeModeUtil's state and in the stored AppSettings value, so
        // the two must agree after the tap.
        assertEquals(!eye, EyeModeUtil.getInstance().isOpenState());
        assertEquals(!eye, settings.isEyeModeOpen());

        tap(watch.findViewById(R.id.setting_rest));
        Dialog picker = dialog();
        // The picker's choices are the ListView found inside the dialog's window.
        ListView choices = find(picker.getWindow().getDecorView(), ListView.class);
        idle(100);
        // Child indexes count from the first visible row, so adapter position 1 is child 1 when
        // the list starts at 0, or child 0 when it has scrolled by one.
        tap(choices.getChildAt(1 - choices.getFirstVisiblePosition()));
        idle(100);
        assertFalse(picker.isShowing());
        // The second choice stores 900000 as the rest duration and shows 15分钟 in the rest label.
        assertEquals(900000L, settings.getRestDuration());
        assertEquals("15分钟", ((TextView) watch.findViewById(R.id.rest_text)).getText().toString());
    }

    @Test
    public void blockedAlbumsNeedASignedInUser() throws Exception {
        Activity watch = start(new Intent(app, SettingWatchActivity.class));
        // Intents started while opening the screen are drained, so the null check below concerns
        // only the tap.
        while (nextStarted() != null) {
            // drop what was started before the tap
        }
        tap(watch.findViewById(R.id.shield_container));
        assertNull("signed out, the login comes first", nextStarted());
        // When signed out, the tap opens no activity; it adds a fragment tagged "LoginDialog"
        // instead.
        assertTrue(((SettingWatchActivity) watch).getSupportFragmentManager().findFragmentByTag("LoginDialog") instanceof LoginDialog);
    }

    @Test
    public void blockedAlbumIsListedAndCanBeUnblocked() throws Exception {
        User user = new User();
        user.setUid("u-shield");
        // The user is set directly, with no sign-in request, which is enough for the
        // blocked-albums page to open.
        User.setCurrent(user);
        Album album = new Album();
        album.setId(101);
        BlockListManager.getInstance().loadAlbumShieldList(app, album, null);
        // Blocked ids are held as strings, so album 101 is looked up as "101"; loading is
        // asynchronous, hence the wait.
        waitFor(() -> BlockListManager.getInstance().getBlockedIds().contains("101"));
        assertTrue(BlockListManager.getInstance().getBlockedIds().contains("101"));

        Activity watch = start(new Intent(app, SettingWatchActivity.class));
        while (nextStarted() != null) {
            // drop what was started before the tap
        }
        tap(watch.findViewById(R.id.shield_container));
        Intent next = nextStarted();
        assertEquals(ShieldAlbumActivity.class.getName(), next.getComponent().getClassName());
        ShieldAlbumActivity shield = (ShieldAlbumActivity) start(next);
        // The adapter field is read directly, and the test waits until it holds the one blocked
        // album.
        waitFor(() -> shield.adapter.getCount() == 1);
        ShieldAdapter rows = shield.adapter;
        assertEquals(1, rows.getCount());

        drawPng(shield.getWindow().getDecorView(), "blocked_albums");
        // Select all and delete act only after edit mode is turned on, so the three taps must come
        // in this order.
        tap(shield.findViewById(R.id.tv_profile_edit));
        tap(shield.findViewById(R.id.tv_profile_select_all));
        tap(shield.findViewById(R.id.tv_profile_delete));
        Dialog confirm = dialog();
        assertTrue(confirm instanceof ZZOkCancelDialog);
        tap(confirm.findViewById(R.id.button_ok));
        // Removal is asynchronous, so the test waits until both the page's rows and
        // BlockListManager's ids have dropped the album.
        waitFor(() -> rows.getCount() == 0 && !BlockListManager.getInstance().getBlockedIds().contains("101"));
        assertEquals(0, rows.getCount());
        assertFalse(BlockListManager.getInstance().getBlockedIds().contains("101"));
    }
}
