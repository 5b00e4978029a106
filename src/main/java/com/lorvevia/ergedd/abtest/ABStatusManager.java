package com.lorvevia.ergedd.abtest;

/**
 * The group of each running test: the current stage when it belongs to that test, else null.
 */
public class ABStatusManager {

    private static final ABStatusManager INSTANCE = new ABStatusManager();

    public static ABStatusManager getInstance() {
        return INSTANCE;
    }

    private static ABTestingManager.ABTag oneOf(ABTestingManager.ABTag... tags) {
        ABTestingManager.ABTag current = ABTestingManager.getInstance().getTag();
        for (ABTestingManager.ABTag tag : tags) {
            if (tag == current) {
                return current;
            }
        }
        return null;
    }

    /** The VIP gift test for new users. */
    public ABTestingManager.ABTag getmVipGiveState() {
        return oneOf(ABTestingManager.ABTag.android_newuser_stage130,
                ABTestingManager.ABTag.android_newuser_stage148,
                ABTestingManager.ABTag.android_newuser_stage150);
    }

    /** The new home recommendation test. */
    public ABTestingManager.ABTag getmNewRecommendState() {
        return oneOf(ABTestingManager.ABTag.android_olduser_stage184,
                ABTestingManager.ABTag.android_olduser_stage185);
    }

    /** The six-picture home collection test. */
    public ABTestingManager.ABTag getVideoCollectSixPicTestState() {
        return oneOf(ABTestingManager.ABTag.android_olduser_stage197,
                ABTestingManager.ABTag.android_olduser_stage198);
    }

    /** The coin pig test. */
    public ABTestingManager.ABTag getCoinPigTestState() {
        return oneOf(ABTestingManager.ABTag.android_all_stage204);
    }
}
