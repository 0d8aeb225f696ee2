/*
 * Binds one chat-room message into a list row: it picks the row layout from the live type, wires
 * click, long-click and "plus one" handlers to the adapter's listener, and builds the message
 * text. The text is built either by CommonRoomMessage.appendContent or by a SpanUtils chain that
 * adds icons and extra text for each message subtype. The width of the user labels, plus any
 * multi-link tag width, is passed as a leading indent so the content starts after the labels. The
 * user label must be bound before the content text, because the indent is read back from that
 * label view.
 */
package com.ixrovio.live.liveroom.common.viewholder

import com.ixrovio.baselive.im.utils.SpanClickListener
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomGiftUpgradeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.CRoomUserEnterMessage
import com.ixrovio.baselive.im.msg.CRoomXBoxGamePropsSuccessMessage
import com.ixrovio.baselive.im.msg.CommonRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.GiftImageMessage
import com.ixrovio.baselive.im.msg.LoveStoryMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.OnNameLongClickListener
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.obj.MessageRepeatPlusOneObj
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.live.liveroom.common.view.UserLabelLayout
import com.ixrovio.live.pages.view.LastLineNoSpaceTextView
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.util.span.ImageTextComplexSpan
import com.mivomex.common.view.animation.AnimateTextView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * Holds the adapter's listener and forwards name clicks, long presses, emoticon taps and plus-one
 * taps to it.
 */
class SimpleMessageVH(listener: CRoomMessageAdapter.OnItemClickedListener) : BaseMessageVH() {

    /**
     * Assigned only in init; the private setter keeps outside code from replacing it.
     */
    var itemClickListener: CRoomMessageAdapter.OnItemClickedListener
        private set

    /**
     * 1dp converted to pixels once. convert uses it as the replacement line spacing when the
     * layout's extra spacing is negative.
     */
    private val lineSpacingPx: Float

    init {
        AppMethodBeat.i(65004)
        itemClickListener = listener
        lineSpacingPx = LuxScreenUtil.dp2px(1f).toFloat()
        AppMethodBeat.o(65004)
    }

    override fun getLayoutId(): Int {
        AppMethodBeat.i(64983)
        // The anchor variant is used only for video live with a cover title set. Any other live
        // type, or video without a cover title, gets the plain layout.
        val layoutId: Int = if (LiveRepository.getInstance().getLiveTypeEnum() == LiveType.VIDEO_LIVE && LiveRepository.getInstance().isCoverTitleSet()) {
            R.layout.live_item_room_simple_msg_anthor
        } else {
            R.layout.live_item_room_simple_msg
        }
        AppMethodBeat.o(64983)
        return layoutId
    }

    override fun convert(holder: BaseViewHolder, item: CRoomMessage, position: Int) {
        AppMethodBeat.i(64985)
        // The cast assumes every item reaching this holder is an AbsCRoomMessage. This must run
        // before bindContentText, which reads the label width from this view.
        holder.itemView.findViewById<UserLabelLayout>(R.id.userLabel).setMessage(item as AbsCRoomMessage)
        with(holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent), {
            // A negative extra spacing is replaced by 1dp and the multiplier is kept. On a reused
            // view the spacing is already positive, so this does not fire again.
            if (lineSpacingExtra < 0) {
                setLineSpacing(lineSpacingPx, lineSpacingMultiplier)
            }
        })

        // Secret users get no name long-click, but the name-click listener below is still set.
        if (!item.isSecretUser()) {
            bindNameLongClick(item, holder)
        }
        item.setOnNameClickedListener(itemClickListener)

        holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent)
                .setOnTouchListener(SpanClickListener.instance)

        // Rows are recycled, so the root background is cleared on each bind. The bubble is drawn
        // by bubbleUnderBg using the drawable chosen by getBubbleBackground.
        holder.itemView.findViewById<LinearLayout>(R.id.root).background = null
        holder.itemView.findViewById<View>(R.id.bubbleUnderBg)
                .setBackgroundResource(getBubbleBackground())

        // Runs before setBackground, so the content view already holds the new text when the
        // background is applied.
        bindContentText(item, holder)

        setBackground(holder.itemView.findViewById<FrameLayout>(R.id.messageLayout),
                holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent),
                item)

        // A long press goes through dispatchOperate. Returning false reports the press as not
        // consumed.
        holder.itemView.findViewById<FrameLayout>(R.id.messageLayout)
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        AppMethodBeat.i(64956)
                        dispatchOperate(item, holder)
                        AppMethodBeat.o(64956)
                        return false
                    }
                })

        // The quote text and its divider line are shown or hidden together. TextUtils.isEmpty
        // treats null the same as "".
        if (TextUtils.isEmpty(item.repliedText)) {
            holder.itemView.findViewById<TextView>(R.id.tvRepliedContent).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.vRepliedLine).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvRepliedContent).text = item.repliedText
            holder.itemView.findViewById<TextView>(R.id.tvRepliedContent).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.vRepliedLine).visibility = View.VISIBLE
        }

        // The plus-one button is black only when the room is not landscape-ready and the live is
        // active; otherwise it is white. A tap hands the item to onMessageRepeat.
        if (MessageRepeatPlusOneObj.getInstance().isPlusOneEligible(item)) {
            holder.itemView.findViewById<TextView>(R.id.tvPlusOne).visibility = View.VISIBLE
            if (!LiveRepository.getInstance().isLandscapeReady() && LiveRepository.getInstance().isLiveActive()) {
                holder.itemView.findViewById<TextView>(R.id.tvPlusOne).setBackgroundResource(R.drawable.live_bg_simple_black)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvPlusOne).setBackgroundResource(R.drawable.live_bg_simple_white)
            }
            holder.itemView.findViewById<TextView>(R.id.tvPlusOne).setOnClickListener {
                AppMethodBeat.i(64958)
                itemClickListener.onMessageRepeat(item)
                AppMethodBeat.o(64958)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvPlusOne).visibility = View.GONE
        }
        AppMethodBeat.o(64985)
    }

    /**
     * Only CRoomEnterMessage items get a name long-click listener. The listener is stored on the
     * item, and its long press follows the same path as a long press on the row.
     */
    private fun bindNameLongClick(item: CRoomMessage, holder: BaseViewHolder) {
        AppMethodBeat.i(65000)
        if (item is CRoomEnterMessage) {
            item.setOnNameLongClickListener(object : OnNameLongClickListener {
                override fun onNameLongClick() {
                    AppMethodBeat.i(64977)
                    dispatchOperate(item, holder)
                    AppMethodBeat.o(64977)
                }
            })
        }
        AppMethodBeat.o(65000)
    }

    private fun bindContentText(item: CRoomMessage, holder: BaseViewHolder) {
        AppMethodBeat.i(64989)
        // The indent starts at the label width and grows by the width that setMultiLinkTag reports
        // through its callback. For example, labels of 120px and a tag of 40px give a 160px
        // indent. The tag width is included below only if the callback has run before the next
        // statement.
        var labelListWidth = holder.itemView.findViewById<UserLabelLayout>(R.id.userLabel).getLabelWidth()
        setMultiLinkTag(holder.itemView.findViewById<TextView>(R.id.tvMultiLinkTag), item, holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent)) {
            AppMethodBeat.i(64961)
            labelListWidth += it
            AppMethodBeat.o(64961)
        }

        if (item is CommonRoomMessage) {
            with(holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent)) {
                // The first lambda asks the text view to redraw through postInvalidate. The second
                // makes the text view the callback of the object it is given.
                text = item.appendContent(labelListWidth, item.businessMap, item.spannable, {
                    AppMethodBeat.i(64968)
                    this.postInvalidate()
                    AppMethodBeat.o(64968)
                }, {
                    AppMethodBeat.i(64972)
                    it.callback = this
                    AppMethodBeat.o(64972)
                })
            }
        } else {
            setContentSpans(item, holder.itemView.findViewById<LastLineNoSpaceTextView>(R.id.tvMsgContent), labelListWidth)
        }
        AppMethodBeat.o(64989)
    }

    /**
     * paragraph is the indent in pixels, added as leading space. contentText always follows it,
     * and only the subtypes listed below add more. The finished text is set once, after the when.
     */
    private fun setContentSpans(item: CRoomMessage, tv: AnimateTextView, paragraph: Int) {
        AppMethodBeat.i(64992)
        val sp = SpanUtils()
        sp.appendSpace(paragraph)
        sp.append(item.contentText)
        when (item) {
            is CRoomUpdateAnchorMessage -> {
                // Anchor and user level icons share the same 35 by 14 size.
                tv.setIconFromUrlWithOption(item.anchorLevelIcon, sp, 35f, 14f)
            }
            is CRoomUpdateUserMessage -> {
                tv.setIconFromUrlWithOption(item.levelIcon, sp, 35f, 14f)
            }
            is LoveStoryMessage -> {
                // A null content2 adds nothing; otherwise content2 goes on a new line.
                item.content2?.let { content2 ->
                    sp.append("\n")
                    sp.append(content2)
                }
            }
            is GiftCollectMessage -> {
                // When trickType is 5, the gift icon and content2 are skipped, but the diamond and
                // audiences are still added.
                if (item.trickType != 5) {
                    tv.setIconFromUrlWithOption(item.giftImg, sp, 20f, 20f)
                    item.content2?.let { content2 ->
                        sp.append(" ").append(content2)
                    }
                }
                appendGiftDiamond(item, sp)
                appendAudiences(item.audiences, item.anchorUid, sp)
            }
            is GiftImageMessage -> {
                tv.setIconFromUrlWithOption(item.giftImg, sp, 20f, 20f)
            }
            is CRoomGiftUpgradeMessage -> {
                tv.setIconFromUrlWithOption(item.giftImg, sp, 20f, 20f)
                // The full-grade suffix is added only when hasFullGrade is true. The whole
                // appended phrase takes the exc message color.
                sp.append("升到了lv.${item.newGrade}" + if (item.hasFullGrade) "，达成满级成就" else "")
                        .setForegroundColor(LiveColorHelper.getExcMsgColor())
            }
            is NobilityOpenChatMessage -> {
                tv.setIconFromUrl(item.nobleIcon, sp, 38f, 16f)
                sp.append(item.secondContent)
            }
            is CRoomTextMessage -> {
                // When msgType is 1, a big image is added on a new line with a click span that
                // reports an emoticon click. The override does not call super, so the span turns
                // off underline and keeps the text's own color instead of the link color.
                if (item.msgType == 1) {
                    sp.append("\n")
                    tv.setIconFromUrl(item.bigImage, sp, 30f, 30f)
                    sp.setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AppMethodBeat.i(64953)
                            itemClickListener.onEmoticonClicked(item)
                            AppMethodBeat.o(64953)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            AppMethodBeat.i(64954)
                            ds.isUnderlineText = false
                            AppMethodBeat.o(64954)
                        }
                    })
                }
                appendAudiences(item.audiences, item.anchorUid, sp)
            }
            is CRoomUserEnterMessage -> {
                appendAudiences(item.audiences, item.anchorUid, sp)
            }
            is CRoomXBoxGamePropsSuccessMessage -> {
                // The noble icon width comes from calcLabelSize for nobleLevel through intOrZero.
                // A 4dp gap separates it from the diamond icon, and another 4dp gap comes before
                // content2 when content2 is present.
                tv.setIconFromUrl(item.nobleIcon, sp, UserLabelLayout.calcLabelSize(item.nobleLevel.intOrZero(), false).toFloat(), 18f)

                sp.appendSpace(LuxScreenUtil.dp2px(4f))
                tv.setIconFromUrl(item.diamondIcon, sp, 35f, 14f)
                item.content2?.let { str ->
                    sp.appendSpace(LuxScreenUtil.dp2px(4f))
                    sp.append(str)
                }
            }
        }
        tv.text = sp.create()
        AppMethodBeat.o(64992)
    }

    private fun appendGiftDiamond(item: GiftCollectMessage, sp: SpanUtils) {
        AppMethodBeat.i(64994)
        // Nothing is added unless hasShowGiftDiamond is true.
        if (item.hasShowGiftDiamond()) {
            appendDiamondIcon(sp, item)
        }
        AppMethodBeat.o(64994)
    }

    private fun appendDiamondIcon(sp: SpanUtils, item: GiftCollectMessage) {
        AppMethodBeat.i(64996)
        // Adds a 3dp gap, then one span that puts the diamond drawable beside the diamond count.
        // For example, diamond 520 is shown as "520" with 12dp text, 12dp height and 2dp padding.
        val builder = ImageTextComplexSpan.ImageTextBean.ImageTextBeanBuilder()
        sp.appendSpace(LuxScreenUtil.dp2px(3f))
        builder.textSize(LuxScreenUtil.dp2px(12f))
                .resId(R.drawable.base_live_msg_icon_diamond)
                .height(LuxScreenUtil.dp2px(12f))
                .text(item.diamond.toString())
                .textColor(ResourceUtil.getColor(com.ixrovio.baselive.R.color.base_live_ccffffff))
                .alignment(2)
                .padding(LuxScreenUtil.dp2px(2f))

        sp.appendImageText(builder.build())
        AppMethodBeat.o(64996)
    }

    private fun appendAudiences(audiences: ArrayList<String>, anchorUid: String?, sp: SpanUtils) {
        AppMethodBeat.i(64997)
        // Returns without adding anything when the list is empty or when
        // UserManager.isRefreshToken is false for anchorUid.
        if (audiences.isEmpty()) {
            AppMethodBeat.o(64997)
            return
        }

        if (!UserManager.isRefreshToken(anchorUid)) {
            AppMethodBeat.o(64997)
            return
        }

        // Each name gets a leading space and the system message color, so ["A", "B"] adds " A B".
        for (audience in audiences) {
            sp.append(" ").append(audience).setForegroundColor(LiveColorHelper.getSysMsgColor())
        }
        AppMethodBeat.o(64997)
    }

    private fun getBubbleBackground(): Int {
        AppMethodBeat.i(64998)
        val liveRepository: LiveRepository = LiveRepository.getInstance()
        // The landscape check comes first. For example, a video room that is landscape-ready and
        // also has a cover title still gets the white bubble.
        val result: Int = if (liveRepository.getLiveTypeEnum().isVideo && liveRepository.isLandscapeReady()) {
            R.drawable.live_bg_msg_bubble_white
        } else if (liveRepository.getLiveTypeEnum().isVideo && liveRepository.isCoverTitleSet()) {
            R.drawable.live_bg_msg_bubble_anchor
        } else {
            R.drawable.live_bg_msg_bubble_black
        }
        AppMethodBeat.o(64998)
        return result

    }

    private fun dispatchOperate(item: CRoomMessage, holder: BaseViewHolder) {
        AppMethodBeat.i(64999)
        // Messages that fail enableOperate ignore long presses. Otherwise the root LinearLayout is
        // passed to onLongClicked together with the item.
        if (!item.enableOperate()) {
            AppMethodBeat.o(64999)
            return
        }

        itemClickListener.onLongClicked(item, holder.itemView.findViewById<LinearLayout>(R.id.root))
        AppMethodBeat.o(64999)
    }
}
