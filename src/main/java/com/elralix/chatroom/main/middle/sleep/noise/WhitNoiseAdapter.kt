/*
 * Binds each white noise entry of the list into one chatroom_white_noise_item row by handing the
 * entity to that row's WhiteNoiseView, which does all the drawing and selection display.
 */
package com.elralix.chatroom.main.middle.sleep.noise

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.WhiteNoiseEntity
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class WhitNoiseAdapter(data: List<WhiteNoiseEntity>)
    : BaseQuickAdapter<WhiteNoiseEntity, BaseViewHolder>(R.layout.chatroom_white_noise_item, data) {
    override fun convert(holder: BaseViewHolder, entity: WhiteNoiseEntity) {
        AppMethodBeat.i(12944)
        holder.getView<WhiteNoiseView>(R.id.nvWhiteNoiseView).setData(entity)
        AppMethodBeat.o(12944)
    }
}
