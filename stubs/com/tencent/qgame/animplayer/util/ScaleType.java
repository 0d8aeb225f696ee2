// Stand-in for the VAP animation player's ScaleType: how an animation is fitted into its view.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
