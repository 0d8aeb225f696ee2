/*
 * Drives the bottom voice-order card and its confirm dialog for the user who is the order's boss.
 * Three board messages are handled on the UI thread. The notice and room-info handlers store a
 * VoiceOrderCardAttachment through provide. The result handler and the card's click listener read
 * it back with acquire, and finishOrder removes it. setBottomOrderCard switches the card's
 * visibility and label. Every view call is null-safe, so messages that arrive before setup change
 * nothing visible. mVoiceOrderDialog tracks at most one confirm dialog, and it is dismissed before
 * a new one is shown.
 */
package com.elralix.chatroom.main.middle.banner

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.VoiceOrderInfo
import com.elralix.chatroom.im.attachment.TipAttachment
import com.elralix.chatroom.im.attachment.VoiceOrderCardAttachment
import com.elralix.chatroom.im.attachment.VoiceOrderControlAttachment
import com.elralix.chatroom.im.message.CRoomTipMessage
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.driver
import com.elralix.chatroom.main.fragmentManager
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.ui.voiceorder.VoiceOrderConfirmDialogFragment
import com.elralix.chatroom.util.ChatRoomTracker
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.velvatra.pattern.Container

class VoiceOrderBoard(container: Container) : ChatRoomBoard(container) {
    private var layoutVoiceOrder: ViewGroup? = null
    private var tvArrowTop: TextView? = null
    private var tvVoiceContent: TextView? = null

    private var mVoiceOrderDialog: VoiceOrderConfirmDialogFragment? = null

    /**
     * Only these three message types reach onReceiveMessage.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12756)
        val z = when (msgType) {
            BoardMessage.MSG_VOICE_ORDER_NOTICE, BoardMessage.MSG_VOICE_RESULT, BoardMessage.MSG_VOICE_ROOM_INFO -> true
            else -> false
        }
        AppMethodBeat.o(12756)
        return z
    }

    override fun onReceiveMessage(msgType: BoardMessage, payload: Any?) {
        AppMethodBeat.i(12757)
        // Each early return inside the Runnable calls AppMethodBeat.o first, so every i call is
        // paired with an o call.
        runOnUIThread(Runnable {
            AppMethodBeat.i(12754)
            when (msgType) {
                BoardMessage.MSG_VOICE_ORDER_NOTICE -> {
                    val voiceOrder = payload as? VoiceOrderCardAttachment ?: run {
                        AppMethodBeat.o(12754)
                        return@Runnable
                    }
                    // Notices whose boss is not the current user are ignored, so only the boss
                    // gets the card and the dialog.
                    if (!TextUtils.equals(driver?.getCurrentUid(), (payload as VoiceOrderCardAttachment).bossUid)) {
                        AppMethodBeat.o(12754)
                        return@Runnable
                    }

                    val contractId = voiceOrder.contractId
                    // A notice with an empty contract id is dropped before anything is stored or
                    // shown.
                    if (TextUtils.isEmpty(contractId)) {
                        AppMethodBeat.o(12754)
                        return@Runnable
                    }
                    // The card is stored so that later result messages and card clicks can find
                    // its contract id.
                    provide(voiceOrder)

                    // Any dialog already open is dismissed first, so the field never loses track
                    // of a visible dialog.
                    mVoiceOrderDialog?.dismiss()
                    mVoiceOrderDialog = VoiceOrderConfirmDialogFragment.create(voiceOrder.contractId).apply {
                        showDialog(this@VoiceOrderBoard.fragmentManager)
                    }

                    // A new notice always shows the card in its unpaid state.
                    setBottomOrderCard(true, false)
                }
                BoardMessage.MSG_VOICE_RESULT -> {
                    val controlMsg = payload as? VoiceOrderControlAttachment ?: run {
                        AppMethodBeat.o(12754)
                        return@Runnable
                    }
                    // The contract id is null when no card is stored, so the boss checks below
                    // compare against whatever card was last provided.
                    val orderCard = acquire(VoiceOrderCardAttachment::class.java)
                    val contractId = orderCard?.contractId
                    // A close message is checked first; the paid branch runs only for messages
                    // that are not closes.
                    if (controlMsg.isCloseOrder()) {
                        if (TextUtils.equals(driver?.getCurrentUid(), (payload as VoiceOrderControlAttachment).bossUid) &&
                            TextUtils.equals(contractId, (payload as VoiceOrderControlAttachment).contractId)
                        ) {
                            //结束订单
                            finishOrder()
                        }
                    } else if (controlMsg.isPayedStatus()) {
                        // Talents named in the message get a chat tip whether or not a card is
                        // stored here; the boss is handled separately below.
                        if (controlMsg.talentUids.contains(driver?.getCurrentUid())) {
                            MessageListTransit.appendMessage(CRoomTipMessage(TipAttachment().apply {
                                msg = "点单通知：恭喜！${controlMsg.bossNickname} 大老板已对你成功点单"
                                msgColor = "#FF3EC4FF"
                            }))
                        }
                        // The boss's card switches to the paid label only when the message's
                        // contract matches the stored card.
                        if (
                            TextUtils.equals(driver?.getCurrentUid(), (payload as VoiceOrderControlAttachment).bossUid) &&
                            TextUtils.equals(contractId, controlMsg.contractId)
                        ) {
                            //更新订单状态为已支付
                            setBottomOrderCard(true, true)
                        }
                    }


                }
                BoardMessage.MSG_VOICE_ROOM_INFO -> {
                    // Room info restores the state, for example on entering a room with an open
                    // order; unlike the notice path, it does not check for an empty contract id.
                    val voiceOrder = payload as? VoiceOrderInfo.VoiceOrderSimpleVO ?: run {
                        AppMethodBeat.o(12754)
                        return@Runnable
                    }
                    if (!TextUtils.equals(driver?.getCurrentUid(), (payload as VoiceOrderInfo.VoiceOrderSimpleVO).bossUid)) {
                        AppMethodBeat.o(12754)
                        return@Runnable
                    }
                    if (voiceOrder.isCloseOrder()) {
                        finishOrder()
                    } else {
                        setBottomOrderCard(true, voiceOrder.isPayedStatus())
                        // A card is rebuilt from the room info so that tapping it can reopen the
                        // confirm dialog.
                        provide(VoiceOrderCardAttachment().apply {
                            bossUid = (payload as VoiceOrderInfo.VoiceOrderSimpleVO).bossUid
                            contractId = (payload as VoiceOrderInfo.VoiceOrderSimpleVO).contractId
                        })
                    }
                }
                else -> {
                }
            }
            AppMethodBeat.o(12754)
        })
        AppMethodBeat.o(12757)
    }

    /**
     * Removing the stored card first means later clicks and result messages no longer match this
     * order.
     */
    private fun finishOrder() {
        AppMethodBeat.i(12758)
        remove(VoiceOrderCardAttachment::class.java)
        // Only visibility matters here, because the hidden card's label is not seen.
        setBottomOrderCard(false, true)
        mVoiceOrderDialog?.dismiss()
        AppMethodBeat.o(12758)
    }

