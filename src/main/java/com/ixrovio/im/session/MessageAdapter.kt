/*
 * List adapter for chat messages that maps each MessageViewType to its view-holder delegate and
 * decides which messages show a time label. Visibility is kept as a set of localMsgId values,
 * which isTimeShown answers from. markTimeStamps walks a batch front to back against
 * timeAnchorMessage and shows a time after a gap of two minutes or more. markTimeStampsFromEnd
 * walks a batch back to front against newestMessage and shows a time on a message five minutes or
 * more before the anchor. sessionId and lastTime are only stored here.
 */
package com.ixrovio.im.session

import com.ixrovio.im.helper.IPictureLargeListener
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.session.viewholder.MsgViewHolderCardGuide
import com.ixrovio.im.session.viewholder.MsgViewHolderCouple
import com.ixrovio.im.session.viewholder.MsgViewHolderEmoticon
import com.ixrovio.im.session.viewholder.MsgViewHolderGift
import com.ixrovio.im.session.viewholder.MsgViewHolderImage
import com.ixrovio.im.session.viewholder.MsgViewHolderText
import com.ixrovio.im.session.viewholder.MsgViewHolderTopicUserCard
import com.ixrovio.im.session.viewholder.MsgViewHolderUnknown
import com.ixrovio.im.session.viewholder.MsgViewHolderVoice
import com.ixrovio.im.session.viewholder.MsgViewHolderWarn
import com.ixrovio.im.session.viewholder.MsgViewHolderWarnMoney
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class MessageAdapter(data: List<IMMessageWrapper>?, iPictureClickListener: IPictureLargeListener?) : BaseMultiItemQuickAdapter<IMMessageWrapper, BaseViewHolder>(data) {
    private var sessionId: String? = null
    private var lastTime: Long = 0
    /**
     * Anchor for the forward pass: the last message that got a time, or the first item ever passed
     * in.
     */
    private var timeAnchorMessage: IMMessageWrapper? = null
    /**
     * Anchor for the backward pass; after a pass it holds the earliest message in that pass that
     * got a time.
     */
    private var newestMessage: IMMessageWrapper? = null
    /**
     * Keyed by localMsgId, so a label follows its message rather than its list position.
     */
    private val timeVisibleIds: MutableSet<String> = HashSet()


    init {
        addItemViewDelegate(MessageViewType.TEXT.viewType, MsgViewHolderText.create(this))
        addItemViewDelegate(MessageViewType.IMAGE.viewType, MsgViewHolderImage.create(this, iPictureClickListener))
        addItemViewDelegate(MessageViewType.GIFT.viewType, MsgViewHolderGift.create(this))
        addItemViewDelegate(MessageViewType.VOICE.viewType, MsgViewHolderVoice.create(this))
        addItemViewDelegate(MessageViewType.GUIDE.viewType, MsgViewHolderCardGuide.create(this))
        addItemViewDelegate(MessageViewType.UNKNOWN.viewType, MsgViewHolderUnknown.create(this))
        addItemViewDelegate(MessageViewType.COUPLE.viewType, MsgViewHolderCouple(this))
        addItemViewDelegate(MessageViewType.EMOTICON.viewType, MsgViewHolderEmoticon(this))
        addItemViewDelegate(MessageViewType.WARN_TIP.viewType, MsgViewHolderWarn())
        addItemViewDelegate(MessageViewType.WARN_MONEY_TIP.viewType, MsgViewHolderWarnMoney())
        addItemViewDelegate(MessageViewType.TOPIC_USER_CARD.viewType, MsgViewHolderTopicUserCard());
    }


    fun isTimeShown(message: IMMessageWrapper): Boolean {
        return timeVisibleIds.contains(message.localMsgId)
    }

    fun markTimeStamps(items: List<IMMessageWrapper>) {
        if (items.isEmpty()) {
            return
        }
        // The first item anchors itself, so its difference is 0 and it gets no time. Example:
        // times 0, 60000, 130000, 200000, 260000 give hidden, hidden, shown (new anchor), hidden
        // (70000 gap), shown (130000 gap).
        if (timeAnchorMessage == null) {
            timeAnchorMessage = items[0]
        }

        for (item in items) {
            // show the time when at least two minutes passed since the last shown one
            val shouldShow = item.messageTime - timeAnchorMessage!!.messageTime >= 120000
            // A false result also removes the id, so marking a message again clears a stale label.
            updateTimeVisibility(item, shouldShow)
            if (shouldShow) {
                timeAnchorMessage = item
            }
        }
    }

    fun markTimeStampsFromEnd(items: List<IMMessageWrapper>) {
        if (items.isEmpty()) {
            return
        }
        if (newestMessage == null) {
            // The first call seeds both anchors with the last item, which then compares to itself
            // and stays hidden. Example: times [600000, 900000, 1000000] give 1000000 hidden,
            // 900000 hidden (100000 gap), 600000 shown (400000 gap) and made the anchor.
            newestMessage = items[items.size - 1]
            timeAnchorMessage = newestMessage
        }

        var anchor = newestMessage
        var i = items.size
        // Pre-decrement visits indices size-1 down to 0.
        while (--i >= 0) {
            val item = items[i]
            if (shouldShowTime(item, anchor)) {
                newestMessage = item
                anchor = item
            }
        }
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setLastTime(lastTime: Long) {
        this.lastTime = lastTime
    }


    private fun updateTimeVisibility(message: IMMessageWrapper, shown: Boolean) {
        if (shown) {
            timeVisibleIds.add(message.localMsgId)
        } else {
            timeVisibleIds.remove(message.localMsgId)
        }
    }

    private fun shouldShowTime(message: IMMessageWrapper, anchor: IMMessageWrapper?): Boolean {
        // With no anchor the message always gets a time.
        if (anchor == null) {
            updateTimeVisibility(message, true)
            return true
        }
        // older messages get a time when at least five minutes lie before the anchor
        val shouldShow = anchor.messageTime - message.messageTime >= 300000
        updateTimeVisibility(message, shouldShow)
        return shouldShow

    }

}
