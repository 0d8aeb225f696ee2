/*
 * Holds a mutable pixel width and height, set by the constructor and changeable through the
 * setters; values are stored as given, with no range checks.
 */
package com.mivomex.common.util;

/**
 * A width and height in pixels.
 */
public class ImageSize {

    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
