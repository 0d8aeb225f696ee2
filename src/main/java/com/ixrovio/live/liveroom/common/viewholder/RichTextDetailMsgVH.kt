/*
 * Binds a chat message as rich text, with an action button for rich-detail messages. convert
 * computes the video-live-anchor flag once and passes it to both content binding and padding, so
 * text size and vertical padding switch together. Background and button are set again on each bind
 * from repository state and the message type.
 */
package com.ixrovio.live.liveroom.common.viewholder

import com.ixrovio.baselive.im.utils.SpanClickListener
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRichDetailMessage
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpToPx
import com.velvatra.richtext.RichTextView

class RichTextDetailMsgVH(private val itemClickedListener: CRoomMessageAdapter.OnItemClickedListener) :
    ItemViewDelegate<CRoomMessage> {

    override fun getLayoutId() = R.layout.live_item_msg_rich_text_detail

    override fun convert(holder: BaseViewHolder, item: CRoomMessage, position: Int) {
        val isVideoCreateAnchor = isVideoLiveAnchor()
        applyBackground(holder)
        bindRichDetailButton(holder, item)
        bindContentView(holder, item, isVideoCreateAnchor)
        applyContentPadding(holder, isVideoCreateAnchor)
    }

    /**
     * True only for a VIDEO_LIVE room whose cover title is set; RichTextMessageVH uses the same
     * test to pick its layout.
     */
    private fun isVideoLiveAnchor() = LiveRepository.instance.getLiveTypeEnum() == LiveType.VIDEO_LIVE
                && LiveRepository.instance.isCoverTitleSet()

    private fun applyContentPadding(holder: BaseViewHolder, isVideoCreateAnchor: Boolean) {
        // Vertical padding is 3dp in that mode and 5dp otherwise; horizontal padding stays 8dp.
        val padingTopBottom = pickValue(isVideoCreateAnchor, 3.dpToPx(), 5.dpToPx())
        holder.itemView.findViewById<ConstraintLayout>(R.id.clMsgContent)
            .setPadding(8.dpToPx(), padingTopBottom, 8.dpToPx(), padingTopBottom)
    }

    private fun applyBackground(holder: BaseViewHolder) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clMsgContent).setBackgroundResource(
            when (!LiveRepository.instance.isLandscapeReady() && LiveRepository.instance.isLiveActive()) {
                true -> R.drawable.live_bg_simple_black
                else -> R.drawable.live_bg_simple_white
            }
        )
    }

    private fun bindContentView(
        holder: BaseViewHolder,
        itemData: CRoomMessage,
        isVideoCreateAnchor: Boolean
    ) {
        val contentView = holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent)
        contentView.text = itemData.contentText
        // 16sp in video-live-anchor mode, 14sp otherwise.
        contentView.textSize = pickValue(isVideoCreateAnchor, 16f, 14f)
        // A shared touch listener, so clickable spans in the content react to taps.
        contentView.setOnTouchListener(SpanClickListener.instance)
    }

    private fun bindRichDetailButton(holder: BaseViewHolder, itemData: CRoomMessage) {
        // Only rich-detail messages configure the button; other messages leave it in its prior
        // state.
        if (itemData is CRoomRichDetailMessage) {
            // Lets name spans inside the message report clicks to the adapter's listener.
            itemData.setOnNameClickedListener(itemClickedListener)
            val button = holder.itemView.findViewById<IconFontDrawableView>(R.id.btnRichDetail)
            button.easyBackgroundRadius(10f, R.color.lux_c12)
            button.setContentText(itemData.buttonText.stringOrEmpty)
            button.setOnClickListener {
                // Sends the message type and the scheme URL, or an empty string if the URL is
                // null.
                itemClickedListener.onContentClicked(itemData.type, itemData.schemeUrl.stringOrEmpty)
            }
            // The flag passed is true when either the button text or the scheme URL is null or
            // empty.
            button.goneOrVisible(itemData.buttonText.isNullOrEmpty() || itemData.schemeUrl.isNullOrEmpty())
        }
    }
}
