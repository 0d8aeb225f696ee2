/*
 * Drives a gift panel: it loads gift tabs, builds the list of seated users who can receive a gift,
 * tracks which of them are selected, and sends paid, property or free gifts through ChatRoomApi.
 * Tab data is shown from the container cache first and then replaced by the network result. The
 * selection lives in selectedUids, and rewardUserList holds the current candidates; every change
 * publishes a fresh HashSet copy to selectedUsers. selectUid sets hostSelected and canReward, and
 * buildRewardUsers reads both flags, so a fixed target must be chosen before the list is built.
 * sendGift works out the "all rewarded" flag and the balance checks before it issues a request,
 * and request failures turn into dialogs chosen by error code.
 */
package com.elralix.chatroom.main.gift

import android.app.Application
import android.app.Dialog
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomConfigModel
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomRewardResult
import com.elralix.chatroom.entity.CRoomSeatModel
import com.elralix.chatroom.entity.present.FreePresentResult
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.entity.present.PresentModule
import com.elralix.chatroom.entity.present.PresentTabVO
import com.elralix.chatroom.helper.ChatRoomDialogHelper
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.isStringEmpty
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.CRoomPresentModelList
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.PresentRedPointHide
import com.elralix.chatroom.main.getBossSeatPosition
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getPlayType4
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getSeatByUid
import com.elralix.chatroom.main.getSeatConfigByIndex
import com.elralix.chatroom.main.getSeatPositionByUid
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.ChatRoomMsgMonitor
import com.elralix.chatroom.util.NewDialogUtil
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.net.exception.ApiException
import com.velvatra.tracker.YppTracker
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * Holds the panel's selection and candidate state. It inherits getCurrentDriver,
 * getCurrentContainer, register and the flag and count LiveData from BasePresentViewModel.
 */
class PresentViewModel(application: Application) : BasePresentViewModel(application) {

     /**
      * Gift tabs, filled from the container cache or from the network response.
      */
     var tabGifts: MutableLiveData<List<PresentTabVO>> = MutableLiveData()
     /**
      * Publishes the rewardUserList instance itself each time the list is rebuilt.
      */
     var rewardUsers: MutableLiveData<List<RewardUserModel>> = MutableLiveData()
     /**
      * Receives a new HashSet snapshot of selectedUids after every change, so observers never
      * share the synchronized set.
      */
     var selectedUsers: MutableLiveData<HashSet<String>> = MutableLiveData()
     /**
      * Raw result of a successful paid or property gift request.
      */
     var rewardResult: MutableLiveData<CRoomRewardResult> = MutableLiveData()
     /**
      * Set after each free gift request from the remaining giftBalance.
      */
     var loading: MutableLiveData<Boolean> = MutableLiveData()
     /**
      * Set to true when the user confirms the purchase prompt for error code 80510.
      */
     var purchaseHint: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Uids of the chosen recipients, wrapped as a synchronized set. updateRewardUsers removes any
     * uid that is no longer in rewardUserList.
     */
    private val selectedUids: MutableSet<String> = Collections.synchronizedSet(HashSet())
    /**
     * Candidates produced by buildRewardUsers and replaced as a whole by updateRewardUsers.
     */
    private val rewardUserList: MutableList<RewardUserModel> = ArrayList()
    /**
     * 固定选中的用户id
     */
     var selectedUid: String = ""
    /**
     * Once selectUid targets a boss-seat user this becomes true, and buildRewardUsers then keeps
     * only the seats it marks as checked. Nothing in this class sets it back to false.
     */
    var hostSelected = false
     /**
      * selectUid sets this to false for a uid with no seat (position -1). buildRewardUsers then
      * returns early, and refreshSelection skips the index update.
      */
     var canReward = true

    /**
     * 是否全选了所有用户
     */
    fun isAllUsersSelected(): Boolean {
        // An empty list always gives false. With 3 candidates and 3 selected uids it gives true;
        // with 2 of 3 it gives false.
        return rewardUserList.isNotEmpty() && selectedUids.size == rewardUserList.size
    }

    /**
     * 加载礼物标签和礼物数据
     */
    fun loadPresentModules() {
        // Cached tabs are shown at once, so the panel is not empty while the request runs.
        syncTabGiftsFromContainer()
        val playType =
            getCurrentDriver()?.acquire(CRoomConfigModel::class.java)?.playType ?: 0
        val roomId = getCurrentDriver()?.acquire(CRoomCreateModel::class.java)?.roomId ?: ""
        // register ties the subscription to the view model. A successful response both caches the
        // tabs in the container and publishes them.
        register(ChatRoomApi.getPresentModule(playType, roomId)
            .subscribeWith(object : ApiSubscriber<PresentModule>() {
                override fun handleData(data: PresentModule?) {
                    super.handleData(data)
                    // A null or empty response leaves the cached tabs in place.
                    data?.tabGifts?.takeIf { it.isNotEmpty() }?.let { gifts ->
                        getCurrentContainer()?.provide(CRoomPresentModelList(gifts))
                        tabGifts.value = gifts
                    }
                }
            }))
    }

