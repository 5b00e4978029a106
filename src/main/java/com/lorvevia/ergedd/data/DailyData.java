package com.lorvevia.ergedd.data;

/**
 * One daily task of the points page.
 */
public class DailyData {
    private String id;
    private String point;
    private String user_task;

    public String getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public String getUser_task() {
        return user_task;
    }
}
