/*
 * Renders one chat-room message row as text, with an optional image loaded from the message
 * payload and shown as a 24dp inline icon after the text. bindMessage first sets the plain text
 * and tags the TextView with the adapter position. It then subscribes to the image load. When the
 * drawable arrives, the tag is compared with the captured position so a recycled row is not
 * overwritten. For reward messages whose invite list holds the current uid, the same callback
 * reveals a reply button that dispatches a gift-show message and logs a click.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.im.message.CRoomRewardMessage
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.UserInfoModel
import com.elralix.chatroom.main.UserRewardModel
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getRoomId4
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.util.base.ScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Item delegate whose convert casts every entity to CRoomMessage, so only such entities may be
 * routed to it.
 */
class SimpleTxtMsgWithImgVH : ItemViewDelegate<MultiItemEntity>  {

    companion object {
        init {
            AppMethodBeat.i(14210)
            AppMethodBeat.o(14210)
        }

        /**
         * Static factory that just returns a new instance.
         */
        @JvmStatic
        fun create2(): SimpleTxtMsgWithImgVH {
            AppMethodBeat.i(14200)
            val simpleTxtMsgWithImgVH = SimpleTxtMsgWithImgVH()
            AppMethodBeat.o(14200)

            return simpleTxtMsgWithImgVH
        }
    }

    init {
        AppMethodBeat.i(14210)
        AppMethodBeat.o(14210)
    }

