/*
 * Forwards room events to the multi-game box container found by view id. Doric events pass
 * straight through, the init event calls the panel's main-entry method with its data, and invoke
 * events call the named panel method. The container is looked up on every access, so events that
 * arrive while it is absent are dropped.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.livecommon.game.xbox.XxqXboxMultiContainer

/**
 * 多人游戏包厢面板（观众端），与开播端 StmMultiGameXBoxComponent 对应
 */
class LiveMultiGameXBoxComponent : LiveComponent() {

    companion object {
        private const val SHOW_MAIN_ENTRY = "showAnchorMainEntry"
    }

    private val multiContainer: XxqXboxMultiContainer?
        get() = getView(R.id.xboxMultiRoot)

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.DoricEvent -> multiContainer?.onLiveEvent(event)
            is LiveEvent.InitMultiGameXBoxPanel -> multiContainer?.callPanelMethod(SHOW_MAIN_ENTRY, event.data)
            is LiveEvent.LiveMultiLinkXBoxGamePanelMethodInvokeEvent -> {
                // A null or empty method name is ignored.
                event.methodName?.takeIf { it.isNotEmpty() }?.let { multiContainer?.callPanelMethod(it) }
            }
            else -> {
            }
        }
    }
}
