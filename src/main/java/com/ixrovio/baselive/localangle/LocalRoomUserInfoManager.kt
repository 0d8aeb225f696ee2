/*
 * Keeps one cached LocalRoomUserInfo for the logged-in user in the shared Provider, keyed by its
 * class. handleMessage is the entry point. Own profile-changing messages and any
 * UserApparelMessage trigger a refetch from the room pendant API. An own text message fills the
 * cache from its fields, but only when the cache is empty. Writes go through saveUserInfo and
 * reads through getCachedUserInfo. The account listener registered in init removes the entry on
 * logout.
 */
package com.ixrovio.baselive.localangle

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.api.BaseLiveApi
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomSetAdminMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.NobilityExperienceMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.UserApparelMessage
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 本地房间用户信息管理
 */
object LocalRoomUserInfoManager {


    init {
        // Runs once, when the object is first accessed, so the logout listener exists only after
        // some member of this manager has been used.
        AccountService.getInstance().addListener(object : AccountListener {

            override fun onLogin(sender: IAccountService?, type: LoginType?) {

            }

            override fun onLogout(sender: IAccountService?) = PatchDispatcher.dispatch(arrayOf<Any?>(sender), this,  false, 13589, 0).let {
                if (it.isSupported) {
                    return@let
                }
                AppMethodBeat.i(59299)
                // On logout this removes the entry stored under the LocalRoomUserInfo class; login
                // and update callbacks leave the cache unchanged.
                Provider.instance.remove(LocalRoomUserInfo::class.java)
                AppMethodBeat.o(59299)
            }

            override fun onUpdated(sender: IAccountService?) {

            }
        })
    }

    fun getCachedUserInfo(): LocalRoomUserInfo? = PatchDispatcher.dispatch(arrayOf<Any?>(), this,  false, 13591, 3).let {
        if (it.isSupported) {
            return@let it.result as LocalRoomUserInfo?
        }
        AppMethodBeat.i(59336)
        // The nullable result is what handleMessage and updateLabelList check to decide whether a
        // record exists.
        return@let Provider.instance.acquire(LocalRoomUserInfo::class.java).also { AppMethodBeat.o(59336) }
    }

    fun handleMessage(message: CRoomMessage) = PatchDispatcher.dispatch(arrayOf<Any?>(message), this,  false, 13591, 0).let {
        if (it.isSupported) {
            return@let
        }
        AppMethodBeat.i(59325)
        // The sender check comes first, so messages from other users and local messages never
        // reach the cache through this block.
        if (LocalAngleMsgUtils.isFromLiveUser(message)) {
            when {
                // Any of these own messages replaces the cache with a fresh server copy instead of
                // editing individual fields.
                message is CRoomUpdateAnchorMessage  ||                                                          // 主播信息
                message is CRoomUpdateUserMessage    ||                                                          // 用户信息
                message is NobilityOpenChatMessage   ||                                                          // 贵族开通（聊天区）
                message is CRoomFansAddMessage       ||                                                          // 新增粉丝
                message is CRoomSetAdminMessage      ||                                                          // 设置管理员
                message is NobilityExperienceMessage ||                                                          // 贵族体验
                message is CRoomFansClubUpMessage -> requestUserInfoByCurrentRoom()                              // 粉丝团升级

                message is CRoomTextMessage -> {
                    // An existing cache takes priority over the text message's fields, so a record
                    // is built from a message only while none is cached. This early exit also
                    // skips the apparel check below, which is why it needs its own
                    // AppMethodBeat.o.
                    if (getCachedUserInfo() != null) {
                        AppMethodBeat.o(59325)
                        return@let
                    }
                    createUserInfoFromMessage(message)
                }
            }
        }
        // This check runs for every message regardless of sender, so an apparel message from any
        // user triggers a refetch of the current user's info.
        when (message) {
            is UserApparelMessage -> {
                requestUserInfoByCurrentRoom()
            }
            else                -> { }
        }
        AppMethodBeat.o(59325)
    }

    fun saveUserInfo(t: LocalRoomUserInfo) = PatchDispatcher.dispatch(arrayOf<Any?>(t), this,  false, 13591, 4).let {
        if (it.isSupported) {
            return@let
        }
        AppMethodBeat.i(59339)
        Provider.instance.provide(t)
        AppMethodBeat.o(59339)
    }

    /**
     * 更新缓存中的标签列表
     */
    fun updateLabelList(labelList: List<UserLabel>?) = PatchDispatcher.dispatch(arrayOf<Any?>(labelList), this,  false, 13591, 5).let {
        if (it.isSupported) {
            return@let
        }
        AppMethodBeat.i(59340)
        // Does nothing when no record is cached yet. Otherwise it sets the labels and saves the
        // record again through saveUserInfo.
        getCachedUserInfo()?.let {
            it.labelList = labelList
            saveUserInfo(it)
        }
        AppMethodBeat.o(59340)
    }

    fun createUserInfoFromMessage(message: CRoomTextMessage) = PatchDispatcher.dispatch(arrayOf<Any?>(message), this,  false, 13591, 1).let {
        if (it.isSupported) {
            return@let
        }
        AppMethodBeat.i(59329)
        // Only the listed fields are copied from the message; secret keeps its constructor default
        // of false.
        LocalRoomUserInfo().apply {
            username = message.username
            labelList = message.labelList
            nameColor = message.nameColor
            avatar = message.avatar
            avatarFrame = message.avatarFrame
            chatBubbles = message.chatBubbles
            nobleBarrageBg = message.nobleBarrageSelfByUrl
            level = message.level
            saveUserInfo(this)
        }
        AppMethodBeat.o(59329)
    }

    /**
     * 从当前房间拉取
     */
    fun requestUserInfoByCurrentRoom() = PatchDispatcher.dispatch(arrayOf<Any?>(), this,  false, 13591, 2).let {
        if (it.isSupported) {
            return@let
        }
        AppMethodBeat.i(59333)
        // The room id is read when the request starts and the method returns before the reply. A
        // reply that arrives after a room switch still saves info fetched for the earlier room.
        BaseLiveApi.fetchRoomPendant(IMSdk.instance.liveRoomId)
            .subscribe(object : XxqResultSubscriber<LocalRoomUserInfo>() {
                override fun onSuccesses(model: LocalRoomUserInfo?) = PatchDispatcher.dispatch(arrayOf<Any?>(model), this,  false, 13590, 0).let {
                    if (it.isSupported) {
                        return@let
                    }
                    AppMethodBeat.i(59311)
                    super.onSuccesses(model)
                    // A null body leaves the existing cache as it was instead of clearing it.
                    if (model == null) {
                        AppMethodBeat.o(59311)
                        return@let
                    }
                    saveUserInfo(model)
                    AppMethodBeat.o(59311)
                }
            })
        AppMethodBeat.o(59333)
    }
}
