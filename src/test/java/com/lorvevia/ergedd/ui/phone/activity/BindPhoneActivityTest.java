package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;

import server.LocalServer;

/** Binding another phone number to the signed-in account with the SMS code sent to it. */
public class BindPhoneActivityTest extends AppHarness {

    @Test
    public void bindsTheNewNumberWithItsCode() throws Exception {
        User.logout();
        startApp();
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        mine.findViewById(R.id.vip_card_status).performClick();
        PhoneLogin.signIn(mine, "13800002701");

        BindPhoneActivity.launch(mine);
        BindPhoneActivity bind = (BindPhoneActivity) start(nextStarted());
        ((EditText) bind.findViewById(R.id.phone_number_et)).setText("13800002702");
        bind.findViewById(R.id.verification_code_send_layout).performClick();
        PhoneLogin.waitFor(() -> LocalServer.sentCode("13800002702") != null);
        ((EditText) bind.findViewById(R.id.verification_code_et)).setText(LocalServer.sentCode("13800002702"));
        bind.findViewById(R.id.bind_phone_confirm).performClick();
        PhoneLogin.waitFor(bind::isFinishing);

        assertTrue(bind.isFinishing());
        assertEquals("the account now has the new number", 0, LocalServer.points("13800002702"));
        assertEquals("and not the old one", -1, LocalServer.points("13800002701"));
    }
}
