/*
 * Used only as a value; the enum carries no data or behavior.
 */
package com.ixrovio.baselive.constant

/**
 * 直播间上下滑动切换的方向
 */
enum class SlideOrientation {
    UP,
    DOWN
}
