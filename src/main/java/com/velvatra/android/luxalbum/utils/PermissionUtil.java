package com.velvatra.android.luxalbum.utils;

/**
 * The scene the album names when it asks for storage access.
 */
public class PermissionUtil {

    public static String getStoragePermissions() {
        return "luxalbum";
    }
}
