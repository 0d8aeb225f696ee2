/*
 * Renders a chat-room tip message into a single TextView, starting from the message's plain
 * content and then restyling it according to the attachment type. Three guard-related attachments
 * build a detached GuardMedalView whose callback supplies a bitmap; that callback rewrites the
 * text as coloured spans with the image appended. Juvenile-protection tips instead get a click
 * handler that either runs a verification flow or navigates to a link. The TextView's tag holds
 * the bound message so late callbacks can tell whether the view has since been rebound.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.BuyRadioGuardSeatAttachment
import com.elralix.chatroom.im.attachment.GuardMedalUpgradeAttachment
import com.elralix.chatroom.im.attachment.JoinGuardGroupAttachment
import com.elralix.chatroom.im.attachment.JuvenilesProtectAttachment
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel
import com.elralix.chatroom.util.NewDialogUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.widget.GuardMedalView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.elralix.verification.VerifyService
import com.velvatra.lux.Lux
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.base.ResourceUtils

import io.reactivex.functions.Consumer

/**
 * Item delegate for the message list; it keeps no per-item state, so one instance can bind every
 * row it is given.
 */
class SimpleTipMsgVH : ItemViewDelegate<CRoomMessage> {
    /**
     * Both colours are resolved once, when the delegate is constructed, and shared by all
     * bindings.
     */
    private val whiteColor = Color.parseColor("#FFFFFF")
    private val blueColor = ResourceUtils.getColor(R.color.color_chatroom_msg_blue)

