/*
 * Builds each dialog directly on the running main screen and fills it from data in the server's
 * shape, either parsed with Gson or fetched through the app's Retrofit API. It then checks the
 * texts, what the buttons report and what reaches LocalServer. The purchase dialogs report through
 * the Calls recorder, and LocalServer's order count is read before and compared after, so a dialog
 * that placed an order would fail. The baby-info test points the app at a loopback socket that
 * never answers through LocalServer.PROPERTY, so a save hangs while its screen is left, and then
 * restarts LocalServer.
 */
package com.lorvevia.ergedd.view;

import static com.lorvevia.ergedd.CodeSignIn.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.SigninInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VipWelfareInfo;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.util.permission.PermissionPageActivity;
import com.lorvevia.ergedd.view.dialog.BabyInfoResearchDialogFragment;
import com.lorvevia.ergedd.view.dialog.ChristmasActivityDialog;
import com.lorvevia.ergedd.view.dialog.view.BabyInfoResearchView;
import com.lorvevia.ergedd.view.dialog.view.BabyInfoSexItemView;
import com.lorvevia.ergedd.view.ebook.buy.BuyBookDialog;
import com.lorvevia.ergedd.view.ebook.buy.BuyVipDialog;
import com.lorvevia.ergedd.view.ebook.buy.DialogCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import common.AppSettings;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/**
 * Dialogs no code of the app shows: each is shown on the main screen the way its own code expects (its
 * constructor and the arguments it reads) and its buttons are tapped.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnstartedDialogsTest extends AppHarness {

    /** Records what a purchase dialog hands back to its caller. */
    private static final class Calls implements DialogCallback {
        /**
         * Method names in call order, with buyAlbum's two flags written in, so a test can compare
         * the whole sequence with one List.equals.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void buyAlbum(boolean isVip, boolean showMath) {
            calls.add("buyAlbum(" + isVip + "," + showMath + ")");
        }

        @Override
        public void clickOpenVip() {
            calls.add("clickOpenVip");
        }
    }

    @Test
    public void buyBookDialogShowsTheServersPricesAndSendsANonVipToOpenVip() throws Exception {
        Activity main = startApp();
        // Signed in but not a VIP; the last assertion checks that the account stays that way.
        CodeSignIn.signIn("13800000101");
        // the English picture books (collect 302): normal price 8, free for VIPs
        BookAlbumInfo book = RetrofitAdapter.getInstance().create(EBookAPI.class)
                .requestBookAlbumList(1, 0, 20).execute().body().getData().get(1);
        // The count taken before the dialog opens; it must be unchanged at the end.
        int orders = LocalServer.orderIds().size();
        Calls callback = new Calls();
        BuyBookDialog buy = new BuyBookDialog(main, book);
        buy.setCallback(callback);
        buy.show();
        idle(100);

        assertEquals("¥8 购买", ((TextView) buy.findViewById(R.id.normal_price)).getText().toString());
        assertEquals("¥0 购买", ((TextView) buy.findViewById(R.id.cheap_price)).getText().toString());
        Button pay = buy.findViewById(R.id.go_pay_btn);
        // The button text follows the chosen tab. At first it carries the open-VIP prompt, on the
        // normal tab it shows the normal price of 8, and the test switches back to the VIP tab
        // before paying.
        assertEquals("a non-VIP is asked to open VIP", app.getString(R.string.open_vip_tips), pay.getText().toString());
        RadioGroup tabs = buy.findViewById(R.id.purchase_tab);
        tabs.check(R.id.normal_layout);
        assertEquals("去支付 ¥8", pay.getText().toString());
        tabs.check(R.id.vip_layout);

        // Paying on the VIP tab closes the dialog and reports clickOpenVip rather than buyAlbum.
        tap(pay);
        idle(100);
        assertFalse(buy.isShowing());
        assertEquals("the VIP price is not granted to a non-VIP", List.of("clickOpenVip"), callback.calls);
        assertEquals("no order is made by the dialog", orders, LocalServer.orderIds().size());
        assertFalse(User.getCurrent().isVip());
    }

    @Test
    public void buyVipDialogTellsItsTextsAndItsPurchaseButtonAsksToOpenVip() throws Exception {
        Activity main = startApp();
        int orders = LocalServer.orderIds().size();
        Calls callback = new Calls();
        BuyVipDialog buy = new BuyVipDialog(main);
        buy.setCallback(callback);
        buy.show();
        idle(100);
        assertEquals(app.getString(R.string.purchase_vip), ((TextView) buy.findViewById(R.id.purchase_title)).getText().toString());
        assertEquals(app.getString(R.string.ebook_buy_vip_detail), ((TextView) buy.findViewById(R.id.tips_content)).getText().toString());
        assertEquals(app.getString(R.string.goto_purchase), ((TextView) buy.findViewById(R.id.tips_btn)).getText().toString());

        // retry_pay_btn acts as the purchase button. A tap must close the dialog and report only
        // clickOpenVip, with no order reaching LocalServer.
        tap(buy.findViewById(R.id.retry_pay_btn));
        idle(100);
        assertFalse(buy.isShowing());
        assertEquals(List.of("clickOpenVip"), callback.calls);
        assertEquals("nothing is bought by the dialog", orders, LocalServer.orderIds().size());
    }

    @Test
    public void integralSignInDialogLightsTheLastSignedDayAndCloses() throws Exception {
        Activity main = startApp();
        // Seven days parsed with Gson. The first three have style 1 and the rest 0, and their
        // points run 5, 5, 10, 10, 10, 15, 50.
        List<SigninInfo> days = new Gson().fromJson("["
                + "{\"point\":\"5\",\"title\":\"第1天\",\"style\":\"1\"},"
                + "{\"point\":\"5\",\"title\":\"第2天\",\"style\":\"1\"},"
                + "{\"point\":\"10\",\"title\":\"今天\",\"style\":\"1\"},"
                + "{\"point\":\"10\",\"title\":\"第4天\",\"style\":\"0\"},"
                + "{\"point\":\"10\",\"title\":\"第5天\",\"style\":\"0\"},"
                + "{\"point\":\"15\",\"title\":\"第6天\",\"style\":\"0\"},"
                + "{\"point\":\"50\",\"title\":\"第7天\",\"style\":\"0\"}]", new TypeToken<List<SigninInfo>>() {
        }.getType());
        IntegralDialog signed = new IntegralDialog(main, IntegralDialog.SIGNIN_SUCCESS, days);
        signed.show();
        idle(100);

        // The header shows the points of the last style-1 day, the third (10). The 4 in the
        // description matches 7 days minus 3 signed, and the seventh slot shows its 50.
        assertEquals("+10点点币", ((TextView) signed.findViewById(R.id.view_integral_content)).getText().toString());
        assertEquals("再签到4天可获得全勤大奖", ((TextView) signed.findViewById(R.id.view_integral_desciption)).getText().toString());
        assertEquals("+50", ((TextView) signed.findViewById(R.id.signin_seventh_integral)).getText().toString());
        assertEquals("only the last of the signed days is lit", R.drawable.signin_today_icon,
                shadowOf(signed.findViewById(R.id.signin_third_img).getBackground()).getCreatedFromResId());
        // A signed day that is not the last keeps the default icon.
        assertEquals(R.drawable.signin_default_icon,
                shadowOf(signed.findViewById(R.id.signin_second_img).getBackground()).getCreatedFromResId());

        drawPng(signed.getWindow().getDecorView(), "integral_signin_dialog");
        tap(signed.findViewById(R.id.view_integral_close));
        assertFalse(signed.isShowing());
    }

    @Test
    public void christmasDialogAsksAParentThenClaimsAndTheServersRefusalGrantsNoVip() throws Exception {
        Activity main = startApp();
        CodeSignIn.signIn("13800000102");
        // Parsed with Gson from JSON using the server's field names, because the dialog is built
        // from a VipWelfareInfo rather than from a request.
        VipWelfareInfo info = new Gson().fromJson("{\"type\":\"2\",\"rules_arr\":{\"type\":\"1\",\"dur\":\"7\"}}",
                VipWelfareInfo.class);
        ChristmasActivityDialog christmas = new ChristmasActivityDialog(main, main, info);
        christmas.show();
        idle(100);

        drawPng(christmas.getWindow().getDecorView(), "christmas_dialog");
        tap(christmas.findViewById(R.id.christams_button));
        idle(100);
        // The claim button first opens an UnlockDialog; the claim is sent after answerGate passes
        // it.
        Dialog gate = dialog();
        assertTrue("a parent is asked first", gate instanceof UnlockDialog);
        // Both marks are taken before the gate is answered. requested(mark, ...) then sees only
        // later requests, and waitFor ends on the toast that the claim brings.
        int mark = CodeSignIn.mark();
        int toasts = ShadowToast.shownToastCount();
        answerGate(gate, true);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);

        assertFalse(christmas.isShowing());
        assertTrue("the claim goes to the server", requested(mark, "/wallet/get_vip"));
        // The failure toast carries its text in a custom view, so it is read from that view's
        // text_hint TextView.
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.text_hint);
        assertEquals(app.getString(R.string.new_app_vip_benefits_vip_fail_title), hint.getText().toString());
        assertFalse("the refused claim gives no VIP", User.getCurrent().isVip());
    }

    @Test
    public void babyInfoDialogTakesAFailedSaveAfterItsScreenWasLeft() throws Exception {
        startApp();
        CodeSignIn.signIn("13800000103");
        // A separate MainActivity with its own controller, so the test can pause, stop, restart
        // and recreate it by hand.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Port 0 lets the system pick a free loopback port, with a backlog of 1. The socket
        // accepts the save's connection but never writes, so the request stays pending until the
        // try block closes both sockets.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket save = saveBabyInfoUnanswered(screen.get(), silent)) {
            screen.pause().stop(); // the app goes to the background; then the save fails
        }
        // Closing the sockets fails the pending save while the screen is stopped. The dialog must
        // still leave the fragment manager and must not come back once the screen resumes.
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("baby") == null);
        screen.start().resume();
        assertNull("the dialog stays closed", screen.get().getSupportFragmentManager().findFragmentByTag("baby"));

        LoadingView spinner;
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket save = saveBabyInfoUnanswered(screen.get(), silent)) {
            // The spinner is taken before recreate, so the checks afterwards look at the dialog of
            // the screen that was left.
            spinner = find(screen.get().getSupportFragmentManager().findFragmentByTag("baby").getView(), LoadingView.class);
            screen.recreate(); // as on a rotation; then the save fails
        }
        // waitFor ends as soon as the spinner is not visible; the assertion then requires GONE,
        // not INVISIBLE.
        waitFor(() -> spinner.getVisibility() != View.VISIBLE);
        assertEquals("the left dialog's spinner stops", View.GONE, spinner.getVisibility());
    }

    /** Shows the baby-info dialog, picks an age and a sex and saves; the save reaches the silent server, which holds it unanswered. */
    private Socket saveBabyInfoUnanswered(FragmentActivity a, ServerSocket silent) throws Exception {
        BabyInfoResearchDialogFragment ask = new BabyInfoResearchDialogFragment();
        ask.show(a.getSupportFragmentManager(), "baby");
        waitFor(() -> ask.getView() != null);
        tap(find(ask.getView(), BabyInfoResearchView.class));
        tap(find(ask.getView(), BabyInfoSexItemView.class));
        // The server address is switched just before the save tap, so the save's request goes to
        // the silent socket on the port the system gave it.
        System.setProperty(LocalServer.PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
        tap(ask.getView().findViewById(R.id.baby_info_research_save_button));
        // accept blocks for at most 10 seconds. A save that never connects fails with a
        // SocketTimeoutException instead of hanging the test.
        silent.setSoTimeout(10000);
        Socket save = silent.accept();
        LocalServer.start(); // the app's other requests go to the stand-in server again
        // Checked while the save's connection is still open, before the caller closes it.
        assertEquals("saving", View.VISIBLE, find(ask.getView(), LoadingView.class).getVisibility());
        // The caller owns the accepted socket and closes it together with the server socket, which
        // is what makes the save fail.
        return save;
    }

    @Test
    public void permissionDialogWithoutThePermissionSendsToTheAppsSettings() throws Exception {
        Activity main = startApp();
        // Drains the started intents, so the nextStarted() after the confirm tap returns the
        // permission page rather than something opened at start-up.
        while (nextStarted() != null) {
            // drop what the start opened
        }
        StartPermissitonDialog ask = new StartPermissitonDialog(main, 2);
        ask.show();
        idle(100);
        Button confirm = ask.findViewById(R.id.btn_confirm);
        assertEquals("去设置", confirm.getText().toString());
        assertTrue(((TextView) ask.findViewById(R.id.dialog_content)).getText().toString()
                .startsWith("未取得您的手机识别码权限，" + app.getString(R.string.app_name)));
        // onBackPressed is called directly. The dialog must stay open, leaving the confirm button
        // as the way out.
        ask.onBackPressed();
        assertTrue("back does not close it", ask.isShowing());

        tap(confirm);
        assertFalse(ask.isShowing());
        Intent next = nextStarted();
        assertEquals(PermissionPageActivity.class.getName(), next.getComponent().getClassName());
        // Starting PermissionPageActivity is what leads on to the system settings. It starts an
        // ACTION_APPLICATION_DETAILS_SETTINGS intent whose data is "package:" followed by this
        // app's package name.
        Activity page = start(next);
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
