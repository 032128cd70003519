/*
 * Stand-in for the mykar framework: one shared instance per class, made with its no-arg constructor.
 */
package com.mykar.framework.core.util;

import java.util.HashMap;
import java.util.Map;

public class SingletonFactory {

    private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

    public static synchronized Object getInstance(Class<?> clazz) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            try {
                instance = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
            instances.put(clazz, instance);
        }
        return instance;
    }
}
