package com.velvatra.android.luxalbum.helper;

/**
 * The border drawn over a square (1:1) crop area.
 */
public enum SquareRatioCropBorderType {
    SQUARE
}
