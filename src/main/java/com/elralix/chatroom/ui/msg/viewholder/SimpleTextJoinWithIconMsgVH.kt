/*
 * Renders a one-line system notice that is either a level-upgrade message or a blind-box prize
 * announcement, picking the branch by the runtime type of the message's attachment. convertMessage
 * always installs the click listener first. It then calls bindLevelUpgradeNotice, which builds the
 * text at once from the attachment and a Drawable held in the message payload, or
 * bindBlindBoxNotice, which loads two gift icons, zips them into one styled line and sets it
 * later. The text view's chatroom_msg_id tag is state shared by both paths. The blind-box path
 * writes the adapter position there and checks it when the result arrives. The level-upgrade path
 * clears it, so a pending blind-box result cannot overwrite the level-upgrade text.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import com.elralix.chatroom.R
import com.elralix.chatroom.helper.PopGiftPanelControlHelper
import com.elralix.chatroom.im.attachment.BlindBoxNoticeAttachment
import com.elralix.chatroom.im.attachment.LevelUpgradeNoticeAttachment
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import kotlin.jvm.JvmStatic

/**
 * 文字消息ViewHolder
 *
 */
class SimpleTextJoinWithIconMsgVH : ItemViewDelegate<MultiItemEntity> {

    companion object {
        @JvmStatic
        fun newInstance() = SimpleTextJoinWithIconMsgVH().apply {
            AppMethodBeat.i(14167)
            AppMethodBeat.o(14167)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_item_simple_text_join_with_icon
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, position: Int) {
        AppMethodBeat.i(14174)
        // The cast throws for any item that is not a CRoomMessage.
        convertMessage(helper, item as CRoomMessage, position)
        AppMethodBeat.o(14174)
    }

    fun convertMessage(helper: BaseViewHolder, item: CRoomMessage, position: Int) {
        AppMethodBeat.i(14173)
        val tvJoin = helper.getView<TextView>(R.id.tvPrefix)
        // The listener is set for every notice type, but openGiftBoard only acts on blind-box
        // attachments.
        tvJoin.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(14168)
                openGiftBoard(item)
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(14168)
            }
        })
        val attachment = item.attachment
        // With any other attachment type, no text, colour or tag is written, so the recycled view
        // keeps whatever it showed before.
        if (attachment is LevelUpgradeNoticeAttachment) {
            bindLevelUpgradeNotice(item, helper)
        } else if (attachment is BlindBoxNoticeAttachment) {
            bindBlindBoxNotice(tvJoin, position, item)
        }
        AppMethodBeat.o(14173)
    }

    private fun bindLevelUpgradeNotice(item: CRoomMessage, helper: BaseViewHolder) {
        AppMethodBeat.i(14175)
        // Clearing the tag makes any blind-box load still in flight for this view fail its
        // position check in applyText.
        helper.getView<TextView>(R.id.tvPrefix).setTag(R.id.chatroom_msg_id, null)
        val attachment = item.attachment as LevelUpgradeNoticeAttachment?
        val spanBuilder = SpanUtils()
        spanBuilder.append(attachment?.prefixMsg ?: "")
        // The payload must be a Drawable or null; with null the icon is skipped, leaving the
        // prefix, a 4dp space and the suffix.
        val drawable = item.payload as Drawable?
        if (drawable != null) {
            // The width stays intrinsic while the height is fixed at 13dp, so the icon keeps its
            // proportions only if its intrinsic height already equals 13dp.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, ScreenUtil.dp2px(13f))
            spanBuilder.appendImage(drawable, 2)
        }
        spanBuilder.appendSpace(ScreenUtil.dp2px(4f))
            .append(attachment?.suffixMsg ?: "")
        helper.setText(R.id.tvPrefix, spanBuilder.create())
        AppMethodBeat.o(14175)
    }


    private fun bindBlindBoxNotice(
        tvJoin: TextView,
        position: Int,
        item: CRoomMessage
    ) {
        AppMethodBeat.i(14176)
        // The position is stored boxed and compared with ==, which compares by value. A view
        // rebound to another position ignores this result, while one rebound to the same position
        // still accepts it.
        tvJoin.setTag(R.id.chatroom_msg_id, position)
        val attachment = item.attachment as BlindBoxNoticeAttachment
        // zip emits only after both icon loads have emitted, pairing them in order; if either
        // source never emits, no text is set. Null URLs are passed as empty strings.
        Flowable.zip<Drawable, Drawable, CharSequence>(
            ImageLoader.loadDrawableFlowable(attachment.blindBoxGiftAvatar ?: ""),
            ImageLoader.loadDrawableFlowable(attachment.giftAvatar ?: ""),
            object : BiFunction<Drawable, Drawable, CharSequence> {
                override fun apply(t1: Drawable, t2: Drawable): CharSequence {
                    AppMethodBeat.i(14169)
                    val noticeText = combine(t1, t2)
                    AppMethodBeat.o(14169)
                    return noticeText
                }

                fun combine(t1: Drawable, t2: Drawable): CharSequence {
                    AppMethodBeat.i(14170)
                    val noticeText = buildNoticeText(attachment, t1, t2)
                    AppMethodBeat.o(14170)
                    return noticeText
                }
            }
        ).subscribe(object : SimpleSubscriber<CharSequence>() {
            override fun onNext(t: CharSequence) {
                AppMethodBeat.i(14172)
                applyText(t)
                AppMethodBeat.o(14172)
            }

            private fun applyText(text: CharSequence) {
                AppMethodBeat.i(14171)
                // the view may have been recycled for another message in the meantime
                if (tvJoin.getTag(R.id.chatroom_msg_id) == position) {
                    // The colour is parsed from the attachment with #3EC4FF as the fallback
                    // argument, and colour and text change together only when the position check
                    // passes.
                    tvJoin.setTextColor(
                        ResourceUtils.colorFromString(
                            attachment.chatroomTextColor,
                            Color.parseColor("#3EC4FF")
                        )
                    )
                    tvJoin.text = text
                }
                AppMethodBeat.o(14171)
            }
        })
        AppMethodBeat.o(14176)
    }

    private fun openGiftBoard(item: CRoomMessage) {
        AppMethodBeat.i(14177)
        // Only blind-box notices whose isOpenGiftBoard is exactly true open the board; null, false
        // and level-upgrade notices do nothing.
        if (item.attachment is BlindBoxNoticeAttachment) {
            val attachment = item.attachment as BlindBoxNoticeAttachment
            if (attachment.isOpenGiftBoard == true) {
                // This hands the attachment's tab id and gift id to the gift-panel helper before
                // the board message is dispatched.
                PopGiftPanelControlHelper.providePopGiftPanel(
                    attachment.blindBoxGiftTabId,
                    attachment.blindBoxGiftId
                )
                ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_ACTIVITY_CALL_GIFT)
            }
        }
        AppMethodBeat.o(14177)
    }

    private fun buildNoticeText(
        attachment: BlindBoxNoticeAttachment,
        blindBoxDrawable: Drawable,
        boxLuckyGiftDrawable: Drawable
    ): CharSequence {
        AppMethodBeat.i(14178)
        // Both loaded drawables get a fixed 24dp square bounds whatever their intrinsic size,
        // changing the Drawable objects themselves.
        blindBoxDrawable.setBounds(0, 0, ScreenUtil.dp2px(24f), ScreenUtil.dp2px(24f))
        boxLuckyGiftDrawable.setBounds(0, 0, ScreenUtil.dp2px(24f), ScreenUtil.dp2px(24f))
        // Example: fromNickname A, blindBoxGiftName B, type name T, giftName G and sum 3 give 恭喜 A
        // 在[B], then the box icon, then 中拆出TG, then the gift icon, then whichever of "x3" or ""
        // chooseValue selects from showGiftCount(). Null names add empty text.
        val notice = SpanUtils().append("恭喜 ")
            .append(attachment.fromNickname ?: "")
            .append(" 在[")
            .append(attachment.blindBoxGiftName ?: "")
            .append("]").appendImage(blindBoxDrawable, 2)
            .append("中拆出")
            .append(attachment.getTypeName())
            .append(attachment.giftName ?: "")
            .appendImage(boxLuckyGiftDrawable, 2)
            .append(attachment.showGiftCount().chooseValue("x" + attachment.sum, ""))
            .create()
        AppMethodBeat.o(14178)
        return notice
    }
}
