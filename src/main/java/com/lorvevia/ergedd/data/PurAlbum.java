package com.lorvevia.ergedd.data;

/**
 * An album with the fields of purchase lists and home slots: where a click jumps (jumpType 1 the
 * album page or route, 2 plays, 3 the custom router) and when the purchase expires.
 */
public class PurAlbum extends Album {
    private String url;
    private int jumpType;
    private String expires_at;
    private int targetType;
    private String indexName;

    /**
     * icon_url is a field of Album; only these albums get it set locally.
     */
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getIndexName() {
        return indexName;
    }
}
