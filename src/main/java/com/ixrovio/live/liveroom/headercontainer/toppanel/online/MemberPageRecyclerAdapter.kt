/*
 * Feeds the online-member list two row kinds: member rows, whose name color follows the type
 * argument, and activity-image rows, each drawn by its registered delegate.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity

class MemberPageRecyclerAdapter(context: Context, type: Int, data: List<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init{
        AppMethodBeat.i(101739);
        // Items typed 241 render as member rows.
        addItemViewDelegate(241, OnLineMemberViewHolder(context, type))
        addItemViewDelegate(242, OnLineActivityImageViewHolder())
        AppMethodBeat.o(101739);
    }

    companion object

}
