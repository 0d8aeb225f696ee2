/*
 * Binds each BusinessMessage to one row of the session list, showing the sender's avatar, name,
 * send time and message content.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.widget.TextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.BusinessMessage
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.LuxAvatarView

/**
 * Recent business sessions: avatar, name, time and last message of each sender.
 */
class CMsgAdapter(data: MutableList<BusinessMessage>?) : BaseQuickAdapter<BusinessMessage, BaseViewHolder>(R.layout.live_item_msgs_business, data) {

    override fun convert(helper: BaseViewHolder, item: BusinessMessage) {
        // Each null field is bound as an empty string, so a recycled row never keeps text or an
        // avatar from the message it showed before.
        helper.itemView.findViewById<LuxAvatarView>(R.id.ivAvatar).circleType(1).load(item.fromUserAvatar ?: "")
        helper.itemView.findViewById<TextView>(R.id.txvName).text = item.fromUserName ?: ""
        helper.itemView.findViewById<TextView>(R.id.timeMsg).text = item.sendTime ?: ""
        helper.itemView.findViewById<TextView>(R.id.content).text = item.content ?: ""
    }
}
