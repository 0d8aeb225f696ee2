/*
 * Binds one chat-room message row: the avatar frame, avatar, user label, user info line, message
 * body, reply quote, "+1" repeat button and bubble background. convert drives the whole bind. It
 * returns early when the row has no avatar frame view; otherwise it fills each view from the
 * CRoomMessage and sends clicks to the listener passed to the constructor. bindContentText builds
 * the body with SpanUtils, adding icons or extra text by message subtype. The avatar frame
 * remembers the URL last requested for each view in a weak map so rebinds can skip reloading, and
 * the bubble drawable is decoded once into a companion cache that later calls copy.
 */
package com.ixrovio.live.liveroom.common.viewholder

import com.ixrovio.baselive.im.utils.SpanClickListener
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.Option
import com.ixrovio.live.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomGiftUpgradeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.CRoomXBoxGamePropsSuccessMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.GiftImageMessage
import com.ixrovio.baselive.im.msg.LoveStoryMessage
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.obj.MessageRepeatPlusOneObj
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.live.liveroom.common.view.UserLabelLayout
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.util.img.NinePatchBuilder
import com.mivomex.common.util.span.ImageTextComplexSpan
import com.mivomex.common.view.animation.AnimateTextView
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.border
import com.velvatra.lux.utils.LuxScreenUtil

import java.util.WeakHashMap

/**
 * Receives user, long-click, emoticon and repeat callbacks from every row this holder binds.
 */
class ComplexMessageVH(val listener: CRoomMessageAdapter.OnItemClickedListener) : BaseMessageVH() {

    /**
     * Weak keys let detached frame views be collected without manual removal; the value is the
     * decoration URL last requested for that view.
     */
    private val avatarFrameUids = WeakHashMap<XxqAvatarDecorationView, String>()

    override fun getLayoutId(): Int = R.layout.live_item_room_complex_msg

