/*
 * Wraps the game list; the list is null until it is set.
 */
package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Game list response.
 */
public class GameDataBean {
    private List<GameBean> data;

    public List<GameBean> getData() {
        return data;
    }
}
