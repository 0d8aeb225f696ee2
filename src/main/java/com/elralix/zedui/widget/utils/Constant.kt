/*
 * Holds asset paths to two icon font files as compile-time constants.
 */
package com.elralix.zedui.widget.utils

object Constant {
    const val yuerIconFontPath = "iconfont/yuericonfont.ttf"
    const val yuerIconFontAltPath = "iconfont/yuer_iconfont.ttf"
}
