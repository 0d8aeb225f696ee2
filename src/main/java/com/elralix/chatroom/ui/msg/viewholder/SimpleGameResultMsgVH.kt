/*
 * Binds a game-result chat row: the message content is shown as tappable text, and a tap on the
 * play button sends the message's game data to the chat room container as a game-result click. The
 * adapter calls convert, which casts the item and hands it to convertMessage.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.elralix.chatroom.R
import com.elralix.chatroom.im.message.CRoomGameResultMessage
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity

class SimpleGameResultMsgVH : ItemViewDelegate<MultiItemEntity> {
    override fun getLayoutId() = R.layout.chatroom_item_simple_room_game_result_message

    override fun convert(holder: BaseViewHolder?, entity: MultiItemEntity?, position: Int) {
        convertMessage(holder!!, entity as CRoomMessage, position)
    }

    companion object {
        @JvmStatic
        fun create(): SimpleGameResultMsgVH {
            return SimpleGameResultMsgVH()
        }
    }

    fun convertMessage(holder: BaseViewHolder, item: CRoomMessage, position: Int) {
        val contentView = holder.getView(R.id.txvContent) as TextView
        contentView.apply {
            // LinkMovementMethod makes click spans inside the content respond to taps; without it
            // they render but do nothing.
            movementMethod = LinkMovementMethod.getInstance()

            text = item.content
        }

        (holder.getView(R.id.tvPlayGame) as TextView).setOnClickListener {
            // The cast to CRoomGameResultMessage happens only when the button is tapped. Nothing
            // is dispatched when the driver instance or its container is null.
            ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_GAME_GAME_RESULT_CLICK, (item as CRoomGameResultMessage).gameDataWrapper)
        }
    }


}
