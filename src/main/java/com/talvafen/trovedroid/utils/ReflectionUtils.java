package com.talvafen.trovedroid.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    private ReflectionUtils() {}

    /**
     * Reads a field declared by the target's class or one of its superclasses; null for a null
     * target or a field that no class in the hierarchy declares.
     */
    public static Object getFieldValueInHierarchy(Object target, String name) {
        if (target == null) return null;
        // The first class up the chain that declares the name wins, so a subclass field hides a
        // superclass field of the same name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                // Access failures become unchecked, so callers need no checked handling.
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * A null target throws NullPointerException here, unlike the field lookup above.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            // Only the target's own class is searched; a method declared only by a superclass ends
            // in RuntimeException.
            Method method = target.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