    /**
     * 读取容器中缓存的礼物数据
     */
    private fun syncTabGiftsFromContainer() {
        val gifts = getCurrentContainer()
            ?.acquire(CRoomPresentModelList::class.java)
            ?.tabs

        // Leaves tabGifts unchanged when the container has no cached tabs.
        if (!gifts.isNullOrEmpty()) {
            tabGifts.value = gifts
        }
    }

    /**
     * 全选或取消全选用户
     */
    fun selectAllUsers() {
        // Acts as a toggle: when everything is already selected it clears all, otherwise it adds
        // every non-empty candidate uid. Uids that are already present stay, because this is a
        // set.
        if (isAllUsersSelected()) {
            selectedUids.clear()
        } else {
            selectedUids.addAll(rewardUserList.mapNotNull { it.uid }.filter { !it.isStringEmpty() })
        }
        selectedUsers.value = HashSet(selectedUids)
    }

    /**
     * 选择一个用户
     */
    fun selectUid(uid: String) {
        // The uid is stored even when it is empty, but only a non-empty uid updates the flags.
        // This method only ever turns the flags on.
        selectedUid = uid
        if (!TextUtils.isEmpty(selectedUid)) {
            // The seat type and the seat position are looked up separately; either one can mark
            // the user as the host target.
            val type = getCurrentContainer()?.getRoomInfoModel()?.getSeatByUid(selectedUid)?.seatType
            val seatPosition = getCurrentContainer()?.getRoomInfoModel()?.getSeatPositionByUid(selectedUid)

            // 老板位的用户
            if (type != null && SeatRole.getSeatRole(type) == SeatRole.BOSS) {
                hostSelected = true
            }
            // A null position can also match here if getBossSeatPosition returns null.
            if (seatPosition == getCurrentContainer()?.getBossSeatPosition()) {
                hostSelected = true
            }

            // -1 means the uid has no seat, so rewarding through the seat list is turned off.
            if (seatPosition == -1) {
                canReward = false
            }

            // Sets one of two PresentAnimHelper flags according to canReward.
            if (canReward) {
                PresentAnimHelper.enterRoomPlaying = true
            } else {
                PresentAnimHelper.songRoomPlaying = true
            }
        }
    }

    /**
     * Restores the initial selection. A fixed selectedUid takes precedence and the method returns
     * after it; otherwise the master seat is selected, provided the seat entry animation can play
     * or the play type is RADIO.
     */
    fun refreshSelection() {
        if (!selectedUid.isStringEmpty()) {
            toggleUserSelection(selectedUid)
            if (canReward) {
                val index = rewardUserList.indexOfFirst { it.uid == selectedUid }
                // Moves the shared count LiveData to the selected user's position in
                // rewardUserList, for example to 2 when that user is the third candidate. A uid
                // that is not in the list leaves it unchanged.
                if (index != -1) countLiveData.value = index
            }
            return
        }
        // Returns only when the animation cannot play and the room is also not RADIO.
        if (!PresentAnimHelper.canPlaySeatEntryAnim()
            &&
            getCurrentContainer()?.getPlayType4() != PlayType.RADIO
            ) return
        getCurrentContainer()?.getRoomInfoModel()?.getMasterSeat()?.let {
            it.uid?.let { it1 -> toggleUserSelection(it1) }
        }
    }

    /**
     * 切换用户选中状态
     */
    fun toggleUserSelection(uid: String?) {
        // Null and empty uids are ignored, so nothing is tracked or published for them.
        if (uid != null && !uid.isStringEmpty()) {
            val extData = HashMap<String, String>()
            // The tracking value "switch" is "1" when a uid is deselected and "0" when it is
            // selected.
            if (selectedUids.contains(uid)) {
                extData["switch"] = "1"  // 取消选择
                selectedUids.remove(uid)
            } else {
                extData["switch"] = "0"  // 选择
                selectedUids.add(uid)
            }
            extData["roomId"] = getCurrentDriver()?.getRoomId2() ?: ""
            YppTracker.trackClickWithParams("ElementId-CCG7H7DF", "PageId-H8EEBE69", extData)
            selectedUsers.value = HashSet(selectedUids)   // 通知选择状态变更
        }
    }

