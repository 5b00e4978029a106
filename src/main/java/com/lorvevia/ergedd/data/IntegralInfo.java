package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Points info the server returns: the user's points and today's tasks.
 */
public class IntegralInfo {
    private int user_point;
    private List<Task> tasks;

    public int getUser_point() {
        return user_point;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * One task: done is true once its points were given today.
     */
    public static class Task {
        private String id;
        private String action;
        private String title;
        private int point;
        private boolean done;

        public String getId() {
            return id;
        }

        public String getAction() {
            return action;
        }

        public String getTitle() {
            return title;
        }

        public int getPoint() {
            return point;
        }

        public boolean isDone() {
            return done;
        }
    }
}
