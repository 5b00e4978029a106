/*
 * Holds the target of an ad click: a package name, a params string, and source and target URLs,
 * each null when absent.
 */
package com.lorvevia.ergedd.data;

/**
 * Target of a JD ad click, given as JSON.
 */
public class JDAppInfo {
    private String package_name;
    private String params;
    private String source_url;
    private String target_url;

    public String getPackage_name() {
        return package_name;
    }

    public String getParams() {
        return params;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getTarget_url() {
        return target_url;
    }
}
