/*
 * Drives the account screen end to end against the local server. A phone number is made VIP on the
 * server, and the user signs in from the mine tab's VIP card after passing the parental gate. The
 * account activity is then opened from the main activity, and its labels, its videos row and its
 * sign-out are checked. Each call that queues a screen is followed by nextStarted(), which takes
 * that intent so the harness can launch or inspect it.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** The account page: the signed-in account with its VIP end date and renewal, its 我的视频 row; signing out ends the session. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAccountActivityTest extends AppHarness {

    private static final String PHONE = "13800002501";

    @Test
    public void showsTheVipAccountAndSignsOut() throws Exception {
        // Clears any user left by an earlier test, so the account page shows the user signed in
        // below.
        User.logout();
        // The server marks the number VIP before sign-in, so the user fetched at sign-in already
        // has a VIP end date for account_vip_limit to show.
        LocalServer.setVip(PHONE, 30);
        startApp();
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        // While signed out, the VIP card tap raises the parental gate first; answering it opens
        // the phone login that signIn then fills in.
        tap(mine.findViewById(R.id.vip_card_status));
        answerGate(dialog(), true);
        PhoneLogin.signIn(mine, PHONE);

        MyAccountActivity.start(mine);
        // MyAccountActivity.start only queues the intent; nextStarted() takes it and the harness
        // creates the activity.
        MyAccountActivity account = (MyAccountActivity) start(nextStarted());
        drawPng(account.getWindow().getDecorView(), "my_account");
        // The UID label must show exactly the phone number that was used to sign in.
        assertEquals("UID: " + PHONE, ((TextView) account.findViewById(R.id.acount_uid)).getText().toString());
        assertTrue("the VIP end date", ((TextView) account.findViewById(R.id.account_vip_limit)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(app.getString(R.string.setting_vip_renew),
                ((TextView) account.findViewById(R.id.account_open)).getText().toString());

        TextView myVideos = (TextView) find(account.findViewById(R.id.account_video_layout), v -> v instanceof TextView);
        assertEquals(app.getString(R.string.my_account_video), myVideos.getText().toString());
        tap(myVideos);
        // The tap only queues MyVideoActivity's intent, which is checked by class name and not
        // launched.
        assertEquals(MyVideoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Sign-out must do three things, each checked below: clear the current user, finish the
        // page and show its confirmation toast.
        tap(account.findViewById(R.id.account_logout));
        assertNull("signed out", User.getCurrent());
        assertTrue(account.isFinishing());
        assertTrue(PhoneLogin.toasts().contains("退出登录成功"));
    }
}
