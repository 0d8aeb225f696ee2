/*
 * Binds each GuardInfo into a row with its title and icon resource, and sets the title size from
 * smallText.
 */
package com.elralix.chatroom.ui.guard

import android.widget.ImageView
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.GuardInfo
import com.elralix.chatroom.kotlin.chooseValue
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class GuardInfoAdapter(data: MutableList<GuardInfo>?) :
    BaseQuickAdapter<GuardInfo, BaseViewHolder>(R.layout.item_guard_info, data) {

    /**
     * This is passed to chooseValue together with 14F and 12F to pick the title size. Changing it
     * affects rows only when they bind again, for example after a notify call.
     */
    var smallText = true

    override fun convert(holder: BaseViewHolder, guardInfo: GuardInfo) {
        AppMethodBeat.i(13982)
        holder.setText(R.id.tvGuardTitle, guardInfo.title)
        (holder.getView<ImageView>(R.id.ivGuardIcon) as ImageView).setImageResource(guardInfo.icon)
        ((holder.getView<TextView>(R.id.tvGuardTitle)) as TextView).textSize = chooseValue(smallText, 14F, 12F)
        AppMethodBeat.o(13982)
    }

}
