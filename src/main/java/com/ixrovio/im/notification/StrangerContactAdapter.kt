package com.ixrovio.im.notification

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.im.R
import com.ixrovio.im.msg.RecentContactsWrapper
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 陌生人会话列表 Adapter: one row per stranger session.
 */
class StrangerContactAdapter(data: List<RecentContactsWrapper>?) :
    BaseQuickAdapter<RecentContactsWrapper, BaseViewHolder>(R.layout.im_item_recent_contact, data) {

    override fun convert(helper: BaseViewHolder, item: RecentContactsWrapper) {
        helper.getView<YppImageView>(R.id.ivRecentAvatar).load(item.avatarUrl)
        helper.setText(R.id.tvRecentName, item.nickname)
        helper.setText(R.id.tvRecentContent, item.content)
        helper.setText(R.id.tvRecentTime, if (item.time > 0) SimpleDateFormat("MM-dd HH:mm").format(Date(item.time)) else "")
        val tvUnread = helper.getView<TextView>(R.id.tvRecentUnread)
        tvUnread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        tvUnread.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
        helper.setGone(R.id.tvRecentTop, false)
    }
}
