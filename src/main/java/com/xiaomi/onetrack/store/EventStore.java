/*
 * Stores analytics event records in one SQLite table and returns them in batches of up to 100,
 * skipping rows that are not yet due for a retry. A lazily created singleton owns one
 * DatabaseHelper. Inserts, deletes and the batch query all lock on that helper, so they never
 * interleave with each other. Records come in through insertEvent and are read by queryEvents,
 * either directly or through QueryTask on the TaskExecutor. They leave through deleteByIds,
 * deleteInTransaction, deleteExpired, or clearAll when a row is too large to read. Creating the
 * singleton also schedules a CleanupTask one second later.
 */
package com.xiaomi.onetrack.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.QueryCallback;
import com.xiaomi.onetrack.retry.RetryBackoff;
import com.xiaomi.onetrack.store.executor.TaskExecutor;
import com.xiaomi.onetrack.store.model.EventRecord;
import com.xiaomi.onetrack.store.result.QueryResult;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.strings.codec.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

public class EventStore {
    private static final String ORDER_BY_CLAUSE = StringDecoder.decode(new byte[]{}, "");
    private static final int BATCH_SIZE = 7;
    private static final int EXPIRY_MS = 300;
    /**
     * Stays null until init or getInstance first builds the store, and is then reused for the life
     * of the process.
     */
    private static EventStore instance = null;
    private static final int MAX_RETRY_LEVEL = 4;
    private static final int MAX_CACHE_BYTES = 204800;
    private static final int MAX_QUERY_ROWS = 100;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Holds the single open helper for the table and also serves as the monitor that the write and
     * query methods synchronize on.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Creates the table on first use through CREATE_TABLE_SQL, and gives the outer class its
     * connection.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        public static final String TABLE_NAME = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_ID = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_APP_ID = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_EVENT_NAME = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_TIMESTAMP = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_CONTENT = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_RETRY_COUNT = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_PRIORITY = StringDecoder.decode(new byte[]{}, "");
        private static final String CREATE_TABLE_SQL = StringDecoder.decode(new byte[]{}, "");

        public DatabaseHelper(Context context) {
            // Passes a null cursor factory and schema version 1. SQLiteOpenHelper calls onCreate
            // only when the database file is opened for the first time.
            super(context, StringDecoder.decode(new byte[]{}, ""), null, 1);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void scheduleCleanup() {
        // The delay is in milliseconds, so the cleanup runs about one second after scheduling
        // rather than during construction.
        TaskExecutor.schedule(new CleanupTask(this), 1000L);
    }

    private EventStore() {
        // The helper is built from the application context, so the store does not keep any
        // caller's Context alive.
        this.dbHelper = new DatabaseHelper(AppContext.getContext());
        scheduleCleanup();
    }

    public void queryAsync(QueryCallback callback) {
        try {
            // Runs the query off the calling thread. If submitting the task throws, the failure is
            // only logged and the callback is never invoked.
            TaskExecutor.execute(new QueryTask(this, callback));
        } catch (Throwable throwable) {
            String str_d = StringDecoder.decode(new byte[]{}, "");
            Logger.debug(TAG, str_d + throwable.getMessage());
        }
    }

    public long count() {
        try {
            // Counts rows without loading them. A failure also returns 0, so a result of 0 can
            // mean either an empty table or an error.
            return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            String str_d = StringDecoder.decode(new byte[]{}, "");
            Logger.error(TAG, str_d + e.getMessage());
            return 0L;
        }
    }

    public static EventStore getInstance() {
        // This first check skips the lock once the singleton exists. If it is still null, init
        // performs the locked creation.
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a store and scheduling cleanup twice.
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    // A record that was never retried is always due; afterwards the backoff interval must have passed, up to the retry limit.
    public boolean isRetryDue(long currentTime, long lastRetryTime, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }
        // Worked example: with retryCount 2, the record is due only once currentTime and
        // lastRetryTime are at least RetryBackoff.getInterval(1) apart. Math.abs measures the
        // distance either way, so a clock set backwards is handled as well. A count of 4 or more
        // is never due.
        if (retryCount < 4) {
            if (Math.abs(currentTime - lastRetryTime) < RetryBackoff.getInterval(retryCount - 1)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Gives code that holds only an EventStore reference, such as the tasks that receive this,
     * access to the private insert.
     */
    public static long insertEvent(EventStore eventStore, EventRecord eventRecord) {
        return eventStore.insertEvent(eventRecord);
    }

    /**
     * Exposes the shared helper, which is also the lock object, to code outside this instance.
     */
    public static DatabaseHelper getDbHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    private long insertEvent(EventRecord eventRecord) {
        // Holding the helper's lock keeps this insert from overlapping a delete or a batch query
        // on the same table.
        synchronized (this.dbHelper) {
            try {
                // Invalid records are never written, and -1 is returned, the same value
                // SQLiteDatabase.insert returns when an insert fails.
                if (!eventRecord.isValid()) {
                    String str_d = StringDecoder.decode(new byte[]{}, "");
                    Logger.info(TAG, str_d + eventRecord.getEventName());
                    return -1L;
                }
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getAppId());
                contentValues.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getPackageName());
                contentValues.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getEventName());
                contentValues.put(StringDecoder.decode(new byte[]{}, ""), Long.valueOf(eventRecord.getTimestamp()));
                contentValues.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getContent());
                // Only five columns are written; the retry count and priority columns are not set
                // here. The returned row id is what the caller gets back.
                long jInsert = writableDatabase.insert(StringDecoder.decode(new byte[]{}, ""), null, contentValues);
                String str_d2 = StringDecoder.decode(new byte[]{}, "");
                Logger.debug(TAG, str_d2 + jInsert);
                // The extra count query runs only when debug logging is on, so normal inserts do
                // not pay for it.
                if (Logger.debugEnabled) {
                    String str_d3 = StringDecoder.decode(new byte[]{}, "");
                    Logger.debug(TAG, str_d3 + count());
                }
                return jInsert;
            } catch (Throwable throwable) {
                String str_d4 = StringDecoder.decode(new byte[]{}, "");
                Logger.debug(TAG, str_d4 + throwable.getMessage());
                return -1L;
            }
        }
    }

