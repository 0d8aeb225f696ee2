/*
 * Sets up a NinePatchBuilder with one centered stretch on the X axis and one on the Y axis, each
 * given 1. The source bitmap is never read, so the same setup applies to any image.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.graphics.Bitmap
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher

object BuffStatusPatchBuilderLambda : Function2<Bitmap, NinePatchBuilder, Unit> {
    override fun invoke(source: Bitmap, patchBuilder: NinePatchBuilder) {
        if (PatchDispatcher.dispatch(arrayOf(source, patchBuilder), this, false, 5636, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91761);
        patchBuilder.addXCenteredStretch(1)
        patchBuilder.addYCenteredStretch(1)
        AppMethodBeat.o(91761);
    }
}
