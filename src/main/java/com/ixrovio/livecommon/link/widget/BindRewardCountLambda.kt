/*
 * Adds one horizontal stretch region to the nine-patch builder, from 3f.dpInt to one pixel past
 * it, unless PatchDispatcher reports the call as handled and it returns early.
 */
package com.ixrovio.livecommon.link.widget

import android.graphics.Bitmap
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpInt

object BindRewardCountLambda : (Bitmap, NinePatchBuilder) -> Unit {
    override fun invoke(bitmap: Bitmap, patchBuilder: NinePatchBuilder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(bitmap, patchBuilder), this, false, 8082, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41826);
        patchBuilder.addXStretch(3f.dpInt, 3f.dpInt + 1)
        AppMethodBeat.o(41826);
    }
}
