/*
 * Reports whether the coin-pig A/B test is on: the result is true only when the status manager's
 * tag is android_all_stage204, and false for a null or any other tag.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.abtest.ABStatusManager;
import com.lorvevia.ergedd.abtest.ABTestingManager;

public class CoinPigABUtil {

    public static boolean coinPigABState() {
        boolean isOpen = false;
        ABTestingManager.ABTag testState = ABStatusManager.getInstance().getCoinPigTestState();
        if (testState != null) {
            switch (testState) {
                case android_all_stage204:
                    isOpen = true;
                    break;
                default:
                    break;
            }
        }
        return isOpen;
    }
}
