package com.lorvevia.ergedd.data;

/**
 * The user's comment on an album; score is out of 100.
 */
public class Comment {
    private int score;
    private String description;

    public int getScore() {
        return score;
    }

    public String getDescription() {
        return description;
    }
}
