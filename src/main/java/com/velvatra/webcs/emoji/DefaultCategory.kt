/*
 * Supplies the built-in emoji category, whose page is a seven-column grid of every emoji from
 * EmojiManager. Each cell draws its emoji through EmojiManager at 30dp. A tap hands that EmojiIcon
 * to the caller's block.
 */
package com.velvatra.webcs.emoji

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.webcs.R

class DefaultCategory(id: String) : EmojiCategory(id, "Default", R.drawable.webcs_ic_emoji_icon) {

    /**
     * Loaded on first use and shared by every page this instance creates.
     */
    private val data: List<EmojiIcon> by lazy { EmojiManager.emojis() }

    override fun needShowDelete(): Boolean {
        return true
    }

    override fun createPageViewItem(context: Context, block: (Emoji) -> Unit): View {
        val recyclerView = View.inflate(context, R.layout.webcs_widget_emoji_default, null) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, 7)
        val padding = LuxScreenUtil.dp2px(10f)
        recyclerView.setPadding(padding, padding, padding, padding)
        // With clipping off, cells scroll through the 10dp padding rather than being cut at its
        // edge.
        recyclerView.clipToPadding = false

        // Converted to pixels once per page and passed to each cell's drawable lookup.
        val itemSize = LuxScreenUtil.dp2px(30f)
        recyclerView.adapter = object : BaseQuickAdapter<EmojiIcon, BaseViewHolder>(R.layout.webcs_item_emoji, data) {
            override fun convert(holder: BaseViewHolder, item: EmojiIcon?) {
                // A null item gets no image and no click listener.
                if (item != null) {
                    holder.getView<ImageView>(R.id.ivItem).setImageDrawable(EmojiManager.getEmojiDrawable(context, item.desc, itemSize))

                    // A new listener per bind captures the current item, so a recycled cell
                    // reports the emoji it now shows.
                    holder.itemView.setOnClickListener {
                        block(item)
                    }
                }
            }
        }

        return recyclerView
    }
}
