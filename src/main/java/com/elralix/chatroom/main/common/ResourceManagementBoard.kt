/*
 * Loads the data a chat room needs when it opens and stores it in the shared container, where
 * other code reads it through acquire or observe. onCreate starts a set of independent server
 * requests, and each subscription is handed to register. Each result is either stored with provide
 * or pushed through an observable update, and some results also send messages to other boards
 * through dispatchMessage. The driver's isActive flag decides between a full first-entry load and
 * a lighter reload. onReceiveMessage reruns single requests when another board sends one of the
 * message types listed in canHandleMessage.
 */
package com.elralix.chatroom.main.common

import android.content.Context
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.BottomBannerInfo
import com.elralix.chatroom.entity.BottomPacketEntity
import com.elralix.chatroom.entity.CRoomAdminModel
import com.elralix.chatroom.entity.CRoomConfigModel
import com.elralix.chatroom.entity.CRoomConfigRankModel
import com.elralix.chatroom.entity.CRoomEmojiGroupModel
import com.elralix.chatroom.entity.EnterRoomReadyModel
import com.elralix.chatroom.entity.HostModel
import com.elralix.chatroom.entity.MyIdentity
import com.elralix.chatroom.entity.RelationshipInfo
import com.elralix.model.home.data.SettingInfo
import com.elralix.chatroom.entity.SuperAdminModel
import com.elralix.chatroom.entity.present.PresentModule
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.elralix.chatroom.im.attachment.SettingChangedAttachment
import com.elralix.chatroom.kotlin.isCollectionNotEmpty
import com.elralix.chatroom.kotlin.isStringEmpty
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.BottomBannerInfoModel
import com.elralix.chatroom.main.CRoomAdminModelList
import com.elralix.chatroom.main.CRoomEmojiGroupModelList
import com.elralix.chatroom.main.CRoomPresentModelList
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.ChatRoomEntryModel
import com.elralix.chatroom.main.DiamondCount
import com.elralix.chatroom.main.HostModelList
import com.elralix.chatroom.main.LastSendTimeMap
import com.elralix.chatroom.main.LotteryMsgSetting
import com.elralix.chatroom.main.MasterGuardMedalModel
import com.elralix.chatroom.main.MyCoupleInfo
import com.elralix.chatroom.main.NobleStatusModel
import com.elralix.chatroom.main.SelectedGiftModel
import com.elralix.chatroom.main.SettingInfoList
import com.elralix.chatroom.main.SuperAdminModelList
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getCurrentRole
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getPlayType
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.isCurrentUserHost
import com.elralix.chatroom.main.isPersonalOrGangUpPlay
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.main.gift.help.PresentFreeSelectHelper
import com.velvatra.paginglist.entity.PageResult
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalListModel
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel
import com.elralix.chatroom.ui.privacy.PrivacyModel
import com.elralix.chatroom.ui.privacy.dialog.ChatRoomPrivacyDialog
import com.elralix.chatroom.ui.tool.FirstEnterFMDialog
import com.elralix.chatroom.ui.tool.FirstEnterSingDialog
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.chatroom.util.NobleHelper
import com.mivomex.common.SimpleSubscriber
import com.velvatra.environment.EnvironmentService
import com.velvatra.pattern.Container
import com.velvatra.pattern.Setter
import com.velvatra.util.base.FileUtil
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * Desc :对间接管理聊天室初始化数据访问请求
 */
