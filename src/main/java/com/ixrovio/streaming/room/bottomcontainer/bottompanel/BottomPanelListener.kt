/*
 * Bottom-bar tap callbacks; implementers must supply every method except onBeautyClicked, which
 * has a default.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

/**
 * 开播页底部按钮的点击回调
 */
interface BottomPanelListener {
    fun onChatClicked()

    fun onLinkClicked()

    fun onMusicClicked()

    fun onFansGroupClicked()

    fun onGameClicked()

    fun onMoreClicked()

    /**
     * 美颜在开播页由美颜面板自己处理，默认不做事
     */
    fun onBeautyClicked() {}
}
