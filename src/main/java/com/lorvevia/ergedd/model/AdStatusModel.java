package com.lorvevia.ergedd.model;

/**
 * Response of the ad status request (old API): whether ads show.
 */
public class AdStatusModel {
    private Record record;

    public Record getRecord() {
        return record;
    }

    public class Record {
        private boolean advertisement;

        public boolean getAdvertisement() {
            return advertisement;
        }
    }
}
