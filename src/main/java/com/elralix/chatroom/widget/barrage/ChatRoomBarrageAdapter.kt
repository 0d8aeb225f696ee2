/*
 * Sets the base adapter's options for chat-room barrage data: two channels and no clicks, with an
 * empty onItemClick; bindData is empty, and the item views' setData fills in the content.
 */
package com.elralix.chatroom.widget.barrage

import android.view.View
import com.elralix.chatroom.widget.barrage.base.BarrageAdapter

/**
 * 聊天室弹幕的Adapter，对应贵族、超值贵族两种类型
 *
 */
class ChatRoomBarrageAdapter : BarrageAdapter<ChatRoomBarrageData>() {
    /**
     * 返回 viewType 的总数
     */
    override val channelCount: Int get() {
        // Fixed at two, the same count as the noble and super-noble view types.
        return 2
    }


    /**
     * 将某个数据绑定到该 View 中，用于展示
     *
     * @param itemView
     * @param data
     */
    fun bindData(itemView: View?, data: ChatRoomBarrageData) {}

    override fun onItemClick(view: View?, data: ChatRoomBarrageData) {}

    override val isClickable: Boolean
        get() = false
}
