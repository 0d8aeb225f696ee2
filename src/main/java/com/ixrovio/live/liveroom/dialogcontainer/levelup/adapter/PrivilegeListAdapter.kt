/*
 * Binds each privilege of a level-up message to a live_item_privilege_v2 row that shows the
 * privilege's icon and name. convert delegates to the public bindPrivilegeItem, so the same
 * binding can also be called from outside the adapter.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup.adapter

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class PrivilegeListAdapter(data: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>) :
    BaseQuickAdapter<CRoomUpdateUserMessage.PrivilegeInfo, BaseViewHolder>(R.layout.live_item_privilege_v2, data) {
    override fun convert(holder: BaseViewHolder, item: CRoomUpdateUserMessage.PrivilegeInfo?) {
        AppMethodBeat.i(75979);
        bindPrivilegeItem(holder, item)
        AppMethodBeat.o(75979);
    }

    /**
     * Views are found with findViewById on every bind. A null item passes null to both loadString
     * and the text, so the row is cleared rather than skipped.
     */
    fun bindPrivilegeItem(helper: BaseViewHolder, item: CRoomUpdateUserMessage.PrivilegeInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper,item), this, false, 5085, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75977);
        helper.itemView.findViewById<YppImageView>(R.id.ivPrivilege)
            .loadString(item?.icon)
        helper.itemView.findViewById<TextView>(R.id.tvPrivilege)
            .text = item?.name
        AppMethodBeat.o(75977);
    }
}
