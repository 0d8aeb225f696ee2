/*
 * Keeps an in-memory, ordered list of recent chat sessions and pushes it to registered callbacks.
 * queryRecent pages contacts from the IM service's contact manager, wraps and filters them,
 * appends them to recentList and dispatches. After a load, or after a failed load,
 * observeSessionChange registers one SessionChangeManager listener whose updates upsert or remove
 * entries live. Entries whose top is set are kept at the front, and refreshTopFlags marks the last
 * of them with isPending. IMBusinessApi user-state lookups later overwrite avatar, nickname,
 * sticky and muted fields and dispatch again.
 */
package com.ixrovio.im.recent

import android.text.TextUtils
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.ContactUserState
import com.ixrovio.im.helper.SessionChangeManager
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.im.msg.RecentContactsWrapper
import com.ixrovio.im.msg.attachment.ActivityNotificationAttachment
import com.ixrovio.im.msg.attachment.AnchorMessageAttachment
import com.ixrovio.im.msg.attachment.CouplePatternAttachment
import com.ixrovio.im.msg.attachment.CustomerServiceAttachment
import com.ixrovio.im.msg.attachment.EmoticonPatternAttachment
import com.ixrovio.im.msg.attachment.FanNotificationAttachment
import com.ixrovio.im.msg.attachment.GiftAttachment
import com.ixrovio.im.msg.attachment.LikeNotificationAttachment
import com.ixrovio.im.msg.attachment.OfficialNoticeAttachment
import com.ixrovio.im.msg.attachment.P2PGuideCardAttachment
import com.ixrovio.im.msg.attachment.SystemNotificationAttachment
import com.ixrovio.im.msg.attachment.UnionMsgAttachment
import com.ixrovio.im.msg.attachment.WarnAttachment
import com.ixrovio.im.msg.attachment.WarnMoneyAttachment
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.ContactResult
import com.velvatra.imservice.sdk.RecentContact

class RecentSessionDataControl : SessionInterface {
    /**
     * Paging cursor taken from the last successful result and passed back on the next queryRecent
     * call.
     */
    private var anchor: String = ""
    private val pageSize: Int = 1000
    private val recentList = arrayListOf<RecentContactsWrapper>()
    /**
     * Not a size cap: filterInvisible compares it with msgType, so only wrappers whose msgType
     * equals 100 are checked for visibility.
     */
    private val maxCount = 100
    /**
     * A set, so registering the same callback twice still dispatches to it only once.
     */
    private var callbacks = hashSetOf<OnIMDataCallback>()
    /**
     * Holds the listener last added by observeSessionChange; it is compared by identity to avoid
     * registering a second one.
     */
    private var sessionListener: SimpleRequestCallback<RecentContact>? = null

