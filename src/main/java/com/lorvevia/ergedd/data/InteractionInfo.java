package com.lorvevia.ergedd.data;

/**
 * One interaction of the video player: its icon, its animation and what a click does (1 plays
 * the interaction, 2 closes the menu).
 */
public class InteractionInfo {
    private String name;
    private int itemResource;
    private int animResource;
    private String svgaPath;
    private int clickType;

    public InteractionInfo(String name, int itemResource, int animResource, String svgaPath) {
        this.name = name;
        this.itemResource = itemResource;
        this.animResource = animResource;
        this.svgaPath = svgaPath;
        this.clickType = 1;
    }

    public InteractionInfo(int itemResource, int clickType) {
        this.itemResource = itemResource;
        this.clickType = clickType;
    }

    public String getName() {
        return name;
    }

    public int getItemResource() {
        return itemResource;
    }

    public int getAnimResource() {
        return animResource;
    }

    public String getSvgaPath() {
        return svgaPath;
    }

    public int getClickType() {
        return clickType;
    }
}
