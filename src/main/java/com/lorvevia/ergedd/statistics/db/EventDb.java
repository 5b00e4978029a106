package com.lorvevia.ergedd.statistics.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;

/**
 * The statistics events kept on the device (the EventCache table of the local database), oldest
 * first. Without a database nothing is kept.
 */
public class EventDb {

    private RuntimeExceptionDao<EventCache, Integer> dao() {
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        return helper == null ? null : helper.getEventCacheDAO();
    }

    /** Keeps an event for a later upload: type 1 the statistics server, 2 the retry log. */
    public synchronized void addEvent(String event, int type) {
        RuntimeExceptionDao<EventCache, Integer> dao = dao();
        if (dao != null) {
            dao.create(new EventCache(type, event));
        }
    }

    /** The oldest kept event, or null when none is kept. */
    public synchronized EventCache getLocalEvent() {
        RuntimeExceptionDao<EventCache, Integer> dao = dao();
        if (dao == null) {
            return null;
        }
        try {
            return dao.queryBuilder().orderBy("id", true).queryForFirst();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void deleteEvent(EventCache cache) {
        RuntimeExceptionDao<EventCache, Integer> dao = dao();
        if (dao != null && cache != null) {
            dao.delete(cache);
        }
    }
}
