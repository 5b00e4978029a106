package com.lorvevia.ergedd.data.mipush;

/**
 * Content of a push message: the scheme it opens.
 */
public class MiPushModel {
    private String scheme;

    public String getScheme() {
        return scheme;
    }
}
