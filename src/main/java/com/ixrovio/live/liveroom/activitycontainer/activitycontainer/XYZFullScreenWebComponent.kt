/*
 * Adds and removes a full-screen web container on the current activity's content view in response
 * to live events. getFullScreenView caches a single FullScreenWebContainerView. Showing inserts it
 * just below the top gift player, wires the back press, fragment manager and URL, then disables
 * swiping. Dismissal destroys and detaches the view, then sets swiping and the gift player from
 * whether a half-screen web container is still present. The cached view is cleared on view
 * destruction and on room exit, so the next show builds a new one.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitycontainer

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.view.FullScreenWebContainerView
import com.ixrovio.live.liveroom.common.LiveComponent
import com.velvatra.util.app.AppLifecycleManager

class XYZFullScreenWebComponent : LiveComponent() {
    private var fullScreenWeb: FullScreenWebContainerView? = null
    /**
     * Handed to the view so that its back press runs the same dismissal as
     * DismissWebViewContainerEvent.
     */
    private val backPressBlock = {
        dismissFullScreenWebContainer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fullScreenWeb = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)


        if (event is LiveEvent.ShowWebViewContainerEvent) {
            showFullScreenWebContainer(event)
        } else if (event is LiveEvent.DismissWebViewContainerEvent) {
            dismissFullScreenWebContainer()
        }
    }

    override fun onRoomExit(type: WhereType) {
        dismissFullScreenWebContainer()
        fullScreenWeb = null
    }

    private fun showFullScreenWebContainer(event: LiveEvent.ShowWebViewContainerEvent) {
        AppLifecycleManager.getInstance().getCurrentActivity()?.let { activity ->
            activity.findViewById<ViewGroup>(android.R.id.content)?.apply {
                // Without a FragmentActivity the whole show is abandoned, including the
                // swipe-disable event.
                val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
                getFullScreenView()?.also {
                    addView(it, findInsertIndex(this))
                    it.setBackPressBlock(backPressBlock)
                    it.setFragmentManager(fm)
                    it.initWeb(event.url)
                }
                // Posted even if getFullScreenView returned null, as long as the content view
                // exists.
                postEvent(LiveEvent.SwipeEnableEvent(false, 10))
            }
        }
    }

    private fun dismissFullScreenWebContainer() {
        AppLifecycleManager.getInstance().getCurrentActivity()?.let { activity ->
            activity.findViewById<ViewGroup>(android.R.id.content)?.apply {
                // The field is not cleared here, so a later show reuses the same view object.
                val fullScreenWeb = getFullScreenView()
                fullScreenWeb?.destroy()
                fullScreenWeb?.let { CommonUtils.removeFromParent(it) }
                // Swiping stays off while a half-screen web container remains in the content view.
                // The same flag is passed to ChangeGiftPlayerEvent.
                val halfWebVisibleOrNot = halfContainerViewHasExist(this)
                postEvent(LiveEvent.SwipeEnableEvent(!halfWebVisibleOrNot, 10))
                postEvent(LiveEvent.ChangeGiftPlayerEvent(halfWebVisibleOrNot))
            }
        }
    }

    /**
     * Returns null when there is no current activity. Otherwise it builds the view once, with the
     * liveFullScreenWeb id and match-parent params, and returns the cached instance after that.
     */
    private fun getFullScreenView(): FullScreenWebContainerView? {
        AppLifecycleManager.getInstance().getCurrentActivity()?.let {
            if (fullScreenWeb == null) {
                fullScreenWeb = FullScreenWebContainerView(it).apply {
                    id = R.id.liveFullScreenWeb
                }
                // A nonzero z draws it above siblings that are at the default z.
                fullScreenWeb?.z = 0.020F
                fullScreenWeb?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return fullScreenWeb
        }
        return null
    }

    private fun halfContainerViewHasExist(viewGroup: ViewGroup): Boolean {
        return viewGroup.findViewById<View>(R.id.liveHalfWebContainer) != null
    }

    private fun findInsertIndex(viewGroup: ViewGroup): Int {
        // Example: if liveTopGiftPlayer is child 4, the view is inserted at 3. If it is absent, -1
        // is returned and addView appends at the end.
        return viewGroup.indexOfChild(viewGroup.findViewById<ViewGroup>(R.id.liveTopGiftPlayer)).let { if (it != -1) it - 1 else -1 }
    }
}
