/*
 * Invokes a method by name through reflection. getDeclaredMethod finds only methods declared on
 * objCls itself, not inherited ones, and setAccessible lets private ones run.
 */
package com.jalvobex.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil {
    public static Object invokeMethod(Object obj, Class<?> objCls,
            String methodName, Class<?>[] classTypes, Object[] args)
            throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method m = objCls.getDeclaredMethod(methodName, classTypes);
        m.setAccessible(true);
        return m.invoke(obj, args);
    }
}