    /**
     * 构建奖励用户列表
     */
    fun buildRewardUsers(seatModels: List<CRoomSeatModel>) {
        // Returns without touching the list when selectUid has marked the target as seatless, so
        // the previous candidates stay in place.
        if (!canReward) return
        val rewardModels = seatModels.asSequence()
            .mapIndexed { index, seat ->
                val model = seat.toRewardUserModel()
                // The tag comes from the room's seat config for this seat index, and falls back to
                // an empty string.
                model.tag = getCurrentContainer()
                    ?.acquire(CRoomConfigModel::class.java)
                    ?.getSeatConfigByIndex(seat.seatIndex)?.rewardDesc ?: ""
                model.index = index
                // A seat counts as checked when its seatType is "4" or when its list index equals
                // the boss seat position.
                model.isChecked = seat.seatType == "4" ||
                    (index == getCurrentContainer()?.getBossSeatPosition())
                model
            }
            .filter {
                // Empty seats are dropped. This filter runs after mapIndexed, so index still
                // reflects the position in seatModels.
                it.uid.isStringEmpty().not()
            }
            .filter {
                // With hostSelected false only unchecked seats remain; with it true only checked
                // ones remain. The two groups never mix.
                hostSelected == it.isChecked
            }
            .filter {
                // In personal play the current user is removed from the candidates unless the room
                // allows rewarding oneself. In other play types every occupied seat stays.
                if (getCurrentContainer()?.driver?.isPersonalPlay() == true) {
                    getCurrentContainer()?.getRoomInfoModel()?.isEnableRewardSelf() == true ||
                        it.uid != ChatRoomDriver.getInstance()?.getCurrentUid()
                } else {
                    true
                }
            }
            // 按座位号由小到大排序
            .sortedWith { o1, o2 ->
                if (getCurrentContainer()?.getPlayType4() == PlayType.FUN && (o1.index == 7 || o2.index == 7) && o1.index != o2.index) {
                    // In FUN play the seat with index 7 sorts first and the rest follow by
                    // ascending index. For example, indices 2, 7, 0 become 7, 0, 2.
                    if (o1.index == 7) -1 else 1
                } else {
                    o1.index - o2.index
                }
            }
            .toList()

        // The old selection is pruned against this new list in updateRewardUsers.
        updateRewardUsers(rewardModels)
    }

    /**
     * 更新奖励用户列表
     */
    private fun updateRewardUsers(models: List<RewardUserModel>) {
        // The list is cleared and refilled in place, so the same instance is published to
        // rewardUsers.
        rewardUserList.clear()
        rewardUserList.addAll(models)
        rewardUsers.value = rewardUserList

        // 移除已不存在的用户ID
        val validIds = rewardUserList.map { it.uid }
        // An explicit iterator is used so entries can be removed during the scan. Any selected uid
        // missing from the new list is dropped, for example a user who has left the seat.
        selectedUids.iterator().let { iter ->
            while (iter.hasNext()) {
                if (validIds.contains(iter.next()).not()) {
                    iter.remove()
                }
            }
        }

        // 更新选中状态
        selectedUsers.value = HashSet(selectedUids)
    }

