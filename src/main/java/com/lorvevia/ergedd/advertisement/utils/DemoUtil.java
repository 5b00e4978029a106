package com.lorvevia.ergedd.advertisement.utils;

/**
 * Which bidding result the GDT ads report to the network: none (the default), a loss or a win.
 */
public class DemoUtil {

    public static final int REPORT_BIDDING_DISABLE = 0;
    public static final int REPORT_BIDDING_LOSS = 1;
    public static final int REPORT_BIDDING_WIN = 2;

    private static int reportBidding = REPORT_BIDDING_DISABLE;

    public static int isReportBiddingLoss() {
        return reportBidding;
    }
}
