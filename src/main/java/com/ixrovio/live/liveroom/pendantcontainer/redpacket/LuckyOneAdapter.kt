/*
 * Adapter for the list of red packet receivers. Each item is held as Any and cast to
 * ReceiverListBean before its row is filled. A row shows the amount, the name and the avatar, and
 * it gets a crown background chosen by its layout position.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.ReceiverListBean
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView

class LuckyOneAdapter(data: MutableList<Any>?)
    : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.live_item_re_lucky_one, data) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        AppMethodBeat.i(102257);
        // The cast throws ClassCastException if the list holds anything other than
        // ReceiverListBean.
        convertItem(helper, item as ReceiverListBean)
        AppMethodBeat.o(102257);
    }

    fun convertItem(helper: BaseViewHolder, item: ReceiverListBean) {
        // A supported patch dispatch skips all row binding.
        if (PatchDispatcher.dispatch(arrayOf<Any>(helper, item), this, false, 7107, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102256);
        val view = helper.itemView
        // The icon font is set on every bind because the same row view can be reused.
        IconFontUtils.applyIconFont(view.findViewById(R.id.tvStartIcon))
        view.findViewById<TextView>(R.id.tvStartCount).text = item.redpacketAmount
        view.findViewById<TextView>(R.id.tvName).text = item.name
        // circleType(1) is applied before the avatar loads.
        view.findViewById<LuxAvatarView>(R.id.ivAvatar).circleType(1).loadString(item.avatar)
        // Recycled rows may have hidden this view at position 3 or later, so it is made visible
        // again before the position check.
        view.findViewById<ImageView>(R.id.ivAvatarBg).visibility = View.VISIBLE
        // the first three receivers get a crown, the rest none
        when (helper.layoutPosition) {
            0 -> {
                view.findViewById<ImageView>(R.id.ivAvatarBg)
                        .setBackgroundResource(R.drawable.live_redbag_crown_no1)
            }
            1 -> {
                view.findViewById<ImageView>(R.id.ivAvatarBg)
                        .setBackgroundResource(R.drawable.live_redbag_crown_no2)
            }
            2 -> {
                view.findViewById<ImageView>(R.id.ivAvatarBg)
                        .setBackgroundResource(R.drawable.live_redbag_crown_no3)
            }
            else -> {
                // From position 3 onward the crown view is removed from the layout, not just left
                // empty.
                view.findViewById<ImageView>(R.id.ivAvatarBg).visibility = View.GONE
            }
        }
        AppMethodBeat.o(102256);
    }
}