    /**
     * 发送礼物
     * @param selectedGift 礼物
     * @param selectedCount 选择的数量
     * @param comboKey 连击标识
     */
    fun sendGift(selectedGift: PresentBasisInfo, selectedCount: Int, comboKey: String, isNewComboSend: Boolean, isClickAll: Boolean, isTieWall: Boolean) {
        // 埋点
        val extData = HashMap<String, String>()
        // Tracks the send with the combo state, count, gift id and current target list before any
        // balance check, so failed local checks are tracked too.
        extData["status"] = isNewComboSend.chooseValue("1", "0")
        extData["roomId"] = getCurrentDriver()?.getRoomId2() ?: ""
        extData["num"] = selectedCount.toString()
        extData["giftId"] = selectedGift.giftId.orEmpty()
        extData["targetUid"] = selectedUids.toList().toString()
        YppTracker.trackClickWithParams("ElementId-52CFDEG2", "PageId-H8EEBE69", extData)

        // Property gifts need amount to cover every recipient times the count. For example, amount
        // 10 with 3 recipients and count 4 needs 12, so the toast is shown and no request is made.
        val isPropertyGift = selectedGift.isPropertyType()
        if (isPropertyGift) {
            // 属性礼物操作
            if (selectedGift.amount >= selectedUids.size * selectedCount) {
               // 扣除
               requestRewardPresent(selectedUids.toList(), selectedGift, selectedCount, isAllUsersSelected(), comboKey, isNewComboSend, isClickAll, isTieWall)
            } else {
                showToast("当前所拥有的数量不足，请确认")
            }
        } else {
            // 普通礼物操作
            val temp1 = isAllUsersSelected()
            // For normal and free gifts, "all rewarded" can also hold when exactly one candidate
            // is unselected.
            var isAllRewarded = temp1
            if (!temp1) {
                // Example: 4 candidates and 3 selected. If the current user is a GUEST or HOST, is
                // not among the selected and is not on the boss seat, the send still counts as all
                // rewarded.
                if (selectedUids.size == rewardUserList.size - 1) {
                    // 当前用户是嘉宾或主持，且未被选中、不在老板位
                    if (getCurrentDriver()?.getRoleByUid(getCurrentDriver()?.getCurrentUid()) == RoomRole.GUEST || getCurrentDriver()?.getRoleByUid(
                            getCurrentDriver()?.getCurrentUid()) == RoomRole.HOST) {
                        if (!selectedUids.contains(getCurrentDriver()?.getCurrentUid())
                            && getCurrentDriver()?.getRoomInfoModel()?.getSeatPositionByUid(
                                getCurrentDriver()?.getCurrentUid()) != getCurrentDriver()?.container?.getBossSeatPosition()) {
                            isAllRewarded = true
                        }
                    }
                }
                // Fewer than 2 recipients never count as all rewarded, whatever the check above
                // decided.
                if (selectedUids.size < 2) {
                    isAllRewarded = false
                }
            }
            // For free gifts the amount is compared with the number of recipients only. The free
            // request takes no count and no all-rewarded flag, so isAllRewarded is used only for
            // the paid request.
            if (selectedGift.isFreeGiftType()) {
                // 免费礼物操作
                if (selectedGift.amount >= selectedUids.size) {
                    // Passes a copy of the set taken at this moment.
                    requestRewardFreePresent(selectedUids.toList(), selectedGift, isTieWall)
                } else {
                    showToast("当前所拥有的数量不足，请确认")
                }
            } else {
                // 普通礼物操作
                requestRewardPresent(selectedUids.toList(), selectedGift, selectedCount, isAllRewarded, comboKey, isNewComboSend, isClickAll, isTieWall)
            }
        }
    }

