/*
 * Records a purchase by user id, data id, data type and status, each set through its own setter.
 */
package com.lorvevia.ergedd.data;

/**
 * A purchase record: the type ("albums" or "playlists") and id of what was bought.
 */
public class OrderResult {
    private String uid;
    private String data_id;
    private String data_type;
    private String status;

    /**
     * uid has a setter but no getter, so nothing in this class reads it back.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
