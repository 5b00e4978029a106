package util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /** The items of added that are not in current yet (by equals), in order; empty for null. */
    public static <T> List<T> getNewItems(List<T> current, List<T> added) {
        List<T> result = new ArrayList<>();
        if (added == null) {
            return result;
        }
        for (T item : added) {
            if ((current == null || !current.contains(item)) && !result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
