/*
 * Glide transformation that scales a bitmap to a fixed pixel height and keeps its aspect ratio.
 * equals, hashCode and updateDiskCacheKey all depend only on targetHeight, so Glide treats
 * instances with the same height as the same transformation for memory and disk caching. These
 * three must stay consistent if more fields are added.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import java.security.MessageDigest

import kotlin.text.Charsets

class EnterBgHeightFit(private val targetHeight: Int) : BitmapTransformation() {

    companion object {
        // Prefix of the disk cache key
        private const val ID = "com.ixrovio.live.enter.EnterBgHeightFit"
    }

    override fun equals(other: Any?): Boolean {
        return other is EnterBgHeightFit && other.targetHeight == targetHeight
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6046, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }

        AppMethodBeat.i(95599)
        // The hash is a fixed constant plus targetHeight, so equal heights always give equal
        // hashes, as equals requires.
        val i: Int = -996017001 + targetHeight
        AppMethodBeat.o(95599)
        return i
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(pool, toTransform, outWidth, outHeight), this, false, 6046, 0
        )
        if (patchResult.isSupported) {
            return patchResult.result as Bitmap
        }

        AppMethodBeat.i(95597)
        // No scaling when the target is zero or negative, the source has no height (which also
        // avoids dividing by zero below), or the height already matches. The input bitmap itself
        // is returned.
        if (targetHeight <= 0 || toTransform.height <= 0 || toTransform.height == targetHeight) {
            AppMethodBeat.o(95597)
            return toTransform
        }
        // Keep the aspect ratio while scaling to the target height
        val targetWidth = (toTransform.width.toFloat() / toTransform.height * targetHeight).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createScaledBitmap(toTransform, targetWidth, targetHeight, true)
        AppMethodBeat.o(95597)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(messageDigest), this, false, 6046, 2)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95601)
        // The key is ID followed by the decimal height, e.g. height 50 appends "50", encoded as
        // UTF-8.
        messageDigest.update((ID + targetHeight).toByteArray(Charsets.UTF_8))
        AppMethodBeat.o(95601)
    }
}
