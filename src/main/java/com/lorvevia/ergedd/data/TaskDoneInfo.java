package com.lorvevia.ergedd.data;

/**
 * Points added for a done task.
 */
public class TaskDoneInfo {
    private String add_point;

    public String getAdd_point() {
        return add_point;
    }
}
