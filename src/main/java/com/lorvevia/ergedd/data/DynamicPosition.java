package com.lorvevia.ergedd.data;

/**
 * Where a storage permission request comes from.
 */
public enum DynamicPosition {

    VLOG, UPLOAD
}
