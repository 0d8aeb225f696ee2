package com.ixrovio.live.liveroom.bottomcontainer.bubble

import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx

/**
 * Position and size of the anchor a bubble points at; falls back to fixed defaults until set.
 */
class BubbleHostInfo {
    private var bottomMargin: Int? = null
    private var width: Int? = null
    private var height: Int? = null
    private var leftMargin: Int? = null

    /**
     * All four values are stored together; until this is called, each getter returns its fixed
     * default instead.
     */
    fun setLayout(width: Int, height: Int, leftMargin: Int, bottomMargin: Int) {
        this.width = width
        this.height = height
        this.leftMargin = leftMargin
        this.bottomMargin = bottomMargin
    }

    fun getBottomMargin(): Int = bottomMargin ?: 12.dpToPx()

    fun getHeight(): Int = height ?: 38.dpToPx()

    /**
     * Default anchor sits 96dp in from the right screen edge, so it tracks the device width.
     */
    fun getLeftMargin(): Int = leftMargin ?: (LuxScreenUtil.getScreenWidth() - 96.dpToPx())

    fun getWidth(): Int = width ?: 38.dpToPx()
}
