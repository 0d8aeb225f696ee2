/*
 * Renders a chat-room noble text message whose text is split around an icon that is downloaded
 * before it is shown. convert resets the row to plain text in tv_content_1 with the icon hidden,
 * then queues a preload of the icon URL. When the preload succeeds and the row still shows the
 * same message, tv_content is given a width limit and the text, and InnerLayoutListener reads
 * where its first line is ellipsized once it has a layout. bindNobleText then splits the text
 * between tv_content_1 and tv_content_2 and shows the icon and, for super nobles, the number
 * label.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.RoomNobleTextAttachment
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.isStringNotEmpty
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.CacheDirUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask

class SimpleNobleTextWithIconVH : ItemViewDelegate<CRoomMessage> {


    override fun getLayoutId(): Int {
        return R.layout.item_simple_room_noble_message_with_icon
    }

    override fun convert(holder: BaseViewHolder?
                       , message: CRoomMessage?,
                       position: Int) {
        // Returns early for a null message, a null attachment or any other attachment type,
        // leaving the holder's views as an earlier bind set them.
        message ?: return
        message.attachment ?: return
        if (message.attachment !is RoomNobleTextAttachment) return
        val attachment = message.attachment as RoomNobleTextAttachment

        val content = holder?.itemView?.findViewById<TextView>(R.id.tv_content)
        // This message tag lets the asynchronous preload callback detect whether this view has
        // since been rebound.
        content?.setTag(R.id.chatroom_msg_id, message)
        // Resets a possibly recycled row: the full text goes in tv_content_1, and tv_content_2 and
        // the icon stay hidden unless the preload succeeds.
        holder?.itemView?.findViewById<TextView>(R.id.tv_content_1)?.let {
            it.text = message.content
            it.visibility = View.VISIBLE
        }
        holder?.itemView?.findViewById<TextView>(R.id.tv_content_2)?.visibility = View.GONE
        holder?.itemView?.findViewById<FrameLayout>(R.id.noble_icon)?.visibility = View.GONE
        //展示前先预加载，预加载完成后才知道是否满足换行逻辑
        attachment.nobleIcon?.apply {
            // A blank icon URL queues no preload, so the row stays plain text with no icon.
            if (this.isStringNotEmpty()) {
                PreloadService.getInstance().addTask(object : PreloadTask() {
                    override fun getUrl(): String {
                        return this@apply
                    }

                    override fun getCacheDir(): String {
                        return CacheDirUtil.commonCacheDir(ChatRoomModule.getContext())
                    }

                    // The width limit is the screen width minus 107dp and 54dp for super nobles or
                    // 28dp otherwise. For example, on a 1080px screen at density 3 that is 1080 −
                    // 321 − 162 = 597px for a super noble, or 675px otherwise.
                    override fun onLoadSuccess(path: String?) {
                        // The tag is compared with the message captured for this bind, so a
                        // callback for a recycled holder that now shows another message leaves the
                        // views untouched.
                        if (content?.getTag(R.id.chatroom_msg_id) === message && path != null) {
                            // 保证宽度
                            content.maxWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(107f) -
                                    LuxScreenUtil.dp2px(chooseValue(attachment.isSuperNoble == 1, 54f, 28f) as Float)
                            //还原文本，填满
                            content.text = message.content
                            // Posting defers the split until after the pending layout pass. If
                            // tv_content already has a Layout the split runs at once; otherwise it
                            // waits for the next global layout.
                            content.post {
                                InnerLayoutListener(content, attachment, this@SimpleNobleTextWithIconVH, path, holder).apply {
                                    if (content.layout != null) {
                                        this.onGlobalLayout()
                                    } else {
                                        content.viewTreeObserver.addOnGlobalLayoutListener(this)
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     *  处理换行逻辑
     */
    class InnerLayoutListener(val textView: TextView,
                              private val attachment: RoomNobleTextAttachment,
                              private val owner: SimpleNobleTextWithIconVH,
                              val path: String,
                              val holder: BaseViewHolder?) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Takes the first line's ellipsis offset, moves it forward by 5 characters for super
         * nobles or 2 otherwise, and clamps it to the last index. For example, with 20 characters
         * and an offset of 10, a non-super noble splits at 12, while a super noble with an offset
         * of 17 gets 22, clamped to 19. An offset of 0 sends the whole text to tv_content_2.
         */
        override fun onGlobalLayout() {
            textView.layout?.apply {
                val ellipsisStart = this.getEllipsisStart(0)
                val superLength = if (attachment.isSuperNoble == 1) 5 else 2
                if (ellipsisStart == 0) {
                    owner.bindNobleText(holder, attachment, 0, path)
                    //没有任何内容行现实
                } else if ((ellipsisStart + superLength) > (textView.text.length - 1)) {
                    owner.bindNobleText(holder, attachment, textView.text.length - 1, path)
                } else {
                    owner.bindNobleText(holder, attachment, (ellipsisStart + superLength), path)
                }
            }
            // Unregistering makes the split run once per registration. When tv_content has no
            // Layout here, nothing is split and the icon stays hidden.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Reads the current text back from the holder's tv_content. lastPartStartIndex is the last
     * index kept in the first part, and 0 means the first part is empty.
     */
    private fun bindNobleText(holder: BaseViewHolder?, attachment: RoomNobleTextAttachment, lastPartStartIndex: Int, path: String) {
        val content = if (holder != null) {
            holder.itemView?.findViewById<TextView>(R.id.tv_content)
        } else {
            null
        }

        // With index 0, tv_content_1 is hidden and tv_content_2 carries the full text.
        if (lastPartStartIndex == 0) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_content_1)?.visibility = View.GONE
            holder?.itemView?.findViewById<TextView>(R.id.tv_content_2)?.let {
                it.text = content?.text
                it.visibility = View.VISIBLE
            }
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_content_1)?.let {
                it.visibility = View.VISIBLE
                // The end bound is exclusive, so index 12 puts characters 0–12 (13 characters) in
                // the first part.
                it.text = content?.text?.subSequence(0, lastPartStartIndex + 1)
            }
            holder?.itemView?.findViewById<TextView>(R.id.tv_content_2)?.let {
                it.text = content?.text?.subSequence(lastPartStartIndex + 1, content.text.length)
                // When the first part already holds every character, the empty tv_content_2 is
                // hidden. For example, index 19 on a 20-character text.
                it.visibility = if (content?.text != null
                        && (lastPartStartIndex + 1) == content.text.length) View.GONE else View.VISIBLE
            }
        }

        holder?.itemView?.findViewById<FrameLayout>(R.id.noble_icon)?.setViewVisible(true)
        holder?.itemView?.findViewById<ImageView>(R.id.iv_icon)?.apply {
            // The icon is decoded as an animated PNG from the cached file path that the preload
            // reported.
            this.setImageDrawable(APNGDrawable.fromFile(path))
        }
        // The "No." label is shown only for super nobles and is hidden otherwise, so a recycled
        // row does not keep a stale number.
        if (attachment.isSuperNoble == 1) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_num)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(R.id.tv_num)?.let {
                it.visibility = View.VISIBLE
                it.text = "No."+attachment.superNobleNo
            }
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_num)?.visibility = View.GONE
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(): SimpleNobleTextWithIconVH {
            return SimpleNobleTextWithIconVH()
        }
    }
}