    /**
     * 送礼请求
     */
    private fun requestRewardPresent(uidList: List<String>, selectedGift: PresentBasisInfo, selectedCount: Int, isAllRewarded: Boolean, comboKey: String, isNewComboSend: Boolean, isClickAll: Boolean, isTieWall: Boolean) {
        // flagLiveData goes true when the request starts and goes back to false only on an
        // ApiException in handleError.
        flagLiveData.value = true

        // 送礼请求监控
        val giftModel = ChatRoomMsgMonitor.GiftMonitorModel().apply {
            uid = getCurrentDriver()?.getCurrentUid()
            roomId = getCurrentDriver()?.getRoomId2()
            giftId = selectedGift.giftId
            giftType = selectedGift.giftType.toString()
            giftDiamond = selectedGift.giftPrice.toString()
            giftCount = selectedCount.toString()
        }
        // Registers the request with the monitor; checkGiftApiTimeout is called with the same
        // model on success.
        ChatRoomMsgMonitor.markGiftRequest(giftModel)

        // 通知隐藏该礼物的红点
        getCurrentDriver()?.observe(PresentRedPointHide::class.java)?.update { PresentRedPointHide(selectedGift) }

        // Sends the master seat user's uid along with the targets. The blind flag defaults to
        // false when blindGift is null.
        ChatRoomApi.sendGift(getCurrentDriver()?.container?.getRoomId4(), uidList, selectedGift.giftPrice, selectedGift.giftId, selectedCount, getCurrentDriver()?.container?.getRoomInfoModel()?.getMasterSeat()?.userInfo?.uid, isAllRewarded, comboKey, isNewComboSend, isClickAll, selectedGift.giftType, selectedGift.tabId, selectedGift.opId, selectedGift.blindGift ?: false, isTieWall)
            .subscribe(object : ApiSubscriber<CRoomRewardResult>() {
                override fun handleData(data: CRoomRewardResult?) {
                    // 送礼成功 移除发送异常日志
                    ChatRoomMsgMonitor.checkGiftApiTimeout(giftModel)

                    // The raw result is published before handleGiftResult processes it.
                    rewardResult.value = data
                    handleGiftResult(selectedGift, data)
                }

                override fun handleError(throwable: Throwable) {
                    if (throwable is ApiException) {
                        flagLiveData.value = false
                        when (throwable.code) {
                            "8055" -> {
                                // This code shows the insufficient-balance dialog, whose callback
                                // opens the recharge dialog.
                                ChatRoomDialogHelper.showInsufficientBalanceDialog(
                                    getCurrentDriver()?.container?.context,
                                    NewDialogUtil.DialogCallback { _, _ ->
                                        RouterManager.openRechargeDialog()
                                    }
                                )
                            }

                            "9011" -> {
                                // This code converts the error's ext into a certification model,
                                // and verification runs only when the container context is a
                                // FragmentActivity.
                                val t = ApiErrorConvertUtil.toCertificationModel(throwable.ext)
                                val context = getCurrentDriver()?.container?.context
                                if (context is FragmentActivity) {
                                    VerifyHelper.verify(t, context)
                                }
                            }

                            "80510" -> {
                                // On confirm, 80510 closes the dialog and sets purchaseHint so an
                                // observer can open a purchase flow.
                                NewDialogUtil.showConfirmDialog(getCurrentDriver()?.container?.context, "当前拥有的礼物数量不够，确定购买吗？", "确定", "取消", object : NewDialogUtil.DialogCallback {
                                    override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                                        if (action === NewDialogUtil.DialogAction.POSITIVE) {
                                            dialog?.dismiss()
                                            purchaseHint.value = true
                                        } else {
                                            dialog?.dismiss()
                                        }
                                    }
                                })
                            }

                            "80511" -> {
                                NewDialogUtil.showConfirmDialog(getCurrentDriver()?.container?.context, "当前拥有的礼物数量不够，确定购买吗？", "确定", "取消", object : NewDialogUtil.DialogCallback {
                                    override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction?) {
                                        if (action === NewDialogUtil.DialogAction.POSITIVE) {
                                            dialog?.dismiss()
                                            // On confirm, 80511 moves on to the
                                            // insufficient-balance dialog and then to recharge,
                                            // instead of setting purchaseHint.
                                            ChatRoomDialogHelper.showInsufficientBalanceDialog(
                                                getCurrentDriver()?.container?.context,
                                                NewDialogUtil.DialogCallback { _, _ ->
                                                    RouterManager.openRechargeDialog()
                                                }
                                            )
                                        } else {
                                            dialog?.dismiss()
                                        }
                                    }
                                })
                            }
                        }
                    }
                }

                // Returns false for the strings 80510 and 80511, the same two codes that get
                // confirm dialogs in handleError.
                override fun shouldShowError(msg: String?): Boolean {
                    return !(TextUtils.equals(msg, "80510") ||
                        TextUtils.equals(msg, "80511"))
                }
            })
    }

    /**
     * 送免费礼物请求
     */
    private fun requestRewardFreePresent(uidList: List<String>, selectedGift: PresentBasisInfo, isTieWall: Boolean) {
        // While countDown is positive the toast is shown and nothing is sent, and the red point
        // stays.
        if (selectedGift.countDown > 0) {
            showToast("每满5分钟就可发送的免费礼物 \n还在倒计时中")
            return
        }

        // 通知隐藏该礼物的红点
        getCurrentDriver()?.observe(PresentRedPointHide::class.java)?.update { PresentRedPointHide(selectedGift) }

        // Unlike the paid path, this passes the master seat uid from the seat model and sets no
        // flagLiveData.
        ChatRoomApi.sendFreeGift(getCurrentDriver()?.container?.getRoomId4(), uidList, selectedGift.giftId, getCurrentDriver()?.container?.getRoomInfoModel()?.getMasterSeat()?.uid, isTieWall).subscribe(object : ApiSubscriber<FreePresentResult>() {
            override fun handleData(data: FreePresentResult?) {
                // A null body is ignored, so loading is not updated.
                if (data == null) return
                handleFreePresent(data, selectedGift)
                // The value is derived from whether the returned giftBalance is zero.
                loading.value = (data.giftBalance == 0).chooseValue(false, true)
            }
        })
    }

    /**
     * 使用贵族体验卡
     */
    fun useNobleExperienceCard(uid: Int, code: Int) {
        // Always uses 1 as the third argument. A success toast is shown only when the response is
        // exactly true.
        ChatRoomApi.useGoods(uid, code, 1).subscribe(object : ApiSubscriber<Boolean>() {
            override fun handleData(data: Boolean?) {
                super.handleData(data)
                if (data == true) ToastUtil.showShortAsync("已成功使用贵族体验卡")
            }

            override fun handleError(throwable: Throwable?) {
                super.handleError(throwable)
            }
        })
    }

}
