/*
 * Implements the contact manager interface on top of the hermes session service, which is looked
 * up from HermesSDK on each access. Queries and updates are forwarded there and their results
 * translated. Success becomes onSuccess. Failure becomes onFailed with the error text parsed as an
 * int, or -1 when the text is not numeric. The calls here raise no change events themselves;
 * notifyContactChanged and notifyContactsDeleted are driven from outside and fan out to the
 * listeners registered here.
 */
package com.velvatra.nimlib.hm

import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.interfaces.HISessionService
import com.velvatra.imservice.base.IIMContactManager
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.ContactResult
import com.velvatra.imservice.sdk.ContactChangeListener
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Contact (session) manager of the hermes channel: calls go to hermes' session service, and
 * HMServiceImpl's session listener hands session changes to notifyContactChanged/notifyContactsDeleted.
 */
class HMContactManager : IIMContactManager {

    /**
     * Copy-on-write, so the notify methods can iterate while another thread adds listeners.
     * addContactChangeListener keeps each listener at most once.
     */
    private val changeListeners = CopyOnWriteArrayList<ContactChangeListener>()

    /**
     * A getter, not a stored field, so every use looks the service up again through HermesSDK.
     */
    private val sessionService: HISessionService
        get() = HermesSDK.getService(HISessionService::class.java)

    // The callers pass the session set type second (0, or 3001 for strangers) and the page size third.
    override fun queryRecentContacts(anchor: String?, limit: Int, queryDirection: Int, callback: RequestCallback<ContactResult>?) {
        sessionService.fetchRecentSessions(limit, queryDirection) { isSuccess, sessions, errMess ->
            if (isSuccess) {
                val result = ContactResult()
                result.list.addAll(sessions)
                // A short page marks the end. With 20 as the page size, 12 sessions give end =
                // true, while exactly 20 give false because a further page may exist.
                result.end = sessions.size < queryDirection
                callback?.onSuccess(result)
            } else {
                // Error text such as 408 becomes code 408; text that is not a number becomes -1.
                callback?.onFailed(errMess.toIntOrNull() ?: -1)
            }
        }
    }

    override fun deleteRecentContact(account: String?) {
        sessionService.deleteSession(account)
    }

    override fun deleteRecentContact(account: String?, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        // Success is reported right after deleteSession is called, without any result from the
        // session service.
        sessionService.deleteSession(account)
        callback?.onSuccess(true)
    }

    override fun clearUnreadCount(account: String) {
        // Passes the account as a P2P session with the flag set and discards the callback's
        // result, so the caller learns no outcome.
        sessionService.fetchSessionIds(account, SessionTypeEnum.P2P.value, true) { _, _, _ -> }
    }

    override fun queryRecentContact(account: String, callback: RequestCallback<RecentContact>?) {
        sessionService.fetchRecentSession(account) { isSuccess, recentContact, errMess ->
            if (isSuccess && recentContact != null) {
                callback?.onSuccess(recentContact)
            } else {
                // A successful call that finds no session also lands here. errMess may be null
                // here, and that also gives -1.
                callback?.onFailed(errMess?.toIntOrNull() ?: -1)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun queryRecentContactByType(account: String, type: SessionTypeEnum?, callback: RequestCallback<RecentContact>?) {
        // The type is ignored, so the lookup is by account alone.
        queryRecentContact(account, callback)
    }

    override fun addContactChangeListener(listener: ContactChangeListener?) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener)
        }
    }

    override fun setStickTop(account: String, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        sessionService.setSessionTop(account, true, sessionType, booleanCallback(callback))
    }

    override fun setStickTopByType(account: String, type: Int, callback: RequestCallback<Boolean>?) {
        // typeOfValue turns the int code into the enum before the enum overload runs; the same
        // holds for removeStickTopByType.
        setStickTop(account, SessionTypeEnum.typeOfValue(type), callback)
    }

    override fun removeStickTop(account: String, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        sessionService.setSessionTop(account, false, sessionType, booleanCallback(callback))
    }

    override fun removeStickTopByType(account: String, type: Int, callback: RequestCallback<Boolean>?) {
        removeStickTop(account, SessionTypeEnum.typeOfValue(type), callback)
    }

    override fun setMute(account: String, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        sessionService.setSessionNoDisturb(account, true, sessionType, booleanCallback(callback))
    }

    override fun removeMute(account: String, sessionType: SessionTypeEnum, callback: RequestCallback<Boolean>?) {
        sessionService.setSessionNoDisturb(account, false, sessionType, booleanCallback(callback))
    }

    override fun setChatRoomIgnore(account: String?, sessionType: SessionTypeEnum?, callback: RequestCallback<Boolean>?) {
        // Chat rooms are not supported on the hermes channel.
        callback?.onFailed(-1)
    }

    fun notifyContactChanged(contact: RecentContact) {
        // Listeners run on the caller's thread, in the order they were added.
        changeListeners.forEach { it.onRecentContactChanged(contact) }
    }

    fun notifyContactsDeleted(vararg sessionIds: String) {
        // The ids are spread back into varargs, so each listener gets the whole batch in one call.
        changeListeners.forEach { it.onSessionsChanged(*sessionIds) }
    }

    /**
     * Shared by the stick-top and mute calls. It adapts the service's success flag and error text
     * to RequestCallback<Boolean>, with the same parse-or-minus-one rule for codes.
     */
    private fun booleanCallback(callback: RequestCallback<Boolean>?): (Boolean, String) -> Unit {
        return { isSuccess, errMess ->
            if (isSuccess) {
                callback?.onSuccess(true)
            } else {
                callback?.onFailed(errMess.toIntOrNull() ?: -1)
            }
        }
    }
}
