/*
 * Holds the gift panel's observable state and applies the outcome of a sent gift to it. A paid
 * result passed to handleGiftResult first plays local reward effects. It then updates the shared
 * diamond amount, the gift's level-up popup and remaining count, and the driver's selected gift,
 * and may dispatch a room ticket board message; handleFreePresent does a smaller update for the
 * free gift. The driver and container come from the package-level helpers, so each step does
 * nothing when they are null. Views react through balance, selectedTabId and guardNotify.
 */
package com.elralix.chatroom.main.gift

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomFreeGiftModel
import com.elralix.chatroom.entity.CRoomRewardResult
import com.elralix.chatroom.entity.DiamondBalanceBean
import com.elralix.chatroom.entity.UserGuardNotify
import com.elralix.chatroom.entity.present.FreePresentResult
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomPresentModelList
import com.elralix.chatroom.main.GuardInviteShow
import com.elralix.chatroom.main.SelectedGiftModel
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getPlayType4
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.isSuperAdmin
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.DataConvertUtil
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.util.base.ConvertUtils

/**
 * Shared gift-sending state for room present panels; every request is registered with
 * register so it is disposed together with the view model.
 */
abstract class BasePresentViewModel(application: Application) : RxViewModel(application) {

    /**
     * Set to the fetched balance by refreshBalance, or to null when that request fails.
     */
    public var balance = MutableLiveData<DiamondBalanceBean>()
    /**
     * Observers treat a posted tab id as a request to refresh that tab; updateLevelUpInfo and
     * handleFreePresent post it after changing a gift's fields in place.
     */
    public var selectedTabId = MutableLiveData<Int>()

    /**
     * Filled by sendGuardInvite with the response, or null when the request fails.
     */
    var guardNotify = MutableLiveData<UserGuardNotify>()

    var countLiveData = MutableLiveData<Int>()
    var flagLiveData = MutableLiveData<Boolean>()

    fun notifyComboEnd() {
        val disposable = ChatRoomApi.checkFeatureEnabled()
            .subscribeWith(object : ApiSubscriber<Boolean?>() {
            })
        register(disposable)
    }

    fun refreshBalance() {
        val disposable = ChatRoomApi.getDiamondBalance(ChatRoomUserManager.instance.uid)
            .subscribeWith(object : ApiSubscriber<DiamondBalanceBean>() {
                override fun handleData(bean: DiamondBalanceBean?) {
                    super.handleData(bean)
                    balance.value = bean
                }

                override fun handleError(e: Throwable?) {
                    super.handleError(e)
                    //错误处理 balance 置空
                    balance.value = null
                }
            })
        register(disposable)
    }

    /**
     * Sends the request only in RADIO play type, only when the master seat has a non-empty uid,
     * and only if the driver's GuardInviteShow is absent or not yet shown; otherwise guardNotify
     * is left untouched.
     */
    fun sendGuardInvite(isHot: Boolean) {
        //声音房才需要请求 userGuardNotify
        if (getCurrentContainer()?.getPlayType4() == PlayType.RADIO) {
            val masterSeat = getCurrentContainer()?.getRoomInfoModel()?.getMasterSeat()
            val uid = masterSeat?.uid

            if (!TextUtils.isEmpty(uid)) {
                val show = getCurrentDriver()?.acquire(GuardInviteShow::class.java)
                if (show != null && show.hasShow) {
                    return
                }

                val disposable = ChatRoomApi.getUserGuardNotify(
                    getCurrentContainer()?.getRoomInfoModel()?.getMasterSeat()?.uid, isHot
                )
                    .subscribeWith(object : ApiSubscriber<UserGuardNotify?>() {
                        override fun handleData(notify: UserGuardNotify?) {
                            guardNotify.value = notify
                        }

                        override fun handleError(e: Throwable?) {
                            guardNotify.value = null
                        }
                    })

                register(disposable)
            }

        }
    }

    /**
     * A null result is ignored. Effects and the popup update run before the selected gift is
     * adjusted, so a property gift whose balance reaches zero is removed both from its tab list
     * and from the container's SelectedGiftModel.
     */
    fun handleGiftResult(giftModel: PresentBasisInfo, result: CRoomRewardResult?) {
        result ?: return

        playRewardEffects(result)

        //钻石余额更新
        ChatRoomUserManager.instance.setDiamondAmount(ConvertUtils.toNumber(result.balance).toLong())
        //更新 level up 信息
        updateLevelUpInfo(giftModel, result)

        //更新当前选中的送礼
        getCurrentDriver()?.acquire(SelectedGiftModel::class.java)?.let {
            it.presentBasisInfo?.let { info ->
                if (result?.giftId == info.giftId) {
                    // Updating through observe lets selected-gift observers see the change;
                    // returning null from update drops the model, so a property gift with a
                    // giftBalance of 0 stops being selected, while a balance of 3 just sets amount
                    // to 3.
                    getCurrentDriver()?.container?.observe(SelectedGiftModel::class.java)
                        ?.update { model ->
                            if (result.giftBalance <= 0 && info.isPropertyType()) {
                                getCurrentDriver()?.container?.remove(SelectedGiftModel::class.java)
                                null
                            } else {
                                model?.presentBasisInfo?.amount = result.giftBalance
                                model
                            }
                        }
                }
            }
        }

        // A ticket board message goes out only when subCharm allows it and the send was not a
        // batch; its fields come from subCharm and from the current user and room.
        if (result.subCharm.canSendTicket() && !CommonUtils.isOneFlag(result.isBatch)) {
            val attachment = RoomTicketAttachment()
            attachment.setAircraftType(result.subCharm.aircraftType)
            attachment.setAircraftBgImg(result.subCharm.ticketBg)
            attachment.aircraftBgUrl = result.subCharm.aircraftBgUrl
            attachment.aircraftBgForm = result.subCharm.aircraftBgForm
            attachment.aircraftStayTime = result.subCharm.aircraftStayTime
            attachment.amount = result.subCharm.amount
            attachment.roomTitle = getCurrentDriver()?.getRoomCreateModel()?.roomTitle
            attachment.fromNickname = ChatRoomUserManager.instance.nickname
            attachment.toNickname = result.subCharm.toNickname
            attachment.roomId = getCurrentDriver()?.getRoomId2()
            attachment.fromAvatar = ChatRoomUserManager.instance.avatar
            attachment.giftImg = result.subCharm.giftImg
            attachment.setDoubleHitCount(result.subCharm.doubleHitCount)
            attachment.fromUid = ChatRoomUserManager.instance.uid
            attachment.toUid = result.subCharm.toUid
            attachment.giftId = result.subCharm.giftId
            getCurrentDriver()?.container?.dispatchMessage(
                BoardMessage.MSG_ROOM_TICKET,
                attachment
            )
        }

        // The server's toast message is shown only when it is non-empty.
        if (!result.toastMsg.isNullOrEmpty()) showToast(result.toastMsg.orEmpty())
    }

