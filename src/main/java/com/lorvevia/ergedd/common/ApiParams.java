package com.lorvevia.ergedd.common;

import app.statistics.AppConfig2;

/**
 * Common values of the API calls.
 */
public class ApiParams {

    /** The "area" the content calls send: the area code of the location the server assigned. */
    public static String cv = AppConfig2.areaCode;
}
