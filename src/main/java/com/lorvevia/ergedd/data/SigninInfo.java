package com.lorvevia.ergedd.data;

/**
 * One day of the sign-in dialog: its points, title and style.
 */
public class SigninInfo {
    private String point;
    private String title;
    private String style;

    public String getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getStyle() {
        return style;
    }
}