    /**
     * The reward hint and the card reset message run for every result; the local reward attachment
     * is skipped for batch sends and when subCharm has no gift image.
     */
    private fun playRewardEffects(result: CRoomRewardResult) {
        //保存每次打赏之后返回的 reward차이
        PresentAnimHelper.resetRewardNearly(result.rewardLessNearly)

        //房间打赏之后，卡片信息重置
        getCurrentDriver()?.container?.dispatchMessage(BoardMessage.MSG_CARD_AFTER_REWARD)

        if (CommonUtils.isOneFlag(result.isBatch)) {
            return
        }

        if (result.subCharm?.giftImg.isNullOrEmpty()) {
            return
        }

        // Passed on as a string flag: "1" when the current uid is a super admin of the driver,
        // otherwise "0", which also stays the value when there is no driver.
        var isAdmin = "0"
        getCurrentContainer()?.getDriver()?.let { driver ->
            isAdmin = if (driver.isSuperAdmin(driver.getCurrentUid())) {
                "1"
            } else {
                "0"
            }
        }

        val localRewardAttachment = DataConvertUtil.toLocalRewardAttachment(result, isAdmin, 1)
        getCurrentContainer()?.getDriver()?.imChannel?.handleAttachment(localRewardAttachment)
    }

    /**
     * Applies only when the sent gift matches subCharm's giftId, and it changes info in place, so
     * the same object shown in the panel is what changes.
     */
    private fun updateLevelUpInfo(info: PresentBasisInfo, result: CRoomRewardResult) {
        if (info.giftId == result.subCharm.giftId) {
            info.levelUpPopup?.apply {
                currentImgUrl = result.currentImgUrl
                currentLevel = result.currentLevel
                nextLevel = result.nextLevel
                nextImgUrl = result.nextImgUrl
                activityBannerUrl = result.activityBannerUrl
                activityClickUrl = result.activityClickUrl
                activityDesc = result.activityDesc
                updatePercent = result.updatePercent
                countDiff = result.countDiff
                isMax = result.isMax
            }

            // A property gift with no balance left is removed from its tab, while any other gift
            // keeps its entry with the new amount, for example 0 for a normal gift.
            if (result.giftBalance <= 0 && info.isPropertyType()) {
                removeGiftFromTab(info)
            } else {
                info.amount = result.giftBalance
            }

            if (!result.subCharm.giftImg.isNullOrEmpty()) {
                info.giftImg = result.subCharm.giftImg
            }
            //刷新页面
            selectedTabId.value = info.tabId
        }
    }

    /**
     * Only tabs whose tabId equals the gift's are searched; the return inside the inline forEach
     * leaves the whole function after the first matching giftId is removed, so at most one entry
     * is dropped.
     */
    private fun removeGiftFromTab(info: PresentBasisInfo?) {
        getCurrentContainer()?.acquire(CRoomPresentModelList::class.java)?.let {
            it.tabs
        }?.let {
            it.filter { tab ->
                tab.tabId == info?.tabId
            }
        }?.forEach {
            if (it.giftList.isNullOrEmpty()) return@forEach
            (it.giftList as MutableList<PresentBasisInfo>?)?.iterator()?.let { iterator ->
                while (iterator.hasNext()) {
                    if (iterator.next().giftId == info?.giftId) {
                        iterator.remove()
                        return
                    }
                }
            }
        }
    }

    /**
     * Only the first entry of the free gift list is updated, and only when its giftId matches the
     * result. A balance of 0 also clears timeRemain, and countDown is replaced on every match. The
     * lambda returns the same model, or null when there is none.
     */
    fun handleFreePresent(freePresentResult: FreePresentResult, giftModel: PresentBasisInfo) {
        //保存每次打赏之后返回的reward차이
        PresentAnimHelper.resetRewardNearly(freePresentResult.rewardLessNearly)

        getCurrentDriver()?.container?.observe(CRoomFreeGiftModel::class.java)?.update { freeGiftModel ->
            freeGiftModel?.let {
                if (freeGiftModel.gifts != null) {
                    val gifts = freeGiftModel.gifts ?: return@update null
                    if (gifts.isNotEmpty() && gifts[0].giftId == freePresentResult.giftId) {
                        gifts[0].apply {
                            amount = freePresentResult.giftBalance

                            if (freePresentResult.giftBalance == 0) {
                                timeRemain = ""
                            }
                            countDown = freePresentResult.countDown

                            selectedTabId.value = tabId
                        }
                    }
                }
                freeGiftModel
            }
        }
    }

}
