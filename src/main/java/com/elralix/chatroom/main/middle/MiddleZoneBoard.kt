/*
 * Middle zone of the chat room. setup inflates the middle layout into the given root, getGroupView
 * hands that group to the GroupBoard base, and boards lists the child board classes, adding
 * VoiceOrderBoard only for the SEND_ORDER play type.
 */
package com.elralix.chatroom.main.middle

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.main.getPlayType3
import com.elralix.chatroom.main.middle.banner.VoiceOrderBoard
import com.elralix.chatroom.main.middle.bottombanner.BottomBannerBoard
import com.elralix.chatroom.model.PlayType
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container
import com.velvatra.pattern.GroupBoard

/**
 * 中间层布局
 */
class MiddleZoneBoard(container: Container) : GroupBoard(container) {

    private lateinit var rootView: ViewGroup

    override fun setup(root: ViewGroup?) {
        AppMethodBeat.i(12642)
        // With attachToRoot set to true, inflate returns root itself when root is non-null, so
        // rootView is the parent and not the layout's top view. Calling getGroupView before setup
        // throws, because rootView is lateinit.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_zone_middle, root, true) as ViewGroup
        AppMethodBeat.o(12642)
    }

    override fun getGroupView(): ViewGroup {
        AppMethodBeat.i(12643)
        AppMethodBeat.o(12643)
        return rootView
    }

    override fun boards(): MutableList<Class<out Board>> {
        AppMethodBeat.i(12644)
        val boards = mutableListOf<Class<out Board>>(MessageListBoard::class.java, BannerBoard::class.java, NoticeBoard::class.java, BottomBannerBoard::class.java)

        when (getPlayType3()) {
            PlayType.SEND_ORDER -> {
                boards.add(VoiceOrderBoard::class.java)
            }
            else -> {}
        }
        AppMethodBeat.o(12644)
        return boards
    }
}
