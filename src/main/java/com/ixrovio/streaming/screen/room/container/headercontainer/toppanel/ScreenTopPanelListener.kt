/*
 * Callback the top panel fires when its viewer count or an avatar is tapped.
 */
package com.ixrovio.streaming.screen.room.container.headercontainer.toppanel

interface ScreenTopPanelListener {
    fun onClick()
}
