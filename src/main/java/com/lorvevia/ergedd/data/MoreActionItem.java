package com.lorvevia.ergedd.data;

/**
 * One action of the player's more menu: the view id, the icon and the title.
 */
public class MoreActionItem {
    private int id;
    private int resourceId;
    private String title;

    public MoreActionItem(int id, int resourceId, String title) {
        this.id = id;
        this.resourceId = resourceId;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }
}
