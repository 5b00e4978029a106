package com.lorvevia.ergedd.data.game;

/**
 * A game the server offers: its id, name, and the url, version and md5 of its package.
 */
public class GameDetailModel {
    public String id;
    public String name;
    public String version;
    public String url;
    public String md5;
}
