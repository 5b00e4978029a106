/*
 * Gathers session, device and channel values through setters only. There are no getters, so the
 * values leave the object only through something that reads its fields directly, such as a JSON
 * writer that uses the field names.
 */
package com.lorvevia.ergedd.data;

/**
 * Parameters handed to the web pages as JSON.
 */
public class H5ParamsInfo {
    private String sid;
    private String uid;
    private String os;
    private String version;
    private String user_agent;
    private String device_key;
    private String authorization;
    private String channel;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public void setDevice_key(String device_key) {
        this.device_key = device_key;
    }

    public void setAuthorization(String authorization) {
        // Each setter overwrites one field; any field never set stays null.
        this.authorization = authorization;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
