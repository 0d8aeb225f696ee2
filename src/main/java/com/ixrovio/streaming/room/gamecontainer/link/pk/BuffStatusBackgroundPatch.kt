/*
 * A stateless singleton that serves as a (Bitmap, NinePatchBuilder) callback and calls the
 * builder's X and then Y centred-stretch methods, each with 1.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import android.graphics.Bitmap
import com.mivomex.common.util.img.NinePatchBuilder

object BuffStatusBackgroundPatch : (Bitmap, NinePatchBuilder) -> Unit {
    override fun invoke(bitmap: Bitmap, patchBuilder: NinePatchBuilder) {
        patchBuilder.addXCenteredStretch(1)
        patchBuilder.addYCenteredStretch(1)
    }
}
