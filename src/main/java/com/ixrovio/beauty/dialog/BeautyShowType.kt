/*
 * Has two constants only, so a when over this type can be exhaustive without an else.
 */
package com.ixrovio.beauty.dialog

/**
 * 美颜项的展示方式：图标字体或图片资源
 */
enum class BeautyShowType {
    ICONFONT,
    IMAGERES
}
