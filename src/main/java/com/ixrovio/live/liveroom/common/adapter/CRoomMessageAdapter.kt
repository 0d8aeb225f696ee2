/*
 * Shows chat room messages in a RecyclerView with four item types, each bound by its own view
 * holder. initItemClickListeners builds one listener, hands it to the view holders for all four
 * types, and forwards user, avatar, emoticon, content and long clicks to the caller's lambdas, any
 * of which may be null. Repeat requests go to MessageRepeatPlusOneObj instead of to a caller
 * lambda. Types 1–4 are registered only inside initItemClickListeners. Recycled holders have their
 * item views cleared through MemLeakUtil.
 */
package com.ixrovio.live.liveroom.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.obj.MessageRepeatPlusOneObj
import com.ixrovio.live.liveroom.common.viewholder.ComplexMessageVH
import com.ixrovio.live.liveroom.common.viewholder.RichTextDetailMsgVH
import com.ixrovio.live.liveroom.common.viewholder.RichTextMessageVH
import com.ixrovio.live.liveroom.common.viewholder.SimpleMessageVH
import com.mivomex.common.util.fix.MemLeakUtil
import com.velvatra.adapter.BaseViewHolder

class CRoomMessageAdapter : BaseMultiItemQuickAdapter<CRoomMessage>(null) {

    companion object

    /**
     * 统一的监听点击处理
     */
    fun initItemClickListeners(
        onUserClick: ((CRoomMessage, uid: String) -> Unit)?,
        onContentClick: ((type: Int, any: Any) -> Unit)?,
        onLongClick: ((CRoomMessage, View) -> Boolean)?,
        onEmoticonClick: ((CRoomMessage) -> Unit)?
    ) {
        AppMethodBeat.i(31866)
        // A single listener instance is shared by all four view holders, so a change here affects
        // every message type.
        val itemClickedListener = object : OnItemClickedListener {
            override fun onUserClicked(message: CRoomMessage, uid: String) {
                AppMethodBeat.i(31858)
                onUserClick?.invoke(message, uid)
                AppMethodBeat.o(31858)
            }

            // Avatar clicks reuse onUserClick with the same arguments, so the caller cannot tell
            // an avatar click from a user-name click.
            override fun onAvatarClicked(message: CRoomMessage, uid: String) {
                AppMethodBeat.i(31859)
                onUserClick?.invoke(message, uid)
                AppMethodBeat.o(31859)
            }

            override fun onEmoticonClicked(message: CRoomMessage) {
                AppMethodBeat.i(31864)
                onEmoticonClick?.invoke(message)
                AppMethodBeat.o(31864)
            }

            override fun onContentClicked(type: Int, any: Any) {
                AppMethodBeat.i(31860)
                onContentClick?.invoke(type, any)
                AppMethodBeat.o(31860)
            }

            // A repeat request is handled here directly through the singleton, whatever lambdas
            // the caller passed.
            override fun onMessageRepeat(message: CRoomMessage) {
                AppMethodBeat.i(31865)
                MessageRepeatPlusOneObj.getInstance().sendRepeatMessage(message)
                AppMethodBeat.o(31865)
            }

            override fun onLongClicked(message: CRoomMessage, view: View): Boolean {
                AppMethodBeat.i(31862)
                // If onLongClick is null, the safe call gives null before booleanOrFalse is
                // applied to it.
                val booleanOrFalse = onLongClick?.invoke(message, view).booleanOrFalse()
                AppMethodBeat.o(31862)
                return booleanOrFalse
            }
        }
        // The types are removed before they are registered again, so a second call replaces the
        // holders with ones built around the new listener instead of registering the same type
        // twice.
        removeItemType(1)
        removeItemType(2)
        removeItemType(3)
        removeItemType(4)
        // The number for each type is the key that messages are matched against; it must stay in
        // step with the type numbers that messages carry.
        registerItemType(1, SimpleMessageVH(itemClickedListener))
        registerItemType(2, ComplexMessageVH(itemClickedListener))
        registerItemType(3, RichTextMessageVH(itemClickedListener))
        registerItemType(4, RichTextDetailMsgVH(itemClickedListener))
        AppMethodBeat.o(31866)
    }

    /**
     * 回收 ViewHolder 并处理内存泄漏问题
     */
    fun recycleBaseHolder(holder: BaseViewHolder) {
        AppMethodBeat.i(31867)
        super.onViewRecycled(holder)
        MemLeakUtil.clearViewKeepingCards(holder.itemView)
        AppMethodBeat.o(31867)
    }

    /**
     * This calls super.onViewRecycled through recycleBaseHolder, not through this override, so it
     * does not recurse.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        AppMethodBeat.i(31868)
        recycleBaseHolder(holder as BaseViewHolder)
        AppMethodBeat.o(31868)
    }

    /**
     * onAvatarClicked and onContentClicked, overridden above, come from the parent
     * CRoomMessage.OnMessageClickedListener.
     */
    interface OnItemClickedListener : CRoomMessage.OnMessageClickedListener {
            fun onUserClicked(message: CRoomMessage, uid: String)
            fun onEmoticonClicked(message: CRoomMessage)
        fun onMessageRepeat(message: CRoomMessage)
            fun onLongClicked(message: CRoomMessage, view: View): Boolean

    }

}
