/*
 * Mutable holder for one effect view's visibility, width and top/left position, plus an offset
 * that is added to both coordinates. reset sets every field back to false or zero.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

class EffectParameter {
    private var visible = false
    private var width = 0
    private var top = 0
    private var left = 0
    private var offset = 0f
    fun reset() {
        width = 0
        top = 0
        left = 0
        visible = false
        offset = 0f
    }

    fun isVisible(): Boolean {
        return visible
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun getWidth(): Int {
        return width
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    /**
     * Position reads add the offset; for example, top 100 with offset 2.5f gives 102.5f.
     */
    fun getTopWithOffset(): Float {
        return top + offset
    }

    fun setTop(top: Int) {
        this.top = top
    }

    fun getLeftWithOffset(): Float {
        return left + offset
    }

    fun setLeft(left: Int) {
        this.left = left
    }

    fun setOffset(offset: Float) {
        this.offset = offset
    }
}
