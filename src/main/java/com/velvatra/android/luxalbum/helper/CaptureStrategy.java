/*
 * Bundles three capture settings, a public flag, an authority and a directory, fixed at
 * construction and never checked.
 */
package com.velvatra.android.luxalbum.helper;

/**
 * Strategy for capturing image.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
