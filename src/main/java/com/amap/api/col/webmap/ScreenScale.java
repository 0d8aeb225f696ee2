/*
 * Global screen-pixel multiplier, 1.0 by default, that CoordinateConverter uses to scale points in
 * both directions.
 */
package com.amap.api.col.webmap;

public final class ScreenScale {

    public static float scale = 1.0f;

    public static float getScale() {
        return ScreenScale.scale;
    }
}
