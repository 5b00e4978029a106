/*
 * Picks a monkey animation for the current local hour, with weekend variants. getAnimId returns an
 * array resource and getAnimationId returns a drawable resource, and both use the same hour
 * ranges: [6,9), [9,11), [11,13), [13,17), [17,19), [19,22), and a final else for 22 through 5.
 * The first and fifth ranges share one resource. The second and fourth ranges switch to the game
 * resource on Saturday and Sunday.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.R;

import java.util.Date;

public class AnimationUtil {

    public static int getAnimId() {
        // This first value is always replaced, because the final else catches every hour the
        // ranges above do not.
        int retId = R.array.anim_monkey_floor;
        Date date = new Date();
        // getHours gives 0 to 23 in the default time zone; for example, 8 falls in the first
        // range, and 23 or 3 fall to the final else.
        int time = date.getHours();
        if (time >= 6 && time < 9) {
            retId = R.array.anim_monkey_ear_banana;
        } else if (time >= 9 && time < 11) {
            if (isWeekend()) {
                retId = R.array.anim_monkey_game;
            } else {
                retId = R.array.anim_monkey_walk;
            }
        } else if (time >= 11 && time < 13) {
            retId = R.array.anim_monkey_run_after_banana;
        } else if (time >= 13 && time < 17) {
            if (isWeekend()) {
                retId = R.array.anim_monkey_game;
            } else {
                retId = R.array.anim_monkey_sing;
            }
        } else if (time >= 17 && time < 19) {
            retId = R.array.anim_monkey_ear_banana;
        } else if (time >= 19 && time < 22) {
            retId = R.array.anim_monkey_floor;
        } else {
            retId = R.array.anim_monkey_sleep;
        }
        return retId;
    }


    /**
     * Same hour ranges and weekend rule as getAnimId, returning the drawable counterparts.
     */
    public static int getAnimationId() {
        int retId = R.drawable.anim_monkey_floor;
        Date date = new Date();
        int time = date.getHours();
        if (time >= 6 && time < 9) {
            retId = R.drawable.anim_monkey_eat_banana;
        } else if (time >= 9 && time < 11) {
            if (isWeekend()) {
                retId = R.drawable.anim_monkey_game;
            } else {
                retId = R.drawable.anim_monkey_walk;
            }
        } else if (time >= 11 && time < 13) {
            retId = R.drawable.anim_monkey_run_after_banana;
        } else if (time >= 13 && time < 17) {
            if (isWeekend()) {
                retId = R.drawable.anim_monkey_game;
            } else {
                retId = R.drawable.anim_monkey_sing;
            }
        } else if (time >= 17 && time < 19) {
            retId = R.drawable.anim_monkey_eat_banana;
        } else if (time >= 19 && time < 22) {
            retId = R.drawable.anim_monkey_floor;
        } else {
            retId = R.drawable.anim_monkey_sleep;
        }
        return retId;
    }


    /**
     * Reads the weekday from a new Date of its own, in the default time zone.
     */
    private static boolean isWeekend() {
        Date date = new Date();
        int day = date.getDay();
        // Date.getDay()：0 为周日，6 为周六
        return day == 6 || day == 0;
    }
}
