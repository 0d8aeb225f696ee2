/*
 * Keeps an in-memory list of stranger conversations (contact set type 3001) for a screen.
 * loadStrangeList fetches pages of 20 from the contact manager, follows the server's anchor and
 * calls itself until a page reports the end. A session-change listener, registered at construction
 * and removed in onCleared, moves updated stranger sessions to the top of the list. Every list
 * change happens inside runOnUiThread, and each completed load or change ends with
 * finishEvent.clear().
 */
package com.ixrovio.im.notification

import android.app.Application
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.im.helper.SessionChangeManager
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.im.msg.RecentContactsWrapper
import com.mivomex.common.SingleLiveData
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.model.ContactResult
import com.velvatra.imservice.sdk.RecentContact

/**
 * 陌生人
 */
class StrangerViewModel(application: Application) : RxViewModel(application) {

    /**
     * Paging cursor. When it is empty, the next page that loads replaces contacts instead of
     * appending to them; after each page it takes the anchor the server returned.
     */
    var anchor: String = ""

    /**
     * 会话列表
     */
    val contacts = arrayListOf<RecentContactsWrapper>()

    /**
     * 加载完成
     */
    val finishEvent = SingleLiveData<Void>()

    private val sessionChangeListener = object : SimpleRequestCallback<RecentContact>() {
        override fun onSuccess(recentContact: RecentContact?) {
            AppMethodBeat.i(19738);
            super.onSuccess(recentContact)

            LogUtil.debug("stranger msg incoming")

            runOnUiThread {
                if (recentContact == null)
                    return@runOnUiThread

                //检测会话
                val exists = contacts.find { it.contactId == recentContact.contactId }
                // Skips the update when an entry with the same contactId already matches the
                // incoming contact, so an unchanged session is not reordered.
                if (exists != null && exists.matchesContact(recentContact))
                    return@runOnUiThread

                //封装数据
                val wrapper = RecentContactsWrapper(recentContact)

                //移除旧会话
                contacts.find {
                    it.contactId == wrapper.contactId
                }?.run {
                    contacts.remove(this)
                }

                //陌生人
                if (recentContact.contactSetType == 3001) {
                    // Inserting at index 0 puts the most recently changed stranger session first.
                    contacts.add(
                        0, wrapper
                    )
                    finishEvent.clear()
                }
            }
            AppMethodBeat.o(19738);
        }
    }

    init {
        AppMethodBeat.i(19761);
        SessionChangeManager.addListener(sessionChangeListener)
        AppMethodBeat.o(19761);
    }

    /**
     * 删除一个会话
     */
    fun deleteRecent(sessionId: String?) {
        AppMethodBeat.i(19757);
        IMService.getInstance().contactManager.deleteRecentContact(
            sessionId, SessionTypeEnum.P2P,
            object : SimpleRequestCallback<Boolean>() {
                override fun onSuccess(aBoolean: Boolean?) {
                    AppMethodBeat.i(19705);
                    super.onSuccess(aBoolean)

                    runOnUiThread {
                        // The list is changed only after the server confirms the deletion. This
                        // callback has no failure override, so a failed delete leaves contacts
                        // untouched.
                        contacts.removeAll { sessionId == it.contactId }
                        finishEvent.clear()
                    }
                    AppMethodBeat.o(19705);
                }
            }
        )
        AppMethodBeat.o(19757);
    }

    /**
     * 拉取陌生人会话列表
     */
    fun loadStrangeList() {
        AppMethodBeat.i(19756);
        // Requests up to 20 contacts of set type 3001, starting from the current anchor.
        IMService.getInstance()
            .contactManager
            .queryRecentContacts(
                anchor, 3001, 20,
                object : SimpleRequestCallback<ContactResult>() {
                    override fun onSuccess(result: ContactResult?) {
                        AppMethodBeat.i(19725);
                        super.onSuccess(result)

                        // A null result returns without calling finishEvent.clear(), unlike the
                        // failure path.
                        if (result == null) {
                            AppMethodBeat.o(19725);
                            return
                        }

                        runOnUiThread {
                            LogUtil.debug("stranger load count:${result.list.size}")
                            //第一个分页要清空一下，分批次下拉刷新的时候不要清
                            if (TextUtils.isEmpty(anchor)) {
                                contacts.clear()
                            }
                            //重新赋值服务端返回的anchor
                            anchor = result.anchor
                            //插入列表
                            contacts.addAll(result.list.map { RecentContactsWrapper(it) })
                            //如果没拉取完毕，继续拉取
                            if (result.end) {
                                finishEvent.clear()
                            } else {
                                // The loop runs through the callbacks, one request after another.
                                // For example, 45 strangers take three requests (20, 20 and 5),
                                // each appending, and only the page marked end calls
                                // finishEvent.clear().
                                loadStrangeList()
                            }
                        }
                        AppMethodBeat.o(19725);
                    }

                    // A failure stops the chain. Pages already appended stay, and anchor keeps its
                    // last value, so a later loadStrangeList call continues from there.
                    override fun onFailed(code: Int) {
                        AppMethodBeat.i(19727);
                        super.onFailed(code)

                        runOnUiThread {
                            finishEvent.clear()
                        }
                        AppMethodBeat.o(19727);
                    }
                }
            )
        AppMethodBeat.o(19756);
    }

    fun refresh() {
        AppMethodBeat.i(19759);
        // Clearing the anchor makes the first returned page replace the existing list.
        anchor = ""
        loadStrangeList()
        AppMethodBeat.o(19759);
    }

    override fun onCleared() {
        AppMethodBeat.i(19753);
        super.onCleared()
        anchor = ""
        contacts.clear()
        // Unregistering here stops the manager from holding the listener, and this ViewModel with
        // it, after it is cleared.
        SessionChangeManager.removeListener(sessionChangeListener)
        AppMethodBeat.o(19753);
    }
}
