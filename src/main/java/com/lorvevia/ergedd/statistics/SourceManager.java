package com.lorvevia.ergedd.statistics;

/**
 * Holds the source path of the current play (which page and entry it came from), read when the
 * play is reported.
 */
public class SourceManager {

    private static final SourceManager INSTANCE = new SourceManager();

    private final AVSourceReport report = new AVSourceReport();

    public static SourceManager getInstance() {
        return INSTANCE;
    }

    public AVSourceReport getReport() {
        return report;
    }
}
