/*
 * One choice of the baby age dialog: a title and an age fixed at construction, and a mutable
 * selected flag that is false until set.
 */
package com.lorvevia.ergedd.data;

/**
 * One age choice of the baby age dialog.
 */
public class BabyInfoResearchInfo {
    private String title;
    private int age;
    private boolean selected;

    public BabyInfoResearchInfo(String title, int age) {
        this.title = title;
        this.age = age;
    }

    public String getTitle() {
        return title;
    }

    public int getAge() {
        return age;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
