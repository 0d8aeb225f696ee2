package com.velvatra.android.luxalbum.helper;

/**
 * NORMAL shows a check mark on a selected item, COUNTABLE its number in the selection.
 */
public enum SelectStyle {
    NORMAL,
    COUNTABLE
}
