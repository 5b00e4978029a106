/*
 * Signs in one number through the mine tab's VIP card and the gate dialog. It then binds a second
 * number on BindPhoneActivity using the code the local server recorded as sent to it. The server's
 * points lookup confirms the switch: 0 for the new number and -1 for the old one.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** Binding another phone number to the signed-in account with the SMS code sent to it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindPhoneActivityTest extends AppHarness {

    @Test
    public void bindsTheNewNumberWithItsCode() throws Exception {
        User.logout();
        startApp();
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        // The idle gives the mine tab time to load before its VIP card is tapped.
        idle(2000);
        tap(mine.findViewById(R.id.vip_card_status));
        answerGate(dialog(), true);
        PhoneLogin.signIn(mine, "13800002701");

        BindPhoneActivity.launch(mine);
        BindPhoneActivity bind = (BindPhoneActivity) start(nextStarted());
        drawPng(bind.getWindow().getDecorView(), "bind_phone");
        type(bind.findViewById(R.id.phone_number_et), "13800002702");
        tap(bind.findViewById(R.id.verification_code_send_layout));
        // The code is sent asynchronously, so the test waits until the server has one for the new
        // number before typing it.
        waitFor(() -> LocalServer.sentCode("13800002702") != null);
        type(bind.findViewById(R.id.verification_code_et), LocalServer.sentCode("13800002702"));
        tap(bind.findViewById(R.id.bind_phone_confirm));
        waitFor(bind::isFinishing);

        assertTrue(bind.isFinishing());
        // As the assert messages state, 0 here means an account holds the number, and -1 that none
        // holds the old one.
        assertEquals("the account now has the new number", 0, LocalServer.points("13800002702"));
        assertEquals("and not the old one", -1, LocalServer.points("13800002701"));
    }
}
