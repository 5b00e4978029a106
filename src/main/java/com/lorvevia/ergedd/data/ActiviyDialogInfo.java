/*
 * Data of the festival activity dialog: its title and date texts, an is_voice flag, and a list of
 * items. Each item gives a button's label, its detail text and a router value.
 */
package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Festival activity dialog: its title, date and one or two buttons.
 */
public class ActiviyDialogInfo {
    private String title;
    private String date;
    private int is_voice;
    /**
     * This stays null when not set, since it has no initializer.
     */
    private List<ItemBean> item;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getIs_voice() {
        return is_voice;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String detail;
        private String button;
        private String router;

        public String getDetail() {
            return detail;
        }

        public String getButton() {
            return button;
        }

        public String getRouter() {
            return router;
        }
    }
}
