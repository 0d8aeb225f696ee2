/*
 * Mutable state read by LiveDrawerLayout: isEnabled gates gestures, and layoutStatus sets the drag
 * direction.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer

/**
 * 抽屉状态：是否允许拖出，以及当前的开合状态
 */
class LiveDrawerInfo {

    enum class LayoutStatus { Close, Open }

    var isEnabled = false
        private set

    var layoutStatus = LayoutStatus.Close

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
