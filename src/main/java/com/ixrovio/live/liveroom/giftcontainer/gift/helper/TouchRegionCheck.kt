/*
 * Finds which multi-seat link item in the top LiveRoomActivity lies under a touch point, returning
 * that item's seat index. It returns -1 when the top activity is another screen, the multiLinkId
 * is null or empty, the seat container is missing, or no seat item covers the point.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import android.graphics.Rect
import android.view.MotionEvent
import android.view.ViewGroup
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatItemBaseView
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

/**
 * @desc: 触摸区域检查
 */
class TouchRegionCheck {

    fun findTouchedSeatIndex(motionEvent: MotionEvent): Int {
        val appLifecycleManager = AppLifecycleManager.getInstance()
        val topActivity = appLifecycleManager.getTopActivity()
        val multiLink = acquireService(MultiLinkData::class.java)?.multiLinkId
        // Checks a seat only when the room is in a multi-link session and the live room is the top
        // activity.
        if (topActivity is LiveRoomActivity && !multiLink.isNullOrEmpty()) {
            val multiLinkView = topActivity.findViewById<ViewGroup?>(R.id.linkMultiSeatContainer)
            if (multiLinkView == null) {
                LogUtil.log("[TouchRegionCheck] multiLinkView is empty")
                return -1
            }
            // Uses raw screen coordinates so they can be compared directly with each child's
            // global visible rectangle.
            val rawX = motionEvent.rawX.toInt()
            val rawY = motionEvent.rawY.toInt()
            val count = multiLinkView.childCount
            val re = Rect()
            // Children are checked in index order, and the first seat item whose rectangle
            // contains the point wins.
            for (i in 0 until count) {
                val itemView = multiLinkView.getChildAt(i)
                if (itemView is LiveLinkMultiSeatItemBaseView) {
                    itemView.getGlobalVisibleRect(re)
                    if (re.contains(rawX, rawY)) {
                        // 触摸到了LiveLinkMultiSeatItemBaseView, 获取其所在座位索引
                        return (itemView.tag as? Int).intOrZero()
                    }
                }
            }
        }
        return -1
    }

}
