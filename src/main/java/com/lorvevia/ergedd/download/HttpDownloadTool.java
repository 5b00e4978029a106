package com.lorvevia.ergedd.download;

/**
 * States of a download.
 */
public class HttpDownloadTool {

    public enum Download_State {
        Ready, Downloading, Done, Error
    }
}
