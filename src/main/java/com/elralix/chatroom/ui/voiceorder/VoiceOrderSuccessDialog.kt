/*
 * Lists the payment items of a paid voice order and closes when its acknowledge button is pressed.
 * On acknowledge, if the order's host is the host seated in the current room, a voice-reward
 * follow message carrying that host's avatar, seat identifier, gift and tab is appended to the
 * public message list, and the dialog closes in either case. onStart sizes the window each time
 * the dialog starts.
 */
package com.elralix.chatroom.ui.voiceorder

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomConfigModel
import com.elralix.chatroom.entity.MsgActionEntity
import com.elralix.chatroom.entity.PaymentOrderItem
import com.elralix.chatroom.entity.VoiceOrderInfo
import com.elralix.chatroom.im.message.CRoomFollowMessage
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getSeatConfigByIndex
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.util.ChatRoomTracker
import com.velvatra.util.base.ScreenUtil

/**
 * 声音订单支付成功弹窗
 */
class VoiceOrderSuccessDialog : BaseKotlinDialogFragment() {

    companion object {
        fun newInstance(voiceOrderInfo: VoiceOrderInfo?): VoiceOrderSuccessDialog {
            AppMethodBeat.i(14832)
            val voiceOrderSuccessDialog = VoiceOrderSuccessDialog()
            // The order info is set only here, so a dialog built another way shows an empty list
            // and its button only closes it.
            voiceOrderSuccessDialog.voiceOrderInfo = voiceOrderInfo
            AppMethodBeat.o(14832)
            return voiceOrderSuccessDialog
        }
    }

    private var voiceOrderInfo: VoiceOrderInfo? = null
    private var confirmAdapter: VoiceOrderConfirmAdapter? = null
    override fun getLayoutResId(): Int {
        return R.layout.chatroom_voice_order_success
    }

    override fun initViews() {
        AppMethodBeat.i(14834)

        super.initViews()
        // The adapter starts empty and is typed as the parent adapter; rows arrive only through
        // setNewData below, so null order info or a null item list leaves the list empty.
        confirmAdapter = VoiceOrderSuccessAdapter(R.layout.chatroom_item_voice_order_success, ArrayList())
        mRootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = confirmAdapter
        voiceOrderInfo?.paymentOrderItems?.let { paymentOrderItemS ->
            if (paymentOrderItemS.size < 4) {
                //条目较少时列表高度随内容自适应
                mRootView.findViewById<RecyclerView>(R.id.recyclerView)
                    .layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // Replacing layoutParams drops any margins or weight the layout gave the list, and
                // this 12dp bottom padding applies only to short lists; with four or more items
                // the XML height is kept.
                mRootView.findViewById<RecyclerView>(R.id.recyclerView).setPadding(0, 0, 0, ScreenUtil.dp2px(12f))
            }
            confirmAdapter?.setNewData(paymentOrderItemS)

        }
        mRootView.findViewById<TextView>(R.id.tvIknow).setOnClickListener {
            ChatRoomTracker.trackElement("ElementId-3FCEF59G")

            // If the driver, the room info or the master seat is missing, no message is sent.
            // TextUtils.equals treats two nulls as equal, so an order with no masterUid matches a
            // master seat whose uid is null.
            ChatRoomDriver.getInstance()?.getRoomInfoModel()?.let { roomInfo ->
                roomInfo.getMasterSeat()?.let { seat ->
                    //订单的主持人即当前房间主持人时，向公屏发送打赏引导消息
                    if (TextUtils.equals(voiceOrderInfo?.masterUid, seat.uid)) {
                        MessageListTransit.appendMessage(CRoomFollowMessage(MsgActionEntity().apply {
                            avatar = ChatRoomDriver.getInstance()?.getRoomInfoModel()?.getMasterSeat()?.getUserInfo()?.avatar
                            type = MsgActionEntity.ActionEnumType.VOICE_REWARD
                            voiceRewardModel = this.VoiceRewardMsgModel().apply {
                                masterUid = ChatRoomDriver.getInstance()?.getRoomInfoModel()?.getMasterSeat()?.uid
                                // The seat config is looked up by the master seat's own seatIndex,
                                // and avatarTag ends up null if the driver or CRoomConfigModel is
                                // absent.
                                avatarTag = ChatRoomDriver.getInstance()?.acquire(CRoomConfigModel::class.java)?.getSeatConfigByIndex(seat.seatIndex)
                                        ?.identifierScheme
                                giftId = voiceOrderInfo?.giftId
                                tabId = voiceOrderInfo?.tabId
                            }
                        }, "鼓励一下接待吧！"))
                    }
                }
            }

            dismissAllowingStateLoss()
        }
        AppMethodBeat.o(14834)

    }

    /**
     * This class declares no members of its own, so it behaves as VoiceOrderConfirmAdapter with
     * the success row layout passed in.
     */
    class VoiceOrderSuccessAdapter(layoutResId: Int, data: MutableList<PaymentOrderItem>?) : VoiceOrderConfirmAdapter(layoutResId, data)

    override fun onStart() {
        AppMethodBeat.i(14834)

        super.onStart()
        /**
         * The width is 72% of the screen, truncated: a 1080px screen gives 777.6, which becomes
         * 777px. Writing the attributes back is what applies the new size to the window.
         */
        val layoutParams = getDialog()?.getWindow()?.attributes
        layoutParams?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams?.width = (ScreenUtil.getScreenWidth() * 0.72f).toInt()
        getDialog()?.getWindow()?.attributes = layoutParams
        getDialog()?.window?.setWindowAnimations(R.style.chatroom_join_guard_dialog_animation)

        AppMethodBeat.o(14834)
    }

    /**
     * Taps outside the dialog do not close it; within this class, only the tvIknow handler
     * dismisses it.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14834)

        super.onDestroyView()
        AppMethodBeat.o(14834)

    }
}
