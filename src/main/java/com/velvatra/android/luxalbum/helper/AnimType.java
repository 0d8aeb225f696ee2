package com.velvatra.android.luxalbum.helper;

/**
 * How the picker pages open: the default activity transition, or sliding in from the bottom.
 */
public enum AnimType {
    DEFAULT,
    BOTTOM_IN
}
