package com.lorvevia.ergedd.statistics;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.TreeMap;

/**
 * Turns a statistics record into its query fields.
 */
public class ReflectUtil {

    /**
     * The record's fields by name (sorted), leaving out static, synthetic and @Transient ones.
     * A field holding CommonInfo is spread into its own fields; enums give their name.
     */
    public static TreeMap<String, Object> sensorDataList(Object object) {
        TreeMap<String, Object> map = new TreeMap<>();
        collect(object, map);
        return map;
    }

    private static void collect(Object object, TreeMap<String, Object> map) {
        if (object == null) {
            return;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(Transient.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof CommonInfo) {
                        collect(value, map);
                    } else {
                        map.put(field.getName(), value instanceof Enum ? ((Enum<?>) value).name() : value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