    override fun onCreate() {
        AppMethodBeat.i(12758)
        super.onCreate()
        // Applies the icon font to the arrow text view that setup looks up.
        CommonUtils.applyIconTypefaceToAll(tvArrowTop)
        AppMethodBeat.o(12758)
    }

    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(12759)
        layoutVoiceOrder = root.findViewById<LinearLayout>(R.id.layoutVoiceOrder)
        tvVoiceContent = root.findViewById(R.id.tvVoiceContent)
        tvArrowTop = root.findViewById(R.id.tvArrowTop)
        // Fast repeated taps are ignored; otherwise the click is tracked with the current label
        // and the dialog reopens for the stored card, or nothing happens if none is stored.
        layoutVoiceOrder?.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChatRoomTracker.trackElementWithExt(
                "ElementId-AACD793H",
                "btnName",
                tvVoiceContent?.text.toString()
            )
            val voiceOrder = acquire(VoiceOrderCardAttachment::class.java)
            if (voiceOrder != null) {
                mVoiceOrderDialog?.dismiss()
                mVoiceOrderDialog =
                    VoiceOrderConfirmDialogFragment.create(voiceOrder.contractId).apply {
                        showDialog(this@VoiceOrderBoard.fragmentManager)
                    }
            }
        }
        AppMethodBeat.o(12759)
    }

    private fun setBottomOrderCard(isShow: Boolean, isPayed: Boolean) {
        AppMethodBeat.i(12760)
        layoutVoiceOrder?.setViewVisible(isShow)
        // isPayed picks one of two labels through chooseValue.
        tvVoiceContent?.text = isPayed.chooseValue("点单信息", "确认点单")
        AppMethodBeat.o(12760)
    }

    override fun onDestroy() {
        AppMethodBeat.i(12758)
        super.onDestroy()
        // Clears the reference only; the dialog is not dismissed here.
        mVoiceOrderDialog = null
        AppMethodBeat.o(12758)
    }
}
