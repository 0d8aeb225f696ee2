/*
 * Binds each BusinessMsgs to a list row showing a circular avatar, the sender's nickname, the
 * content and the send time. convert delegates to convertMsgs, which uses empty strings when
 * sender, avatar, nickname or content is missing. formatTime shows a clock time for sends that
 * isToday accepts and a month-day form otherwise, taking local midnight of the current day as the
 * reference.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import android.widget.TextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.BusinessMsgs
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.LuxAvatarView
import java.text.SimpleDateFormat
import java.util.Date

class CMsgAdapter(data: MutableList<BusinessMsgs>?) : BaseQuickAdapter<BusinessMsgs, BaseViewHolder>(R.layout.live_item_msgs_business, data) {

    override fun convert(helper: BaseViewHolder, item: BusinessMsgs) {
       convertMsgs(helper, item)
    }

    protected fun convertMsgs(helper: BaseViewHolder, item: BusinessMsgs) {
        helper.itemView.findViewById<LuxAvatarView>(R.id.ivAvatar).circleType(1).load(item.sender?.avatar
                ?: "")
        helper.itemView.findViewById<TextView>(R.id.txvName).text = item.sender?.nickname ?: ""
        helper.itemView.findViewById<TextView>(R.id.timeMsg).text = formatTime(item.sendTime)
        helper.itemView.findViewById<TextView>(R.id.content).text = item.content ?: ""
    }

    /**
     * A null time gives an empty string; otherwise a new formatter is built on each call with the
     * default locale, giving for example 09:30 for today.
     */
    private fun formatTime(time: Long?): String {
        time?.let {
            var sdf =
                    if (isToday(time)) SimpleDateFormat("HH:mm")
                    else SimpleDateFormat("MM-dd")
            return sdf.format(Date(time))
        }
        return ""
    }

    /**
     * 是否是当天
     */
    private fun isToday(time: Long): Boolean {
        // Zeroing hours, minutes and seconds of the current time turns today into local midnight
        // of this day.
        val today = Date()
        today.hours = 0
        today.minutes = 0
        today.seconds = 0
        // h is whole hours since midnight, truncated toward zero: 90 minutes after gives 1, and 30
        // minutes before gives 0, which the time >= today.time check then rejects.
        val h = (time - today.time) / 1000 / 60 / 60
        return when {
            // 0 to 24 hours after midnight count as today, so a message in the first hour after
            // midnight shows hours and minutes, and one just before midnight does not.
            time >= today.time && h in 0..24 -> true
            h < 0 && h <= -24 -> false
            else -> false
        }
    }
}
