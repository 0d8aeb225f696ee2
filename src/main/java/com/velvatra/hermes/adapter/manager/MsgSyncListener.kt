/*
 * Receives sync results; the two-argument onMessagesSynced forwards with isEnd false, and
 * onSyncCompleted does nothing unless overridden.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.db.entity.HMessageEntity

interface MsgSyncListener {
    fun onMessagesSynced(isSyncSuccess: Boolean, msgList: List<HMessageEntity>?) {
        this.onMessagesSynced(isSyncSuccess, msgList, false)
    }

    fun onMessagesSynced(
        isSyncSuccess: Boolean,
        msgList: List<HMessageEntity>?,
        isEnd: Boolean
    )

    fun onSyncCompleted(
        isSyncSuccess: Boolean,
        result: List<HMessageEntity>?) {
    }
}
