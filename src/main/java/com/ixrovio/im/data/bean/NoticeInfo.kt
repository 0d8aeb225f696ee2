package com.ixrovio.im.data.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * An interaction notice. type is the server's kind (FOLLOW, COMMENT_REPLY, FUN_LIKE...);
 * localNoticeType is the row type the list sets from it: 1 for FOLLOW, else 0.
 */
class NoticeInfo : MultiItemEntity {
    var type: String? = null
    var funType: Int = 0
    var img: String? = null
    var senderName: String? = null
    var senderAvatar: String? = null
    var content: String? = null
    var createTimeStr: String? = null
    var isFollow: Boolean = false
    var isExpand: Boolean = false
    var localNoticeType: Int = 0

    override fun getItemType(): Int {
        return localNoticeType
    }
}
