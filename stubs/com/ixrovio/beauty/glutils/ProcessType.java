// Stand-in for the beauty SDK's texture tools (com.ixrovio.beauty.glutils ProcessType, which no source holds): a step applied to texture coordinates.
package com.ixrovio.beauty.glutils;

public enum ProcessType {
    ROTATE_0,
    ROTATE_90,
    ROTATE_180,
    ROTATE_270,
    FLIPPED_HORIZONTAL
}
