/*
 * Connects the chat-room barrage parts: init installs the chat-room data source and adapter, and
 * createChannel supplies ChatRoomBarrageChannelView rows. addData passes items to the base class
 * only while NobleHelper's display switch is on.
 */
package com.elralix.chatroom.widget.barrage

import android.content.Context
import android.util.AttributeSet
import com.elralix.chatroom.util.NobleHelper
import com.elralix.chatroom.widget.barrage.base.BarrageChannelView
import com.elralix.chatroom.widget.barrage.base.BarrageView

/**
 * 聊天室的弹幕View，配置对应贵族、超值贵族信息
 *
 */
class ChatRoomBarrageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BarrageView<ChatRoomBarrageData>(context, attrs, defStyleAttr) {

    init {
        setDataSource(ChatRoomBarrageDataSource())
        setAdapter(ChatRoomBarrageAdapter())
    }

    override fun createChannel(context: Context): BarrageChannelView<ChatRoomBarrageData> {
        return ChatRoomBarrageChannelView(context)
    }

    override fun addData(data: ChatRoomBarrageData) {
        // Checked for each item; items added while the switch is off are dropped, not queued.
        if(NobleHelper.isDisplaySwitchOn()){
            super.addData(data)
        }
    }
}
