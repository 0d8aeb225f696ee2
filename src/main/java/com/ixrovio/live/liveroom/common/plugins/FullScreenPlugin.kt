/*
 * Lets H5 pages open and close full-screen and half-screen web containers in the live room.
 * onPrepare registers the three action names. handleEvent turns each action into a LiveHelper bus
 * event, with one exception: a close request finishes the hosting activity directly when that
 * activity implements IH5PageActivity.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.dialog.IH5PageActivity
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * @description 处理H5开全屏页面逻辑插件
 */
class FullScreenPlugin : H5SimplePlugin() {
    companion object {
        /**
         * 全屏打开H5页面
         */
        const val SHOW_WEB_PAGE = "yrlive_loadFullScreenWeb"

        /**
         * 关闭全屏H5页面
         */
        const val CLOSE_WEB_PAGE = "yrlive_close_webView"

        /**
         * 关闭半屏打开H5页面
         */
        const val CLOSE_HALF_CONTAINER = "yrlive_close_half_container"
    }

    override fun onPrepare(filter: H5EventFilter?) {
        filter?.addEvent(SHOW_WEB_PAGE)
        filter?.addEvent(CLOSE_WEB_PAGE)
        filter?.addEvent(CLOSE_HALF_CONTAINER)
    }

    override fun handleEvent(
        context: H5BridgeContext?,
        event: H5Event?
    ) {
        when (event?.action) {
            SHOW_WEB_PAGE -> {
                event?.params?.run {
                    // The inner run makes the possibly null url the receiver, so stringOrEmpty is
                    // applied to it before it is posted.
                    getString("url").run {
                        LiveHelper.postEvent(LiveEvent.ShowWebViewContainerEvent(stringOrEmpty()))
                    }
                }
            }

            CLOSE_WEB_PAGE -> {
                // Pages hosted in their own IH5PageActivity are closed by finishing that activity
                // rather than by notifying a container.
                if (context?.context is IH5PageActivity) {
                    context.context?.finish()
                    // Returning here keeps the dismiss event from also being posted after the
                    // activity has been finished.
                    return
                }
                LiveHelper.postEvent(LiveEvent.DismissWebViewContainerEvent)
            }

            CLOSE_HALF_CONTAINER -> {
                LiveHelper.postEvent(LiveEvent.DismissHalfContainerEvent)
            }
        }
    }
}
