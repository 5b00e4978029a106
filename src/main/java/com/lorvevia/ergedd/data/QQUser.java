package com.lorvevia.ergedd.data;

import org.json.JSONObject;

/**
 * A QQ user, read from the user info JSON of the QQ SDK.
 */
public class QQUser {
    private String openId;
    private String nickname;

    public QQUser(JSONObject json) {
        this.nickname = json.optString("nickname");
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }
}
