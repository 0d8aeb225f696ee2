package com.elralix.chatroom.widget.guide

import android.view.LayoutInflater
import android.view.View

/**
 * A view that the guide mask shows beside its bright area (see GuideManager and MaskBrightView).
 * Every member has a default, so a component overrides only what it sets; the anchor and next
 * button values feed the gravity, offset and click view that GuideManager reads.
 */
interface MaskComponent {

    fun getView(inflater: LayoutInflater): View = createView(inflater)

    fun createView(inflater: LayoutInflater): View = View(inflater.context)

    /** Side of the bright area the view sits on: one of the ANCHOR_ values. */
    fun getGravity(): Int = getAnchorGravity()

    fun getAnchorGravity(): Int = anchorGravity

    /** How the view lines up along that side: one of the FIT_ values. */
    fun getAlignment(): Int = defaultAlignment()

    /** Offsets in dp. */
    fun getOffsetX(): Int = getAnchorOffsetX() + getGuideOffsetX()

    fun getOffsetY(): Int = getGuideOffsetY()

    fun getAnchorOffsetX(): Int = anchorOffsetX

    fun getGuideOffsetX(): Int = defaultGuideOffsetX()

    fun getGuideOffsetY(): Int = defaultGuideOffsetY()

    fun getArrowOffsetX(): Int = 0

    fun getArrowOffsetY(): Int = 0

    fun getCornerRadius(): Int = 0

    fun getWidth(): Int = -2

    fun getHighlightShape(): Int = highlightShape

    fun getMaskStyle(): Int = maskStyle

    /** The view whose click closes the guide; -1 for none. */
    fun getClickViewId(): Int = getNextButtonId()

    fun getNextButtonId(): Int = -1

    companion object {
        const val ANCHOR_LEFT = 1
        const val ANCHOR_TOP = 2
        const val ANCHOR_RIGHT = 4
        const val ANCHOR_BOTTOM = 8
        const val ANCHOR_OVER = 16

        const val FIT_START = 1
        const val FIT_END = 2
        const val FIT_CENTER = 3

        const val anchorGravity = ANCHOR_BOTTOM
        const val anchorOffsetX = 0
        const val highlightShape = 0
        const val maskStyle = 0
        const val defaultUiStyle = 0

        fun defaultGravity() = ANCHOR_BOTTOM

        fun defaultAlignment() = FIT_CENTER

        fun defaultGuideOffsetX() = 0

        fun defaultGuideOffsetY() = 0

        fun defaultBrightUiStyle() = defaultUiStyle
    }
}
