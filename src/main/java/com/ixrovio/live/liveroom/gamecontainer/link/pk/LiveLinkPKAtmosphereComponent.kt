/*
 * Plays or stops a full-screen PK atmosphere animation on the room's root view in response to
 * LinkPKAtmosphereEvent. The view is created and attached on the first open event and reused
 * afterwards, and leaving the room stops it.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.view.ViewGroup
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.livecommon.link.widget.LinkPKAtmosphereView

/**
 * 连麦PK氛围：收到 LinkPKAtmosphereEvent 时在房间根布局上播放或停止氛围动画
 */
class LiveLinkPKAtmosphereComponent : LiveComponent() {

    private var atmosphereView: LinkPKAtmosphereView? = null

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event !is LiveEvent.LinkPKAtmosphereEvent) {
            return
        }
        // A close event only stops the animation, and the view stays attached for the next open.
        if (!event.open) {
            atmosphereView?.stopAnimation()
            return
        }
        // An open event is ignored while there is no root view.
        val root = rootView ?: return
        val view = atmosphereView ?: LinkPKAtmosphereView(root.context).also {
            root.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            atmosphereView = it
        }
        view.startAnimation()
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        atmosphereView?.stopAnimation()
    }
}
