/*
 * Base for multi-link seat views: subclasses take the avatar through setAvatar, then size and
 * place the seat from a style, frame size and multi-link type.
 */
package com.ixrovio.live.liveroom.common.floatwindow.link

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

abstract class BaseMultiLinkClarityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    abstract fun setAvatar(avatar: String?)

    abstract fun layoutSeat(
        seatStyle: Int,
        frameRect: Pair<Int, Int>,
        multiType: String
    )
}
