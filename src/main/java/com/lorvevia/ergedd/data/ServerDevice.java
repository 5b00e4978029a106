package com.lorvevia.ergedd.data;

/**
 * The device as the server knows it: its id and the baby set on it.
 */
public class ServerDevice {
    private String did;
    private BabyInfo baby;

    public String getDid() {
        return did;
    }

    public BabyInfo getBaby() {
        return baby;
    }
}
