/*
 * Binds one chat-room message into a list row: convert sets the user label, the content text, an
 * optional bubble background, the reply preview and the plus-one button, and routes taps and long
 * presses to listener. The content text comes from setContentText, which lets a CommonRoomMessage
 * compose its own spannable and otherwise calls buildContentSpan to add icons and extra segments
 * by message subtype. Gift messages may gain a diamond count through appendMultiLinkDiamond and
 * appendDiamondIcon, and several types add audience names through appendAudiences. Each method
 * first calls PatchDispatcher.dispatch and returns early when the result is supported, and
 * otherwise wraps its body in AppMethodBeat.i and AppMethodBeat.o with the same number.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message.adapter

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomGiftUpgradeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.CRoomUserEnterMessage
import com.ixrovio.baselive.im.msg.CommonRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.OnNameLongClickListener
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.obj.MessageRepeatPlusOneObj
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.live.liveroom.common.view.UserLabelLayout
import com.ixrovio.live.liveroom.common.viewholder.BaseMessageVH
import com.ixrovio.live.pages.view.LastLineNoSpaceTextView
import com.ixrovio.streaming.R
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.util.span.ImageTextComplexSpan
import com.mivomex.common.view.animation.AnimateTextView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * listener is shared by every row this holder binds and receives name clicks, long presses,
 * plus-one taps and emoticon clicks.
 */
class ScreenSimpleMessageVH(var listener: CRoomMessageAdapter.OnItemClickedListener) : BaseMessageVH() {

    /**
     * One dp in pixels, used only to replace a negative line spacing on the content text in
     * convert.
     */
    private val lineSpacing: Float = LuxScreenUtil.dp2px(1f).toFloat()

    override
    fun getLayoutId(): Int {
        return R.layout.screen_item_room_simple_msg
    }

    /**
     * Casts the entity to CRoomMessage, so passing any other MultiItemEntity throws
     * ClassCastException, then delegates to convert.
     */
    fun bindItem(d: BaseViewHolder, c: MultiItemEntity, position: Int) {
        AppMethodBeat.i(99427)
        convert(d, c as CRoomMessage, position)
        AppMethodBeat.o(99427)
    }


