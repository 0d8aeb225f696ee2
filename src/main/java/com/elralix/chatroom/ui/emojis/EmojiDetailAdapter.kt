package com.elralix.chatroom.ui.emojis

import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.util.CacheDirUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask

/**
 * Grid adapter for emojis. Locked items get a mask and half opacity.
 */
class EmojiDetailAdapter(data: MutableList<CRoomEmoji>?) : BaseQuickAdapter<CRoomEmoji, BaseViewHolder>(R.layout.item_room_emoji, data) {

    override fun convert(helper: BaseViewHolder, item: CRoomEmoji) {
        val ivEmoji = helper.getView<ImageView>(R.id.ivEmoji)
        val txvEmojiName = helper.getView<TextView>(R.id.txvEmojiName)
        // Each bind starts a preload into the emoji cache dir, and the callbacks set the image on
        // the view captured at bind time while it still shows this item. On failure the default gift image is shown.
        ivEmoji.setTag(R.id.ivEmoji, item)
        PreloadService.getInstance().addTask(object : PreloadTask() {
            override fun getCacheDir(): String {
                return CacheDirUtil.emojiCacheDir(mContext)
            }

            override fun getUrl(): String? {
                return item.imgUrl
            }

            override fun onLoadSuccess(s: String?) {
                if (ivEmoji.getTag(R.id.ivEmoji) !== item) return
                ivEmoji.loadImage(s, R.drawable.chatroom_img_gift_default)
            }

            override fun onLoadError(e: Exception?) {
                if (ivEmoji.getTag(R.id.ivEmoji) !== item) return
                ivEmoji.setImageResource(R.drawable.chatroom_img_gift_default)
            }
        })
        txvEmojiName.text = item.name
        // Unlocked items show no mask and full opacity (1.0). Locked items show the mask at 0.5.
        helper.setVisible(R.id.ivEmojiMask, !item.isUnlock())
                .setAlpha(R.id.layoutBg, chooseValue(item.isUnlock(), 1.0f, 0.5f))
    }
}
