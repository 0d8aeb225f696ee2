/*
 * Declares what the public chat list needs from a room message: barrage color and text, separate
 * user and content text, filter flags, sender identity and decorations, plus a listener for avatar
 * and content taps. Extending MultiItemEntity lets these messages feed a multi-type list.
 */
package com.ixrovio.baselive.im.msg

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 公聊大厅消息基类
 */
interface CRoomMessage : MultiItemEntity {

    val barrageColor: Int

    fun needBarrageBorder(): Boolean

    fun needFilter(): Boolean

    fun needFilterMySelf(): Boolean

    val isRepeatType: Boolean

    val isLocalMessage: Boolean

    val isMyself: Boolean

    val barrageText: CharSequence

    val userPackText: CharSequence

    val contentText: CharSequence

    val repliedText: CharSequence

    fun enableOperate(): Boolean

    val uidStr: String

    val chatDecorationBubble: String?

    val userAvatar: String

    val userAvatarDecoration: String?

    val isNoble:Boolean

    /**
     * 点击监听
     */
    fun setOnNameClickedListener(listener: OnMessageClickedListener?)


    interface OnMessageClickedListener {

        fun onAvatarClicked(message: CRoomMessage, uid: String)

        fun onContentClicked(type: Int, any: Any)
    }

}
