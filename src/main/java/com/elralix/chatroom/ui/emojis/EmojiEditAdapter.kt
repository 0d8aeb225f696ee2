/*
 * Binds the rows of the emoji edit list. Each row shows the emoji's name and a status icon, is
 * dimmed when the emoji is locked, and loads its image through PreloadService into the emoji cache
 * directory. Each bind puts a new token on the ImageView, so a download callback that finishes
 * after the row is reused no longer touches it. editMode starts as true, and setEditMode only
 * changes the field, so icons update when rows are next bound.
 */
package com.elralix.chatroom.ui.emojis

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadImage
import com.elralix.chatroom.util.CacheDirUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask

class EmojiEditAdapter(dataList: List<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.chatroom_item_emoji_edit, dataList) {

    private var editMode = true

    /**
     * Every data item must be a CRoomEmoji, because any other type throws here.
     */
    override fun convert(holder: BaseViewHolder, o: Any) {
        convertEmoji(holder, o as CRoomEmoji)
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    protected fun convertEmoji(holder: BaseViewHolder, item: CRoomEmoji) {
        holder
            .setText(R.id.tvEmojiName, item.name)
            .setImageResource(R.id.ivEmojiTag, getEmojiIconRes(item))
            .setAlpha(R.id.llEmoji, chooseValue(item.isUnlock(), 1f, 0.5f))

        val ivEmoji = holder.getView<ImageView>(R.id.ivEmoji)
        // A new object is made on each bind, and the callbacks below compare it by identity (!==),
        // not by equality.
        val bindToken = Any()
        ivEmoji.setTag(R.id.ivEmoji, bindToken)
        PreloadService.getInstance().addTask(object : PreloadTask() {
            override fun getUrl(): String? {
                return item.imgUrl
            }

            override fun getCacheDir(): String {
                return CacheDirUtil.emojiCacheDir(this@EmojiEditAdapter.mContext)
            }

            override fun onLoadSuccess(path: String?) {
                // The callback may arrive after the holder has been recycled, so it is ignored
                // when the view is now bound to another item.
                if (ivEmoji.getTag(R.id.ivEmoji) !== bindToken) return
                ivEmoji.loadImage(path, R.drawable.chatroom_img_gift_default)
            }

            // A failed download shows the same default image that loadImage uses as its
            // placeholder.
            override fun onLoadError(e: Exception?) {
                if (ivEmoji.getTag(R.id.ivEmoji) !== bindToken) return
                ivEmoji.setImageResource(R.drawable.chatroom_img_gift_default)
            }
        })
    }

    @DrawableRes
    private fun getEmojiIconRes(emoji: CRoomEmoji): Int {
        // In edit mode every row gets the remove icon. Otherwise the lock check comes before the
        // liked check, so an emoji that is both locked and liked shows the lock icon.
        if (editMode) {
            return R.drawable.chatroom_icon_emoji_edit_remove
        } else {
            return if (!emoji.isUnlock()) {
                R.drawable.chatroom_icon_emoji_edit_lock
            } else if (emoji.isLiked()) {
                R.drawable.chatroom_icon_emoji_edit_achieve
            } else {
                R.drawable.chatroom_icon_emoji_edit_add
            }
        }
    }
}
