/*
 * Highlight shapes, of which only RECTANGLE exists.
 */
package com.velvatra.kassui.guide

/**
 * 高亮区域的形状
 */
enum class BrightUiStyle {
    RECTANGLE
}
