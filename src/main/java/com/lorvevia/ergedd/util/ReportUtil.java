package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.AppPreferences;

import v1.AppContextHolder;

/**
 * Readies the kept play reports for their upload.
 */
public class ReportUtil {

    /** Loads the report store, so the reports written so far are all read by the upload. */
    public static void prepare() {
        AppPreferences.getInstance(AppContextHolder.getContext());
    }
}
