package com.lorvevia.ergedd.data.ads;

/**
 * A WeChat mini program an ad opens: its original id and the path in it.
 */
public class WXMinData {
    private String original_id;
    private String path;

    public String getOriginal_id() {
        return original_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
