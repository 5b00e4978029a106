package com.lorvevia.ergedd.data;

/**
 * Park (album area) shown on the recommend page: its id and the source it was opened from.
 */
public class AbParkInfo {
    public String id;
    public String source;
}
