/*
 * Before each test the user is logged out, MainActivity opens on its mine tab and the VIP card is
 * tapped. Once answerGate passes the gate, the login dialog appears under the tag that
 * PhoneLogin.dialog looks up. The tests drive it through PhoneLogin's helpers and read the outcome
 * from User.getCurrent(), the shown toasts and the codes LocalServer records per number. A
 * different phone number in each test keeps those recorded codes apart.
 */
package com.lorvevia.ergedd.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.util.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/** Login in LoginDialog (phone number + SMS code; WeChat through its SDK), opened from the VIP card of the mine tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginDialogTest extends AppHarness {

    /**
     * The mine-tab screen opened before each test; the tests look the login dialog up on it.
     */
    private FragmentActivity mine;

    @Before
    public void openLoginFromMineTab() throws Exception {
        // Every test starts with no current user, which the tests expecting User.getCurrent() to
        // stay null rely on.
        User.logout();
        startApp();
        mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        tap(mine.findViewById(R.id.vip_card_status));
        answerGate(dialog(), true);
    }

    @Test
    public void smsCodeSignsIn() throws Exception {
        waitFor(() -> PhoneLogin.dialog(mine) != null && PhoneLogin.dialog(mine).getView() != null);
        idle(500);
        drawPng(PhoneLogin.dialog(mine).getView().getRootView(), "login_phone");
        // Ticks the agreement, requests a code, types the code LocalServer recorded for the
        // number, then waits for a user and for the dialog to be gone.
        PhoneLogin.signIn(mine, "13800002001");
        assertEquals("signed in as that number", "13800002001", User.getCurrent().getUsername());
        assertNull("the dialog closes", PhoneLogin.dialog(mine));
    }

    @Test
    public void dialogComesBackWhenTheScreenIsRecreated() throws Exception {
        waitFor(() -> PhoneLogin.dialog(mine) != null && PhoneLogin.dialog(mine).getView() != null);
        mine.recreate(); // as after the turn to landscape the dialog asks for
        // recreate gives a new activity instance, so the test waits for AppManager to report a
        // different current activity and looks the dialog up on that one.
        waitFor(() -> AppManager.getInstance().currentActivity() != mine);
        FragmentActivity again = (FragmentActivity) AppManager.getInstance().currentActivity();
        waitFor(() -> PhoneLogin.dialog(again) != null && PhoneLogin.dialog(again).getView() != null);
        View number = PhoneLogin.dialog(again).getView().findViewById(R.id.loginGeneralPhoneNumEt);
        assertTrue("the number page shows again", number.isShown());
        // Back is sent as a down and up pair to the root view, the way a key press arrives on a
        // device.
        number.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        number.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> PhoneLogin.dialog(again) == null);
        assertNull("back closes it", PhoneLogin.dialog(again));
    }

    @Test
    public void noCodeIsSentUntilTheAgreementIsTicked() throws Exception {
        // With agree false the box is not tapped, so the request must be stopped in the app and no
        // code recorded.
        PhoneLogin.requestCode(mine, "13800002002", false);
        // A fixed run of the main looper, since a request that must not happen gives nothing to
        // wait for.
        PhoneLogin.settle();
        assertNull(LocalServer.sentCode("13800002002"));
        assertTrue(PhoneLogin.toasts().contains(app.getString(R.string.please_agree_protocol)));
    }

    @Test
    public void invalidNumberStaysOnTheNumberPageWithTheServersMessage() throws Exception {
        View root = PhoneLogin.requestCode(mine, "23800002004", true);
        // The expected toast is the message stored under invalid_mobile in data(), so the check
        // follows that entry.
        String message = data().getAsJsonObject("invalid_mobile").get("message").getAsString();
        waitFor(() -> PhoneLogin.toasts().contains(message));
        assertTrue(PhoneLogin.toasts().contains(message));
        assertNull("no code sent", LocalServer.sentCode("23800002004"));
        // Page 0 of the dialog's ViewPager is the number page; a move to the code page would
        // change it.
        assertEquals("the number page stays", 0, find(root, androidx.viewpager.widget.ViewPager.class).getCurrentItem());
    }

    @Test
    public void deletingADigitInsideTheNumberKeepsTheOthers() throws Exception {
        waitFor(() -> PhoneLogin.dialog(mine) != null && PhoneLogin.dialog(mine).getView() != null);
        EditText number = PhoneLogin.dialog(mine).getView().findViewById(R.id.loginGeneralPhoneNumEt);
        // The field groups the typed digits with spaces after the third and seventh digits.
        type(number, "13800002");
        assertEquals("138 0000 2", number.getText().toString());
        // the cursor goes back four places, behind "138 00", and the digit before it is deleted
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DEL}) {
            number.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            number.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        idle(100);
        // From 138 0000 2, four moves left pass 2, a space, 0 and 0, and DEL removes the 0 before
        // the cursor. The remaining digits are 1380002; spaces are stripped because the field may
        // regroup after the delete.
        assertEquals("only the deleted digit goes", "1380002", number.getText().toString().replace(" ", ""));
    }

    @Test
    public void wechatLoginWithoutWeChatIsAnsweredNotInstalled() throws Exception {
        waitFor(() -> PhoneLogin.dialog(mine) != null && PhoneLogin.dialog(mine).getView() != null);
        View root = PhoneLogin.dialog(mine).getView();
        tap(root.findViewById(R.id.loginGeneralPhoneCheck));
        tap(root.findViewById(R.id.loginGeneralPhoneNumWechat));
        PhoneLogin.settle();
        assertTrue(PhoneLogin.toasts().contains(app.getString(R.string.weixin_login_not_installed)));
        assertNull(User.getCurrent());
    }

    @Test
    public void wrongCodeIsRefusedWithoutACrash() throws Exception {
        // Errors RxJava cannot deliver to any subscriber land in this list instead of the default
        // handler. The finally restores the default for the tests that follow.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // where an unhandled error would end the app
        try {
            refuseWrongCode();
        } finally {
            RxJavaPlugins.reset();
        }
        assertTrue("unhandled: " + crashes, crashes.isEmpty());
    }

    private void refuseWrongCode() throws Exception {
        View root = PhoneLogin.requestCode(mine, "13800002003", true);
        PhoneLogin.awaitCodePage(root, "13800002003");
        idle(500);
        drawPng(root.getRootView(), "login_code");
        String code = LocalServer.sentCode("13800002003");
        // Keeps the first five characters and replaces the sixth digit d with (d + 1) % 10, so
        // 123459 becomes 123450. The result always differs from the sent code.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        type(root.findViewById(R.id.codeEt), wrong);
        String refused = app.getString(R.string.verification_code_input_error);
        waitFor(() -> PhoneLogin.toasts().contains(refused));
        assertTrue(PhoneLogin.toasts().contains(refused));
        assertNull("no user after a wrong code", User.getCurrent());
        assertNotNull("the dialog stays", PhoneLogin.dialog(mine));
    }
}
