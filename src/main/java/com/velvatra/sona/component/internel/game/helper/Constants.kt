/*
 * Asset paths for the fonts loaded elsewhere, such as by CommonHelper.
 */
package com.velvatra.sona.component.internel.game.helper

object Constants {

    /** DIN 字体 **/
    internal val dinFontPath = "fonts/DINAlternate-Bold.ttf"

    /** 矢量图字体 Path **/
    internal val iconFontPath = "fonts/iconfont/sona_iconfont.ttf"
}
