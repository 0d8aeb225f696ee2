/*
 * Stretches a Glide-loaded bitmap to exactly the requested width and height, ignoring aspect
 * ratio. As a singleton, its equality, hash and disk-cache key are all fixed, so Glide treats
 * every use as one cacheable transformation.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

internal object ChatBubbleFitXY : BitmapTransformation() {

    private const val ID = "com.ixrovio.live.chatbubble.FitXY"
    private val ID_BYTES = ID.toByteArray()

    override fun equals(other: Any?): Boolean = other is ChatBubbleFitXY

    override fun hashCode(): Int = 1237783054

    /**
     * A bitmap already at the target size is returned as is; otherwise, for example, 100x40 into
     * 300x60 is scaled x3 wide and x1.5 high, with filtering.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        if (toTransform.width == outWidth && toTransform.height == outHeight) toTransform
        else Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(ID_BYTES)
}
