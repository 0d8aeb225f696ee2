/*
 * Binds BackMusic rows into the stm_item_music_choice layout. Each bind fills the song and artist
 * text, tints both when the song is selected, and sets an action button whose look depends on the
 * pageKind given at construction. A tap on that button hands the bound item back through
 * likeRemoveClick.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.BackMusic
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class BackMusicAdapter(data: List<BackMusic>?, private val pageKind: Int, private val likeRemoveClick: (song: BackMusic) -> Unit) : BaseQuickAdapter<BackMusic, BaseViewHolder>(R.layout.stm_item_music_choice, data) {

    /**
     * Called by the base adapter for each row; it only wraps convertMusic with trace markers.
     */
    public override fun convert(holder: BaseViewHolder, item: BackMusic) {
        AppMethodBeat.i(98335)
        convertMusic(holder, item)
        AppMethodBeat.o(98335)
    }

    fun convertMusic(holder: BaseViewHolder, item: BackMusic) {
        // When the dispatcher reports the call as supported, the whole bind is skipped and the row
        // keeps whatever it showed before.
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder, item), this, false, 2972, 0).isSupported) return
        AppMethodBeat.i(98334)
        // On the back-music page the button gets the remove icon. On any other page it is hidden
        // when favorite equals 1 and shown otherwise, so favorite 0 or 2 keeps it visible.
        if (pageKind == PageKind.BACK_MUSIC_PAGE) {
            holder.itemView.findViewById<ImageView>(R.id.addLikeRemove).setBackgroundResource(R.drawable.stm_icon_backmusic_remove)
        } else {
            if (item.favorite == 1) {
                holder.itemView.findViewById<ImageView>(R.id.addLikeRemove).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.addLikeRemove).visibility = View.VISIBLE
            }
        }
        // The listener is replaced on every bind, so a recycled row reports the item it now shows
        // rather than an earlier one.
        holder.itemView.findViewById<ImageView>(R.id.addLikeRemove).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(v), this, false, 2971, 0).isSupported) return
                AppMethodBeat.i(98333)
                likeRemoveClick.invoke(item)
                AppMethodBeat.o(98333)
            }
        })
        holder.itemView.findViewById<TextView>(R.id.name).text = item.musicName
        holder.itemView.findViewById<TextView>(R.id.singer).text = item.artistName
        var musicNameColor = Color.parseColor("#FF222222")
        var singerNameColor = Color.parseColor("#FF666666")
        // Selected songs use the blue pair and the rest use dark and grey text, so flipping
        // isSelected and rebinding changes only the colors.
        if (item.isSelected) {
            musicNameColor = Color.parseColor("#FF5283FF")
            singerNameColor = Color.parseColor("#CC5283FF")
        }
        holder.itemView.findViewById<TextView>(R.id.name).setTextColor(musicNameColor)
        holder.itemView.findViewById<TextView>(R.id.singer).setTextColor(singerNameColor)
        AppMethodBeat.o(98334)
    }

}
