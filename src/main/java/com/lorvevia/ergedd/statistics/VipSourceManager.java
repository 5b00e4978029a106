package com.lorvevia.ergedd.statistics;

/**
 * Holds the source path of the current VIP purchase (entry point, goods) and its outcome, read
 * when the purchase is reported.
 */
public class VipSourceManager {

    private static final VipSourceManager INSTANCE = new VipSourceManager();

    private final VipSourceReport report = new VipSourceReport();

    public static VipSourceManager getInstance() {
        return INSTANCE;
    }

    public VipSourceReport getReport() {
        return report;
    }

    /**
     * Two-level source path plus the outcome; setting a level clears what lies below it.
     */
    public static class VipSourceReport {
        private String l1;
        private String l2;
        private StatisBusiness.VipResult la;

        public String getL1() {
            return l1;
        }

        public void setL1(String l1) {
            this.l1 = l1;
            this.l2 = null;
            this.la = null;
        }

        public String getL2() {
            return l2;
        }

        public void setL2(String l2) {
            this.l2 = l2;
            this.la = null;
        }

        public StatisBusiness.VipResult getLa() {
            return la;
        }

        public void setLa(StatisBusiness.VipResult la) {
            this.la = la;
        }
    }
}
