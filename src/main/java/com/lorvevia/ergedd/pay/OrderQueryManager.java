package com.lorvevia.ergedd.pay;

import android.content.Context;

/**
 * Asks the server about the order being paid until it is settled (the polling of
 * PurchaseManager2), and stops asking.
 */
public class OrderQueryManager {

    private final Context context;

    private OrderQueryManager(Context context) {
        this.context = context;
    }

    public static OrderQueryManager getInstance(Context context) {
        return new OrderQueryManager(context);
    }

    /** retry: keep polling while the order is not settled. */
    public void queryOrder(boolean retry) {
        PurchaseManager2.getInstance(context).queryOrder(retry);
    }

    public void cancelPolling() {
        PurchaseManager2.getInstance(context).cancelPolling();
    }
}
