package com.velvatra.android.luxalbum.helper;

/**
 * The album tab shown first.
 */
public enum SelectTab {
    IMAGE
}
