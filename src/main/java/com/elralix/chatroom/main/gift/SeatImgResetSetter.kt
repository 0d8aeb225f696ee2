/*
 * Setter that ignores its input and returns a new GiftSeatImgModel with both constructor arguments
 * null.
 */
package com.elralix.chatroom.main.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.main.GiftSeatImgModel
import com.velvatra.pattern.Setter

internal object SeatImgResetSetter : Setter<GiftSeatImgModel> {
    override fun set(model: GiftSeatImgModel?): GiftSeatImgModel {
        AppMethodBeat.i(12274)
        // The parameter is shadowed here and never read, so null input gives the same result.
        val model = GiftSeatImgModel(null, null)
        AppMethodBeat.o(12274)
        return model
    }
}
