/*
 * Binds one grab record per row: nickname, grab time, amount, avatar, a best-luck tag and an
 * optional reply. The activity fills the rows and sets world before binding, and world picks the
 * amount color.
 */
package com.elralix.chatroom.main.redpacket

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.RedPacketRecord
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.util.FormatUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.util.base.ConvertUtils

/**
 * 钻石红包领取记录列表
 */
class RedPacketRecordAdapter(data: MutableList<RedPacketRecord.RecordInfo>?) :
    BaseQuickAdapter<RedPacketRecord.RecordInfo, BaseViewHolder>(R.layout.item_red_packet_record, data) {

    /**
     * Only affects the amount text color in convert.
     */
    var world = false

    override fun convert(holder: BaseViewHolder, info: RedPacketRecord.RecordInfo) {
        AppMethodBeat.i(13055)
        // The grabTime text is parsed to a long timestamp and shown as month-day hour:minute.
        holder.setText(R.id.tvName, info.userInfo?.nickname ?: "")
            .setText(R.id.tvTime,
                FormatUtils.formatTimestamp(ConvertUtils.parseLong(info.grabTime), "MM-dd HH:mm"))
            .setTextColor(R.id.tvMoney, world.chooseValue(
                Color.parseColor("#FFE9A76F"),
                Color.parseColor("#FFFF5151")))
            .setText(R.id.tvMoney, info.amount.toString())

        val ivAvatar = holder.getView(R.id.ivAvatar) as ImageView
        val tvBest = holder.getView(R.id.ivBestTag) as TextView
        val ivBg = holder.getView(R.id.ivBg) as ConstraintLayout
        val tvHint = holder.getView(R.id.tvHint) as TextView

        ivAvatar.loadAvatar(info.userInfo?.avatar)
        // The best tag shows only when the activity set isBest.
        tvBest.setViewGone(!info.isBest)
        // The reply hint is gone when the reply is null or empty.
        tvHint.setViewGone(TextUtils.isEmpty(info.reply))
        tvHint.text = info.reply
        // Both branches set a color because row views are reused, so a former own-row background
        // would otherwise stay.
        if (info.isMyself) {
            ivBg.setBackgroundColor(Color.parseColor("#FFF4FAFF"))
        } else {
            ivBg.setBackgroundColor(Color.parseColor("#ffffffff"))
        }
        AppMethodBeat.o(13055)
    }
}
