/*
 * A type-10012 message filled from link-end extension data rather than parsed from JSON. create
 * copies five result fields across unchanged.
 */
package com.ixrovio.baselive.im.msg

import com.velvatra.sona.data.entity.LinkEndExtData

class MultiLinkEndMsg : AbsCRoomMessage(-10012) {
    var rewardValue: String? = null
    var rewardMemberCount: String? = null
    var newFansCount: String? = null
    var duration: String? = null
    var endType: Int? = null

    companion object {
        /**
         * A message made with the bare constructor keeps every field null.
         */
        fun create(ext: LinkEndExtData): MultiLinkEndMsg {
            val msg = MultiLinkEndMsg()
            msg.rewardValue = ext.rewardValue
            msg.rewardMemberCount = ext.rewardMemberCount
            msg.newFansCount = ext.newFansCount
            msg.duration = ext.duration
            msg.endType = ext.endType
            return msg
        }
    }

    override fun needFilter(): Boolean = true
}
