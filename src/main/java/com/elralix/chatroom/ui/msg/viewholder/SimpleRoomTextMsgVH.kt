/*
 * Binds a plain chat-room text message into a list row: the message text, the sender name view
 * through its TextAttachment, and a nine-patch bubble background behind the text. When the message
 * has a bubble image URL, the file is downloaded asynchronously. The position stored under
 * R.id.chatroom_msg_id on the text view lets each callback apply its result only if the view still
 * shows the same row. A failed download falls back to the same null-path background used when no
 * URL is given.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.util.CommonUtils
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.MsgListNameView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity

import java.io.File

import kotlin.jvm.JvmStatic

class SimpleRoomTextMsgVH : ItemViewDelegate<MultiItemEntity> {
    companion object {
        @JvmStatic
        fun newInstance(): SimpleRoomTextMsgVH {
            AppMethodBeat.i(14148)
            return SimpleRoomTextMsgVH().also {
                AppMethodBeat.o(14148)
            }
        }
    }

    init {
        AppMethodBeat.i(14154)
        AppMethodBeat.o(14154)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_simple_room_message
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity, position: Int) {
        AppMethodBeat.i(14153)
        // Throws ClassCastException unless the item is a CRoomMessage; convertTextMessage also
        // requires the attachment to be a TextAttachment.
        convertTextMessage(holder, item as CRoomMessage, position)
        AppMethodBeat.o(14153)
    }

    @SuppressLint("CheckResult")
    fun convertTextMessage(holder: BaseViewHolder, item: CRoomMessage, position: Int) {
        AppMethodBeat.i(14152)
        val txvContent = holder.getView<TextView>(R.id.txvContent)
        val nameView = holder.getView<MsgListNameView>(R.id.nameView)

        txvContent.text = item.content
        nameView.bindAttachment(item.attachment as TextAttachment, position)
        // A keyed tag leaves the view's plain tag untouched; both callbacks below compare against
        // this key.
        txvContent.setTag(R.id.chatroom_msg_id, position)

        if (TextUtils.isEmpty(item.bubbleImg)) {
            // With no bubble URL the helper is called with a null path, and its result replaces
            // any bubble from an earlier bind.
            txvContent.background = CommonUtils.createNinePatchDrawableFromPath(null)
        } else {
            ImageLoader.downloadFileFlowable(item.bubbleImg).subscribeWith(object : SimpleSubscriber<File>() {
                override fun onError(t: Throwable?) {
                    AppMethodBeat.i(14151)
                    super.onError(t)
                    // On failure the row reverts to the null-path background, but only if it was
                    // not rebound to another position meanwhile.
                    if (txvContent.getTag(R.id.chatroom_msg_id) == position) {
                        txvContent.background = CommonUtils.createNinePatchDrawableFromPath(null)
                    }
                    AppMethodBeat.o(14151)
                }

                override fun onNext(t: File?) {
                    AppMethodBeat.i(14150)
                    applyBackground(t as File?)
                    AppMethodBeat.o(14150)
                }

                fun applyBackground(file: File?) {
                    AppMethodBeat.i(14149)
                    // Passes the file to the base subscriber's onNext before applying the
                    // background.
                    super.onNext(file)
                    if (txvContent.getTag(R.id.chatroom_msg_id) == position) {
                        txvContent.background = CommonUtils.createNinePatchDrawableFromPath(file?.absolutePath)
                    }
                    AppMethodBeat.o(14149)
                }

            })
        }
        AppMethodBeat.o(14152)
    }
}
