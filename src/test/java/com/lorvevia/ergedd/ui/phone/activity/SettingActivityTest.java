/*
 * Checks SettingActivity and the screens reached from it, mostly through open(). That helper
 * clears intents started earlier, scrolls a row into view, taps it and returns the single intent
 * the tap started. Tests either compare that intent's target class or pass it to start() to go one
 * screen deeper, so a chain such as settings, privacy, middle screen, permissions is built one tap
 * at a time. Signed-in tests call CodeSignIn.signIn with a different phone number each, and use
 * mark() followed by requested() to prove that a request path was sent after a given point. State
 * shared across steps lives in AppSettings, User.getCurrent()/getTokens() and the LocalServer
 * token lifetime, which the token test sets and always resets.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.permission.PermissionPageActivity;
import com.lorvevia.ergedd.view.login.PhoneLogin;
import com.lorvevia.ergedd.view.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import common.AppSettings;

import server.LocalServer;

/** The settings menu and the privacy screens it leads to. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest extends AppHarness {

    /** Scrolls the view into sight (as a finger's swipe would), taps it and returns the screen it asked Android to open. */
    private Intent open(Activity activity, int id) {
        // Draining the queue first means the intent returned below can only come from this tap; a
        // leftover from start() or from an earlier open() would otherwise be returned as the tap's
        // result.
        while (nextStarted() != null) {
            // drop what was started before the tap
        }
        View v = activity.findViewById(id);
        // Asking with immediate set to true makes any scrolling parent jump so that the whole row
        // is on screen, and the idle lets layout settle before the tap lands.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(100);
        tap(v);
        // Null means the tap started nothing; the assertion fails there rather than with a
        // NullPointerException in the caller.
        Intent next = nextStarted();
        assertNotNull(next);
        return next;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Activity settings = start(new Intent(app, SettingActivity.class));
        drawPng(settings.getWindow().getDecorView(), "settings");
        // All six rows are opened from the same settings activity; open() drains the queue first,
        // so their order does not matter.
        assertEquals(SettingAboutActivity.class.getName(), screen(open(settings, R.id.phone_setting_about)));
        assertEquals(SettingAccountActivity.class.getName(), screen(open(settings, R.id.phone_setting_account)));
        assertEquals(PravicyActivity.class.getName(), screen(open(settings, R.id.phone_setting_pravicy)));
        assertEquals(PlayerSettingActivity.class.getName(), screen(open(settings, R.id.setting)));
        assertEquals(DownloadHistoryActivity.class.getName(), screen(open(settings, R.id.setting_download)));
        assertEquals(SettingWatchActivity.class.getName(), screen(open(settings, R.id.whact_setting)));
    }

    @Test
    public void privacyScreensLeadToThePermissionDetails() throws Exception {
        Activity settings = start(new Intent(app, SettingActivity.class));
        // The privacy screen reuses the id phone_setting_pravicy for its own policy row, so the
        // same id leads to a WebActivity here rather than to PravicyActivity.
        Activity privacy = start(open(settings, R.id.phone_setting_pravicy));
        assertEquals(WebActivity.class.getName(), screen(open(privacy, R.id.phone_setting_pravicy)));
        assertEquals(WebActivity.class.getName(), screen(open(privacy, R.id.phone_setting_service)));
        // The id privage_setting likewise appears on both the privacy screen and the middle
        // screen, and each leads one level deeper.
        Activity middle = start(open(privacy, R.id.privage_setting));
        assertEquals(PravicyNotificationSettingActivity.class.getName(), screen(open(middle, R.id.notification_setting)));
        Activity permissions = start(open(middle, R.id.privage_setting));
        // The activity actually created is checked by its class, not just the intent that asked
        // for it.
        assertEquals(PravicySettingActivity.class.getName(), permissions.getClass().getName());
        drawPng(privacy.getWindow().getDecorView(), "privacy");
        drawPng(middle.getWindow().getDecorView(), "privacy_middle");
        drawPng(permissions.getWindow().getDecorView(), "privacy_permissions");
        assertEquals("隐私设置", text(middle, R.id.topbar_title));
        // The description must have its %s placeholder filled in before it is shown.
        assertFalse(text(permissions, R.id.phone_des).contains("%s"));

        Intent detail = open(permissions, R.id.storage_detail);
        // The storage row must pass code 1; getIntExtra falls back to 0, so a missing extra fails
        // this check.
        assertEquals(1, detail.getIntExtra(PravicySettingDetailActivity.EXTRA_PERMISSION_CODE, 0));
        Activity storage = start(detail);
        drawPng(storage.getWindow().getDecorView(), "privacy_storage_detail");
        assertEquals(app.getString(R.string.storage_content), ((TextView) storage.findViewById(R.id.content)).getText().toString());
        // The redirect text must contain the opening title bracket 《.
        assertTrue(((TextView) storage.findViewById(R.id.redirect)).getText().toString().contains("《"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheCommonQuestions() throws Exception {
        Activity settings = start(new Intent(app, SettingActivity.class));
        Activity about = start(open(settings, R.id.phone_setting_about));
        drawPng(about.getWindow().getDecorView(), "settings_about");
        String name = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        // The version line is the app's label from the package manager, then " v", then the
        // version.
        assertTrue(text(about, R.id.tv_about_version).startsWith(name + " v"));
        assertEquals(CommonQuestionActivity.class.getName(), screen(open(about, R.id.tv_about_question)));
    }

    @Test
    public void commonQuestionsListTheQuestionsAndOpenAnAnswer() throws Exception {
        // One chained line opens settings, then the about screen, then (below) the questions list.
        Activity about = start(open(start(new Intent(app, SettingActivity.class)), R.id.phone_setting_about));
        Activity questions = start(open(about, R.id.tv_about_question));
        RecyclerView list = questions.findViewById(R.id.rv_commmon_question_content);
        String[] titles = app.getResources().getStringArray(R.array.common_question_titles);
        // There must be one row per entry in the common_question_titles array.
        assertEquals(titles.length, list.getAdapter().getItemCount());
        drawPng(questions.getWindow().getDecorView(), "common_questions");
        View first = list.getChildAt(0);
        // Rows are numbered from 1, so the first title is shown with the prefix "1. ".
        assertEquals("1. " + titles[0], ((TextView) first.findViewById(R.id.tv_question_title)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tv_question_answer).getVisibility());
        tap(first);
        // The row is read from the list again after the tap instead of reusing first, since the
        // list may have bound the tapped position to a new view.
        TextView answer = list.getChildAt(0).findViewById(R.id.tv_question_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(app.getResources().getStringArray(R.array.common_question_answers)[0], answer.getText().toString());
    }

    @Test
    public void accountShowsTheSignedInUserAndOpensItsDetails() throws Exception {
        // signIn returns the User it signed in, whose fields the account screen must show in the
        // exact formats below.
        User user = CodeSignIn.signIn("13800007301");
        Activity account = start(open(start(new Intent(app, SettingActivity.class)), R.id.phone_setting_account));
        drawPng(account.getWindow().getDecorView(), "settings_account");
        assertEquals(user.getNickname(), text(account, R.id.tv_account_nickname));
        assertEquals("ID: " + user.getUid(), text(account, R.id.tv_account_uid));
        assertEquals("已绑定手机 " + user.getMobile(), text(account, R.id.tv_account_phone));
        assertEquals(MyAccountActivity.class.getName(), screen(open(account, R.id.tv_account_detail)));
    }

    @Test
    public void babyInfoIsSavedAndLoadedBackFromTheServer() throws Exception {
        CodeSignIn.signIn("13800007302");
        Activity settings = start(new Intent(app, SettingActivity.class));
        Activity form = start(open(settings, R.id.baby_info_view));
        type(form.findViewById(R.id.et_baby_nickname), "Doudou");
        type(form.findViewById(R.id.et_baby_birthday), "2022-03-04");
        tap(form.findViewById(R.id.rb_baby_boy));
        drawPng(form.getWindow().getDecorView(), "baby_info");
        // The mark is set just before saving, so requested() below only looks at requests sent by
        // the save.
        int mark = CodeSignIn.mark();
        tap(form.findViewById(R.id.tv_baby_save));
        // The settings row changes only after the server's user info comes back, so the test waits
        // on that text instead of a fixed delay.
        waitFor(() -> "Doudou".equals(text(settings, R.id.setting_baby_name)));
        assertTrue(CodeSignIn.requested(mark, "user/center/baby"));
        assertTrue(form.isFinishing());
        assertEquals("the settings redraw the baby from the server's user info", "Doudou", text(settings, R.id.setting_baby_name));

        // the points screen's "complete baby info" task opens the same form, filled from the stored baby
        Activity tasks = start(new Intent(app, IntegralActivity.class));
        // its row shows only when the server lists a "babyinfo" task, which the stand-in's data does not: the row
        // stays gone and no finger reaches it; its click stays bound and is made in code
        tasks.findViewById(R.id.integral_babyinfo_prefect).performClick();
        // performClick starts the form activity just as a tap would; its intent is taken from the
        // started queue.
        Activity again = start(nextStarted());
        assertEquals("Doudou", text(again, R.id.et_baby_nickname));
        assertEquals("2022-03-04", text(again, R.id.et_baby_birthday));
        // The stored gender is restored by checking the boy button and leaving the girl button
        // unchecked.
        assertTrue(((RadioButton) again.findViewById(R.id.rb_baby_boy)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.rb_baby_girl)).isChecked());
    }

    @Test
    public void exchangeRefusesAWrongCode() throws Exception {
        CodeSignIn.signIn("13800007303");
        Activity exchange = start(open(start(new Intent(app, SettingActivity.class)), R.id.phone_setting_exchange_code));
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("NOTACODE42");
        int mark = CodeSignIn.mark();
        tap(exchange.findViewById(R.id.tv_exchange_submit));
        // The test treats the submit button being enabled again as the end of the redeem request.
        waitFor(() -> exchange.findViewById(R.id.tv_exchange_submit).isEnabled());
        assertTrue(CodeSignIn.requested(mark, "user/wallet/codevip"));
        assertEquals("redeem code is not valid", ShadowToast.getTextOfLatestToast());
        assertFalse(exchange.isFinishing());
        // is_vip is compared as the string "1"; a refused code must not turn it to "1".
        assertFalse("1".equals(User.getCurrent().getIs_vip()));
    }

    /** A guest closes the login that baby info asked for, then signs in for the exchange code: only its page opens. */
    @Test
    public void closedLoginOpensNoPageAtALaterSignIn() throws Exception {
        FragmentActivity settings = (FragmentActivity) start(new Intent(app, SettingActivity.class));
        tap(settings.findViewById(R.id.baby_info_view));
        // The login dialog is created asynchronously, so the test waits until it exists and has a
        // view before looking inside it.
        waitFor(() -> PhoneLogin.dialog(settings) != null && PhoneLogin.dialog(settings).getView() != null);
        tap(PhoneLogin.dialog(settings).getView().findViewById(R.id.loginGeneralPhoneNumClose));
        // The close button must remove the dialog entirely before the second, unrelated sign-in
        // begins.
        waitFor(() -> PhoneLogin.dialog(settings) == null);
        View exchange = settings.findViewById(R.id.phone_setting_exchange_code);
        exchange.requestRectangleOnScreen(new Rect(0, 0, exchange.getWidth(), exchange.getHeight()), true);
        idle(100);
        tap(exchange);
        // This sign-in completes the login that the exchange row asked for.
        PhoneLogin.signIn(settings, "13800007310");
        Intent next = awaitStarted();
        assertEquals(VipExchangeActivity.class.getName(), screen(next));
        // After settle, an empty started queue shows that the earlier, closed login for baby info
        // did not open its page once the user signed in.
        PhoneLogin.settle();
        assertNull("the baby page stays closed", nextStarted());
    }

    @Test
    public void notificationSwitchesAreStored() throws Exception {
        Activity privacy = start(open(start(new Intent(app, SettingActivity.class)), R.id.phone_setting_pravicy));
        Activity middle = start(open(privacy, R.id.privage_setting));
        Activity notifications = start(open(middle, R.id.notification_setting));
        ToggleButton push = notifications.findViewById(R.id.setting_push_enable);
        ToggleButton recommend = notifications.findViewById(R.id.setting_recommend_enable);
        // Both switches start on, so each tap must store false.
        assertTrue(push.getToggleOn());
        assertTrue(recommend.getToggleOn());
        drawPng(notifications.getWindow().getDecorView(), "privacy_notifications");
        tap(push);
        tap(recommend);
        assertFalse(AppSettings.getInstance(app).isPushEnabled());
        assertFalse(AppSettings.getInstance(app).isRecommendEnabled());
    }

    @Test
    public void permissionSettingsPageReturnsToARefreshedList() throws Exception {
        Activity privacy = start(open(start(new Intent(app, SettingActivity.class)), R.id.phone_setting_pravicy));
        Activity middle = start(open(privacy, R.id.privage_setting));
        Activity permissions = start(open(middle, R.id.privage_setting));
        // Before the camera is granted, its button reads go_open_btn.
        assertEquals(app.getString(R.string.go_open_btn), text(permissions, R.id.pravicy_camera_setting_btn));

        Intent pageIntent = open(permissions, R.id.camera_right);
        assertEquals(PermissionPageActivity.class.getName(), screen(pageIntent));
        Activity page = start(pageIntent);
        // PermissionPageActivity asks for the system's app-details settings page and waits for a
        // result from it.
        Intent system = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // For a package: data URI, the scheme-specific part is the package name, so the system
        // page is for this app.
        assertEquals(app.getPackageName(), system.getData().getSchemeSpecificPart());

        // the user grants the camera in the system page and comes back
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Delivering RESULT_CANCELED is how the return from the system page is reported; the page
        // finishes and the permissions list must redraw its camera button as go_setting_btn.
        shadowOf(page).receiveResult(system, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
        assertEquals(app.getString(R.string.go_setting_btn), text(permissions, R.id.pravicy_camera_setting_btn));
    }

    @Test
    public void logoutAsksThenSignsOut() throws Exception {
        CodeSignIn.signIn("13800007304");
        Activity settings = start(new Intent(app, SettingActivity.class));
        View logout = settings.findViewById(R.id.logout);
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        idle(100);
        tap(logout);
        // dialog() returns the dialog that is showing, here the yes/no question.
        android.app.Dialog ask = dialog();
        assertNotNull("a yes/no question comes first", ask);
        // The user is still signed in until the question is answered.
        assertNotNull(User.getCurrent());
        tap(ask.findViewById(R.id.button_ok));
        idle(100);
        assertNull(User.getCurrent());
        // After logout, the baby row goes back to its unset text.
        assertEquals(app.getString(R.string.setting_baby_set_text), text(settings, R.id.setting_baby_name));
    }

    /** The settings' resume renews a token that ends within a day (the app's rule): a new one, ending later. */
    @Test
    public void resumeRenewsTheSignInToken() throws Exception {
        LocalServer.setTokenLifetime(3600L);   // a token of a sign-in some days ago: an hour left
        try {
            CodeSignIn.signIn("13800007309");
        } finally {
            // The lifetime is reset in finally, so later sign-ins get the default lifetime even if
            // signIn throws.
            LocalServer.setTokenLifetime(null);
        }
        String old = User.getTokens().getAccess_token();
        long oldExp = LoginUtil.getExp(old);
        // getExp is compared with the current time in seconds: an hour, 3600, is below a day, 24 *
        // 3600 = 86400.
        assertTrue("it ends within a day", oldExp - System.currentTimeMillis() / 1000 < 24 * 3600);
        // The sleep lets more than a whole second pass, since expiry times are compared in whole
        // seconds.
        Thread.sleep(1100);
        int mark = CodeSignIn.mark();
        start(new Intent(app, SettingActivity.class));
        // The resume renews the token in the background, so the test waits for the stored access
        // token to change.
        waitFor(() -> !old.equals(User.getTokens().getAccess_token()));
        assertTrue(CodeSignIn.requested(mark, "user/sys/refresh_token"));
        assertTrue("the new token ends later", LoginUtil.getExp(User.getTokens().getAccess_token()) > oldExp);
        assertNotNull("still signed in", User.getCurrent());
    }
}