    /**
     * Rows are recycled, so every view is set on both branches (GONE or VISIBLE, cleared or loaded
     * background) to drop state left by the previous message.
     */
    override fun convert(d: BaseViewHolder, c: CRoomMessage, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(d, c, position), this, false, 3155, 0).isSupported) { return }
        AppMethodBeat.i(99425)
        //绑定用户标签
        d.itemView.findViewById<UserLabelLayout>(R.id.userLabel).setMessage(c as AbsCRoomMessage)
        val tvMsgContent = d.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent)
        // A negative spacing extra is replaced by lineSpacing and the multiplier is kept; zero or
        // positive spacing from the layout is left unchanged.
        if (tvMsgContent.lineSpacingExtra < 0) {
            tvMsgContent.setLineSpacing(lineSpacing, tvMsgContent.lineSpacingMultiplier)
        }
        tvMsgContent.setOnTouchListener(SpanClickListener.instance)

        // The name listener is set on the message before setContentText builds the text from that
        // message.
        c.setOnNameClickedListener(listener)
        bindNameLongClick(c, d)

        d.itemView.findViewById<LinearLayout>(R.id.root).setBackgroundResource(R.drawable.live_bg_simple_white)
        setContentText(c, d)

        // With no decoration bubble the frame background is cleared; otherwise the nine-patch
        // image is loaded into messageLayout at 38 by 28 dp, and the returned handle is registered
        // on the text view through addDisposable.
        if (c.chatDecorationBubble.isNullOrEmpty()) {
            d.itemView.findViewById<FrameLayout>(R.id.messageLayout).background = null
        } else {
            d.itemView.findViewById<AnimateTextView>(R.id.tvMsgContent)?.addDisposable(
                ImageLoaderNew.displayNinePatchSize(
                    c.chatDecorationBubble,
                    d.itemView.findViewById<FrameLayout>(R.id.messageLayout),
                    dpToPx(38f),
                    dpToPx(28f)
                )
            )
        }
        // A long press on the message frame goes through notifyOperate; returning false leaves the
        // event unconsumed unless the dispatcher supplies its own result.
        d.itemView.findViewById<FrameLayout>(R.id.messageLayout).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 3150, 0)
                if (result.isSupported) { return result.result as Boolean }
                AppMethodBeat.i(99407)
                this@ScreenSimpleMessageVH.notifyOperate(c, d)
                AppMethodBeat.o(99407)
                return false
            }
        })
        // Null or empty repliedText hides both the quoted text and its divider line; otherwise
        // both are shown together.
        if (TextUtils.isEmpty(c.repliedText)) {
            d.itemView.findViewById<TextView>(R.id.tvRepliedContent).visibility = View.GONE
            d.itemView.findViewById<View>(R.id.vRepliedLine).visibility = View.GONE
        } else {
            d.itemView.findViewById<TextView>(R.id.tvRepliedContent).text = c.repliedText
            d.itemView.findViewById<TextView>(R.id.tvRepliedContent).visibility = View.VISIBLE
            d.itemView.findViewById<View>(R.id.vRepliedLine).visibility = View.VISIBLE
        }
        // The click listener is rebuilt on each bind so it captures the current message c instead
        // of an earlier one.
        if (MessageRepeatPlusOneObj.getInstance().isPlusOneEligible(c)) {
            d.itemView.findViewById<TextView>(R.id.tvPlusOne).visibility = View.VISIBLE
            d.itemView.findViewById<TextView>(R.id.tvPlusOne).setBackgroundResource(R.drawable.live_bg_simple_white)
            d.itemView.findViewById<TextView>(R.id.tvPlusOne).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 3151, 0).isSupported) { return }
                    AppMethodBeat.i(99410)
                    listener.onMessageRepeat(c)
                    AppMethodBeat.o(99410)
                }
            }
            )
        } else {
            d.itemView.findViewById<TextView>(R.id.tvPlusOne).visibility = View.GONE
        }
        AppMethodBeat.o(99425)
    }

    /**
     * Shared by the frame long press and the enter-message name long press; it passes the root
     * layout to onLongClicked and does nothing when enableOperate returns false.
     */
    private fun notifyOperate(c: CRoomMessage, holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(c, holder), this, false, 3155, 6).isSupported) { return }
        AppMethodBeat.i(99436)
        if (c.enableOperate()) {
            val layout = holder.itemView.findViewById<LinearLayout>(R.id.root)
            listener.onLongClicked(c, layout)
        }
        AppMethodBeat.o(99436)
    }


    /**
     * 设置内容文本
     */
    private fun setContentText(c: CRoomMessage, holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(c, holder), this, false, 3155, 1).isSupported) { return }
        AppMethodBeat.i(99429)
        // The label width is passed on as leading space so the text leaves room for the user
        // label.
        val labelWidth = holder.itemView.findViewById<UserLabelLayout>(R.id.userLabel).getLabelWidth()
        if (c is CommonRoomMessage) {
            val tvMsgContent = holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent)
            // CommonRoomMessage builds its own text: the first callback redraws the view through
            // postInvalidate, and the second makes the text view the callback of the object it
            // receives.
            tvMsgContent.text = c.appendContent(labelWidth, c.businessMap, c.spannable, {
                tvMsgContent.postInvalidate()
            }, {
                it.callback = tvMsgContent
            })
        } else {
            val tvMsgContent = holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent)
            buildContentSpan(c, tvMsgContent, labelWidth)
        }
        AppMethodBeat.o(99429)
    }

    /**
     * 拼装文本消息
     */
    private fun buildContentSpan(c: CRoomMessage, tv: AnimateTextView, paragraph: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(c, tv, paragraph), this, false, 3155, 2).isSupported) { return }
        AppMethodBeat.i(99432)
        val sp = SpanUtils()
        //留出标签宽度
        sp.appendSpace(paragraph)
        sp.append(c.contentText)
        when (c) {
            is CRoomUpdateAnchorMessage -> tv.setIconFromUrlWithOption(
                c.anchorLevelIcon,
                sp,
                35f,
                14f
            )
            is CRoomUpdateUserMessage -> tv.setIconFromUrlWithOption(
                c.levelIcon,
                sp,
                35f,
                14f
            )
            is GiftCollectMessage -> {
                // When trickType is 5 the gift image and content2 are skipped, but the diamond and
                // audience segments are still appended.
                if (c.trickType != 5) {
                    tv.setIconFromUrlWithOption(c.giftImg, sp, 20f, 20f)
                    val content2 = c.content2
                    if (content2 != null) {
                        sp.append(" ")
                        sp.append(content2)
                    }
                }
                appendMultiLinkDiamond(c, sp)
                appendAudiences(
                    c.audiences,
                    c.anchorUid.orEmpty(),
                    sp
                )
            }
            is CRoomGiftUpgradeMessage -> {
                tv.setIconFromUrlWithOption(c.giftImg, sp, 20f, 20f)
                // The achievement suffix is added only when hasFullGrade is true; for example,
                // newGrade 3 without a full grade gives text ending in lv.3.
                val s = if (c.hasFullGrade) "升到了lv.${c.newGrade}，达成满级成就" else "升到了lv.${c.newGrade}"
                sp.append(s).setForegroundColor(LiveColorHelper.getExcMsgColor())
            }
            is NobilityOpenChatMessage -> {
                tv.setIconFromUrl(c.nobleIcon, sp, 38f, 16f)
                sp.append(c.secondContent)
            }
            is CRoomTextMessage -> {
                // When msgType is 1 a line break, a clickable span that reports onEmoticonClicked
                // without underlining, and the 30 by 30 bigImage icon are added before the
                // audiences.
                if (c.msgType == 1) {
                    sp.append("\n")
                    sp.setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(widget), this, false, 3149, 0).isSupported) { return }
                            AppMethodBeat.i(99402)
                            listener.onEmoticonClicked(c)
                            AppMethodBeat.o(99402)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(ds), this, false, 3149, 1).isSupported) { return }
                            AppMethodBeat.i(99404)
                            ds.isUnderlineText = false
                            AppMethodBeat.o(99404)
                        }
                    })
                    tv.setIconFromUrl(
                        c.bigImage,
                        sp,
                        30f,
                        30f
                    )
                }
                appendAudiences(
                    c.audiences,
                    c.anchorUid.orEmpty(),
                    sp
                )
            }
            is CRoomUserEnterMessage -> appendAudiences(
                c.audiences,
                c.anchorUid.orEmpty(),
                sp
            )
            else -> {
            }
        }
        // The text is set once, after all branches, so every icon and segment must already be in
        // sp at this point.
        tv.text = sp.create()
        AppMethodBeat.o(99432)
    }

    /**
     * Appends each audience name after a space, in the system message color; an empty list, or an
     * anchorUid for which UserManager.isRefreshToken is false, adds nothing.
     */
    private fun appendAudiences(audiences: ArrayList<String>, anchorUid: String, sp: SpanUtils) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(audiences, anchorUid, sp), this, false, 3155, 5).isSupported) { return }
        AppMethodBeat.i(99435)
        if (audiences.isEmpty()) {
            // Each early return calls AppMethodBeat.o as well, so every i has a matching o.
            AppMethodBeat.o(99435)
            return
        }
        //这里 如果不是主播的话 禁掉送给所有人的文案
        if (!UserManager.isRefreshToken(anchorUid)) {
            AppMethodBeat.o(99435)
            return
        }
        audiences.forEach {
            sp.append(" ").append(it).setForegroundColor(LiveColorHelper.getSysMsgColor())
        }
        AppMethodBeat.o(99435)
    }

    /**
     * 是否处于多人连麦，如果处于连麦状态的话，显示的钻石图标
     */
    private fun appendMultiLinkDiamond(item: GiftCollectMessage, sp: SpanUtils) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(item, sp), this, false, 3155, 3).isSupported) { return }
        AppMethodBeat.i(99433)
        // A null multiLinkInfo counts as not on multi-link. On multi-link the diamond shows only
        // when receiverIdentity is 0 and uid5 equals recUid or roomOwnerUid; off multi-link it
        // shows only to the current user matching anchorUid.
        if (item.multiLinkInfo?.isOnMultiLink.booleanOrFalse) {
            if (item.multiLinkInfo?.receiverIdentity == 0) {
                //是当前用户的话
                if (LiveUserManager.getInstance().uid5.equals(item.recUid)) {
                    appendDiamondIcon(sp, item)
                    //是房主的话，显示钻石图标
                } else if (LiveUserManager.getInstance().uid5.equals(item.multiLinkInfo?.roomOwnerUid)) {
                    appendDiamondIcon(sp, item)
                }
            }
        } else {
            //如果非连麦状态，并且自己是主播的话，显示钻石图标
            if (LiveUserManager.getInstance().isCurrentUser(item.anchorUid)) {
                appendDiamondIcon(sp, item)
            }
        }
        AppMethodBeat.o(99433)
    }

    /**
     * 添加钻石icon
     */
    private fun appendDiamondIcon(sp: SpanUtils, item: GiftCollectMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sp, item), this, false, 3155, 4).isSupported) { return }
        AppMethodBeat.i(99434)
        val diamond = ImageTextComplexSpan.ImageTextBean.ImageTextBeanBuilder()
        // A 3 dp gap comes before a 12 by 12 dp diamond image that carries item.diamond as its
        // text, with 2 dp padding.
        sp.appendSpace(LuxScreenUtil.dp2px(3f))
        diamond.imageWidth(LuxScreenUtil.dp2px(12f))
            .imageRes(com.ixrovio.live.R.drawable.base_live_msg_icon_diamond)
            .imageHeight(LuxScreenUtil.dp2px(12f))
            .text(item.diamond.toString())
            .textColor(ResourceUtil.getColor(com.ixrovio.baselive.R.color.base_live_ccffffff))
            .alignment(2)
            .padding(LuxScreenUtil.dp2px(2f))
        sp.appendImageText(diamond.build())
        AppMethodBeat.o(99434)
    }


    /**
     * 长按左侧进场消息文案
     */
    private fun bindNameLongClick(c: CRoomMessage, holder: BaseViewHolder) {
        // Only a CRoomEnterMessage gets a name long-press listener; it reaches notifyOperate with
        // this row's holder, so the same enableOperate check applies as for the frame long press,
        // and other types are left unchanged.
        if (PatchDispatcher.dispatch(arrayOf<Any>(c, holder), this, false, 3155, 7).isSupported) { return }
        AppMethodBeat.i(99437)
        if (c is CRoomEnterMessage) {
            c.setOnNameLongClickListener(object : OnNameLongClickListener {
                override fun onNameLongClick() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3154, 0).isSupported) { return }
                    AppMethodBeat.i(99420)
                    this@ScreenSimpleMessageVH.notifyOperate(c, holder)
                    AppMethodBeat.o(99420)
                }
            })
        }
        AppMethodBeat.o(99437)
    }
}
