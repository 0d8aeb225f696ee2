/*
 * A Glide bitmap transformation that center-crops an image to a square, draws it as a filled
 * circle, and strokes a colored ring on top. The constructor sets up two Paint objects once, and
 * every transform call reuses them. Width and color feed the disk cache key, hashCode and equals,
 * so Glide treats transforms with the same settings as interchangeable.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bx.soraka.trace.core.AppMethodBeat

import java.security.MessageDigest

import jp.wasabeef.glide.transformations.BitmapTransformation

internal class CircleBorderTransform : BitmapTransformation {
    /**
     * Class name, used as the fixed prefix of the disk cache key.
     */
    private val cacheKey: String = javaClass.name
    private var borderWidth: Int
    private var borderColor: Int
    private var borderPaint: Paint
    private var imagePaint: Paint

    /**
     * Instantiates a new Glide circle transform.
     */
    constructor(width: Int, color: Int) : super() {
        AppMethodBeat.i(6461)
        borderWidth = width
        borderColor = color

        // The stroke-only paint draws just the ring, centered on the circle path given in
        // circleCrop.
        borderPaint = Paint()
        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.strokeWidth = borderWidth.toFloat()
        borderPaint.isDither = true
        borderPaint.isFilterBitmap = true

        imagePaint = Paint()
        imagePaint.isAntiAlias = true
        AppMethodBeat.o(6461)
    }

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        AppMethodBeat.i(6457)
        // outWidth and outHeight are ignored, so the output size always follows the source's
        // shorter side.
        val bitmap = circleCrop(pool, toTransform)
        AppMethodBeat.o(6457)
        return bitmap
    }

    /**
     * The cache key is the class name together with the width and color; equals and hashCode
     * match this by comparing both.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        AppMethodBeat.i(6458)
        // Example: width 2 and white (color int -1) give the class name followed by "(2,-1)".
        messageDigest.update("$cacheKey($borderWidth,$borderColor)".toByteArray(Charsets.UTF_8))
        AppMethodBeat.o(6458)
    }

    private fun circleCrop(pool: BitmapPool, source: Bitmap): Bitmap {
        AppMethodBeat.i(6459)
        // Center-crop offsets: a 300x200 source gives size 200, x 50, y 0, which keeps the middle
        // 200x200 block.
        val size = Math.min(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)

        // The pooled bitmap is exactly size by size in ARGB_4444, and the square crop is painted
        // into it.
        val result: Bitmap = pool.get(size, size, Bitmap.Config.ARGB_4444)

        val canvas = Canvas(result)
        // CLAMP tiling is enough because the shader bitmap is already the same size as the canvas.
        imagePaint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius - 1, imagePaint)
        // Integer division halves the border. With width 2 and radius 50, the ring is centered at
        // 49 and spans 48 to 50, so its outer edge meets the image edge.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint)
        AppMethodBeat.o(6459)
        return result
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(6460)
        // Mixes the class name, width and color in the same order as the cache key, keeping equal
        // instances hash-equal.
        val code = 31 * (31 * javaClass.name.hashCode() + borderWidth) + borderColor
        AppMethodBeat.o(6460)
        return code
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleBorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor
    }
}
