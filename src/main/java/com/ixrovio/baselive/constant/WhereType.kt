/*
 * typeDesc holds each constant's lowercase name, for example SLIDE gives slide.
 */
package com.ixrovio.baselive.constant

/**
 * 直播间进入/退出来源
 */
enum class WhereType(val typeDesc: String) {
    DEFAULT("default"),
    SLIDE("slide"),
    NEXT("next"),
    PREV("prev")
}
