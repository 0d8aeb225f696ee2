/*
 * Renders a rich-text detail message row with three parts: a white bubble, the message text with
 * span-aware touch handling, and, for CRoomRichDetailMessage items, an action button. convert
 * binds them in a fixed order: background, then button, then content. The name click and the
 * button both report to the one item click listener given at construction. The button sends the
 * message type and its scheme URL.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRichDetailMessage
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.richtext.RichTextView

class ScreenRichTextDetailMsgVH(itemClickedListener: CRoomMessageAdapter.OnItemClickedListener) : ItemViewDelegate<CRoomMessage> {

    private val clickListener = itemClickedListener

    override fun getLayoutId() = R.layout.stm_item_msg_rich_text_detail

    /**
     * The cast is unchecked, so this must only receive CRoomMessage entities; any other
     * MultiItemEntity throws ClassCastException.
     */
    fun convertMultiItem(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        convert(holder, entity as CRoomMessage, position)
    }

    override fun convert(holder: BaseViewHolder, item: CRoomMessage, position: Int) {
        setBubbleBackground(holder)
        bindDetailButton(holder, item)
        bindContent(holder, item)
    }

    fun setBubbleBackground(holder: BaseViewHolder){
        holder.itemView.findViewById<ConstraintLayout>(R.id.clMsgContent).setBackgroundResource(R.drawable.live_bg_simple_white)
    }

    fun bindContent(holder: BaseViewHolder, item: CRoomMessage) {
        holder.itemView.findViewById<RichTextView>(R.id.tvMsgRichContent).apply {
            text = item.contentText
            // The shared SpanClickListener lets ClickableSpans inside the text react to taps; the
            // same instance serves every row.
            setOnTouchListener(SpanClickListener.instance)
        }
    }

    fun bindDetailButton(holder: BaseViewHolder, item: CRoomMessage) {

        // Other message types leave the button untouched, so a reused row keeps whatever button
        // state an earlier item gave it.
        if (item is CRoomRichDetailMessage) {
            item.setOnNameClickedListener(clickListener)
            holder.itemView.findViewById<IconFontDrawableView>(R.id.btnRichDetail).run {
                easyBackgroundRadius(10F, R.color.lux_c12)
                contentText = item.buttonText.stringOrEmpty()
                // Each bind replaces this listener, so a click always reports the message bound
                // most recently to this row.
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        clickListener.onContentClicked((item as CRoomRichDetailMessage).type, (item as CRoomRichDetailMessage).schemeUrl.stringOrEmpty())
                    }
                })
                // The button is hidden when it has no text or no link
                val emptyText = item.buttonText.isNullOrEmpty()
                val emptyScheme = item.schemeUrl.isNullOrEmpty()

                goneOrVisible(emptyText || emptyScheme)
            }
        }
    }
}