    /**
     * The layout must contain the txvContent and back_reward views that bindMessage looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_simple_room_img_message
    }

    @SuppressLint("CheckResult")
    fun bindMessage(helper: BaseViewHolder, item: CRoomMessage, position: Int) {
        AppMethodBeat.i(14205)

        val txvContent = helper.getView<TextView>(R.id.txvContent)
        val backReward = helper.getView<TextView>(R.id.back_reward)
        val imgUrl = item.payload
        // The reply button is hidden up front because rows are recycled; only the async image
        // callback can show it again.
        backReward.visibility = View.GONE
        // Both branches set the same text, link movement and position tag; only the non-null
        // payload branch starts an image load.
        if (imgUrl == null) {
            txvContent.text = item.content
            txvContent.movementMethod = LinkMovementMethod.getInstance()
            txvContent.setTag(R.id.chatroom_msg_id, position)
        } else {
            txvContent.text = item.content
            txvContent.movementMethod = LinkMovementMethod.getInstance()
            txvContent.setTag(R.id.chatroom_msg_id, position)
            // The returned subscription is not kept, so the callback can fire after this row has
            // been rebound to another message.
            ImageLoader.loadDrawableFlowable(imgUrl).subscribe(object : SimpleSubscriber<Any>() {
                override fun onNext(t: Any?) {
                    AppMethodBeat.i(14203)

                    // The value is cast to a nullable Drawable, so any other type throws
                    // ClassCastException here.
                    handleDrawable(t as Drawable?)

                    AppMethodBeat.o(14203)
                }

                fun handleDrawable(drawable: Drawable?) {
                    AppMethodBeat.i(14202)

                    super.onNext(drawable)
                    // Example: the row is bound at position 5, then recycled for position 12
                    // before the load ends; the tag now reads 12, 12 != 5, so the text is left
                    // alone.
                    if ((txvContent.getTag(R.id.chatroom_msg_id)) == position) {
                        setTextWithIcon(txvContent, item, drawable, isAlbumLightMessage(item))
                    }

                    // Runs only while the tag still matches, so the reply button is never set on a
                    // row that now shows another message.
                    if (item is CRoomRewardMessage && txvContent.getTag(R.id.chatroom_msg_id) == position) {
                        val rewardAttachment = (item as CRoomRewardMessage).rewardAttachment
                        // The `== true` check makes a null invite list, or a failed lookup, count
                        // as not invited.
                        if (rewardAttachment != null && rewardAttachment.inviteReplyUids?.contains(ChatRoomDriver.instance?.run { getCurrentUid() }) == true) {
                            backReward.visibility = View.VISIBLE
                            backReward.setOnClickListener {
                                AppMethodBeat.i(14201)
                                // Asks the container to show the gift panel for the reward's
                                // sender.
                                ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_GIFT_SHOW_USER, UserRewardModel(rewardAttachment.uid, rewardAttachment.fromAvatar, rewardAttachment.fromNickname))

                                val map = HashMap<String, String>()
                                // Falls back to an empty room id when there is no container.
                                map["roomId"] = ChatRoomDriver.instance?.container?.getRoomId4() ?: ""
                                YppTracker.clickEvent("ElementId-HGAGB3D4", "PageId-58F7722D", map)
                                AutoTrackerHelper.trackViewOnClick(it)
                                AppMethodBeat.o(14201)
                            }
                        } else {
                            backReward.visibility = View.GONE
                        }
                    }

                    AppMethodBeat.o(14202)
                }

            })
        }

        // Set on every bind, replacing the listener from the row's previous message.
        txvContent.setOnClickListener {
            AppMethodBeat.i(14204)
            val uid = item.uid
            // TextUtils.isEmpty is true for null, so the `uid!!` below cannot fail.
            if (!TextUtils.isEmpty(uid)) {
                ChatRoomDriver.instance?.container?.dispatchMessage(BoardMessage.MSG_USER_INFO, UserInfoModel(uid!!))
            }
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14204)
        }

        AppMethodBeat.o(14205)
    }

    override fun convert(holder: BaseViewHolder?, entity: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(14206)

        // Throws if holder is null or if entity is not a CRoomMessage.
        bindMessage(holder!!, entity as CRoomMessage, position)

        AppMethodBeat.o(14206)
    }

    /**
     * 设置带图标的文本
     *
     */
    private fun setTextWithIcon(v: TextView, item: CRoomMessage, drawable: Drawable?, isAlbumLightMessage: Boolean) {
        AppMethodBeat.i(14207)

        // With a null drawable, the plain text set in bindMessage stays as is.
        drawable?.let {
            // Gives the image a fixed 24dp square size before it is appended as a span.
            it.setBounds(0, 0, ScreenUtil.dp2px(24f), ScreenUtil.dp2px(24f))
            // The result is the content, a space, the image, then the reward span.
            val spannableStringBuilder = SpanUtils()
                    .append(item.content).append(" ")
                    .appendImage(drawable, 2).append(buildRewardSpan(isAlbumLightMessage)).create()
            v.text = spannableStringBuilder
        }

        AppMethodBeat.o(14207)
    }

    /**
     * 收到的消息是否要显示专辑的点亮状态
     *
     */
    private fun isAlbumLightMessage(item: CRoomMessage): Boolean {
        AppMethodBeat.i(14208)

        if (item is CRoomRewardMessage) {
            val rewardAttachment = (item as CRoomRewardMessage).rewardAttachment
            // False when the attachment or its list is null, or when the current uid is not in the
            // list.
            if (rewardAttachment?.albumLightUids?.contains(ChatRoomDriver.instance?.run { getCurrentUid() }) == true) {
                AppMethodBeat.o(14208)
                return true
            }
        }

        AppMethodBeat.o(14208)
        return false
    }

    /**
     * Returns fixed white text when the album-light state applies, otherwise an empty span that
     * adds nothing when appended.
     */
    private fun buildRewardSpan(isAlbumLightMessage: Boolean): SpannableStringBuilder {
        AppMethodBeat.i(14209)

        val spanUtils = SpanUtils()
        if (isAlbumLightMessage) {
            spanUtils.
                    append("帮你点亮了新的礼物墙！").setForegroundColor(Color.parseColor("#FFFFFF"))
            AppMethodBeat.o(14209)
            return spanUtils.create()
        }
        AppMethodBeat.o(14209)
        return spanUtils.append("").create()
    }
}
