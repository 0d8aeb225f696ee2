/*
 * Binds emoji items for a list whose last position is an add tile and whose other positions show
 * an emoji with its name and lock state. Images come from a preload service into the emoji cache
 * directory. Each bound image view is tagged with its emoji so that late callbacks can tell
 * whether the view still shows that item.
 */
package com.elralix.chatroom.ui.emojis

import android.widget.ImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.util.CacheDirUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask

class EmojiLikeAdapter(data: List<CRoomEmoji>) : BaseQuickAdapter<CRoomEmoji, BaseViewHolder>(R.layout.chatroom_item_room_emoji_like, data) {
    override fun convert(holder: BaseViewHolder,
                   bean: CRoomEmoji) {
        // The last position becomes the add tile whatever its bean, and clearing the tag makes
        // pending loads for a reused view do nothing.
        if (holder.getAdapterPosition() == data.size - 1) {//last item
            holder.setGone(R.id.tvEmojiAdd, true)
                    .setGone(R.id.ivEmojiAdd, true)
                    .setGone(R.id.ivEmoji, false)
                    .setGone(R.id.txvEmojiName, false).setGone(R.id.ivEmojiMask, false)
            holder.getView<ImageView>(R.id.ivEmoji).setTag(R.id.ivEmoji, null)
            return
        }
        val ivEmoji = holder.getView<ImageView>(R.id.ivEmoji)
        ivEmoji.setTag(R.id.ivEmoji, bean)
        // The background alpha is 1.0 when the emoji is unlocked and 0.5 when it is locked.
        holder.setGone(R.id.txvEmojiName, true).setText(R.id.txvEmojiName, bean.name).setGone(R.id.ivEmojiMask, !bean.isUnlock()).setAlpha(R.id.layoutBg, chooseValue(bean.isUnlock(), 1.0f, 0.5f)).setGone(R.id.ivEmojiAdd, false).setGone(R.id.tvEmojiAdd, false).setGone(R.id.ivEmoji, true)

        PreloadService.getInstance().addTask(object : PreloadTask() {
            override fun getCacheDir(): String {
                return CacheDirUtil.emojiCacheDir(mContext)
            }

            override fun getUrl(): String? {
                return bean.imgUrl
            }

            override fun onLoadSuccess(filePath: String?) {
                // This is an identity check, so a recycled view now bound to another emoji keeps
                // its own image.
                if (ivEmoji.getTag(R.id.ivEmoji) !== bean) return
                ivEmoji.loadImage(filePath, R.drawable.chatroom_img_gift_default)
            }

            override fun onLoadError(e: Exception?) {
                if (ivEmoji.getTag(R.id.ivEmoji) !== bean) return
                ivEmoji.setImageResource(R.drawable.chatroom_img_gift_default)
            }
        })

    }
}
