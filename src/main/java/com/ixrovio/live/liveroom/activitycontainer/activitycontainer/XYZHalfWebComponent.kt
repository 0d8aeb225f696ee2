/*
 * Keeps at most one half-screen web view over the current activity's content frame. Showing
 * replaces any existing view, adds a full-size one and posts events that disable swiping and
 * switch the gift player; removal posts the reverse. The view's dismiss listener and room exit
 * both remove it, while the dismiss event only asks the view to animate out.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitycontainer

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.view.HalfWebContainerView
import com.ixrovio.live.liveroom.common.LiveComponent
import com.velvatra.util.app.AppLifecycleManager

/**
 * 半屏 H5 容器：ShowHalfContainerEvent 打开，DismissHalfContainerEvent 或点击蒙层关闭
 */
class XYZHalfWebComponent : LiveComponent() {
    private var halfWeb: HalfWebContainerView? = null

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event is LiveEvent.ShowHalfContainerEvent) {
            // A show event without params is ignored.
            event.params?.let { showHalfWebContainer(it) }
        } else if (event is LiveEvent.DismissHalfContainerEvent) {
            halfWeb?.dismissWithAnimation()
        }
    }

    override fun onRoomExit(type: WhereType) {
        removeHalfWebContainer()
    }

    private fun showHalfWebContainer(params: android.os.Bundle) {
        // Without a current FragmentActivity and its content frame, nothing is shown and no event
        // is posted.
        val activity = AppLifecycleManager.getInstance().getCurrentActivity() as? FragmentActivity ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        removeHalfWebContainer()
        halfWeb = HalfWebContainerView(activity).also {
            it.id = R.id.liveHalfWebContainer
            it.setDismissListener { removeHalfWebContainer() }
            content.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            it.show(activity.supportFragmentManager, params)
        }
        postEvent(LiveEvent.SwipeEnableEvent(false, 10))
        postEvent(LiveEvent.ChangeGiftPlayerEvent(true))
    }

    private fun removeHalfWebContainer() {
        val view = halfWeb ?: return
        // Cleared first, so a repeated call returns early and posts no second pair of events.
        halfWeb = null
        CommonUtils.removeFromParent(view)
        postEvent(LiveEvent.SwipeEnableEvent(true, 10))
        postEvent(LiveEvent.ChangeGiftPlayerEvent(false))
    }
}
