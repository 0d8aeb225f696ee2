/*
 * Turns live-room messages into list rows that show a user name and a content line. convert hands
 * each row to bindMessage, which fills the name view and asks the companion's formatMessageText
 * for the content. formatMessageText needs no adapter instance, so other code can format messages
 * the same way. Text messages show expression or barrage text, enter, follow and like messages get
 * fixed phrases, and gift messages get a built span. Null or unknown message types give empty
 * content.
 */
package com.ixrovio.streaming.screen.view.adapter

import android.widget.TextView
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomFollowMessage
import com.ixrovio.baselive.im.msg.CRoomLikeMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.pages.view.LastLineNoSpaceTextView
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.util.span.ImageTextComplexSpan
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class FloatMsgAdapter(data: List<AbsCRoomMessage>?) :
    BaseQuickAdapter<AbsCRoomMessage, BaseViewHolder>(R.layout.stm_layout_float_msg_item, data) {
    override fun convert(holder: BaseViewHolder, item: AbsCRoomMessage?) {
        bindMessage(holder, item)
    }

    /**
     * Public so a holder can be bound outside convert; a null item leaves the name view blank and
     * the content empty.
     */
    fun bindMessage(holder: BaseViewHolder, item: AbsCRoomMessage?) {
        holder.itemView.findViewById<TextView>(R.id.name).text = item?.username
        val contentView = holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.content)
        contentView.text = formatMessageText(item)
    }

    companion object {
        fun formatMessageText(message: AbsCRoomMessage?): CharSequence {
            return when (message) {
                is CRoomTextMessage -> {
                    // msgType 1 shows expressionTex, or an empty string when it is null; every
                    // other msgType shows barrageText.
                    if (message.msgType == 1) {
                        message.expressionTex ?: ""
                    } else {
                        message.barrageText.toString()
                    }
                }
                is CRoomEnterMessage -> "进入了直播间"
                is CRoomFollowMessage -> "关注了你"
                is CRoomLikeMessage -> "喜欢了你"
                is GiftCollectMessage -> {
                    val sp = SpanUtils()
                    // The shown total is count times hitCount, so a count of 2 with a hitCount of
                    // 5 reads "赠送了10个" followed by the gift name.
                    sp.append("赠送了${message.count * message.hitCount}个${message.giftName}")
                    // The diamond value is appended only when the gift's anchorUid is the
                    // logged-in user, so other viewers see only the gift line.
                    if (LiveUserManager.getInstance().isCurrentUser(message.anchorUid)) {
                        val diamond =
                            ImageTextComplexSpan.ImageTextBean.ImageTextBeanBuilder()
                                .apply {
                                    // The icon is a 12dp square with 2dp of spacing before its
                                    // text.
                                    imageWidth(LuxScreenUtil.dp2px(12F))
                                    imageRes(com.ixrovio.live.R.drawable.base_live_msg_icon_diamond)
                                    imageHeight(LuxScreenUtil.dp2px(12F))
                                    text("${message.diamond}")
                                    textColor(
                                        ResourceUtil.getColor(com.ixrovio.baselive.R.color.base_live_ccffffff)
                                    )
                                    textStyle(2)
                                    spacing(LuxScreenUtil.dp2px(2F))
                                }
                        // Adds a 3dp gap between the gift sentence and the diamond icon.
                        sp.appendSpace(LuxScreenUtil.dp2px(3F))
                        sp.appendImageText(diamond.build())
                    }
                    // Produces the final CharSequence with its spans; the plain sentence alone is
                    // returned when no diamond is added.
                    sp.create()
                }
                else -> ""
            }
        }
    }
}
