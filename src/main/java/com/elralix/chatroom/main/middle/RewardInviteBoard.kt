/*
 * Shows a small gift panel that lets the current user send gifts to the user named in a reward
 * invite. The panel hides again on idle timeout, on close, when that user leaves the room, or when
 * the bottom present panel moves up. An invite message triggers a fetch of the room's invite gift
 * list, and the reply goes through setupPanel. If the panel is already on screen, setupPanel plays
 * the exit animation first, then setPanelData fills the header and up to four gift views and plays
 * the enter animation. Each gift click restarts a 10-second idle timer and calls the send-gift
 * API; success updates the balance, local animation and ticket message, and some error codes open
 * dialogs. setup must run before any message arrives, because every later path reads the lateinit
 * views, and mVisible, mAttachment and the timer observer are shared across all these paths.
 */
package com.elralix.chatroom.main.middle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.ApiCertificationModel
import com.elralix.chatroom.entity.CRoomRewardResult
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.entity.present.RewardInvitePresentInfo
import com.elralix.chatroom.helper.ChatRoomDialogHelper
import com.elralix.chatroom.im.attachment.RewardInviteMsgAttachment
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.kotlin.isCollectionNotEmpty
import com.elralix.chatroom.kotlin.isStringNotEmpty
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.roomId2
import com.elralix.chatroom.main.getBoardRoomId
import com.elralix.chatroom.main.getContainerRoomId
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.gift.PresentViewModel
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.main.isSuperAdmin
import com.elralix.chatroom.main.roomCreateModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.CRoomSPUtil
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.DataConvertUtil
import com.elralix.chatroom.util.NewDialogUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.chatroom.widget.reward.RewardInviteGiftView
import com.elralix.net.exception.ApiException
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.gone
import com.velvatra.pattern.Container
import com.velvatra.util.base.ConvertUtils
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import java.util.concurrent.TimeUnit

