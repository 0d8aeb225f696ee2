/*
 * Syncs session messages for one connection and turns the returned MessageInstant pages into
 * HMessageEntity lists for a MsgSyncListener. syncMessage fetches one time range.
 * syncMsgWithBookmark finds the local bookmarks inside the span of an already loaded message list,
 * fetches those ranges, and then calls updateBookmarks to delete or shrink the bookmarks the page
 * has filled. The bookmark manager and session center are read from the adapter only on first use.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.convertHMessageEntity
import com.velvatra.hermes.adapter.convertTimeRange
import com.velvatra.hermes.adapter.session.BookMarkManager
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.channel.repository.model.MessageInstant
import com.velvatra.hermes.channel.repository.model.PageResult
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.TimeRange
import com.velvatra.hermes.channel.safeLast
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

internal class MessageManagerHelper(connectionAdapter: ConnectionAdapter) {
    /**
     * Lazy, so connectionAdapter.sessionCenter is not read at construction; the first getter call
     * resolves it and later calls return the same instance.
     */
    private val bookMarkManagerLazy : Lazy<BookMarkManager>
    private val sessionCenterLazy : Lazy<SessionCenter>
    private val logTag = "HERMES_sdk_MessageManagerHelper"
    /**
     * Page size for bookmark range syncs; syncMessage uses the caller's limit instead.
     */
    private val pageSize = 20

    init {
        bookMarkManagerLazy = lazy {
            connectionAdapter.sessionCenter.bookMarks
        }
        sessionCenterLazy = lazy {
            connectionAdapter.sessionCenter
        }
    }

    fun getBookMarkManager(): BookMarkManager {
        return bookMarkManagerLazy.value
    }

    fun getSessionCenter(): SessionCenter {
        return sessionCenterLazy.value
    }

    fun syncMessage(
        sessionId: String,
        imSessionType: Int,
        startTimestamp: Long,
        endTimestamp: Long,
        limit: Int,
        listener: MsgSyncListener
    ) {
        getSessionCenter().sessionMsg.syncMessagesInRange(sessionId,
            imSessionType,
            startTimestamp,
            endTimestamp,
            limit,
            object : ResultCallback<PageResult<MessageInstant>> {
                // A failed request is reported as unsuccessful, with no messages, and with isEnd
                // true.
                override fun onFailure(t: Throwable?) {
                    HLogUtil.error(logTag, "syncMessage err:$t")
                    listener.onMessagesSynced(false, null, true)
                }

                override fun onSuccess(result: PageResult<MessageInstant>) {
                    // list stays null when the result or its list is null, and end falls back to
                    // true when result.end is missing.
                    var list: ArrayList<HMessageEntity>? = null
                    var end = true
                    if (result != null) {
                        result.list?.let { items ->
                            list = ArrayList(items.size)
                            items.forEach { item ->
                                list?.add(
                                    item.convertHMessageEntity(sessionId, imSessionType)
                                )
                            }
                        }
                        end = result.end ?: true
                        HLogUtil.debug(
                            logTag,
                            "syncMessage end:${result.end}, count:${result.count}"
                        )
                    }
                    // Reported as successful even when no list came back.
                    listener.onMessagesSynced(true, list, end)
                }
            })
    }

    fun syncMsgWithBookmark(
        sessionId: String,
        imSessionType: Int,
        msgList: List<HMessageEntity>,
        listener: MsgSyncListener
    ) {
        // first() throws on an empty list, so msgList must hold at least one message. With send
        // times [500, 300] the lookup gets 300 then 500; with a single message [500] it gets 0
        // then 500.
        val startSendTime: Long = msgList.first().sendTime
        val endSendTime: Long = if (msgList.size >= 2) {
            msgList.last().sendTime
        } else {
            0L
        }
        val bookmarks = getBookMarkManager().getBookmarksBySyncTime(
            sessionId,
            endSendTime,
            startSendTime
        )
        // With no bookmarks in the span, nothing is fetched and completion is reported as
        // successful with a null list.
        if (bookmarks.isEmpty()) {
            listener.onSyncCompleted(true, null)
            return
        }
        // Ids and ranges are filled in the same order, one pair per bookmark.
        val bookmarkIds: ArrayList<Long> = arrayListOf()
        val timeRanges: ArrayList<TimeRange> = arrayListOf()
        bookmarks.forEach {
            bookmarkIds.add(it.bookmarkId)
            timeRanges.add(it.convertTimeRange())
        }
        getSessionCenter().sessionMsg.syncMessagesByRanges(sessionId, imSessionType,
            timeRanges, pageSize, bookmarkIds,
            object : ResultCallback<PageResult<MessageInstant>> {
                // On failure the bookmarks are left untouched.
                override fun onFailure(t: Throwable?) {
                    listener.onSyncCompleted(false, null)
                }

                override fun onSuccess(result: PageResult<MessageInstant>) {
                    // Conversion, bookmark updates and the listener call run in a coroutine from
                    // CoroutinePool.newScope(), and the listener is called only after the
                    // bookmarks are updated.
                    CoroutinePool.newScope().launch {
                        var list: ArrayList<HMessageEntity>? = null
                        var end = true
                        if (result != null) {
                            result.list?.let { items ->
                                list = ArrayList(items.size)
                                items.forEach { item ->
                                    list?.add(
                                        item.convertHMessageEntity(sessionId, imSessionType)
                                    )
                                }
                            }
                            end = result.end ?: true
                            HLogUtil.debug(
                                logTag,
                                "syncMessage end:${result.end}, count:${result.count}"
                            )
                        }
                        // Bookmarks change only when the page held messages; an empty page leaves
                        // them as they are, even if end is true.
                        if (!list.isNullOrEmpty()) {
                            updateBookmarks(end, list, bookmarkIds, bookmarks)
                        }
                        listener.onSyncCompleted(true, list)
                    }
                }
            })
    }

    /**
     * 刷新bookmark
     * @param isEnd 是否拉取完成
     * @param msgList 拉取到的消息列表
     * @param bookmarkIds 需要刷新的bookmarkId
     * @param bookmarkList 本地bookmark列表
     */
    fun updateBookmarks(
        isEnd: Boolean,
        msgList: List<HMessageEntity>?,
        bookmarkIds: List<Long>,
        bookmarkList: List<HBookmarkEntity>
    ) {
        // When the fetch reached the end, every requested bookmark is deleted in one call.
        if (isEnd) {
            getBookMarkManager().deleteBookmarks(*bookmarkIds.toLongArray())
        } else {
            // The cut point is the send time of the last fetched message; if it is missing or not
            // positive, nothing changes.
            val beginTime = msgList?.safeLast()?.sendTime ?: 0L
            if (beginTime <= 0) {
                return
            }
            val needUpdateBookmarks: ArrayList<HBookmarkEntity> = arrayListOf()
            // With beginTime 1000, a bookmark starting at 1200 is deleted, one spanning 800 to
            // 1500 has its endSyncTime cut to 1000, and one spanning 200 to 900 is kept. The
            // entities passed in are changed in place.
            bookmarkList.forEach {
                if (it.beginSyncTime >= beginTime) {
                    getBookMarkManager().deleteBookmarks(it.bookmarkId)
                } else if (it.endSyncTime > beginTime) {
                    it.endSyncTime = beginTime
                    needUpdateBookmarks.add(it)
                }
            }
            // Trimmed bookmarks are written back in one batch, while the deletions above happen
            // one call per bookmark.
            if (needUpdateBookmarks.isNotEmpty()) {
                getBookMarkManager().storeBookmarks(needUpdateBookmarks)
            }
        }
    }
}
