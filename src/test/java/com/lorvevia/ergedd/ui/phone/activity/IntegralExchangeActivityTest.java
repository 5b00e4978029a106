package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.UnlockDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The points store: the route opens it and it lists the server's goods, in stock or sold out; its help page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntegralExchangeActivityTest extends AppHarness {

    @Test
    public void storeListsTheGoods() throws Exception {
        Activity main = startApp();
        Utility.parseTargetUrl(main, "ergedd://integral_exhcange");
        Intent next = nextStarted();
        assertEquals(IntegralExchangeActivity.class.getName(), next.getComponent().getClassName());
        Activity store = start(next);
        // The condition allows for a missing view or adapter and only passes once at least one
        // goods row exists.
        waitFor(() -> {
            RecyclerView list = store.findViewById(R.id.integral_store_recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = store.findViewById(R.id.integral_store_recyclerview);
        // The local server serves two goods, one in stock and one sold out, as the last test shows
        // by their button texts.
        assertEquals(2, list.getAdapter().getItemCount());
        idle(500);
        drawPng(store.getWindow().getDecorView(), "integral_exchange");
        // the tab icons switch the pages by touch
        tap(((ViewGroup) store.findViewById(R.id.exchange_tab_icon)).getChildAt(1));
        // Tapping the second tab icon must move the exchange pager to index 1.
        assertEquals(1, ((ViewPager) store.findViewById(R.id.exchange_view_page)).getCurrentItem());
    }

    @Test
    public void storeHelpShowsThePointsExplanation() throws Exception {
        Activity main = startApp();
        IntegralExchangeActivity.start(main);
        Activity store = start(nextStarted());
        // the store's code sets its help entry GONE (its click stays bound), so no finger reaches it
        store.findViewById(R.id.integral_exchange_help).performClick();
        Intent next = nextStarted();
        assertEquals(IntegralExchangeHelpActivity.class.getName(), next.getComponent().getClassName());
        Activity help = start(next);
        drawPng(help.getWindow().getDecorView(), "integral_exchange_help");
        // The help screen's top bar must carry the help title string.
        assertEquals(app.getString(R.string.integral_exchange_help_title),
                ((TextView) help.findViewById(R.id.topbar_title)).getText().toString());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                help.findViewById(R.id.integral_exchange_help_img).getLayoutParams();
        // The help image's layout params are expected at full screen width less 15 dp on each
        // side, and a height of 450/1035 of that width. For example, at 1080 px wide with 15 dp as
        // 45 px, the width is 990 and the height is 450*990/1035 = 430 by integer division.
        int width = app.getResources().getDisplayMetrics().widthPixels - 2 * Utility.dp2px(15);
        assertEquals(width, lp.width);
        assertEquals(450 * width / 1035, lp.height);

        // The help screen also has its own route, resolved here from the main activity.
        Utility.parseTargetUrl(main, "ergedd://integral_exhcange_help");
        assertEquals(IntegralExchangeHelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The goods in stock (the data's stock_status 0) go to the exchange for points, past the parents' gate; sold-out ones do not. */
    @Test
    public void inStockGoodsGoToTheExchangeSoldOutOnesDoNot() throws Exception {
        Activity main = startApp();
        CodeSignIn.signIn("13800001901");
        Utility.parseTargetUrl(main, "ergedd://integral_exhcange");
        Activity store = start(nextStarted());
        RecyclerView list = store.findViewById(R.id.integral_store_recyclerview);
        // Exactly two rows are awaited so both exist; the short idle then lets them bind before
        // their buttons are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        idle(100);
        TextView inStock = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.integral_exchange_button);
        TextView soldOut = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.integral_exchange_button);
        // The button text tells the two states apart: the in-stock item shows its price, the
        // sold-out item the sold-out text.
        assertEquals("100点点币兑换", inStock.getText().toString());
        assertEquals("商品已售完", soldOut.getText().toString());

        tap(soldOut);
        idle(500);
        // dialog() staying null after the sold-out tap shows that the tap opened nothing.
        assertNull("a sold-out item asks nothing", dialog());

        tap(inStock);
        Dialog gate = dialog();
        assertTrue("the parents' gate asks first", gate instanceof UnlockDialog);
        // answerGate(gate, true) is expected to pass the gate; the exchange page is queued only
        // after it.
        answerGate(gate, true);
        idle(300);
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(WebActivity.LAUNCH_URL);
        // The in-stock item's goods id travels in the page URL as goods_id=1.
        assertTrue(url, url.contains("goods_id=1"));
    }
}
