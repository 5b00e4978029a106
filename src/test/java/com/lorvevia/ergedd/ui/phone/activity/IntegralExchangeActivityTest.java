package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;

/** The points store: the route opens it and it lists the server's goods. */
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
    }
}
