/*
 * Renders each MicOrderInfo as a queue row with an icon font, the singer's nickname and avatar,
 * the playlist description, a star tag image loaded asynchronously, and a 1-based rank number
 * drawn in a bundled condensed font. The star image carries its current item as a view tag, so a
 * late result can be checked against the row it was meant for. A text footer marks the end of the
 * list when no footer exists yet.
 */
package com.elralix.chatroom.ui.singer

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.MicOrderInfo
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.util.CommonUtils
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class SongOrderAdapter(data: List<MicOrderInfo>?) : BaseQuickAdapter<MicOrderInfo, BaseViewHolder>(R.layout.chatroom_mic_order_item, data) {


    override fun convert(helper: BaseViewHolder, item: MicOrderInfo) {

        // 音频
        CommonUtils.applyIconTypeface(helper.itemView.findViewById<View>(R.id.music_icon) as TextView)

        // 歌手名
        (helper.itemView.findViewById<View>(R.id.singer_name) as TextView).run { text = item.nickname }

        val avatarImg = helper.itemView.findViewById<View>(R.id.singer_avatar) as ImageView
        avatarImg.loadAvatar(item.avatar)

        val starImg = helper.itemView.findViewById<View>(R.id.star_singer_icon) as ImageView
        starImg.setImageDrawable(null)
        // The tag is stored under the view's own id, so showStarIcon can later check by identity
        // that the row still belongs to this item.
        starImg.setTag(R.id.star_singer_icon, item)
        fun showStarIcon(drawable: Drawable?) {
            // This compares references, so an equal but distinct MicOrderInfo instance still
            // counts as a different item and its drawable is dropped.
            if (starImg.getTag(R.id.star_singer_icon) !== item) return
            starImg.setImageDrawable(drawable)
        }

        // The star tag loads asynchronously; the row is cleared first and a drawable that
        // arrives for an earlier item is ignored.
        ImageLoader.loadDrawableFlowable(item.tagUrl).subscribe(object : SimpleSubscriber<Drawable>() {
            override fun onNext(t: Drawable?) {
                showStarIcon(t)
            }
        })
        (helper.itemView.findViewById<View>(R.id.song_list) as TextView).run { text = item.playlistDesc }
        (helper.itemView.findViewById<View>(R.id.singer_number) as TextView).run {
            val sb = SpanUtils()
            // The rank is adapterPosition + 1: the row at position 0 reads "1" and the row at
            // position 4 reads "5".
            sb.append((helper.adapterPosition + 1).toString()).setFontSize(13, true).setTypeface(Typeface.createFromAsset(context.assets, "fonts/DINCondensed-Bold.otf"))
            setText(sb.create())
        }

    }


    override fun addDefaultNoMoreView() {
        // The footer is added only when getFooterLayoutCount() is zero or less and getRecyclerView() is not null, since it
        // supplies the context for inflating it.
        if (getFooterLayoutCount() <= 0 && getRecyclerView() != null) {
            // Despite its name, holder is the RecyclerView, and its context is used to inflate the
            // footer.
            val holder = getRecyclerView()
            val mEmptyView = LayoutInflater.from(holder.context).inflate(R.layout.chatroom_view_no_more, null)
            var tvMore = mEmptyView.findViewById<TextView>(R.id.tvNoMore)
            tvMore?.text = "—  没有更多了  —"
            // After this footer is added, the guard above skips any later call, as long as
            // addFooterView raises getFooterLayoutCount().
            addFooterView(mEmptyView)

        }

    }

}
