/*
 * Handles type "2020" notifications by turning each complete session range in the payload into a
 * sync bookmark for the current account. The base class parses the body and calls onData, which
 * forwards to onAction. onAction drops payloads meant for other accounts, then builds and saves
 * the bookmarks on a new coroutine scope, so the caller does not wait.
 */
package com.velvatra.hermes.adapter.notification

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.entity.HBookmarkEntity
import kotlinx.coroutines.launch

/**
 * 通知：为当前账号的指定会话补充消息同步区间
 */
class HelpFindMsgSessionAction : NotificationAction<HelpFindMsgSession>("2020") {
    override fun getDataClass(): Class<HelpFindMsgSession> {
        return HelpFindMsgSession::class.java
    }

    override fun onData(data: HelpFindMsgSession) {
        AppMethodBeat.i(58845)
        onAction(data)
        AppMethodBeat.o(58845)
    }

    fun onAction(data: HelpFindMsgSession) {
        // Returns at once when the dispatcher reports the call as supported.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 15160, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(58844)

        if (data.accId.isNullOrEmpty() || data.ext.isNullOrEmpty()) {
            AppMethodBeat.o(58844)
            return
        }

        // The account id is read once here and reused inside the coroutine, so bookmarks are saved
        // under the account that passed this check.
        val accountId = UserManager.accountId
        if (accountId == null || !TextUtils.equals(data.accId, accountId)) {
            AppMethodBeat.o(58844)
            return
        }

        CoroutinePool.newScope().launch {
            val bookmarks = ArrayList<HBookmarkEntity>()
            data.ext.forEach {
                // Entries missing any field are skipped; e.g. [null, {s1, "100", "200"}] yields
                // one bookmark for s1 syncing from 100 to 200.
                if (it == null || it.sessionId.isNullOrEmpty() || it.start.isNullOrEmpty() || it.end.isNullOrEmpty()) {
                    return@forEach
                }
                val entity = HBookmarkEntity()
                entity.type = 4
                entity.beginSyncTime = it.start.toLong()
                entity.endSyncTime = it.end.toLong()
                entity.sessionId = it.sessionId
                bookmarks.add(entity)
            }
            if (bookmarks.isNotEmpty()) {
                SessionCenter.getOrCreate(accountId).bookMarks.saveBookmarks(bookmarks)
            }
        }
        AppMethodBeat.o(58844)
    }
}
