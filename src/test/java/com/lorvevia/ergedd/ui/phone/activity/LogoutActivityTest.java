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

import server.LocalServer;

/** Account deletion: the agreement and a reason are required; then the server removes the account. */
public class LogoutActivityTest extends AppHarness {

    private static final String PHONE = "13800002301";

    @Test
    public void deletionNeedsAgreementAndReasonThenRemovesTheAccount() throws Exception {
        User.logout();
        startApp();
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        mine.findViewById(R.id.vip_card_status).performClick();
        PhoneLogin.signIn(mine, PHONE);
        assertEquals(0, LocalServer.points(PHONE));

        LogoutActivity.start(mine);
        LogoutActivity logout = (LogoutActivity) start(nextStarted());
        logout.findViewById(R.id.logout_start_button).performClick();
        assertNull("not without the agreement", nextStarted());
        logout.findViewById(R.id.logout_circle).performClick();
        logout.findViewById(R.id.logout_start_button).performClick();
        LogoutCauseChooseActiviy cause = (LogoutCauseChooseActiviy) start(nextStarted());

        cause.findViewById(R.id.cause_choose_continue).performClick();
        PhoneLogin.settle();
        assertFalse("not without a reason", LocalServer.requests().contains("POST /user/user/sys/remove"));
        cause.findViewById(R.id.logout_cause_choose_other).performClick();
        cause.findViewById(R.id.cause_choose_continue).performClick();
        Intent[] next = new Intent[1];
        PhoneLogin.waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(LogoutSuccess.class.getName(), next[0].getComponent().getClassName());
        assertEquals("the account is gone", -1, LocalServer.points(PHONE));
    }
}
