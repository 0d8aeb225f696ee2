/*
 * Setter that discards the current selected-gift model and returns a new SelectedGiftModel
 * wrapping a default-constructed PresentBasisInfo.
 */
package com.elralix.chatroom.main.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.main.SelectedGiftModel
import com.velvatra.pattern.Setter

internal object SelectedGiftResetSetter : Setter<SelectedGiftModel> {
    override fun set(model: SelectedGiftModel?): SelectedGiftModel {
        AppMethodBeat.i(12271)
        // The parameter is shadowed and never read, so every input, null included, yields a fresh
        // default model.
        val model = SelectedGiftModel(PresentBasisInfo())
        AppMethodBeat.o(12271)
        return model
    }
}
