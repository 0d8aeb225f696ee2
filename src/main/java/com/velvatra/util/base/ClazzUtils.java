package com.velvatra.util.base;

/**
 * Class name checks.
 */
public class ClazzUtils {

    /**
     * The name, when a class of that name can be loaded.
     */
    public static String checkClassName(String className) throws ClassNotFoundException {
        Class.forName(className);
        return className;
    }
}