class ResourceManagementBoard(container: Container) : ChatRoomBoard(container) {
    /**
     * Starts every request for the room, and only the server callbacks fill the container, so
     * values appear in whatever order responses arrive. The setting list is requested first on
     * every path. The remaining requests depend on the driver's isActive flag and on the play type
     * and role.
     */
    override fun onCreate() {
        // The i and o calls bracket the body with the same id. An early return added between them
        // would skip the closing call.
        AppMethodBeat.i(11646)
        super.onCreate()
        onGetGiftRepeatPlayerSetting()
        if (container?.getDriver()?.isActive == true) {
            // The flag is cleared before any request starts. A second onCreate on the same driver
            // therefore takes the else branch. That branch refetches only user info, with
            // isEnterFirst false, and resets noble state. Hosts, presents, admins, emoji and
            // reward history are not fetched again.
            container?.getDriver()?.isActive = false
            dispatchMessage(BoardMessage.MSG_NOTICE_REQUEST)
            requestUserInfo(true)
            cacheHosts()
            cachePresents()
            cacheSuperAdmins()
            requestEmojiList()
            requestAdmins()
            val model = acquire(ChatRoomEntryModel::class.java)
            if (model != null) {
                // When publicReward is set, the history fetch is skipped this time and the flag is
                // consumed. The next full load will fetch the history again.
                if (!model.publicReward) {
                    getHighestRewardHistory()
                } else {
                    model.publicReward = false
                }
            }
            getCoupleInfo()
            if (ChatRoomDriver.getInstance()?.getPlayType() == PlayType.RADIO) {
                //用户所有的聊天室勋章
                requestMasterMedalList()
            }
        } else {
            requestUserInfo(false)
            //刷新贵族和特权信息
            NobleHelper.clearNobleState()
        }
        // These three requests run on every onCreate, in both branches.
        getMyAllIdentity()
        getRoomRankList()
        getBottomBannerInfo()
        // All three checks must pass: personal or gang-up play, the current user is the host, and
        // the current role is HOST. Only then is the waiting-count refresh sent.
        if (container?.getDriver()?.isPersonalOrGangUpPlay() == true && container?.getDriver()?.isCurrentUserHost() == true && container?.getDriver()?.getCurrentRole() === RoomRole.HOST) {
            dispatchMessage(BoardMessage.MSG_PERSONAL_UPDATE_WAITING_COUNT)
        }
        // Converts the speak interval from seconds to milliseconds. For example, 5 seconds becomes
        // 5000. A fresh LastSendTimeMap replaces any earlier one on each onCreate.
        provide(LastSendTimeMap(getRoomCreateModel().getSpeakIntervalSecond() * 1000))
        //删除旧的礼物缓存目录
        deleteOldCacheDir()
        // 私人房没有隐私设置的需要弹窗
        if (container?.getDriver()?.isPersonalPlay() == true && container?.getDriver()?.isCurrentUserHost() == true) {
            checkPersonalRoomPrivacy()
        }
        AppMethodBeat.o(11646)
    }

