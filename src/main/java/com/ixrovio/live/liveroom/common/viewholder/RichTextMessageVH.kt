/*
 * Binds a chat message as rich text. It picks an anchor layout for video-live rooms with a cover
 * title and a dark or white background from room state. Headline messages show fixed text with no
 * click action, and taps on activity messages route to a scheme or URL.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomActivityMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesTopMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.richtext.RichTextView

class RichTextMessageVH(var listener: CRoomMessageAdapter.OnItemClickedListener) :
    ItemViewDelegate<CRoomMessage> {

    override fun getLayoutId(): Int {
        // Same test as RichTextDetailMsgVH.isVideoLiveAnchor, so both delegates switch mode
        // together.
        return if (LiveRepository.instance.getLiveTypeEnum() == LiveType.VIDEO_LIVE
            && LiveRepository.instance.isCoverTitleSet()
        ) {
            R.layout.live_item_msg_rich_text_anchor
        } else {
            R.layout.live_item_msg_rich_text
        }
    }

    override fun convert(holder: BaseViewHolder, itemData: CRoomMessage, position: Int) {
        // The dark background is used only while the live is active and not landscape-ready.
        if (!LiveRepository.instance.isLandscapeReady() && LiveRepository.instance.isLiveActive()) {
            holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent)
                .setBackgroundResource(R.drawable.live_bg_simple_black)
        } else {
            holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent)
                .setBackgroundResource(R.drawable.live_bg_simple_white)
        }
        // Headline messages show the anchor-specific text when the current user is the room's
        // anchor. This branch clears any click listener.
        if (itemData is GrabHeadLinesTopMessage) {
            // Compares the current user's uid5 with the room's anchor.
            val content = if (LiveRepository.instance.isAnchorUid(
                    LiveUserManager.getInstance().uid5
                )
            ) {
                itemData.messageForAnchor
            } else {
                itemData.message
            }
            val contentView = holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent)
            // A null message renders as empty text.
            contentView.text = content.stringOrEmpty
            // Cleared so a recycled view doesn't keep a handler from an earlier activity message.
            contentView.setOnClickListener(null)
        } else {
            val contentView = holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent)
            contentView.text = itemData.contentText
            // A non-empty scheme takes priority over clickUrl; messages that aren't
            // CRoomActivityMessage do nothing on tap.
            holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent).setOnClickListener {
                (itemData as? CRoomActivityMessage)?.scheme?.let { scheme ->
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build(scheme).navigation()
                        // Returning here stops the clickUrl from also opening after the scheme
                        // navigation.
                        return@setOnClickListener
                    }
                }
                (itemData as? CRoomActivityMessage)?.clickUrl?.let { clickUrl ->
                    if (!TextUtils.isEmpty(clickUrl)) {
                        RouterUtils.openPushUrl(clickUrl)
                    }
                }
            }
        }
    }
}
