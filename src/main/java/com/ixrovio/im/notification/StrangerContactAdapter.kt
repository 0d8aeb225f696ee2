/*
 * Draws each stranger session through RecentContactAdapter.bindSession on the recent-contact
 * layout. It then sets the pin marker with a fixed false, replacing the item.top value that
 * bindSession used, so all stranger rows get the same marker state.
 */
package com.ixrovio.im.notification

import com.ixrovio.im.R
import com.ixrovio.im.msg.RecentContactsWrapper
import com.ixrovio.im.recent.RecentContactAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * 陌生人会话列表 Adapter: one row per stranger session.
 */
class StrangerContactAdapter(data: List<RecentContactsWrapper>?) :
    BaseQuickAdapter<RecentContactsWrapper, BaseViewHolder>(R.layout.im_item_recent_contact, data) {

    override fun convert(helper: BaseViewHolder, item: RecentContactsWrapper) {
        RecentContactAdapter.bindSession(helper, item)
        helper.setGone(R.id.tvRecentTop, false)
    }
}
