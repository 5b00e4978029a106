/*
 * Wraps a single Tokens value under the field name sid, with a getter and setter.
 */
package com.lorvevia.ergedd.data;

public class RefreshToken {
    Tokens sid;

    public Tokens getSid() {
        return sid;
    }

    public void setSid(Tokens sid) {
        this.sid = sid;
    }
}
