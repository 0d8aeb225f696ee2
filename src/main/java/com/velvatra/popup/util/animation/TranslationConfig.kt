package com.velvatra.popup.util.animation

/**
 * A vertical slide of a popup, in parts of its own height: from fromY to toY (0 is its place).
 */
class TranslationConfig private constructor(val fromY: Float, val toY: Float) {

    companion object {
        @JvmField
        val FROM_TOP = TranslationConfig(-1f, 0f)

        @JvmField
        val TO_TOP = TranslationConfig(0f, -1f)

        @JvmField
        val FROM_BOTTOM = TranslationConfig(1f, 0f)

        @JvmField
        val TO_BOTTOM = TranslationConfig(0f, 1f)
    }
}
