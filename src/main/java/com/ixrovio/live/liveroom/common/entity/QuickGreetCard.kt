/*
 * Wraps one mutable flag; isVisible and isShowing() both read it, and setVisible changes it for
 * both.
 */
package com.ixrovio.live.liveroom.common.entity

/**
 * 快捷打招呼卡片是否展示
 */
class QuickGreetCard(private var visible: Boolean) {

    val isVisible: Boolean
        get() = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isShowing(): Boolean = visible
}
