package com.lorvevia.ergedd.data;

/**
 * Video search result the server returns.
 */
public class NewSearchVideoInfo {
}
