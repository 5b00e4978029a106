package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The points store: the route opens it and it lists the server's goods; its help page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntegralExchangeActivityTest extends AppHarness {

    @Test
    public void storeListsTheGoods() throws Exception {
        Activity main = startApp();
        Utility.parseTargetUrl(main, "ergedd://integral_exhcange");
        Intent next = nextStarted();
        assertEquals(IntegralExchangeActivity.class.getName(), next.getComponent().getClassName());
        Activity store = start(next);
        CodeSignIn.waitFor(() -> {
            RecyclerView list = store.findViewById(R.id.integral_store_recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = store.findViewById(R.id.integral_store_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        idle(500);
        drawPng(store.getWindow().getDecorView(), "integral_exchange");
        // the tab icons switch the pages by touch
        tap(((ViewGroup) store.findViewById(R.id.exchange_tab_icon)).getChildAt(1));
        assertEquals(1, ((ViewPager) store.findViewById(R.id.exchange_view_page)).getCurrentItem());
    }

    @Test
    public void storeHelpShowsThePointsExplanation() throws Exception {
        Activity main = startApp();
        IntegralExchangeActivity.start(main);
        Activity store = start(nextStarted());
        store.findViewById(R.id.integral_exchange_help).performClick();
        Intent next = nextStarted();
        assertEquals(IntegralExchangeHelpActivity.class.getName(), next.getComponent().getClassName());
        Activity help = start(next);
        drawPng(help.getWindow().getDecorView(), "integral_exchange_help");
        assertEquals(app.getString(R.string.integral_exchange_help_title),
                ((TextView) help.findViewById(R.id.topbar_title)).getText().toString());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                help.findViewById(R.id.integral_exchange_help_img).getLayoutParams();
        int width = app.getResources().getDisplayMetrics().widthPixels - 2 * Utility.dp2px(15);
        assertEquals(width, lp.width);
        assertEquals(450 * width / 1035, lp.height);

        Utility.parseTargetUrl(main, "ergedd://integral_exhcange_help");
        assertEquals(IntegralExchangeHelpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
