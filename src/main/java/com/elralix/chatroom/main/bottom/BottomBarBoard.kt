/*
 * Groups the chat, seat, microphone, game and gift boards of the chatroom bottom zone under one
 * GroupBoard. setup inflates the bottom layout, and getGroupView returns that root as the group
 * view.
 */
package com.elralix.chatroom.main.bottom

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elralix.chatroom.R
import com.elralix.chatroom.main.gift.BottomGiftBoard
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container
import com.velvatra.pattern.GroupBoard

class BottomBarBoard(container: Container) : GroupBoard(container) {

    private lateinit var mBottomRoot: ViewGroup

    /**
     * The listed order is the order in which the child board classes are handed to GroupBoard.
     */
    override fun boards(): List<Class<out Board>> {
        return listOf(
            BottomChatBoard::class.java,
            BottomSeatBoard::class.java,
            BottomMicroBoard::class.java,
            BottomGameBoard::class.java,
            BottomGiftBoard::class.java
        )
    }

    override fun getGroupView(): ViewGroup {
        return mBottomRoot
    }

    override fun setup(root: ViewGroup) {
        // Inflating with attachToRoot true returns root itself, so mBottomRoot is the passed
        // parent rather than the layout's own top view. getGroupView must not run before setup, or
        // the lateinit read throws.
        mBottomRoot = LayoutInflater.from(context).inflate(R.layout.chatroom_zone_bottom, root, true) as ViewGroup
    }
}
