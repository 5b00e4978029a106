/*
 * Walks account deletion through its three screens: LogoutActivity needs its agreement circle
 * ticked, LogoutCauseChooseActiviy needs a reason picked, and LogoutSuccess leads back to
 * SettingActivity. The user first signs in by phone from the mine tab, and LocalServer's points
 * for that phone show the account existing (0) and then removed (-1).
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** Account deletion: the agreement and a reason are required; then the server removes the account. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutActivityTest extends AppHarness {

    /**
     * A phone number used by this test alone, so its account is created and deleted here.
     */
    private static final String PHONE = "13800002301";

    @Test
    public void deletionNeedsAgreementAndReasonThenRemovesTheAccount() throws Exception {
        User.logout();
        startApp();
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        // Tapping the VIP card while signed out raises the parents' gate, which is answered before
        // the phone sign-in.
        tap(mine.findViewById(R.id.vip_card_status));
        answerGate(dialog(), true);
        PhoneLogin.signIn(mine, PHONE);
        // A fresh account holds 0 points; once deleted, LocalServer reports -1 for the phone.
        assertEquals(0, LocalServer.points(PHONE));

        LogoutActivity.start(mine);
        LogoutActivity logout = (LogoutActivity) start(nextStarted());
        drawPng(logout.getWindow().getDecorView(), "logout");
        tap(logout.findViewById(R.id.logout_start_button));
        // Without the agreement ticked, the start button must queue no screen.
        assertNull("not without the agreement", nextStarted());
        tap(logout.findViewById(R.id.logout_circle));
        tap(logout.findViewById(R.id.logout_start_button));
        LogoutCauseChooseActiviy cause = (LogoutCauseChooseActiviy) start(nextStarted());
        drawPng(cause.getWindow().getDecorView(), "logout_cause");

        tap(cause.findViewById(R.id.cause_choose_continue));
        // PhoneLogin.settle lets any request the tap started finish, so the missing remove call
        // below is a real absence.
        PhoneLogin.settle();
        assertFalse("not without a reason", LocalServer.requests().contains("POST /user/user/sys/remove"));
        // Picking the other reason is enough to let continue proceed.
        tap(cause.findViewById(R.id.logout_cause_choose_other));
        tap(cause.findViewById(R.id.cause_choose_continue));
        // awaitStarted waits for the intent, as the success screen follows the server's remove
        // call.
        Intent next = awaitStarted();
        assertEquals(LogoutSuccess.class.getName(), next.getComponent().getClassName());
        assertEquals("the account is gone", -1, LocalServer.points(PHONE));

        LogoutSuccess done = (LogoutSuccess) start(next);
        drawPng(done.getWindow().getDecorView(), "logout_success");
        tap(done.findViewById(R.id.logout_success_button));
        // The success button must lead back to SettingActivity.
        assertEquals("back to the settings", SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
