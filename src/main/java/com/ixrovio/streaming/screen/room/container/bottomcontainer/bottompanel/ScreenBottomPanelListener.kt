/*
 * Click callbacks from the screen-capture bottom panel, one per button.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.bottompanel

/**
 * 录屏开播底部栏的按钮点击
 */
interface ScreenBottomPanelListener {
    fun onViewClick()
    fun onLinkClick()
    fun onMicClick()
    fun onChatClick()
    fun onPushClick()
    fun onMoreClick()
}
