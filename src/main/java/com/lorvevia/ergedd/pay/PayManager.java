/*
 * Reports whether a purchase is under way by asking PurchaseManager on each call, keeping no state
 * of its own.
 */
package com.lorvevia.ergedd.pay;

import android.content.Context;

/**
 * Whether a purchase is going on (see PurchaseManager).
 */
public class PayManager {

    private final Context context;

    private PayManager(Context context) {
        this.context = context;
    }

    /**
     * Makes a new wrapper on every call, keeping only the given context.
     */
    public static PayManager getInstance(Context context) {
        return new PayManager(context);
    }

    public boolean isPaying() {
        return PurchaseManager.getInstance(context).isProcessing();
    }
}
