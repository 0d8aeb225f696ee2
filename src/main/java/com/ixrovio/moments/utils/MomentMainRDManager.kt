/*
 * Combines the red-dot states of the follow and nearby tabs from RedDotManager and fans them out
 * to keyed listeners. The init block subscribes to both red-dot keys the first time this object is
 * touched. Each change re-reads the other key, so every callback carries both states.
 * refreshListener lets a single listener pull the current state without waiting for a change, and
 * the two clear methods ask RedDotManager to hide either dot.
 */
package com.ixrovio.moments.utils

import com.velvatra.lib.reddot.RedDotInfo
import com.velvatra.lib.reddot.RedDotListener
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.util.log.LogUtil
import java.util.HashMap

object MomentMainRDManager {
    var fromTab: String? = null
    /**
     * One listener per key: registering an existing key replaces the previous listener, and a null
     * value is kept but never called.
     */
    private val listeners: HashMap<String, OnMomentRDListener?> = hashMapOf()
    private var followInfo: RedDotInfo? = null
    private var nearbyInfo: RedDotInfo? = null

    private val followRedDotListener: RedDotListener = object : RedDotListener {
        override fun onRedDotChanged(info: RedDotInfo?) {
            followInfo = info
            // The changed dot arrives as info, and the nearby state is fetched fresh so the pair
            // sent out is current.
            nearbyInfo = RedDotManager.getInstance()
                .getRedDotInfo("live.fun.tab.nearby")
            notifyListeners(followInfo, nearbyInfo, "follow")
        }
    }

    private val nearbyRedDotListener: RedDotListener = object : RedDotListener {
        override fun onRedDotChanged(info: RedDotInfo?) {
            followInfo = RedDotManager.getInstance()
                .getRedDotInfo("live.fun.tab.follow")
            nearbyInfo = info
            notifyListeners(followInfo, nearbyInfo, "nearby")
        }
    }

    init {
        RedDotManager.getInstance().addListener("live.fun.tab.follow", followRedDotListener)
        RedDotManager.getInstance().addListener("live.fun.tab.nearby", nearbyRedDotListener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    private fun notifyListeners(followInfo: RedDotInfo?, nearbyInfo: RedDotInfo?, from: String?) {
        // A missing info counts as not shown, and its text is passed on as null.
        val isNearByUnread = nearbyInfo != null && nearbyInfo.isShow
        val isFollowUnread = followInfo != null && followInfo.isShow
        LogUtil.log("MomentMainRDManager: $from, $isNearByUnread, ${nearbyInfo?.text}; $isFollowUnread ${followInfo?.text}")
        // Every registered listener gets the same four values, and entries whose value is null are
        // skipped by the safe call.
        for ((_, value) in listeners) {
            value?.onRedDotChanged(
                isNearByUnread,
                isFollowUnread,
                nearbyInfo?.text,
                followInfo?.text
            )
        }
    }

    fun refreshListener(key: String) {
        val followInfo = RedDotManager.getInstance().getRedDotInfo("live.fun.tab.follow")
        val nearbyInfo = RedDotManager.getInstance().getRedDotInfo("live.fun.tab.nearby")
        val isNearByUnread = nearbyInfo != null && nearbyInfo.isShow
        val isFollowUnread = followInfo != null && followInfo.isShow
        // An unknown key or a null entry makes this a no-op.
        val listener = listeners[key]
        listener?.onRedDotChanged(
            isNearByUnread,
            isFollowUnread,
            nearbyInfo?.text,
            followInfo?.text
        )
    }


    fun registerListener(key: String, rdListener: OnMomentRDListener?) {
        listeners[key] = rdListener
    }

    fun clearFollowRedDot() {
        RedDotManager.getInstance().hideRedDot("live.fun.tab.follow")
    }

    fun clearNearbyRedDot() {
        RedDotManager.getInstance().hideRedDot("live.fun.tab.nearby")
    }

    interface OnMomentRDListener {
        /**
         * RedDotChanged
         *
         * @param isNearByUnread  是否显示nearby红点
         * @param isFollowUnread  是否显示关注红点
         * @param nearbyText      nearby显示的文字
         * @param followText      关注显示的文字
         */
        fun onRedDotChanged(
            isNearByUnread: Boolean,
            isFollowUnread: Boolean,
            nearbyText: String?,
            followText: String?
        )
    }
}
