/*
 * Sets up nine-patch slicing for the loaded bitmap by passing it and the builder to the view's
 * noble or normal stretch method. The stretch value given at construction picks which one runs, so
 * loading and slicing always agree on one style.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.Bitmap
import com.mivomex.common.util.img.NinePatchBuilder

/**
 * ninepatch 切图处理
 */
internal class AddBgTaskStretchBuilder(
    private val view: LiveUserEnterView,
    private val stretch: LiveUserEnterView.EnterBgStretch
) : (Bitmap, NinePatchBuilder) -> Unit {
    override fun invoke(bitmap: Bitmap, builder: NinePatchBuilder) {
        builder.apply {
            when (stretch) {
                LiveUserEnterView.EnterBgStretch.NOBLE -> view.applyNobleStretch(bitmap, this)
                LiveUserEnterView.EnterBgStretch.NORMAL -> view.applyNormalStretch(bitmap, this)
            }
        }
    }
}
