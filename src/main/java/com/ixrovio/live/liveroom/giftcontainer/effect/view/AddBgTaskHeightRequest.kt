/*
 * Adds an EnterBgHeightFit transform to a Glide bitmap request, so the loaded background is fitted
 * to the given target height.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.Bitmap
import com.app.imageloader.glide.GlideRequest

/**
 * 按目标高度适配背景图
 */
internal class AddBgTaskHeightRequest(private val targetHeight: Int) :
    (GlideRequest<Bitmap>) -> Unit {
    override fun invoke(request: GlideRequest<Bitmap>) {
        //适配目标高度
        request.transform(EnterBgHeightFit(targetHeight))
    }
}
