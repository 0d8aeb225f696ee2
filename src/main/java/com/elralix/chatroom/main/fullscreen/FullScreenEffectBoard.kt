/*
 * Hosts the full-screen effect child boards inside one inflated layout: setup inflates it into the
 * given root and keeps it, and getGroupView returns that same view as the parent for every board
 * class that boards() lists.
 */
package com.elralix.chatroom.main.fullscreen

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elralix.chatroom.R
import com.elralix.chatroom.main.fullscreen.upgrade.UpgradeBoard
import com.elralix.chatroom.main.middle.RewardInviteBoard
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container
import com.velvatra.pattern.GroupBoard

/**
 * @function: 全屏特效域，包含各个全屏特效子域
 */
class FullScreenEffectBoard(container: Container) : GroupBoard(container) {
    override fun getGroupView(): ViewGroup {
        return rootView
    }

    /**
     * Lateinit, so reading it before setup has run throws, and getGroupView depends on setup being
     * called first.
     */
    lateinit var rootView: ViewGroup

    override fun boards(): List<Class<out Board>> {
        return listOf(RewardInviteBoard::class.java, RewardAnimationBoard::class.java, RewardComboBoard::class.java, EnterAnimationBoard::class.java, DriftBannerBoard::class.java, RoomTicketBoard::class.java, RewardWeekStarBoard::class.java, UpgradeBoard::class.java, NobleBarrageBoard::class.java)
    }

    override fun setup(root: ViewGroup?) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_room_func, root, true) as ViewGroup
    }
}
