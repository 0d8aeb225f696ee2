package com.velvatra.android.luxalbum.helper;

/**
 * The page the picker was opened for: the album grid, a preview of given images, or the editor.
 */
public enum PickerAction {
    IMAGE_PICKER,
    PREVIEW,
    EDIT
}