    /**
     * Stores the full banner list, then may start the enter-ready request. It then checks the
     * world red packet banners for a card message.
     */
    private fun getBottomBannerInfo() {
        AppMethodBeat.i(11646)
        register(ChatRoomApi.getBottomBanners().subscribeWith(object : ApiSubscriber<List<BottomBannerInfo>?>() {
            override fun onSuccess(bottomBannerInfos: List<BottomBannerInfo>?) {
                super.onSuccess(bottomBannerInfos)
                val observable = observe(BottomBannerInfoModel::class.java)
                // The setter ignores the previous value. A null response becomes an empty list, so
                // observers always receive a list.
                observable?.update(Setter { `object` -> BottomBannerInfoModel(bottomBannerInfos?.toMutableList() ?: ArrayList()) })
                val model = acquire(EnterRoomReadyModel::class.java)
                if (model != null && model.canShowBottomBanner()) {
                    // enterRoomReady is started only when an EnterRoomReadyModel is already stored
                    // and allows the banner. It is always called with true here.
                    enterRoomReady(true)
                }
                if (bottomBannerInfos != null) {
                    val bottomBannerInfoList = ArrayList<BottomBannerInfo>()
                    for (bottomBannerInfo in bottomBannerInfos) {
                        if (bottomBannerInfo.isWorldRedPacket()) {
                            bottomBannerInfoList.add(bottomBannerInfo)
                        }
                    }
                    // Only the first world red packet banner is checked. If its amount is 0 or
                    // less, nothing is sent, even when a later banner has a positive amount. A
                    // null cover URL is sent as an empty string.
                    if (bottomBannerInfoList.isCollectionNotEmpty() && bottomBannerInfoList[0].amount > 0)
                        (container as ChatRoomContainer?)?.dispatchMessage(BoardMessage.MSG_CARD_RED_PACKET, BottomPacketEntity(bottomBannerInfoList[0].coverUrl ?: "", bottomBannerInfoList[0].countDown, true))
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 查询最高打赏礼物历史记录。
     */
    private fun getHighestRewardHistory() {
        AppMethodBeat.i(11646)
        // Sends one MSG_FULL_REWARD_ANIM per attachment, in list order. Null entries in the list
        // are sent as null payloads. A null list sends nothing.
        register(ChatRoomApi.getRewardAttachments(getRoomId()).subscribeWith(object : ApiSubscriber<List<RewardAttachment?>?>() {
            override fun onSuccess(rewardAttachments: List<RewardAttachment?>?) {
                super.onSuccess(rewardAttachments)
                if (rewardAttachments != null) {
                    for (rewardAttachment in rewardAttachments) {
                        dispatchMessage(BoardMessage.MSG_FULL_REWARD_ANIM, rewardAttachment)
                    }
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * Lists eight message types. Each one has a matching branch in onReceiveMessage. The ===
     * comparison on these enum constants is the same as equality.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(11647)
        val canHandle = (msgType === BoardMessage.MSG_UPDATE_MY_IDENTITY || msgType === BoardMessage.MSG_REFRESH_GIFT_PANEL || msgType === BoardMessage.MSG_REFRESH_EMOJI_PANEL
                || msgType === BoardMessage.MSG_SETTING_CHANGED || msgType === BoardMessage.MSG_NOBLE_STATUS_CHANGED
                || msgType === BoardMessage.MSG_REFRESH_FIRST_CHARGE_BANNER || msgType === BoardMessage.MSG_UPDATE_GUARD_CHANGE
                || msgType === BoardMessage.MSG_UPDATE_GUARD_MEDAL_LIST)
        AppMethodBeat.o(11647)
        return canHandle
    }

    /**
     * Each handled type reruns one or more of the fetch methods, or stores a value built from msg.
     */
    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(11648)
        when (msgType) {
            BoardMessage.MSG_UPDATE_MY_IDENTITY -> {
                getMyAllIdentity()
            }
            BoardMessage.MSG_UPDATE_GUARD_CHANGE -> {
                // The user info is refreshed with isEnterFirst false, so actionIdentity keeps the
                // value from the entry request.
                requestUserInfo(false)
                getMyAllIdentity()
                requestMasterMedalList()
            }
            BoardMessage.MSG_UPDATE_GUARD_MEDAL_LIST -> {
                requestMasterMedalList()
            }
            BoardMessage.MSG_REFRESH_GIFT_PANEL -> {
                cachePresents()
            }
            BoardMessage.MSG_REFRESH_EMOJI_PANEL -> {
                requestEmojiList()
            }
            BoardMessage.MSG_SETTING_CHANGED -> {
                val settingInfo = SettingInfo()
                // Builds a SettingInfo from the attachment, with a null status becoming 0. It then
                // replaces the LotteryMsgSetting that onGetGiftRepeatPlayerSetting stored from the
                // server list.
                val attachment = msg as SettingChangedAttachment
                settingInfo.tagName = attachment.tagName
                settingInfo.status = attachment.status ?: 0
                container?.provide(LotteryMsgSetting(settingInfo))
            }
            BoardMessage.MSG_NOBLE_STATUS_CHANGED -> {
                requestUserInfo(false)
                // The setter ignores the previous value and always stores DiamondCount(true).
                container?.getDriver()?.observe(DiamondCount::class.java)?.update(Setter { DiamondCount(true) })
            }
            BoardMessage.MSG_REFRESH_FIRST_CHARGE_BANNER -> {
                // A missing or non-Boolean msg is treated as true.
                enterRoomReady(msg as? Boolean ?: true)
            }
            else -> {}
        }
        AppMethodBeat.o(11648)
    }

    /**
     * Stores the whole setting list as SettingInfoList. It then stores the first entry tagged
     * LotteryMsgSetting. If no entry has that tag, no LotteryMsgSetting is stored here, and any
     * earlier one stays. A null response stores nothing.
     */
    private fun onGetGiftRepeatPlayerSetting() {
        AppMethodBeat.i(11646)
        register(ChatRoomApi.getSettingList().subscribeWith(object : ApiSubscriber<List<SettingInfo>?>() {
            override fun onSuccess(info: List<SettingInfo>?) {
                if (info != null) {
                    provide(SettingInfoList(info))
                    for (settingInfo in info) {
                        // Kotlin != on strings compares content, so a null tagName never matches.
                        // The break means later duplicates of the tag are ignored.
                        if ("LotteryMsgSetting" != settingInfo.tagName) {
                            continue
                        }
                        provide(LotteryMsgSetting(settingInfo))
                        break
                    }
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 缓存主播数据列表
     */
    private fun cacheHosts() {
        AppMethodBeat.i(11646)
        // The host list replaces any earlier HostModelList each time a response arrives.
        register(ChatRoomApi.getRoomHosts(getRoomId()).subscribeWith(object : ApiSubscriber<List<HostModel>>() {
            override fun onSuccess(hostModels: List<HostModel>) {
                provide(HostModelList(hostModels))
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 缓存礼物列表数据
     */
    private fun cachePresents() {
        // The play type comes from the driver's CRoomConfigModel, and 0 is used when no config is
        // stored. A null module changes nothing and sends no message.
        AppMethodBeat.i(11646)
        val gamePlayType =
            ChatRoomDriver.getInstance()?.acquire(CRoomConfigModel::class.java)?.playType ?: 0
        register(ChatRoomApi.getPresentModule(gamePlayType, getRoomId()).subscribeWith(object : ApiSubscriber<PresentModule?>() {
            override fun onSuccess(presentModule: PresentModule?) {
                super.onSuccess(presentModule)
                if (presentModule != null) {
                    val tabs = presentModule.tabGifts
                    if (tabs != null) {
                        var observable = observe(CRoomPresentModelList::class.java)
                        // An existing CRoomPresentModelList is changed in place and returned, so
                        // anything holding that instance sees the new tabs. Only when none exists
                        // is a new one created.
                        observable?.update(Setter { o ->
                            if (o != null) {
                                val cRoomPresentModelList = o as CRoomPresentModelList?
                                cRoomPresentModelList!!.tabs = tabs
                                cRoomPresentModelList
                            } else CRoomPresentModelList(tabs)
                        })
                        val selectedObservable = observe(SelectedGiftModel::class.java)
                        // Points the current selection at the matching gift object from the new
                        // tabs. For example, if the selected gift has giftId 12 and the second tab
                        // contains giftId 12, the new SelectedGiftModel wraps that entry. With no
                        // match, or no selection, the old value is returned unchanged.
                        selectedObservable?.update(Setter { o ->
                            if (o != null) {
                                val selectedGiftModel = o as SelectedGiftModel
                                for (tab in tabs) {
                                    if (tab.giftList != null) {
                                        for (presentBasisInfo in tab.giftList!!) {
                                            if (presentBasisInfo.giftId == selectedGiftModel.presentBasisInfo.giftId) {
                                                // return@Setter ends the lambda at the first match,
                                                // so the earliest tab wins when a gift appears in
                                                // several tabs.
                                                return@Setter SelectedGiftModel(presentBasisInfo)
                                            }
                                        }
                                    }
                                }
                            }
                            o
                        })
                        // 处理免费礼物的选择
                        PresentFreeSelectHelper.manageFreePresent(tabs)
                    }
                    val redPoint = presentModule.redPoint
                    if (redPoint != null && redPoint.isShow()) {
                        // A bubble is sent only when redPoint is present and isShow is true.
                        dispatchMessage(BoardMessage.MSG_GIFT_NEW_BUBBLE, redPoint)
                    }
                    //通知礼物加载成功
                    dispatchMessage(BoardMessage.MSG_GIFT_LOAD_SUCCESS)
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 缓存超级房管数据
     */
    private fun cacheSuperAdmins() {
        AppMethodBeat.i(11646)
        // The super admin list replaces any earlier SuperAdminModelList each time a response
        // arrives.
        register(ChatRoomApi.getSuperAdmins().subscribeWith(object : ApiSubscriber<List<SuperAdminModel>>() {
            override fun onSuccess(superAdminModels: List<SuperAdminModel>) {
                provide(SuperAdminModelList(superAdminModels))
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 请求表情列表数据，缓存起来
     */
    private fun requestEmojiList() {
        AppMethodBeat.i(11646)
        // A null response leaves the stored emoji groups untouched. Otherwise the setter replaces
        // them outright.
        register(ChatRoomApi.getEmojiGroups().subscribeWith(object : ApiSubscriber<List<CRoomEmojiGroupModel>?>() {
            override fun onSuccess(emojiGroupModels: List<CRoomEmojiGroupModel>?) {
                super.onSuccess(emojiGroupModels)
                if (emojiGroupModels != null) {
                    val emojiGroupModelList = observe(CRoomEmojiGroupModelList::class.java)
                    emojiGroupModelList?.update(Setter { o -> CRoomEmojiGroupModelList(emojiGroupModels) })
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 刷新房管列表数据
     */
    private fun requestAdmins() {
        AppMethodBeat.i(11646)
        register(ChatRoomApi.getRoomAdmins(getRoomId()).subscribeWith(object : ApiSubscriber<List<CRoomAdminModel>?>() {
            // This handler uses onNext instead of onSuccess. A null list leaves the stored
            // CRoomAdminModelList as it was.
            override fun onNext(crRoomAdminModels: List<CRoomAdminModel>?) {
                if (crRoomAdminModels != null) {
                    provide(CRoomAdminModelList(crRoomAdminModels))
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * getUserInfo
     *
     * @param isEnterFirst 标识 用户进房间 和 其他操作
     */
    private fun requestUserInfo(isEnterFirst: Boolean) {
        // Copies fields from the response onto the shared user info from ChatRoomUserManager. Most
        // fields are overwritten even when the response or the field is null, and a null
        // displaySwitch becomes 0.
        AppMethodBeat.i(11649)
        val roomId: String? = container?.getRoomId4()
        register(ChatRoomApi.getUserInfo(roomId, ChatRoomDriver.getInstance()?.getCurrentUid(), "other").subscribeWith(
            object : ApiSubscriber<UserInfo?>() {

                override fun onSuccess(userInfo: UserInfo?) {
                    super.onSuccess(userInfo)
                    val shareInfo = ChatRoomUserManager.instance.getOrCreateUserInfo()
                    shareInfo.roomDiamondVipLevel = userInfo?.diamondVipLevel
                    // The stored icon is replaced only when isStringEmpty is false, so an empty
                    // value keeps the earlier icon.
                    if (!userInfo?.diamondVipIcon.isStringEmpty()) {
                        shareInfo.diamondVipIcon = userInfo?.diamondVipIcon
                    }
                    shareInfo.chatroomTextColor = userInfo?.chatroomTextColor
                    shareInfo.chatroomNicknameColor = userInfo?.chatroomNicknameColor
                    shareInfo.nicknameTaillight = userInfo?.nicknameTaillight
                    shareInfo.chatroomSmallWindowPlay = userInfo?.chatroomSmallWindowPlay
                    // actionIdentity is written only on the entry request. Refreshes after noble
                    // or guard changes, and the reload branch of onCreate, keep the stored value.
                    if (isEnterFirst) {
                        shareInfo.actionIdentity = userInfo?.actionIdentity
                    }
                    shareInfo.nobleInfoVO = userInfo?.nobleInfoVO
                    shareInfo.displaySwitch = userInfo?.displaySwitch ?: 0
                    shareInfo.isAuth = userInfo?.isAuth
                    //刷新贵族和特权
                    if (userInfo?.nobleInfoVO != null) {
                        // A fresh NobleStatusModel is pushed only when noble info is present.
                        // Without it, the noble observable is not updated.
                        ChatRoomDriver.getInstance()?.observe(NobleStatusModel::class.java)?.update(Setter { NobleStatusModel() })
                    }
                    // 获取聊天室勋章状态
                    userInfo?.userGuardMedalVO?.let { medalVO ->
                        ChatRoomDriver.getInstance()?.provide(medalVO)
                        // The same medal object is first stored and then set as the observable's
                        // value. The setter ignores the previous value.
                        ChatRoomDriver.getInstance()?.observe(UserInfo.UserChoiceMedalVO::class.java)
                            ?.update(Setter {
                                return@Setter medalVO
                            })
                    }
                }
            }))
        AppMethodBeat.o(11649)
    }


    /**
     * get all my identity
     */
    private fun getMyAllIdentity() {
        AppMethodBeat.i(11646)
        // A null identity leaves the earlier MyIdentity in place.
        register(ChatRoomApi.getMyIdentity(getRoomId()).subscribeWith(object : ApiSubscriber<MyIdentity?>() {
            override fun onSuccess(myIdentity: MyIdentity?) {
                if (myIdentity != null) {
                    provide(myIdentity)
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 获取房间排行榜和当前用户房间排行
     */
    private fun getRoomRankList() {
        AppMethodBeat.i(11646)
        register(ChatRoomApi.getRoomConfigRank(getRoomId()).subscribeWith(object : ApiSubscriber<CRoomConfigRankModel?>() {
            override fun onSuccess(cRoomConfigRankModel: CRoomConfigRankModel?) {
                super.onSuccess(cRoomConfigRankModel)
                if (cRoomConfigRankModel != null) {
                    // The model is stored first. The update then uses a setter that returns its
                    // input unchanged, so the observable's value stays the model just stored.
                    provide(cRoomConfigRankModel)
                    val model = observe(CRoomConfigRankModel::class.java)
                    model?.update(Setter { o -> o })
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 获取我的CP信息
     */
    private fun getCoupleInfo() {
        AppMethodBeat.i(11646)
        register(ChatRoomApi.getRelationshipInfo().subscribeWith(object : ApiSubscriber<RelationshipInfo?>() {
            override fun onSuccess(relationshipInfo: RelationshipInfo?) {
                super.onSuccess(relationshipInfo)
                if (relationshipInfo != null) {
                    // A null relationship leaves MyCoupleInfo untouched. A null cpUid is stored as
                    // an empty string.
                    observe(MyCoupleInfo::class.java)?.update(Setter {
                        MyCoupleInfo(relationshipInfo.cpUid ?: "")
                    })
                }
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 删除旧的礼物缓存目录 chatroom_gift
     */
    private fun deleteOldCacheDir() {
        AppMethodBeat.i(11646)
        // Runs once, one second after this call. It deletes the chatroom_gift path under the app
        // cache directory of the environment's context.
        register(Flowable.timer(1, TimeUnit.SECONDS).subscribeWith(object : SimpleSubscriber<Long?>() {
            override fun onNext(aLong: Long?) {
                super.onNext(aLong)
                val context: Context = EnvironmentService.getInstance().context
                val cache = context.cacheDir
                FileUtil.deleteFile(cache.absolutePath + "/chatroom_gift")
            }
        }))
        AppMethodBeat.o(11646)
    }

    /**
     * 开始进房间ready请求，首次进入FM或唱歌房时弹出引导弹窗
     *
     * @param enterFromSmallWindow 是否从小窗进入
     */
    private fun enterRoomReady(enterFromSmallWindow: Boolean) {
        AppMethodBeat.i(11649)
        // Stores the result, then shows at most one guide dialog. The FM dialog is checked first,
        // and the sing dialog only when the FM check fails. This method is reached from the banner
        // callback and from MSG_REFRESH_FIRST_CHARGE_BANNER.
        register(ChatRoomApi.getEnterRoomReady(getRoomId(), enterFromSmallWindow).subscribeWith(object : ApiSubscriber<EnterRoomReadyModel?>() {
            override fun onSuccess(enterRoomReadyVO: EnterRoomReadyModel?) {

                super.onSuccess(enterRoomReadyVO)
                if (enterRoomReadyVO != null) {
                    observe(EnterRoomReadyModel::class.java)?.update(Setter { enterRoomReadyVO })
                    if (enterRoomReadyVO.isFirstEnterFM()) {
                        FirstEnterFMDialog.newInstance(enterRoomReadyVO.fmReadyVO)
                            .showDialog(container?.getFragmentManager())

                    } else if (enterRoomReadyVO.isFirstEnterSing()) {
                        FirstEnterSingDialog.newInstance(enterRoomReadyVO.singReadyVO)
                            .showDialog(container?.getFragmentManager())
                    }

                }
            }
        }))
        AppMethodBeat.o(11649)
    }


    /**
     * 检查是否要弹隐私设置窗
     */
    private fun checkPersonalRoomPrivacy() {
        AppMethodBeat.i(11646)
        register(ChatRoomApi.getPrivacySettings(getRoomId()).subscribeWith(object : ApiSubscriber<PrivacyModel?>() {
            override fun onSuccess(model: PrivacyModel?) {
                super.onSuccess(model)
                // The dialog opens only when isPrivateSetting equals 0. A null model or a null
                // field compares unequal, so no dialog is shown.
                if (model?.isPrivateSetting == 0) {
                    ChatRoomPrivacyDialog.create().showDialog(getFragmentManager())
                }
            }

        }))
        AppMethodBeat.o(11646)
    }

    /**
     * Builds the medal choice list and stores it on the driver, then pushes a fresh
     * MasterGuardMedalModel to observers.
     */
    private fun requestMasterMedalList() {
        AppMethodBeat.i(11646)
        register(
            ChatRoomApi.getChoiceMedalList(null).subscribeWith(
                object : ApiSubscriber<PageResult<ChoiceGuardMedalModel>>() {
                    override fun onSuccess(result: PageResult<ChoiceGuardMedalModel>) {
                        super.onSuccess(result)
                        val medalList = java.util.ArrayList<ChoiceGuardMedalModel>()
                        // When the server returns medals, a take-off entry with isTakeOff set is
                        // placed first. For example, three medals give four entries. An empty or
                        // null result still stores an empty list.
                        if (!result.list.isNullOrEmpty()) {
                            val takeOffMedal =
                                ChoiceGuardMedalModel()
                            takeOffMedal.isTakeOff = true
                            medalList.add(0, takeOffMedal)
                            medalList.addAll(result.list!!)
                        }
                        ChatRoomDriver.getInstance()?.provide(ChoiceGuardMedalListModel().apply {
                            list = medalList
                        })
                        ChatRoomDriver.getInstance()
                            ?.observe(MasterGuardMedalModel::class.java)
                            ?.update(Setter { MasterGuardMedalModel() })
                    }
                }
            )
        )
        AppMethodBeat.o(11646)
    }

    /**
     * This board has no view, so there is nothing to set up.
     */
    override fun setup(root: ViewGroup?) {}
}
