/*
 * Fills the couple card layout from the wrapper's CouplePatterInfo: business name, an image with
 * 8dp rounded corners, a title and an optional subtitle. Taps on the card container are registered
 * with the adapter's child-click handling.
 */
package com.ixrovio.im.session.viewholder

import android.text.TextUtils
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.CouplePatterInfo
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.session.MessageAdapter
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class MsgViewHolderCouple(msgAdapter: MessageAdapter) :
    BaseMsgViewHolder(msgAdapter) {

    override fun bindMessage(holder: BaseViewHolder, item: IMMessageWrapper?, position: Int) {
        AppMethodBeat.i(23226)
        super.bindMessage(holder, item, position)
        // If the pattern info is missing or of another type, no field is written, so the views
        // keep their recycled or layout contents.
        val cp = item?.patternInfo as? CouplePatterInfo

        cp?.run {
            holder.itemView.findViewById<TextView>(R.id.tvCpMsg).text = businessName
            holder.itemView.findViewById<YppImageView>(R.id.ivCpImg)
                .setRadius(LuxScreenUtil.dp2px(8f))
                .loadString(image)
            //标题
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = title
            //副标题
            val resId = R.id.tvSubTitle
            // Empty or null content hides the subtitle, yet its text is still assigned.
            holder.setVisible(resId, !TextUtils.isEmpty(content))
            holder.itemView.findViewById<TextView>(resId).text = content
        }
        // Registered outside the run block, so the container is clickable even when no pattern
        // info is bound.
        holder.addOnClickListener(R.id.rlCpMessage)
        AppMethodBeat.o(23226)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.im_item_cp_message
    }
}
