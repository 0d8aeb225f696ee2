package com.elralix.chatroom.widget.barrage

/**
 * 聊天室弹幕数据，包含对应贵族、超值贵族信息
 *
 */
data class ChatRoomBarrageData (
        /**
         * 用户的贵族图标地址
         */
        val nobleIcon:String? = null,

        /**
         * 用户的头像地址
         */
        val avatar:String? = null,

        /**
         * 文本内容
         */
        val text:String? = null,

        /**
         * 是否是自己发的
         */
        val isMe: Boolean? = false,

        /**
         * 类型，同时作为弹幕的 ViewType：
         * 超值贵族：1
         * 其他：贵族
         */
        val type:Int = 0,

        /**
         * 超值贵族的编号
         */
        val superNobleNo:Int? = null
)
