/*
 * Exercises the points screens against the local test server, signed in or signed out. CodeSignIn
 * signs a phone number in and marks the request log, and CodeSignIn.requested checks that an API
 * path was called after that mark; LocalServer.points and givePoints read and grant the balance of
 * a phone. Each test uses its own phone number, so one test's balance and records stay apart from
 * another's. The last test links the pieces: it exchanges goods for points through the API,
 * collects a task, then reads both tabs of the points detail.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.fragment.GetIntegralFragment;
import com.lorvevia.ergedd.util.Utility;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** The points screens of a signed-in user: tasks, point details and the exchange record. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntegralActivityTest extends AppHarness {

    @Test
    public void signedInTasksShowAndCollectingAllAddsThePoints() throws Exception {
        CodeSignIn.signIn("13800001801");
        // Marks the request log before the screen opens, so requested below only sees calls made
        // after this point.
        int mark = CodeSignIn.mark();
        Activity tasks = start(new Intent(app, IntegralActivity.class));
        // The test treats main_content turning visible as the end of loading, then checks that the
        // task list was fetched and the login button hidden.
        waitFor(() -> tasks.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        assertTrue(CodeSignIn.requested(mark, "user/task/list"));
        assertEquals(View.GONE, tasks.findViewById(R.id.signin_login).getVisibility());

        drawPng(tasks.getWindow().getDecorView(), "integral_tasks");
        // The balance is read after the screen has loaded, so the difference below counts only
        // what collecting adds: exactly 5, e.g. a balance of 0 must become 5.
        int before = LocalServer.points("13800001801");
        tap(tasks.findViewById(R.id.signin_get_all));
        // Collecting is settled on the server, so the test waits for the balance to rise before
        // comparing it.
        waitFor(() -> LocalServer.points("13800001801") > before);
        assertEquals("collecting gives only the done task's points: the day's sign-in, no video watched or share made",
                before + 5, LocalServer.points("13800001801"));
    }

    @Test
    public void signedOutOnlyTheLoginButtonShows() throws Exception {
        // With no user, only the login button may show, and the task list must never be requested.
        User.logout();
        int mark = CodeSignIn.mark();
        Activity tasks = start(new Intent(app, IntegralActivity.class));
        idle(1000);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.signin_login).getVisibility());
        assertEquals(View.GONE, tasks.findViewById(R.id.main_content).getVisibility());
        assertFalse(CodeSignIn.requested(mark, "user/task/list"));
        tap(tasks.findViewById(R.id.signin_login));
        // The dialog is looked for among the activity's support fragments, so the tap must add a
        // LoginDialog there.
        assertTrue("the login button opens the sign-in dialog",
                ((androidx.fragment.app.FragmentActivity) tasks).getSupportFragmentManager().getFragments().stream()
                        .anyMatch(f -> f instanceof com.lorvevia.ergedd.view.login.LoginDialog));
    }

    @Test
    public void pointDetailsAskForTheRecord() throws Exception {
        Activity main = startApp();
        CodeSignIn.signIn("13800001802");
        int mark = CodeSignIn.mark();
        // The start helper only queues an intent; the test starts it, then waits both for the
        // coin/record call and for the top container to show before drawing.
        IntegralSubsidiaryActivity.start(main);
        Activity details = start(nextStarted());
        waitFor(() -> CodeSignIn.requested(mark, "coin/record"));
        waitFor(() -> details.findViewById(R.id.top_layout_container).getVisibility() == View.VISIBLE);
        drawPng(details.getWindow().getDecorView(), "integral_subsidiary");
        assertTrue(CodeSignIn.requested(mark, "coin/record"));
    }

    @Test
    public void exchangeRecordRouteAsksForTheRecord() throws Exception {
        Activity main = startApp();
        CodeSignIn.signIn("13800001803");
        int mark = CodeSignIn.mark();
        Utility.parseTargetUrl(main, "ergedd://exchange_record");
        Intent next = nextStarted();
        assertEquals(ExChangeRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity record = start(next);
        waitFor(() -> CodeSignIn.requested(mark, "user/task/record"));
        assertTrue(CodeSignIn.requested(mark, "user/task/record"));
        idle(300);
        drawPng(record.getWindow().getDecorView(), "exchange_record");
    }

    @Test
    public void accountPointsEntryListsThePointsEarnedAndSpent() throws Exception {
        User user = CodeSignIn.signIn("13800001804");
        // goods of the data exchanged for points, as the goods page does
        com.google.gson.JsonObject goods = data().getAsJsonArray("store_goods").get(0).getAsJsonObject();
        // Grants the goods' point price to the account, so the exchange below can be paid.
        LocalServer.givePoints("13800001804", goods.get("point").getAsInt());
        // The exchange is signed: uid, goods_id and rand_str go into a TreeMap, whose sorted keys
        // feed Utility.getSignString, and the same random string is sent with the call.
        String rand = Utility.getRandomParam();
        java.util.TreeMap<String, Object> params = new java.util.TreeMap<>();
        params.put("uid", user.getUid());
        params.put("goods_id", goods.get("id").getAsInt());
        params.put("rand_str", rand);
        // Retrofit's execute runs the call on this thread; its body must report success before the
        // screens open, so the spent tab has a record to list.
        assertTrue(com.lorvevia.ergedd.api.RetrofitIntegralAdapter.getInstance().create(com.lorvevia.ergedd.api.IntegralAPI.class)
                .getConversionVIP(user.getUid(), goods.get("id").getAsInt(), rand, Utility.getSignString(app, params)).execute().body().isSuccess());
        Activity tasks = start(new Intent(app, IntegralActivity.class));
        waitFor(() -> tasks.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        int before = LocalServer.points("13800001804");
        tap(tasks.findViewById(R.id.signin_get_all));
        // Collecting the day's sign-in adds the earned record that the first detail tab lists.
        waitFor(() -> LocalServer.points("13800001804") > before);

        // the account view's points entry: AccountView always sets it GONE (signed in or not), so no finger
        // reaches it; its click stays wired and is made in code
        tasks.findViewById(R.id.memeber_signin_score_layout).performClick();
        Intent next = nextStarted();
        assertEquals(IntegralDetailActivity.class.getName(), next.getComponent().getClassName());
        // The mark is taken after the points entry is clicked and before the detail starts, so the
        // record request checked below is the detail screen's own.
        int mark = CodeSignIn.mark();
        Activity detail = start(next);
        ViewPager pager = detail.findViewById(R.id.integral_detail_pager);
        // Page 0 of the FragmentPagerItemAdapter is the earned tab; its list is reached through
        // that fragment's view.
        GetIntegralFragment earned = (GetIntegralFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0);
        RecyclerView list = earned.getView().findViewById(R.id.integral_detail_content);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(CodeSignIn.requested(mark, "user/task/record"));
        // Exactly one earned record is expected, from the single task collected above.
        assertEquals("one record a collected task: the day's sign-in (no video watched, nothing shared)", 1, list.getAdapter().getItemCount());
        idle(300);
        drawPng(detail.getWindow().getDecorView(), "integral_detail");

        // The tab strip's first child holds the tab views; tapping its second child switches the
        // pager to page 1, the spent records.
        tap(((ViewGroup) ((ViewGroup) detail.findViewById(R.id.integral_detail_tab)).getChildAt(0)).getChildAt(1));
        RecyclerView spent = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1).getView().findViewById(R.id.integral_detail_content);
        waitFor(() -> spent.getAdapter().getItemCount() > 0 && spent.findViewHolderForAdapterPosition(0) != null);
        // The spent row shows the goods' price with a minus sign, e.g. a price of 100 reads -100.
        assertEquals("-" + goods.get("point").getAsInt(), ((TextView) spent.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.integral_detail_point)).getText().toString());
    }
}
