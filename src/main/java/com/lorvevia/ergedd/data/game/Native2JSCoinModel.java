package com.lorvevia.ergedd.data.game;

/**
 * A message to the game page. type 1 sends the coins, 3 whether sharing shows; success answers a
 * command.
 */
public class Native2JSCoinModel {
    public int type;
    public Data data;
    public boolean success;

    public static class Data {
        public long coin;
        public boolean show;
        public int stayCoin;
    }
}