    override fun convert(holder:BaseViewHolder,item: CRoomMessage,position: Int) {
        holder.itemView.apply {
            val avatarFrame = this.findViewById<XxqAvatarDecorationView?>(R.id.ivAvatarFrame)
            if (avatarFrame != null) {
                val frameUrl = item.userAvatarDecoration
                if (frameUrl.isNullOrEmpty()) {
                    // Clears only when a URL was recorded or a drawable is still showing, so rows
                    // that never had a frame skip the Glide clear.
                    if (avatarFrameUids.remove(avatarFrame) != null || avatarFrame.drawable != null) {
                        avatarFrame.clearGlide()
                        avatarFrame.setImageDrawable(null)
                    }
                    avatarFrame.visibility = View.GONE
                } else {
                    avatarFrame.visibility = View.VISIBLE
                    // Reloads when the URL differs from the last one requested for this view or
                    // the drawable is gone; rebinding the same URL with the image still present
                    // does nothing.
                    if (avatarFrameUids[avatarFrame] != frameUrl || avatarFrame.drawable == null) {
                        avatarFrame.clearGlide()
                        // The option value is this view's identity hash, so each frame view's
                        // request carries its own value.
                        avatarFrame.setOption(Option.memory("live_chat_avatar_frame_view"), System.identityHashCode(avatarFrame))
                            .setDecodeArgb(true)
                            .loadString(frameUrl)
                        // Recorded after starting the load so the next bind compares against this
                        // URL.
                        avatarFrameUids[avatarFrame] = frameUrl
                    }
                }
            } else {
                // Rows without the frame view are left entirely unbound.
                return
            }
            // ivAvatar is fetched three times as the same view: loaded as a circle, given
            // CENTER_CROP, then made clickable.
            findViewById<YppImageView>(R.id.ivAvatar)
                .setCircleType(1).loadString(item.userAvatar)
            findViewById<ImageView>(R.id.ivAvatar).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            findViewById<YppImageView>(R.id.ivAvatar).setOnClickListener {
                //直播间头像（收到消息）
                listener.onUserClicked(item,item.uidStr)
            }
            findViewById<UserLabelLayout>(R.id.userLabel).setMessage(item as AbsCRoomMessage)
            bindUserInfo(holder,item)
            // booleanOrFalse treats a null secret as false, so span touches on the user line are
            // wired unless secret is true.
            if (!item.secret.booleanOrFalse) {
                findViewById<TextView>(R.id.tvUserInfo).setOnTouchListener(SpanClickListener.instance)
            }
            // Hands the click listener to the message itself before its body text is built below.
            item.setOnNameClickedListener(listener)
            findViewById<AnimateTextView>(R.id.tvMsgContent).setOnTouchListener(SpanClickListener.instance)
            bindContentText(
                item,
                findViewById<AnimateTextView>(R.id.tvMsgContent)
            )
            val messageLayout = findViewById<FrameLayout>(R.id.messageLayout)

            //遮罩背景
            val contentView = findViewById<LinearLayout>(R.id.tvMsgContentBg)
            // The mask layer is cleared on every bind so a recycled row keeps no old background.
            contentView.background=null
            //泡泡背景
            val bubbleUnder = findViewById<View>(R.id.bubbleUnderBg)
            // The bubble layer gets its own drawable copy from the shared cache.
            bubbleUnder.background = createBubbleBackground(context)
            val focusView = findViewById<AnimateTextView>(R.id.tvMsgContent)
            setBackground(messageLayout,focusView,item,requireHeight = 36f.border)
            messageLayout.setOnLongClickListener {
                if (item.enableOperate()) {
                    listener.onLongClicked(item, findViewById<LinearLayout>(R.id.tvMsgContentBg))
                }
                // Returning false leaves the long click unconsumed, so other long-click handling
                // can still run.
                false
            }

            // TextUtils.isEmpty is true for null and "", and both hide the quote and its divider
            // line.
            if (TextUtils.isEmpty(item.repliedText)) {
                findViewById<TextView>(R.id.tvRepliedContent).visibility = View.GONE
                findViewById<View>(R.id.vRepliedLine).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvRepliedContent).run {
                    text = item.repliedText
                    visibility = View.VISIBLE
                }
                findViewById<View>(R.id.vRepliedLine).visibility = View.VISIBLE
            }
            //过滤能重复的消息
            if (MessageRepeatPlusOneObj.getInstance().isPlusOneEligible(item)){
                findViewById<TextView>(R.id.tvPlusOne).run {
                    setBackgroundResource(R.drawable.live_bg_msg_plus_one)
                    visibility = View.VISIBLE
                    setOnClickListener {
                        listener.onMessageRepeat(item)
                    }
                }
            }else{
                // Hidden explicitly so a recycled row does not keep a "+1" from an earlier
                // message.
                findViewById<TextView>(R.id.tvPlusOne).visibility = View.GONE
            }
        }


    }

    /**
     * 绑定消息文本展示
     */
    private fun bindContentText(item: CRoomMessage, tv: AnimateTextView) {
        // Starts from contentText and appends per-type extras; types not listed below show only
        // contentText.
        val sp = SpanUtils()
        sp.append(item.contentText)
        when (item) {
            is CRoomUpdateAnchorMessage -> {
                // Level icons use 35x14, gift icons 20x20, the emoticon 40x40 and the noble icon
                // 42x18.
                tv.setIconFromUrlWithOption(item.anchorLevelIcon,sp,35f,14f)
            }
            is CRoomUpdateUserMessage -> {
                tv.setIconFromUrlWithOption(item.levelIcon,sp,35f,14f)
            }
            is LoveStoryMessage -> {
                item.content2?.apply {
                    sp.append("\n")  //显示两行
                    sp.append(this)
                }
            }
            is GiftCollectMessage -> {
                // trickType 5 skips the gift icon and content2, but the diamond count and audience
                // names are still appended.
                if (item.trickType != 5){
                    tv.setIconFromUrlWithOption(item.giftImg,sp,20f,20f)
                    item.content2?.apply {
                        sp.append(" ")
                        sp.append(this)
                    }
                }
                appendDiamondIfShown(item,sp)
                appendAudiences(item.audiences,item.anchorUid,sp)
            }
            is GiftImageMessage -> {
                tv.setIconFromUrlWithOption(item.giftImg,sp,20f, 20f)
            }
            is CRoomGiftUpgradeMessage -> {
                tv.setIconFromUrlWithOption(item.giftImg,sp,20f, 20f)
                // Colored with the exception-message color; for example newGrade 3 without full
                // grade gives "升到了lv.3", and with full grade the achievement suffix is added.
                sp.append(
                    if(item.hasFullGrade){
                        "升到了lv.${item.newGrade}，达成满级成就"
                    }else{
                        "升到了lv.${item.newGrade}"
                    }
                ).setForegroundColor(LiveColorHelper.getExcMsgColor())
            }
            is CRoomTextMessage -> {
                if (item.msgType == 1){
                    //表情类型
                    tv.setIconFromUrl(item.bigImage,sp,40f,40f)
                    sp.setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            listener.onEmoticonClicked(item)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Drops the default underline that ClickableSpan would draw under the
                            // emoticon.
                            ds.isUnderlineText = false
                        }
                    })
                }
                // Runs for every text message, not only emoticons.
                appendAudiences(item.audiences,item.anchorUid,sp)
            }
            is CRoomXBoxGamePropsSuccessMessage -> {
                tv.setIconFromUrlWithOption(item.nobleIcon,sp,42f,18f)
                sp.append(" ")
                tv.setIconFromUrlWithOption(item.diamondIcon,sp,35f,14f)
                item.content2?.apply {
                    sp.append(" ")
                    sp.append(this)
                }
            }
        }
        // The built text is assigned once, after all appends and icon calls.
        tv.text = sp.create()
    }

    /**
     * Fills the user info line from userPackText, then sets the multi-link tag against the message
     * content view.
     */
    private fun bindUserInfo(holder:BaseViewHolder,item: CRoomMessage) {
        val sp = SpanUtils()
        sp.append(item.userPackText)
        val tv = holder.itemView.findViewById<TextView>(R.id.tvUserInfo)
        tv.text = sp.create()
        val multiLinkTag = holder.itemView.findViewById<TextView>(R.id.tvMultiLinkTag)
        val msg = holder.itemView.findViewById<AnimateTextView>(R.id.tvMsgContent)
        setMultiLinkTag(multiLinkTag, item, msg)
    }

    private fun appendAudiences(
        list: ArrayList<String>,
        uid: String?,
        sp: SpanUtils
    ) {
        // Names are shown only when the list is non-empty and uid belongs to the current user.
        if (list.isEmpty()) return
        if (!UserManager.isCurrentUser(uid)) return
        list.forEach {
            // Each name gets a leading space and the system-message color; for example ["A","B"]
            // appends " A B".
            sp.append(" ").append(it).setForegroundColor(LiveColorHelper.getSysMsgColor())
        }
    }

    private fun appendDiamondIfShown(item: GiftCollectMessage, sp: SpanUtils) {
        // Only messages that report hasShowGiftDiamond get the diamond span.
        if (item.hasShowGiftDiamond()) {
            appendDiamondSpan(sp, item)
        }
    }

    private fun appendDiamondSpan(sp: SpanUtils, item: GiftCollectMessage) {
        val builder = ImageTextComplexSpan.ImageTextBean.ImageTextBeanBuilder()
        // Adds a 3dp gap before a 12dp diamond icon that carries the diamond count as text with
        // 2dp padding.
        sp.appendSpace(LuxScreenUtil.dp2px(3f))
        builder.textSize(LuxScreenUtil.dp2px(12f)).resId(R.drawable.base_live_msg_icon_diamond)
            .height(LuxScreenUtil.dp2px(12f))
            .text(item.diamond.toString())
            .textColor(ResourceUtil.getColor(com.ixrovio.baselive.R.color.base_live_ccffffff))
            .alignment(2)
            .padding(LuxScreenUtil.dp2px(2f))
        sp.appendImageText(builder.build())
    }

    companion object {
        /**
         * Shared by all instances; it holds a copy made from constantState rather than a drawable
         * attached to a view.
         */
        private var cachedBubbleDrawable: Drawable? = null
    }

    private fun createBubbleBackground(context: Context): Drawable {
        // 如果已经加载过，直接复用
        cachedBubbleDrawable?.constantState?.newDrawable()?.mutate()?.let {
            return it
        }

        // 第一次加载
        val resources = context.resources
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.live_voice_message_bg)
        if (bitmap == null) {
            // Failure paths return the plain fallback and cache nothing, so the next call tries to
            // decode again.
            return ResourceUtil.getDrawable(R.drawable.live_bg_rich_msg)
        }

        // Stretch ranges keep edgeSize fixed at each edge; the end is coerced to at least edgeSize
        // + 1 so the range stays non-empty, e.g. with edgeSize 30 and width 40 the end 10 becomes
        // 31.
        val edgeSize = 11f.border
        val builder = NinePatchBuilder(resources, bitmap)
        val fixedWidth = bitmap.width
        val fixedHeight = bitmap.height

        val drawable = builder.addXStretch(
            edgeSize,
            (fixedWidth - edgeSize).coerceAtLeast(edgeSize + 1)
        )
            .addYStretch(
                edgeSize,
                (fixedHeight - edgeSize).coerceAtLeast(edgeSize + 1)
            )
            .toDrawable() ?: return ResourceUtil.getDrawable(R.drawable.live_bg_rich_msg)

        // Caches a fresh copy so the cache is never the instance returned to a view.
        cachedBubbleDrawable = drawable.constantState?.newDrawable() ?: drawable
        // mutate gives the returned drawable separate state, so changes made by this row do not
        // reach the cached copy.
        return drawable.constantState?.newDrawable()?.mutate() ?: drawable
    }
}