    /**
     * The layout must contain a TextView with id txvContent, which convert looks up on every bind.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_simple_room_tip_message
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, message: CRoomMessage, position: Int) {
        // Paired with the AppMethodBeat.o call at the end of convert.
        AppMethodBeat.i(14194)
        val txvContent = holder.getView<TextView>(R.id.txvContent)
        // Plain content is shown first, so the text is never blank while a medal bitmap is
        // pending, and attachments with no branch below keep it.
        txvContent.text = message.content
        // The tag identity is what the span callbacks compare against; rebinding the view to
        // another message changes it.
        txvContent.tag = message
        // Clearing first stops a recycled view from keeping a juvenile-protection listener on an
        // unrelated message.
        txvContent.setOnClickListener(null)

        // This when has no else, so any other attachment type leaves the text and the cleared
        // listener as set above.
        when (val attachment = message.attachment) {
            is BuyRadioGuardSeatAttachment -> createGuardMedalView(attachment.getGuardMedalInfo(), position) { bitmap, view ->
                // Only update the text if the TextView is still bound to this message
                if (txvContent.tag === message) {
                    // The phrase after the nickname is picked by passing the buyType == 1 test to
                    // chooseValue with two alternatives, so buyType 1 selects the first phrase and
                    // any other value selects the second.
                    txvContent.text = SpanUtils()
                        .append(attachment.nickname).setForegroundColor(whiteColor)
                        .append(" ${(attachment.buyType == 1).chooseValue(" 开通", " 续费")}了 ").setForegroundColor(blueColor)
                        .append(attachment.hostNickname).setForegroundColor(whiteColor).append(" 的${attachment.seatName}${attachment.timeSpan}天 ").setForegroundColor(
                            blueColor
                        )
                        .appendImage(bitmap, 2).create()
                }
            }
            is JoinGuardGroupAttachment -> createGuardMedalView(attachment.getGuardMedalInfo(), position) { bitmap, view ->
                if (txvContent.tag === message) {
                    // groupSize is appended as its own span between two blue text pieces, so the
                    // member count reads inline with the sentence.
                    txvContent.text = SpanUtils()
                        .append(attachment.nickname).setForegroundColor(whiteColor).append(" 加入了 ").setForegroundColor(blueColor)
                        .append(attachment.hostNickname).setForegroundColor(whiteColor).append(" 的守护团，成为了第").setForegroundColor(blueColor)
                        .append(attachment.groupSize).setForegroundColor(blueColor).append("位成员  ").setForegroundColor(blueColor).appendImage(bitmap, 2).create()
                }
            }
            is GuardMedalUpgradeAttachment -> createGuardMedalView(attachment.getGuardMedalInfoModel(), position) { bitmap, view ->
                if (txvContent.tag === message) {
                    // Null user or host names are replaced by empty strings so the span chain
                    // still builds.
                    txvContent.text = SpanUtils().append(attachment.userName ?: "").setForegroundColor(whiteColor).append(" 对 ").setForegroundColor(blueColor)
                        .append(attachment.hostName ?: "").setForegroundColor(whiteColor).append(" 的守护等级升至  ").setForegroundColor(blueColor).appendImage(bitmap, 2).create()
                }
            }
            is JuvenilesProtectAttachment -> {
                // Only juvenile-protection tips get a click listener. Any listener from an
                // earlier bind is cleared at the start of convert.
                txvContent.setOnClickListener {
                    // Type 1 starts verification and type 2 opens linkUrl; any other type makes
                    // the click do nothing.
                    when (attachment.type) {
                        1 -> {
                            val verifyService = VerifyService
                            // The cast requires the row to be hosted in a FragmentActivity,
                            // otherwise it throws. If verify returns null, the safe call skips
                            // subscribing and nothing is shown.
                            verifyService.verify(txvContent.context as FragmentActivity, attachment.scene, 1, null)?.subscribe(
                                Consumer { result ->
                                    if (result!!.success) {
                                        ToastUtil.showShortAsync("验证成功")
                                    } else {
                                        // A null remainCount counts as zero; for example,
                                        // remainCount 2 shows the retry toast, while 0 or null
                                        // opens the limit dialog.
                                        if ((result.remainCount ?: 0) <= 0) {
                                            NewDialogUtil.showDialog(
                                                txvContent.context,
                                                "今日验证次数已达上限，请明日再来验证",
                                                "问题反馈",
                                                "好的",
                                                object : NewDialogUtil.DialogCallback {
                                                    override fun onClick(
                                                        dialog: Dialog?,
                                                        dialogAction: NewDialogUtil.DialogAction?
                                                    ) {
                                                        // dialogAction is not examined, so whichever action
                                                        // reaches this callback dismisses the dialog and
                                                        // continues to the feedback route.
                                                        dialog?.dismiss()
                                                        // Each app type has its own feedback destination:
                                                        // two use ARouter paths and the third fires a view
                                                        // intent.
                                                        when (ChatRoomModule.getAppType()) {
                                                            ChatRoomModule.AppType.YUER -> {
                                                                ARouter.getInstance().build("/user/feedback").navigation()
                                                            }
                                                            ChatRoomModule.AppType.BX -> {
                                                                ARouter.getInstance().build("/customerService/startChat").navigation()
                                                            }
                                                            ChatRoomModule.AppType.XXQ -> {
                                                                // The intent is started from the TextView's context,
                                                                // the same activity that hosted the dialog.
                                                                val intent = Intent(
                                                                    Intent.ACTION_VIEW, Uri.parse(
                                                                        "exampleapp://webpage/push?yppHideNavBar=1&url=https://web.feedback.example/feed-back/index#/"
                                                                    )
                                                                )
                                                                txvContent.context.startActivity(intent)
                                                            }
                                                        }
                                                    }

                                                })
                                        } else {
                                            ToastUtil.showShortAsync("验证失败，可点击重试")
                                        }
                                    }
                                })
                        }
                        2 -> {
                            // linkUrl is parsed into a Uri and handed to ARouter, so its scheme
                            // and path decide the route.
                            ARouter.getInstance()
                                .build(Uri.parse(attachment.linkUrl))
                                .navigation()
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(14194)
    }

    /**
     * Builds a detached GuardMedalView that is not added to any layout. setData receives the
     * callback together with the view.
     */
    private fun createGuardMedalView(
        info: ChoiceGuardMedalModel.GuardMedalInfo? = null,
        position: Int,
        function: (Bitmap, GuardMedalView) -> Unit
    ): GuardMedalView {
        AppMethodBeat.i(14196)
        // It is inflated with the application context and no parent, so no layout params come from
        // a parent and they are set explicitly below.
        val view =
            View.inflate(Lux.getAppContext(), R.layout.chatroom_layout_msg_guard_medal, null) as GuardMedalView
        // The position is stored as the tag of the medal view.
        view.tag = position
        // Width wraps the content and height is fixed at 14 dp, which sizes the medal that becomes
        // the inline image.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 14.dpToPx())
        // When the callback runs is decided by GuardMedalView; convert only relies on the tag
        // check inside it.
        view.setData(info, function)
        AppMethodBeat.o(14196)
        return view
    }

    companion object {
        @JvmStatic
        fun create(): SimpleTipMsgVH {
            AppMethodBeat.i(14183)
            val tipMsgVH = SimpleTipMsgVH()
            AppMethodBeat.o(14183)
            return tipMsgVH
        }
    }

}
