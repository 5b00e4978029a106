package com.lorvevia.ergedd.data.game;

/**
 * A command the game page sends: its type and value.
 */
public class JSBridgeModel {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
