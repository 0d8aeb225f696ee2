/*
 * Scales a bitmap for Glide so it fills the requested size without distortion, aligning its right
 * edge and centring it vertically. transform builds a scale-then-translate matrix and takes an
 * ARGB_8888 target from the pool, and drawWithMatrix paints onto it. equals, hashCode and the disk
 * key depend only on the class, so all instances are treated as one transformation.
 */
package com.elralix.ui.widget.yppmageview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bx.soraka.trace.core.AppMethodBeat

import java.security.MessageDigest

//向右靠齐
class FitRightTransform : BitmapTransformation() {
    private val className = "com.bx.glide.bitmap.FitRightTransform"
    private val classNameBytes = className.toByteArray(Key.CHARSET)
    private val paintFlags = Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG;
    private val paint = Paint(paintFlags)


    public fun drawWithMatrix(inBitmap: Bitmap, targetBitmap: Bitmap, matrix: Matrix) {
        AppMethodBeat.i(21190);
        try {
            val canvas = Canvas(targetBitmap)
            canvas.drawBitmap(inBitmap, matrix, paint)
            // Detaches the target so the temporary canvas holds no reference to the bitmap being
            // returned.
            canvas.setBitmap(null);
        } finally {
            AppMethodBeat.o(21190);
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is FitRightTransform
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(21174);
        val hash = className.hashCode();
        AppMethodBeat.o(21174);
        return hash;
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        AppMethodBeat.i(21179);
        // The bytes never change, so disk-cache keys match across instances, in line with equals
        // and hashCode.
        messageDigest.update(classNameBytes)
        AppMethodBeat.o(21179);
    }

    override fun transform(pool: BitmapPool, inBitmap: Bitmap, width: Int, height: Int): Bitmap {
        AppMethodBeat.i(21187);
        if (inBitmap.width == width && inBitmap.height == height) {
            AppMethodBeat.o(21187);
            // The input is already the requested size, so it is returned as is and no pool bitmap
            // is taken.
            return inBitmap;
        } else {
            val widthPercentage = width.toFloat() / inBitmap.width.toFloat()
            val heightPercentage = height.toFloat() / inBitmap.height.toFloat()
            // The larger factor makes the image cover both dimensions, and using it on both axes
            // keeps the aspect ratio.
            val scaleX = Math.max(widthPercentage, heightPercentage)
            val scaleY = Math.max(heightPercentage, widthPercentage)
            // For a 200x100 input and a 100x100 target, the scale is 1.0 and translateX is 100 -
            // 200 = -100. The left half falls off the canvas, the right edge lines up with the
            // target, and translateY is 0.
            val translateX = width.toFloat() - inBitmap.width * scaleX
            val translateY = (height.toFloat() - inBitmap.height * scaleY) / 2.0f
            val matrix = Matrix()
            matrix.setScale(scaleX, scaleY)
            matrix.postTranslate(translateX, translateY)

            val result = pool[width, height, Bitmap.Config.ARGB_8888]
            TransformationUtils.setAlpha(inBitmap, result)
            this.drawWithMatrix(inBitmap, result, matrix)
            AppMethodBeat.o(21187);
            return result
        }
    }

}
