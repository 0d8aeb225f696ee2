package com.velvatra.util.base;

/**
 * The touch-area expansion is done by the Runnable classes ExpandViewTouchUtil$1 and $2.
 */
public class ExpandViewTouchUtil {
    public ExpandViewTouchUtil() {
    }
}
