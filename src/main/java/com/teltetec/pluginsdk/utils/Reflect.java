/*
 * A Reflect wraps one class. constructor() or method() looks up a declared member, makes it
 * accessible and stores it, and newInstance() or invoke() then calls the stored member. Every
 * reflective failure is rewrapped as ReflectException, so callers handle one checked type.
 */
package com.teltetec.pluginsdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Small reflection helper: a class, then one of its constructors or methods, then the call.
 */
public class Reflect {
    private final Class<?> type;
    private Constructor<?> constructor;
    private Method method;

    private Reflect(Class<?> type) {
        this.type = type;
    }

    public static Reflect on(Class<?> type) {
        return new Reflect(type);
    }

    /**
     * Loads and initializes the class with Reflect's own class loader.
     */
    public static Reflect on(String className) throws ReflectException {
        return on(className, true, Reflect.class.getClassLoader());
    }

    public static Reflect on(String className, boolean initialize, ClassLoader loader) throws ReflectException {
        try {
            return new Reflect(forName(className, initialize, loader));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static Class<?> forName(String className, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
        return Class.forName(className, initialize, loader);
    }

    public Reflect constructor(Class<?>... parameterTypes) throws ReflectException {
        try {
            // Only constructors declared by this class are searched, whatever their visibility;
            // those of superclasses are not.
            constructor = type.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public Reflect method(String name, Class<?>... parameterTypes) throws ReflectException {
        try {
            // Only this class's own declared methods are searched, not inherited ones; parameter
            // types must match exactly.
            method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T newInstance(Object... args) throws ReflectException {
        try {
            return (T) constructor.newInstance(args);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /** Calls the static method chosen with method(). */
    @SuppressWarnings("unchecked")
    public <T> T invoke(Object... args) throws ReflectException {
        try {
            // A null receiver means only static methods can be called. An exception thrown by the
            // method arrives as the cause of an InvocationTargetException inside the
            // ReflectException.
            return (T) method.invoke(null, args);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public static class ReflectException extends Exception {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
