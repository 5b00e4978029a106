package com.lorvevia.ergedd.view.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/** The steps a user takes in the login dialog (LoginDialog.Build) to sign in with a phone number and its SMS code. */
public final class PhoneLogin {

    private PhoneLogin() {
    }

    /** The login dialog the activity shows, or null. */
    public static Fragment dialog(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("LoginDialog");
    }

    /** The texts of the toasts shown so far (the app's toasts carry their text in views of their own). */
    public static List<String> toasts() throws ReflectiveOperationException {
        List<String> out = new ArrayList<>();
        Field text = Toast.class.getDeclaredField("mText");
        text.setAccessible(true);
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() == null) {
                out.add(String.valueOf(text.get(t)));
            } else {
                collect(t.getView(), out);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Lets the app run for a while (for a check that something did not happen). */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(40);
        }
    }

    /** Waits for the login dialog, optionally ticks the agreement, types the number and asks for the code, by touch and keys. */
    public static View requestCode(FragmentActivity a, String phone, boolean agree) throws Exception {
        AppHarness.waitFor(() -> dialog(a) != null && dialog(a).getView() != null);
        View root = dialog(a).getView();
        View check = root.findViewById(R.id.loginGeneralPhoneCheck);
        if (agree && !Integer.valueOf(1).equals(check.getTag())) {
            AppHarness.tap(check);
        }
        AppHarness.type(root.findViewById(R.id.loginGeneralPhoneNumEt), phone);
        AppHarness.tap(root.findViewById(R.id.loginGeneralPhoneNumGetCode));
        return root;
    }

    /** Waits until the server has sent the code and the dialog has turned to the code page for that number. */
    public static void awaitCodePage(View root, String phone) throws Exception {
        TextView prompt = root.findViewById(R.id.loginPhoneCodeDef);
        AppHarness.waitFor(() -> LocalServer.sentCode(phone) != null && prompt.getText().toString().replace(" ", "").contains(phone));
    }

    /** Signs in with the code the stand-in server sent to the phone; waits until the dialog is gone. */
    public static void signIn(FragmentActivity a, String phone) throws Exception {
        View root = requestCode(a, phone, true);
        awaitCodePage(root, phone);
        Assert.assertNotNull("code sent; toasts " + toasts(), LocalServer.sentCode(phone));
        AppHarness.type(root.findViewById(R.id.codeEt), LocalServer.sentCode(phone));
        AppHarness.waitFor(() -> User.getCurrent() != null && dialog(a) == null);
        Assert.assertNotNull("signed in; toasts " + toasts(), User.getCurrent());
    }
}
