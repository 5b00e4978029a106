/*
 * Times the steps of one request for debug output. Callers add named steps to an EventLog as the
 * request runs, then call finish once with a header. Any add after that throws. Output goes to
 * Log.d under the HttpLog tag.
 */
package com.lorvevia.sdk.base.http;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug logging for requests. {@link EventLog} records named steps of one request with the thread
 * and time of each, and writes them out with their durations when the request finishes.
 */
public class HttpLog {
    public static final String TAG = "HttpLog";

    static class EventLog {
        /**
         * Read once when the class initializes, so changing the log level later does not change
         * it.
         */
        public static final boolean ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

        private static class Event {
            final String name;
            final long threadId;
            final long time;

            Event(String name, long threadId, long time) {
                this.name = name;
                this.threadId = threadId;
                this.time = time;
            }
        }

        private final List<Event> events = new ArrayList<>();
        private boolean finished = false;

        public synchronized void add(String name, long threadId) {
            if (finished) {
                throw new IllegalStateException("Event added to finished log");
            }
            // elapsedRealtime does not jump when the wall clock is changed, so the gaps stay
            // accurate.
            events.add(new Event(name, threadId, SystemClock.elapsedRealtime()));
        }

        /**
         * Example: events at 100, 130 and 180 ms log a total of 80 ms, then +0, +30 and +50.
         */
        public synchronized void finish(String header) {
            finished = true;
            // The log is marked finished even when empty, so a later add still throws.
            if (events.isEmpty()) {
                return;
            }
            long first = events.get(0).time;
            long duration = events.get(events.size() - 1).time - first;
            Log.d(TAG, "(" + duration + " ms) " + header);
            long prev = first;
            for (Event event : events) {
                Log.d(TAG, "(+" + (event.time - prev) + ") [" + event.threadId + "] " + event.name);
                prev = event.time;
            }
        }
    }
}