    /**
     * Only asks the contact manager to delete the P2P session; recentList is not changed here, and
     * callbacks are not notified.
     */
    override fun deleteRecent(sessionId: String?) {
        val imService = IMService.getInstance()
        imService.getContactManager().deleteRecentContact(sessionId, SessionTypeEnum.P2P, object : SimpleRequestCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
            }
        })
    }

    /**
     * Hands every callback the live recentList instance, so later changes to the list are visible
     * through the reference they received.
     */
    private fun notifyCallbacks() {
        LogUtil.debug("[sessionLoad] dispatch ${callbacks.size}")
        for (callback in callbacks) {
            callback.onSessionsLoaded(recentList)
        }
    }

    /**
     * Removes entries through the iterator so the list can be changed during the loop, and returns
     * the same list. Example: a msgType 100 wrapper with a GiftAttachment stays, one with an
     * unlisted attachment is dropped, and any other msgType always stays.
     */
    private fun filterInvisible(allSession: ArrayList<RecentContactsWrapper>): ArrayList<RecentContactsWrapper> {
        val iterator = allSession.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.msgType == maxCount) {
                if (!isDisplayable(wrapper)) {
                    iterator.remove()
                }
            }
        }
        return allSession
    }

    /**
     * For each returned state, only the first wrapper with the same accId is updated; sticky takes
     * isLiving() and muted takes isSameCity(). A null or empty response dispatches nothing, and a
     * non-empty one dispatches once after all updates.
     */
    private fun queryUserStates(accId: List<String>) {
        IMBusinessApi.getContactUserStates(accId).subscribe(object : XxqResultSubscriber<List<ContactUserState>>() {
            override fun onSuccesses(models: List<ContactUserState>?) {
                super.onSuccesses(models)
                models?.takeIf { it.isNotEmpty() }?.let { list ->
                    for (userState in list) {
                        val notFind = recentList.firstOrNull { wrapper -> wrapper.accId == userState?.accId }
                        notFind?.let {
                            notFind.sticky = userState?.isLiving()
                            notFind.muted = userState?.isSameCity()
                            notFind.avatarUrl = userState?.getAvatar()
                            notFind.avatarFrame = userState?.getAvatarFrame()
                            notFind.nickname = userState?.getUsername()
                        }
                    }
                    notifyCallbacks()
                }
            }
        })
    }

    /**
     * Loads up to pageSize contacts starting at anchor. The result is handled on the UI thread
     * because it mutates recentList and notifies callbacks.
     */
    override fun queryRecent(needReqExtData: Boolean) {
        val start = System.currentTimeMillis()
        val imService = IMService.getInstance()

        imService.getContactManager().queryRecentContacts(anchor, 0, pageSize, object : SimpleRequestCallback<ContactResult>() {
            override fun onSuccess(contactResult: ContactResult?) {
                runOnUiThread {
                    contactResult?.let {
                        val contacts = it.list
                        // The cursor advances before filtering, so it moves on even if every row
                        // of this page is filtered out.
                        anchor = it.anchor
                        val iterator = contacts.iterator()
                        val sessions = arrayListOf<RecentContactsWrapper>()
                        while (iterator.hasNext()) {
                            sessions.add(RecentContactsWrapper(iterator.next()))
                        }
                        // Filters in place; the returned list is the same object, so it is
                        // ignored.
                        filterInvisible(sessions)
                        LogUtil.debug("[sessionLoad] onSuccess 已经有的：${recentList.size}------新数据：${sessions.size}")
                        // Even with nothing to show, callbacks still receive the empty list and
                        // live observation starts.
                        if (recentList.isEmpty() && sessions.isEmpty()) {
                            notifyCallbacks()
                            observeSessionChange()
                        } else {
                            // Relies on RecentContactsWrapper equality. If every new wrapper is
                            // already present, nothing is appended or dispatched; otherwise the
                            // whole batch is appended. An empty batch on a non-empty list takes
                            // this no-op path.
                            if (!recentList.containsAll(sessions)) {
                                LogUtil.debug("[sessionLoad] new data")
                                recentList.addAll(sessions)
                                refreshTopFlags()
                                notifyCallbacks()
                                observeSessionChange()
                            }
                            // Only accIds from this batch are queried, and a null accId is sent as
                            // an empty string.
                            if (needReqExtData) {
                                val arrayList = ArrayList<String>()
                                val size = sessions.size
                                // 最多只请求前 50 条的扩展数据
                                val data = if (size > 50) {
                                    // subList is a view of sessions; it is only read here.
                                    sessions.subList(0, 50)
                                } else {
                                    sessions
                                }
                                for (wrapper in data) {
                                    arrayList.add(wrapper.accId.orEmpty())
                                }
                                queryUserStates(arrayList)
                            }
                        }
                        val cost = System.currentTimeMillis() - start
                        LogUtil.debug("[sessionLoad] 耗时 $cost")
                    }
                }
            }

            // Observation starts even when the initial load fails, so live changes can still fill
            // the list.
            override fun onFailed(code: Int) {
                super.onFailed(code)
                LogUtil.debug("[sessionLoad] onFailed $code")
                runOnUiThread {
                    observeSessionChange()
                }
            }
        })
    }

    /**
     * Registering does not dispatch; a new callback first receives data on the next
     * notifyCallbacks.
     */
    fun registerCallback(callback: OnIMDataCallback, register: Boolean) {
        if (register) {
            callbacks.add(callback)
        } else {
            callbacks.remove(callback)
        }
    }

    private fun observeSessionChange() {
        val instance = SessionChangeManager
        // Identity check against the stored listener keeps this instance from adding a duplicate
        // while its previous listener is still in the list.
        if (instance.listeners.any { it === sessionListener }) return
        instance.addListener(object : SimpleRequestCallback<RecentContact>() {
            override fun onSuccess(data: RecentContact?) {
                super.onSuccess(data)
                runOnUiThread {
                    applyIncomingContact(data)
                    notifyCallbacks()
                }
            }

            override fun notifyResult(what: Int, extra: Any?) {
                super.notifyResult(what, extra)
                // 99：会话被移除，extra 为会话的 contactId
                if (what == 99) {
                    runOnUiThread {
                        // Removes every wrapper with that contactId. A non-String or empty extra
                        // is ignored and nothing is dispatched.
                        if (extra is String && !TextUtils.isEmpty(extra)) {
                            recentList.removeAll { wrapper: RecentContactsWrapper ->
                                extra == wrapper.contactId
                            }
                            notifyCallbacks()
                        }
                    }
                }
            }
        }.also { sessionListener = it })
    }

    /**
     * Ignores null and non-default contact types. It also returns early when the existing entry
     * already matches the contact, yet the caller still dispatches afterwards.
     */
    private fun applyIncomingContact(data: RecentContact?) {
        LogUtil.debug("[sessionLoad] new data incoming")
        data ?: return
        if (data.getContactType() !== RecentContact.Type.typeDefault) return
        val currentRecent = recentList.firstOrNull { it.contactId == data.contactId }
        currentRecent?.takeIf { it.matchesContact(data) }?.let { return }
        upsertRecent(RecentContactsWrapper(data))
        // Runs after the upsert because the insert position may have changed which entry is the
        // last top one.
        refreshTopFlags()
    }

    private fun upsertRecent(recentContact: RecentContactsWrapper) {
        // 如果本地有数据，替换就可以了
        val findItem = recentList.firstOrNull { it.contactId == recentContact.contactId }
        findItem?.let {
            replaceRecent(recentContact, findItem)
            return
        }
        // 本地没有则新增
        addRecent(recentContact)
    }

    /**
     * Copies avatar and nickname from the old wrapper so values set by queryUserStates survive the
     * replacement; sticky and muted are not copied.
     */
    private fun replaceRecent(newRecentContact: RecentContactsWrapper, oldRecentContact: RecentContactsWrapper) {
        // 先带上额外消息
        newRecentContact.avatarUrl = oldRecentContact.avatarUrl
        newRecentContact.avatarFrame = oldRecentContact.avatarFrame
        newRecentContact.nickname = oldRecentContact.nickname
        // 顶到最前面
        when (newRecentContact.top) {
            false -> {
                // The index is taken before removal. Example: with [T1, T2, A, B], replacing
                // non-top B gives index 1, the list [T1, T2, A], then an insert at 2, giving [T1,
                // T2, B', A]. If the old entry was top, removing it shifts the boundary left by
                // one, so the insert uses the index itself.
                val findFrontTopChat = recentList.indexOfLast { it.top }
                recentList.remove(oldRecentContact)
                when (oldRecentContact.top) {
                    true -> insertRecent(findFrontTopChat, newRecentContact)
                    false -> insertRecent(findFrontTopChat + 1, newRecentContact)
                }
            }
            true -> {
                recentList.remove(oldRecentContact)
                // A top entry always moves to the very front, ahead of any other top entries.
                recentList.add(0, newRecentContact)
            }
        }
    }


    /**
     * A non-top entry goes right after the last top entry, or to index 0 when there is none (-1 +
     * 1). A top entry goes first. Only newly added entries trigger a user-state lookup.
     */
    private fun addRecent(newRecentContact: RecentContactsWrapper) {
        if (!newRecentContact.top) {
            val findFrontTopChat = recentList.indexOfLast { it.top }
            insertRecent(findFrontTopChat + 1, newRecentContact)
        } else {
            recentList.add(0, newRecentContact)
        }
        queryUserStates(arrayListOf(newRecentContact.accId.orEmpty()))
    }

    /**
     * -1 means the front, and an index at or past the end appends. Afterwards the whole list is
     * filtered, which can drop the entry just inserted.
     */
    private fun insertRecent(indexOfLast: Int, newRecentContact: RecentContactsWrapper) {
        if (indexOfLast == -1) {
            recentList.add(0, newRecentContact)
        } else if (indexOfLast >= recentList.size) {
            recentList.add(newRecentContact)
        } else {
            recentList.add(indexOfLast, newRecentContact)
        }
        filterInvisible(recentList)
    }


    /**
     * Returns true only for the listed attachment types; any other attachment, including null,
     * returns false.
     */
    private fun isDisplayable(recentContact: RecentContactsWrapper): Boolean {
        when (recentContact.attachment) {
            is GiftAttachment, is UnionMsgAttachment, is AnchorMessageAttachment, is CouplePatternAttachment,
            is EmoticonPatternAttachment, is FanNotificationAttachment, is LikeNotificationAttachment,
            is OfficialNoticeAttachment, is SystemNotificationAttachment, is WarnAttachment,
            is WarnMoneyAttachment, is ActivityNotificationAttachment, is CustomerServiceAttachment,
            is P2PGuideCardAttachment,
            -> return true
        }
        return false
    }

    /**
     * Only the last entry with top set gets isPending = true, matched by contactId; every other
     * entry is reset.
     */
    private fun refreshTopFlags() {
        val lastTopChat = recentList.findLast { it.top }
        recentList.forEach {
            it.isPending = it.contactId == lastTopChat?.contactId
        }
    }
}
