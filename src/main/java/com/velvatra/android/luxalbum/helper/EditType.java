package com.velvatra.android.luxalbum.helper;

/**
 * What the picker offers after an image is chosen: cropping only, or the full editor (crop and
 * paint).
 */
public enum EditType {
    ONLY_CROP,
    FULL_EDIT
}
