package com.velvatra.android.luxalbum.helper.dispatcher;

/**
 * The pages of the picker an item can go from and to.
 */
public enum PageEnum {
    ALBUM_IMAGE,
    PREVIEW_IMAGE,
    CROP_IMAGE
}
