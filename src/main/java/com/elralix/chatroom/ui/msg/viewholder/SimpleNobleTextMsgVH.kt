/*
 * Binds a noble text row. The message content is shown immediately. The attachment's noble icon is
 * then fetched through the preload service, decoded with ImageLoader, and appended after the
 * content behind a 4 dp space. During binding the message is stored as the TextView's tag, and the
 * async callback rewrites the text only when that tag is still the same object.
 */
package com.elralix.chatroom.ui.msg.viewholder

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.RoomNobleTextAttachment
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.kotlin.isStringNotEmpty
import com.elralix.chatroom.util.CacheDirUtil
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask

class SimpleNobleTextMsgVH : ItemViewDelegate<MultiItemEntity> {
    override fun getLayoutId(): Int {
        return R.layout.item_simple_room_noble_message
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?, position: Int) {
        convertMessage(holder, item as CRoomMessage, position)
    }

    companion object {
        @JvmStatic
        fun create(): SimpleNobleTextMsgVH {
            return SimpleNobleTextMsgVH()
        }
    }

    fun convertMessage(holder: BaseViewHolder?, message: CRoomMessage?, position: Int) {
        // The row is chosen by attachment type, not message class. For any other attachment, or a
        // null message, the views are left unchanged.
        if (message?.attachment is RoomNobleTextAttachment) {
            val contentView: TextView? = holder?.itemView?.findViewById(R.id.tv_content)
            contentView?.let {
                it.text = message.content
                // Stores the bound message so the download callback can tell whether this view
                // still shows the same message.
                it.setTag(R.id.chatroom_msg_id, message)
            }
            val icon = (message.attachment as RoomNobleTextAttachment).nobleIcon
            // A null or empty icon skips the download, so the row keeps the plain content text.
            if (icon != null && icon.isStringNotEmpty()) {
                PreloadService.getInstance().addTask(object : PreloadTask() {
                    override fun getUrl(): String {
                        return icon
                    }

                    override fun getCacheDir(): String {
                        return CacheDirUtil.commonCacheDir(ChatRoomModule.getContext())
                    }

                    // Runs once the preload task succeeds. The path it receives is handed straight
                    // to ImageLoader for decoding.
                    override fun onLoadSuccess(path: String?) {
                        ImageLoader
                                .loadDrawableFlowable(path)
                                .subscribe(object : SimpleSubscriber<Drawable>() {

                                    override fun onNext(t: Drawable?) {
                                        super.onNext(t)
                                        // The view may have been recycled for another item meanwhile
                                        if (contentView?.getTag(R.id.chatroom_msg_id) === message && t != null) {
                                            buildNobleTextSpan(t, message, contentView)
                                        }
                                    }
                                })
                    }
                })
            }
        }
    }

    private fun buildNobleTextSpan(drawable: Drawable, message: CRoomMessage?, view: TextView?) {
        val spanUtils = SpanUtils()
        // The span is rebuilt from the message content, not from the view's current text, so a
        // repeated callback does not stack a second icon. A null content becomes an empty string.
        val textContent = message?.content ?: ""
        spanUtils.append(textContent)

        // Bounds default to zero size, so the icon is fixed at 24×24 dp before it is inlined after
        // the 4 dp space.
        drawable.bounds = Rect(0, 0, LuxScreenUtil.dp2px(24f), LuxScreenUtil.dp2px(24f))
        spanUtils.appendSpace(LuxScreenUtil.dp2px(4f))
                .appendImage(drawable, 2)
        view?.text = spanUtils.create()
    }
}
