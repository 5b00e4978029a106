package com.lorvevia.ergedd.statistics;

import com.lorvevia.ergedd.statistics.db.EventDb;

/**
 * The statistics SDK's shared parts: the store of events waiting for their upload.
 */
public class StatisSDK {

    private static final StatisSDK INSTANCE = new StatisSDK();

    private final EventDb db = new EventDb();

    public static StatisSDK getInstance() {
        return INSTANCE;
    }

    public EventDb getDb() {
        return db;
    }
}
