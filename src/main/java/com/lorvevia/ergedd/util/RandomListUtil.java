package com.lorvevia.ergedd.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Random picks from a list.
 */
public class RandomListUtil {

    /** At most count items of the list in random order (a new list; empty for null). */
    public static <T> List<T> randomList(List<T> list, int count) {
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        Collections.shuffle(copy);
        return copy.size() > count ? new ArrayList<>(copy.subList(0, count)) : copy;
    }
}
