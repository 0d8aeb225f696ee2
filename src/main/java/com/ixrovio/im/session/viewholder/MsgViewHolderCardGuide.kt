/*
 * Renders a guide card message by handing the attachment's card info to a GuideDoricView and
 * reacting to its enter-room intent. Binding casts the message attachment to
 * P2PGuideCardAttachment, registers the intent listener, then pushes the card data. When the
 * intent fires, its payload becomes an ARouter route and a click event is tracked. The
 * AppMethodBeat i/o calls share one id per method and are paired on every exit path.
 */
package com.ixrovio.im.session.viewholder

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.attachment.P2PGuideCardAttachment
import com.ixrovio.im.session.MessageAdapter
import com.ixrovio.im.view.GuideDoricView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.tracker.YppTracker

/**
 * des：引导卡片消息
 */
class MsgViewHolderCardGuide(messageAdapter: MessageAdapter?) :
    BaseMsgViewHolder(messageAdapter) {

    companion object {

        /**
         * Factory that only wraps the constructor between a matching pair of trace markers.
         */
        fun create(messageAdapter: MessageAdapter?): MsgViewHolderCardGuide {
            AppMethodBeat.i(23212)
            val guide = MsgViewHolderCardGuide(messageAdapter)
            AppMethodBeat.o(23212)
            return guide
        }
    }


    override fun getContentLayoutId(): Int {
        return R.layout.im_msg_item_guide
    }

    override fun bindMessage(
        holder: BaseViewHolder,
        item: IMMessageWrapper?,
        position: Int
    ) {
        AppMethodBeat.i(23220)
        super.bindMessage(holder, item, position)
        // The view is looked up as nullable, so a layout without doricViewGuide skips both
        // listener registration and data update.
        val xxqCustomDoricView = holder.itemView.findViewById<GuideDoricView?>(R.id.doricViewGuide)
        val msg: IMessage? = item?.message
        val attachment: MsgAttachment? = msg?.attachment
        // A safe cast, so any other attachment type yields null and the view is updated with null
        // card info.
        val p2PGuideCardAttachment = attachment as? P2PGuideCardAttachment
        xxqCustomDoricView?.addIntentListener("EnterRoomBtnClicked") {
            AppMethodBeat.i(23214)
            // Null or empty payloads do nothing beyond closing the trace marker.
            if (!it.isNullOrEmpty()) {
                var url: String = it
                //去掉首尾各一个字符
                if (url.length >= 4) {
                    url = it.substring(1, it.length - 1)
                }
                ARouter.getInstance().build(url).navigation()
                // userType is "1" for a received message and "0" otherwise.
                YppTracker.trackClickWithArgs(
                    "ElementId-GC4GC84A",
                    "PageId-85BDC88A",
                    "userType", if (isReceived()) "1" else "0"
                )
                // The early return needs its own exit marker, since the one below would be
                // skipped.
                AppMethodBeat.o(23214)
                return@addIntentListener
            }
            AppMethodBeat.o(23214)
        }
        xxqCustomDoricView?.updateData(p2PGuideCardAttachment?.cardInfo)
        AppMethodBeat.o(23220)
    }

}
