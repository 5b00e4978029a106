package com.lorvevia.ergedd.model;

/**
 * Response of the referer key request (old API).
 */
public class RefererKeyModel {
    private Record record;

    public Record getRecord() {
        return record;
    }

    public class Record {
        private String refererKey;

        public String getRefererKey() {
            return refererKey;
        }
    }
}
