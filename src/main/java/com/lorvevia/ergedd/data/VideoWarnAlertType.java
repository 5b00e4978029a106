package com.lorvevia.ergedd.data;

/**
 * What the age warning of an album did last: banned the album, asked the parent, or released it.
 */
public enum VideoWarnAlertType {

    ban, ask, release
}
