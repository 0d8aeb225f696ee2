/*
 * Inflates the header layout into the root and supplies it as the group view that holds the
 * header's child boards. boards() always lists the main header and song order boards, then adds
 * boards chosen by the room's playType. Other play types get only those two.
 */
package com.elralix.chatroom.main.header

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elralix.chatroom.R
import com.elralix.chatroom.main.playType
import com.elralix.chatroom.model.PlayType
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container
import com.velvatra.pattern.GroupBoard

/**
 * 顶部区域 Block
 */
class HeaderZoneBoard(container: Container) : GroupBoard(container) {

    private lateinit var groupView: ViewGroup

    override fun setup(root: ViewGroup) {
        // With attachToRoot true, inflate returns root itself, which is what gets cast to
        // ViewGroup.
        groupView = LayoutInflater.from(context).inflate(R.layout.chatroom_block_header, root, true) as ViewGroup
    }

    override fun getGroupView(): ViewGroup {
        return groupView
    }


    /**
     * The two default boards come first, then the play-type extras; e.g. a RADIO room yields three
     * boards, ending with GuardGroupBoard.
     */
    override fun boards(): List<Class<out Board>> {
        val boardList = mutableListOf<Class<out Board>>(HeaderMainBoard::class.java, SongOrderBoard::class.java)
        when (playType) {
            PlayType.SEND_ORDER -> {
                boardList.add(OrderRequireBoard::class.java)//点单
            }
            PlayType.GANG_UP -> {
                boardList.add(GangUpHeaderBoard::class.java)//开黑
                boardList.add(GangUpSummonBoard::class.java)//开黑召集
            }
            PlayType.RADIO -> {
                boardList.add(GuardGroupBoard::class.java)//守护团
            }
            PlayType.PERSONAL, PlayType.INTIMATE -> {
                boardList.add(SwitchModeBoard::class.java)//切换模式
            }
            else -> {}
        }
        return boardList
    }

}