class RewardInviteBoard(container: Container) : ChatRoomBoard(container) {
    private lateinit var mRootView: View
    /**
     * Holds the four gift slots in layout order; slot i shows entry i of mPresentBasisInfoList, so
     * a list longer than four shows only its first four gifts.
     */
    private lateinit var mRigGiftViewList: List<RewardInviteGiftView>
    /**
     * Target of the current invite, replaced by each setupPanel call. Gift sends, the leave-room
     * check and the header all read it, so a newer invite redirects later sends.
     */
    private var mAttachment: RewardInviteMsgAttachment? = null
    /**
     * Idle-timer subscription; resetTimer and exitPanel dispose it before doing anything else, so
     * at most one countdown stays live.
     */
    private var mTimerObserver: DisposableSingleObserver<Long>? = null
    /**
     * True from the start of the enter animation until the end of an exit animation; setupPanel
     * reads it to decide whether to play the exit animation before refilling.
     */
    private var mVisible = false
    /**
     * Set by MSG_MOVE_REWARD_COMBO_POSITION; while true, fetched gift lists are dropped instead of
     * shown.
     */
    private var mBottomPresentPanelVisible = false
    private var mPresentBasisInfoList: List<PresentBasisInfo>? = null
    private lateinit var mPresentViewModel: PresentViewModel

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12681)
        val canHandle = msgType == BoardMessage.MSG_REWARD_INVITE || msgType == BoardMessage.MSG_LEAVE_ROOM || msgType == BoardMessage.MSG_MOVE_REWARD_COMBO_POSITION
        AppMethodBeat.o(12681)
        return canHandle
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(12682)
        when (msgType) {
            BoardMessage.MSG_REWARD_INVITE -> {
                (msg as? RewardInviteMsgAttachment)?.takeIf { it.toUid.isStringNotEmpty() }?.let { getRewardGiftList(it) }
            }
            BoardMessage.MSG_LEAVE_ROOM -> {
                val uid = (msg as String);
                val attachmentUid = this.mAttachment?.toUid
                // Closes only when the leaving uid matches the current invite target; with no
                // attachment, attachmentUid is null, and TextUtils.equals returns false for any
                // non-null uid.
                if(TextUtils.equals(uid,attachmentUid)) {
                    exitPanel()
                }
            }
            BoardMessage.MSG_MOVE_REWARD_COMBO_POSITION -> {
                // Any payload other than "up", including null, clears the flag, so later invites
                // can show again.
                this.mBottomPresentPanelVisible = TextUtils.equals(msg?.toString(), "up")
                if (mBottomPresentPanelVisible) {
                    exitPanel()
                }
            }
            else -> {}
        }
        AppMethodBeat.o(12682)
    }

    override fun setup(viewGroup: ViewGroup) {
        AppMethodBeat.i(12683)
        // The passed container itself becomes the root, and every later findViewById searches
        // under it.
        mRootView = viewGroup;
        mRigGiftViewList = listOf(
            mRootView.findViewById<View>(R.id.rigvGift1) as RewardInviteGiftView,
            mRootView.findViewById<View>(R.id.rigvGift2) as RewardInviteGiftView,
            mRootView.findViewById<View>(R.id.rigvGift3) as RewardInviteGiftView,
            mRootView.findViewById<View>(R.id.rigvGift4) as RewardInviteGiftView
        )
        CommonUtils.applyIconTypeface(mRootView.findViewById<TextView>(R.id.tvClose))
        mRootView.findViewById<TextView>(R.id.tvClose).setOnClickListener {
            AppMethodBeat.i(12678)
            // Closing the guide only hides the guide group; the panel and its idle timer are left
            // as they are.
            mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).findViewById<Group>(R.id.vGuide).gone(false)
            AppMethodBeat.o(12678)
        }
        CommonUtils.applyIconTypeface(mRootView.findViewById<TextView>(R.id.tvGiftClose))
        mRootView.findViewById<TextView>(R.id.tvGiftClose).setOnClickListener {
            AppMethodBeat.i(12679)
            exitPanel()
            AppMethodBeat.o(12679)
        }
        // Requires the board's context to be a ChatRoomActivity, otherwise this cast throws.
        mPresentViewModel = ViewModelProvider(this.context as ChatRoomActivity).get(PresentViewModel::class.java)
        AppMethodBeat.o(12683)
    }

    private fun getRewardGiftList(attachment: RewardInviteMsgAttachment) {
        AppMethodBeat.i(12684)
        register(ChatRoomApi.getInvitePresentInfo(getBoardRoomId())
            .subscribeWith(object : ApiSubscriber<RewardInvitePresentInfo>() {
                override fun handleData(data: RewardInvitePresentInfo) {
                    AppMethodBeat.i(12662)
                    showGiftPanel(data)
                    AppMethodBeat.o(12662)
                }

                private fun showGiftPanel(data: RewardInvitePresentInfo) {
                    AppMethodBeat.i(12661)
                    // The bottom-panel flag is checked when the reply arrives, not when the invite
                    // arrived, so an invite is still dropped if the panel moved up meanwhile. A
                    // null or empty list also leaves the current panel untouched.
                    if (!mBottomPresentPanelVisible && data.giftList.isCollectionNotEmpty()) {
                        val giftList = data.giftList!!
                        setupPanel(attachment, giftList)
                    }
                    AppMethodBeat.o(12661)
                }
            })
        )
        AppMethodBeat.o(12684)
    }

    private fun setupPanel(attachment: RewardInviteMsgAttachment, presentBasisInfoList: List<PresentBasisInfo>) {
        AppMethodBeat.i(12685)
        this.mAttachment = attachment
        this.mPresentBasisInfoList = presentBasisInfoList
        if (mVisible) {
            // Clears the listener left by an earlier animation before cancelling, so the cancel
            // does not fire that listener's end callback; an exit listener would otherwise set
            // mVisible to false here.
            mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).animate().setListener(null)
            mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).animate().cancel()
            // Refilling waits for this exit animation to end, so the old content shrinks away
            // before the new content grows in.
            startAnimation(false, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    AppMethodBeat.i(12680)
                    super.onAnimationEnd(animation)
                    setPanelData()
                    AppMethodBeat.o(12680)
                }
            })
        } else {
            setPanelData()
        }
        AppMethodBeat.o(12685)
    }

    private fun setPanelData() {
        AppMethodBeat.i(12686)
        if (mPresentBasisInfoList.isNullOrEmpty()) {
            AppMethodBeat.o(12686)
            return
        }
        if (mAttachment == null) {
            AppMethodBeat.o(12686)
            return
        }
        // Starts the 10-second idle countdown as soon as the panel is filled.
        resetTimer()
        // 首次展示时显示引导
        if (!CRoomSPUtil.isRewardInvite()) {
            mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).findViewById<Group>(R.id.vGuide).gone(true)
            CRoomSPUtil.setRewardInvite()
        } else {
            mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).findViewById<Group>(R.id.vGuide).gone(false)
        }
        // The header is a fixed prefix in white followed by the target's nickname in yellow; a
        // null nickname becomes an empty string.
        val span = SpanUtils()
            .append("送给 ")
            .setForegroundColor(Color.parseColor("#ffffff"))
            .append(mAttachment!!.toNickname.orEmpty())
            .setForegroundColor(Color.parseColor("#FFCF38"))
        mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).findViewById<TextView>(R.id.tvNickname).run {
            text = span.create()
        }
        mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).findViewById<YppImageView>(R.id.yivAvatar).run {
            load(mAttachment!!.toAvatar)
        }

        // Every slot's combo is stopped first so nothing carries over from the previous invite.
        // Example: with three gifts, slots 0 to 2 get gone(true), data and a listener, while slot
        // 3 gets gone(false).
        mRigGiftViewList.forEachIndexed { index, rigv ->
            rigv.stopCombo()
            if (index < 0 || mPresentBasisInfoList!!.size <= index) {
                rigv.gone(false)
            } else {
                rigv.gone(true)
                rigv.setData(mPresentBasisInfoList!![index])
                // A click stops the combos on the other slots, restarts the idle timer and sends
                // one gift, first without diamond pay.
                rigv.setOnGiftClickListener { giftData ->
                    stopOtherCombo(rigv)
                    resetTimer()
                    rewardUser(rigv, giftData, false)
                }
            }
        }

        // mVisible becomes true as the enter animation starts, not when it ends. Passing no
        // listener also clears any listener still set on the animator.
        startAnimation(true)
        mVisible = true
        AppMethodBeat.o(12686)
    }

    private fun stopOtherCombo(giftView: RewardInviteGiftView) {
        AppMethodBeat.i(12687)
        mRigGiftViewList.forEach {
            if (it != giftView) {
                it.stopCombo()
            }
        }
        AppMethodBeat.o(12687)
    }

    private fun resetTimer() {
        AppMethodBeat.i(12686);
        // Disposing the old observer first means only the newest countdown can close the panel.
        mTimerObserver?.dispose()
        mTimerObserver =
            object : DisposableSingleObserver<Long>() {
                override fun onSuccess(time: Long) {
                    AppMethodBeat.i(12664)
                    onTimeout(time)
                    AppMethodBeat.o(12664)
                }

                override fun onError(e: Throwable) {
                    AppMethodBeat.i(12665)
                    AppMethodBeat.o(12665)
                }

                // 无操作超时
                private fun onTimeout(time: Long) {
                    AppMethodBeat.i(12663)
                    // Single.timer emits on RxJava's computation scheduler by default, so closing
                    // is posted to the view's thread. The isDisposed check drops a timeout that
                    // was reset or cancelled between the emission and the posted run.
                    mRootView.post {
                        if (!isDisposed) {
                            exitPanel()
                        }
                    }
                    AppMethodBeat.o(12663)
                }

            }
        Single.timer(10, TimeUnit.SECONDS)
            .subscribe(mTimerObserver!!)
        register(mTimerObserver)
        AppMethodBeat.o(12686)
    }

    private fun exitPanel() {
        AppMethodBeat.i(12686)
        mTimerObserver?.dispose()
        // Runs the exit animation even if the panel is already hidden. mVisible only becomes false
        // when this animation ends, so a setupPanel call during it still treats the panel as
        // visible.
        startAnimation(false, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                AppMethodBeat.i(12660)
                super.onAnimationEnd(animation)
                mVisible = false
                AppMethodBeat.o(12660)
            }
        })
        AppMethodBeat.o(12686)
    }

    private fun startAnimation(isEnter: Boolean, listener: Animator.AnimatorListener? = null) {
        AppMethodBeat.i(12688)
        // measure(0, 0) passes unspecified specs, so the panel gets its natural size even before
        // layout; the pivot needs that size.
        mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).measure(0, 0)
        // The pivot sits 17dp left of the right edge and 29dp below the bottom, so the panel
        // scales toward a point under its right side. For example, a 300px by 200px panel at
        // density 2 gets pivot (266, 258).
        mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).pivotX = (mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).measuredWidth - 17.dp).toFloat()
        mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).pivotY = (mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).measuredHeight + 29.dp).toFloat()
        // One target drives scaleX, scaleY and alpha together: 1 fully shows the panel, and 0
        // shrinks and fades it out over 300 ms.
        val scale = if (isEnter) 1f else 0f
        // setListener replaces the animator's previous listener, even with null, so only the
        // listener from the latest call fires.
        mRootView.findViewById<ConstraintLayout>(R.id.clRewardInvite).animate().setListener(listener)
            .scaleX(scale).scaleY(scale).alpha(scale)
            .setInterpolator(LinearInterpolator()).duration = 300L
        AppMethodBeat.o(12688)
    }

    private fun rewardUser(
        giftView: RewardInviteGiftView, giftInfo: PresentBasisInfo,
        isDiamondPay: Boolean
    ) {
        AppMethodBeat.i(12690);
        // Sends one gift to the invite target, or to an empty uid if no attachment is set, with
        // the owner seat's uid and the gift view's combo key. isDiamondPay is false on the first
        // try and true only on the resend from the 80510 dialog.
        register(
            ChatRoomApi.sendGift(
                this.getDriver()?.container?.getContainerRoomId(),
                arrayListOf(mAttachment?.toUid.orEmpty()),
                giftInfo.giftPrice,
                giftInfo.giftId,
                1,
                this.getDriver()?.container?.getRoomInfoModel()?.getMasterSeat()?.userInfo?.uid,
                false,
                giftView.comboKey,
                giftView.isComboKeyChanged(),
                isDiamondPay,
                giftInfo.giftType,
                giftInfo.tabId,
                giftInfo.opId,
                giftInfo.blindGift ?: false,
                false
            ).subscribeWith(object : ApiSubscriber<CRoomRewardResult?>(){
                private fun onRewardSuccess(
                    result: CRoomRewardResult?
                ) {
                    AppMethodBeat.i(12672)
                    rewardSuccess(result, giftView)
                    AppMethodBeat.o(12672)
                }

                override fun handleData(data: CRoomRewardResult?) {
                    AppMethodBeat.i(12673)
                    // data may be null; rewardSuccess still runs and handles a null result.
                    data.let {
                        onRewardSuccess(it)
                    }
                    AppMethodBeat.o(12673)
                }

                override fun handleError(e: Throwable) {
                    AppMethodBeat.i(12674)
                    rewardFail(e, giftView, giftInfo)
                    AppMethodBeat.o(12674)
                }

                // 这两个错误码由 rewardFail 弹窗处理，不再提示
                override fun shouldShowError(code: String?): Boolean {
                    AppMethodBeat.i(12675)
                    val showError = !(TextUtils.equals(code, "80510") || TextUtils.equals(code, "80511"))
                    AppMethodBeat.o(12675)
                    return showError
                }
            })
        )
        AppMethodBeat.o(12690)
    }

    private fun rewardSuccess(
        roomRewardResult: CRoomRewardResult?,
        giftView: RewardInviteGiftView
    ) {
        AppMethodBeat.i(12691);
        // With a null result, the nearly counter is reset with 0 and the after-reward message is
        // still dispatched; every step below needs a result.
        PresentAnimHelper.resetRewardNearly(roomRewardResult?.rewardLessNearly ?: 0)
        this.getDriver()?.container?.dispatchMessage(BoardMessage.MSG_CARD_AFTER_REWARD)

        roomRewardResult?.run {
            giftView.updateReward(this)
            // The balance string is converted to a long for the cached diamond amount.
            ChatRoomUserManager.instance.setDiamondAmount(ConvertUtils.toLong(balance))
            showRewardAnimationLocal(this, giftType)

            // Only when subCharm allows it, a room ticket message is built from subCharm's fields
            // plus the sender's own profile and the room, then dispatched through the container.
            if (this.subCharm.canSendTicket()) {
                val roomTicketAttachment = RoomTicketAttachment().apply {
                    setAircraftType(this@run.subCharm.aircraftType)
                    setAircraftBgImg(this@run.subCharm.ticketBg)
                    aircraftBgUrl = this@run.subCharm.aircraftBgUrl
                    aircraftBgForm = this@run.subCharm.aircraftBgForm
                    aircraftStayTime = this@run.subCharm.aircraftStayTime
                    amount = this@run.subCharm.amount
                    roomTitle = this@RewardInviteBoard.getDriver()?.roomCreateModel?.roomTitle

                    fromNickname = ChatRoomUserManager.instance.nickname
                    toNickname = this@run.subCharm.toNickname
                    roomId = this@RewardInviteBoard.getDriver()?.roomId2
                    fromAvatar = ChatRoomUserManager.instance.avatar
                    giftImg = this@run.subCharm.giftImg
                    setDoubleHitCount(this@run.subCharm.doubleHitCount)
                    fromUid = ChatRoomUserManager.instance.uid
                    toUid = this@run.subCharm.toUid
                    giftId = this@run.subCharm.giftId
                }
                this@RewardInviteBoard.getDriver()?.container?.dispatchMessage(
                    BoardMessage.MSG_ROOM_TICKET,roomTicketAttachment)
            }

            if(!TextUtils.isEmpty(toastMsg)) {
                showToast(toastMsg)
            }
        }
        AppMethodBeat.o(12691);
    }

    private fun rewardFail(e: Throwable, giftView: RewardInviteGiftView, giftInfo: PresentBasisInfo) {
        AppMethodBeat.i(12692)
        // Only ApiException codes get handling here; other throwables and unlisted codes cause
        // nothing in this method.
        if (e is ApiException) {
            when (e.code) {
                "8055" -> {
                    // The balance dialog's callback opens the recharge dialog.
                    ChatRoomDialogHelper.showInsufficientBalanceDialog(getDriver()?.container?.context,
                        NewDialogUtil.DialogCallback { _, _ ->
                            RouterManager.openRechargeDialog()
                        })
                }
                "9011" -> {
                    // Certification data comes from the exception's ext field, and verification
                    // only starts when the container's context is a FragmentActivity.
                    val certificationModel: ApiCertificationModel? =
                        ApiErrorConvertUtil.toCertificationModel(e.ext)
                    val ctx = getDriver()?.container?.context
                    if (ctx is FragmentActivity) {
                        VerifyHelper.verify(certificationModel, ctx)
                    }
                }
                "80510" -> {
                    // Confirming resends the same gift through rewardUser with isDiamondPay set to
                    // true; cancelling only dismisses the dialog.
                    NewDialogUtil.showConfirmDialog(
                        getDriver()?.container?.context,
                        "当前拥有的礼物数量不够，确定购买吗？", "确定", "取消",
                        NewDialogUtil.DialogCallback { dialog, action ->
                            if (action === NewDialogUtil.DialogAction.POSITIVE) {
                                dialog?.dismiss()
                                rewardUser(giftView, giftInfo, true)
                            } else {
                                dialog?.dismiss()
                            }
                        })
                }
                "80511" -> {
                    // Shows the same prompt as 80510, but confirming leads to the
                    // insufficient-balance dialog and recharge instead of a resend.
                    NewDialogUtil.showConfirmDialog(
                        getDriver()?.container?.context,
                        "当前拥有的礼物数量不够，确定购买吗？", "确定", "取消",
                        NewDialogUtil.DialogCallback { dialog, action ->
                            if (action === NewDialogUtil.DialogAction.POSITIVE) {
                                dialog?.dismiss()
                                ChatRoomDialogHelper.showInsufficientBalanceDialog(getDriver()?.container?.context,
                                    NewDialogUtil.DialogCallback { _, _ ->
                                        RouterManager.openRechargeDialog()
                                    })
                            } else {
                                dialog?.dismiss()
                            }
                        })
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(12692)
    }

    private fun showRewardAnimationLocal(
        roomRewardResult: CRoomRewardResult,
        giftType: Int
    ) {
        AppMethodBeat.i(12693)
        // A null subCharm or a missing gift image returns here, so no local animation is shown.
        if (roomRewardResult.subCharm?.giftImg.isNullOrEmpty()) {
            AppMethodBeat.o(12693)
            return
        }

        val driver = getDriver()
        // roleType is "1" when the current user is a super admin for this driver, else "0"; with
        // no driver it is "0".
        val roleType =
            if (driver != null && isSuperAdmin(driver, getCurrentUid(driver))) "1" else "0"
        // The converted attachment is handed to the driver's IM channel; nothing happens when the
        // driver or its channel is null.
        DataConvertUtil.toLocalRewardAttachment(roomRewardResult, roleType, giftType
        ).run {
            getDriver()?.imChannel?.handleAttachment(this)
        }
        AppMethodBeat.o(12693)
    }
}
