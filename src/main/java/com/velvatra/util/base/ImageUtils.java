/*
 * Declares only a public no-argument constructor and has no other members.
 */
package com.velvatra.util.base;

public class ImageUtils {
    public ImageUtils() {
    }
}
