package com.lorvevia.ergedd.data;

/**
 * A coin dropped in the coin pig game: its slot and its view tag.
 */
public class Coin {
    private int position;
    private String name;

    public Coin(int position, String name) {
        this.position = position;
        this.name = name;
    }
}