    private void clearAll() {
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            String str_d = StringDecoder.decode(new byte[]{}, "");
            // A null where clause deletes every row in the table. It is called only from
            // queryEvents, which already holds the helper's lock.
            writableDatabase.delete(str_d, null, null);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteExpired() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, "");
                // The single selection argument is 4, the same limit at which isRetryDue stops
                // treating a record as due.
                String[] selectionArgs = new String[]{Long.toString(4L)};
                String table = StringDecoder.decode(new byte[]{}, "");
                cursor = writableDatabase.query(table, new String[]{StringDecoder.decode(new byte[]{}, "")}, selection, selectionArgs, null, null, ORDER_BY_CLAUSE);
                // The query acts as an existence check: the delete, which uses the same selection
                // and arguments, runs only when at least one row matched.
                if (cursor.getCount() != 0) {
                    int iDelete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, ""), selection, selectionArgs);
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + iDelete);
                }
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + count());
                }
            } catch (Exception e) {
                Logger.warn(TAG, StringDecoder.decode(new byte[]{}, "") + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            // A null or empty list returns 0 without opening the database.
            if (ids != null) {
                if (ids.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                        // The capacity is an estimate based on the first id's digit count. For ids
                        // [12, 345, 6] it is (2+1)*3+16 = 25. StringBuilder grows past this if
                        // needed, so a short first id only costs reallocation.
                        StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16);
                        sb.append(StringDecoder.decode(new byte[]{}, ""));
                        sb.append(StringDecoder.decode(new byte[]{}, ""));
                        sb.append(ids.get(0));
                        int size = ids.size();
                        // Each id after the first is preceded by a separator, so the list has no
                        // separator before the first id or after the last.
                        for (int i = 1; i < size; i++) {
                            sb.append(StringDecoder.decode(new byte[]{}, ""));
                            sb.append(ids.get(i));
                        }
                        sb.append(StringDecoder.decode(new byte[]{}, ""));
                        // Passes null arguments because the ids are already written into the
                        // clause text. On an exception, 0 is returned just as for an empty list.
                        int iDelete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, ""), sb.toString(), null);
                        String str_d = StringDecoder.decode(new byte[]{}, "");
                        Logger.debug(TAG, str_d + iDelete);
                        if (Logger.debugEnabled) {
                            String str_d2 = StringDecoder.decode(new byte[]{}, "");
                            Logger.debug(TAG, str_d2 + count());
                        }
                        return iDelete;
                    } catch (Exception e) {
                        String str_d3 = StringDecoder.decode(new byte[]{}, "");
                        Logger.error(TAG, str_d3 + e);
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    public void deleteInTransaction(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            try {
                // An empty or null list returns before the database is opened, so no transaction
                // is started.
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                SQLiteDatabase writableDatabase = null;
                try {
                    writableDatabase = this.dbHelper.getWritableDatabase();
                    // All per-id statements share one transaction. If any of them throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls back every one
                    // of them.
                    writableDatabase.beginTransaction();
                    Iterator<Integer> it = ids.iterator();
                    while (it.hasNext()) {
                        int iIntValue = it.next().intValue();
                        writableDatabase.execSQL(String.format(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), Integer.valueOf(iIntValue)));
                    }
                    // Marks the work to be committed; the commit happens in endTransaction in the
                    // finally block.
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    String str_d = StringDecoder.decode(new byte[]{}, "");
                    Logger.error(TAG, str_d + e.getMessage());
                } finally {
                    if (writableDatabase != null) {
                        try {
                            // Ends the transaction before closing the database. SQLiteOpenHelper
                            // reopens a closed database on the next getWritableDatabase call.
                            writableDatabase.endTransaction();
                            writableDatabase.close();
                        } catch (Exception e) {
                            String str_d2 = StringDecoder.decode(new byte[]{}, "");
                            Logger.error(TAG, str_d2 + e.getMessage());
                        }
                    }
                }
            } catch (Throwable throwable) {
                String str_d3 = StringDecoder.decode(new byte[]{}, "");
                Logger.debug(TAG, str_d3 + throwable.getMessage());
            }
        }
    }

    public QueryResult queryEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
                // Reads every row in ORDER_BY_CLAUSE order. The due filter and the 100-row cap are
                // applied in Java, not in SQL.
                cursor = readableDatabase.query(StringDecoder.decode(new byte[]{91, 91, 15, 94, 23, 13, 19}, ""), null, null, null, null, null, ORDER_BY_CLAUSE);
                int idIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{106, 93, 83}, ""));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{5, 69, 17, 90, 85}, ""));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{19, 4, 87, 90, 7, 87, 4}, ""));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{87, 78, 86, 10, 77, 111, 15, 4, 95, 85}, ""));
                int timestampIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{71, 92, 95, 87, 68, 69, 0, 8, 66}, ""));
                int contentIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{19, 20, 9}, ""));
                int retryCountIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{64, 82, 90, 83, 109, 87, 14, 16, 92, 68}, ""));
                ArrayList<EventRecord> records = new ArrayList<>();
                // One timestamp is taken for the whole pass, so every row is judged against the
                // same moment.
                long currentTimeMillis = System.currentTimeMillis();
                int count = 0;
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryCountIndex);
                    long timestamp = cursor.getLong(timestampIndex);
                    // The row's stored timestamp is passed as the time of its last retry. Rows
                    // that are not due are skipped and do not count toward the cap.
                    if (!isRetryDue(currentTimeMillis, timestamp, retryCount)) {
                        continue;
                    }
                    int id = cursor.getInt(idIndex);
                    String content = cursor.getString(contentIndex);
                    EventRecord eventRecord = new EventRecord();
                    eventRecord.setContent(content);
                    eventRecord.setId(id);
                    eventRecord.setTimestamp(timestamp);
                    eventRecord.setRetryCount(retryCount);
                    records.add(eventRecord);
                    count++;
                    // Stops after 100 accepted records, the same value as MAX_QUERY_ROWS, so count
                    // always equals records.size().
                    if (count >= 100) {
                        break;
                    }
                }
                // Stays true unless rows were read and the cursor still has more left.
                boolean reachedEnd = true;
                if (records.size() > 0) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{85, 83, 17, 21, 86, 84, 65, 8, 93, 94, 94, 18, 93, 68, 69, 70, 94, 74, 4, 69, 8}, "") + records.size());
                    // Rows may be left when the loop stopped early at the cap. When the loop
                    // instead ran until moveToNext returned false, the cursor is after the last
                    // row and reachedEnd stays true.
                    if (!cursor.isAfterLast()) {
                        reachedEnd = false;
                    } else {
                        Logger.debug(TAG, StringDecoder.decode(new byte[]{86, 22, 71, 67, 13, 66, 65, 12, 65, 113, 81, 18, 80, 17, 121, 81, 17, 68}, ""));
                    }
                }
                return new QueryResult(count, records, reachedEnd);
            } catch (SQLiteBlobTooBigException e) {
                Logger.errorWithCause(TAG, StringDecoder.decode(new byte[]{81, 15, 91, 82, 19, 76, 14, 10, 18, 82, 94, 1, 19, 73, 30, 26}, ""), e);
                // clearAll runs while this method still holds the helper's lock, so no insert can
                // land between the failure and the wipe.
                clearAll();
                return null;
            } catch (Exception e) {
                // Any other failure also returns null, so callers must check for null before using
                // the result.
                Logger.debugWithCause(TAG, "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
