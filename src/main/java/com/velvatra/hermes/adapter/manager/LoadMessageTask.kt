/*
 * Loads one page of a session's messages, reading local storage first. When endTime is 0 the
 * newest page is read; otherwise only messages before endTime are read. Messages found locally are
 * synced through LoadMessageSyncListener, unless the page is a single message already marked as
 * the first. An empty first page may trigger an offline sync if the last sync failed. An empty
 * older page falls back to loadMessageFromNet, unless endMsgId is already known to be the oldest
 * message.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.toHMMessageList
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.utils.deleteMessage
import com.velvatra.hermes.channel.ichannel.SessionStateSyncFail
import com.velvatra.hermes.channel.ichannel.SessionStateSyncing
import com.velvatra.hermes.logger.HLogUtil

/**
 * Description: 读取消息的任务
 */
class LoadMessageTask(
    val manager: MessageManager,
    val endTime: Long,
    val sessionId: String,
    val limit: Int,
    val loadMsgListener: ILoadMsgListener,
    val endMsgId: String?,
    val imSessionType: Int
) {
    /**
     * 先从本地查询，本地无数据时根据同步状态处理或从网络拉取
     */
    suspend fun run() {
        AppMethodBeat.i(57620)
        // A zero endTime marks the first load and also decides which path runs when nothing is
        // found locally.
        val isFirstLoad = endTime == 0L
        val data = if (isFirstLoad) {
            //从本地查询
            manager.messageControl.queryRecent(sessionId, limit)
        } else {
            //时间不为0，则查询endTime之前的数据
            manager.messageControl.queryBeforeTime(sessionId, endTime, limit)
        }
        //本地查询到数据
        if (!data.isNullOrEmpty()) {
            // A page of exactly one message marked isFirstMsg is the start of history, so no sync
            // is needed. For example, size 1 with the flag set returns here, while size 2 with the
            // flag set still syncs.
            if (data.size == 1 && data.last().isFirstMsg) {
                //已最后一条数据，直接通知
                loadMsgListener.onLoadMsgCallback(true, data.deleteMessage(endMsgId).toHMMessageList())
                AppMethodBeat.o(57620)
                return
            }
            //同步
            manager.messageManagerHelper.syncMsgWithBookmark(sessionId, imSessionType, data, LoadMessageSyncListener(this, data))
            AppMethodBeat.o(57620)
            return
        }
        //本地没找到数据，且时间为0
        if (isFirstLoad) {
            // The empty result is reported first, whatever the sync state turns out to be.
            loadMsgListener.onLoadMsgCallback(true, null)
            //当前会话状态
            val state = manager.connectionAdapter.sessionCenter.sessionSync.syncState
            if (state is SessionStateSyncFail) {
                //同步状态异常，请求同步一次
                manager.connectionAdapter.sessionCenter.sessionSync.startOfflineSync("loadMessage")
            } else if (state is SessionStateSyncing) {
                //同步中
                HLogUtil.error(manager.logTag, "msg 同步中，请稍后再试")
            } else {
                //同步状态正常，但已本地无数据
                HLogUtil.info(manager.logTag, "msg state = ${state}")
            }
            AppMethodBeat.o(57620)
            return
        }
        //上拉加载数据的情况
        if (endMsgId != null) {
            //本条消息为第一条数据
            val message = manager.messageControl.findMessageById(endMsgId)
            // An older page that comes back empty, where the anchor message is already marked as
            // first, has nothing further to fetch.
            if (message != null && message.isFirstMsg) {
                loadMsgListener.onLoadMsgCallback(true, null)
                AppMethodBeat.o(57620)
                return
            }
        }
        //从网络拉取
        manager.loadMessageFromNet(sessionId, imSessionType, endMsgId, 0, endTime, limit, loadMsgListener)
        AppMethodBeat.o(57620)
        return
    }
}
