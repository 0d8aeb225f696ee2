/*
 * Draws a tall raw image scaled to the view's width and scrolls through it in a loop, decoding
 * only the visible strip with BitmapRegionDecoder. setImageRaw reads the image size and creates
 * the decoder, and onMeasure turns the view size into a source window measured in image pixels.
 * startAutoPull starts a Timer that adds perDistance to scrollOffset on each tick. onDraw maps
 * that offset to a strip from the image and, once the window runs past the image's end, to a
 * second strip taken from the image's start. setTotalTime must run after the image is loaded,
 * because getPeriod uses imageHeight, and before startAutoPull, because Timer rejects a period of
 * 0.
 */
package com.ixrovio.login.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RawRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask

/**
 * 下拉
 */
class XxqAutoPullView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stays null until an image is loaded, and onMeasure and onDraw do nothing while it is null.
     */
    internal var decoder: BitmapRegionDecoder? = null
    internal var imageWidth = 0
            private set
    internal var imageHeight = 0
            private set

    /**
     * The visible window in image pixels: the width is the whole image, and the height is the view
     * height divided by scale.
     */
    internal var scaledWidth = 0
    internal var scaledHeight = 0

    internal var viewWidth = 0
    internal var viewHeight = 0

    // 缩放比例
    internal var scale = 0.0

    /**
     * 滚动的偏移量
     */
    internal var scrollOffset = 0
            private set

    internal var timer: Timer? = null

    /**
     * 滚动周期时间
     */
    private var period: Long = 0

    /**
     * 解码错误
     */
    var decodeFailed = false
            private set

    private val tag = "AUTO-PULL"

    /**
     * The shortest timer interval, in milliseconds.
     */
    private val minStep = 16

    private val decodeOptions = BitmapFactory.Options()

    /**
     * 每次滚动
     */
    internal var perDistance = 1

    /**
     * These are reused on every draw, so frames allocate no new Rects.
     */
    private val topSrcRect = Rect()
    private val topDestRect = Rect()
    private val bottomSrcRect = Rect()
    private val bottomDestRect = Rect()

    /**
     * The time, in milliseconds, for one full pass over the image height.
     */
    private var totalTime: Long = 120000

    /**
     * 设置滚动总时间
     *
     * @param totalTietMillis 示例 1000-表示1000ms内滚完整张图片的长度
     */
    fun setTotalTime(totalTietMillis: Long) {
        AppMethodBeat.i(22708)
        totalTime = totalTietMillis
        period = getPeriod()
        AppMethodBeat.o(22708)
    }

    /**
     * 根据期望滚动时间计算每次滚动的间隔
     */
    private fun getPeriod(): Long {
        // For example, with imageHeight 6000 and totalTime 120000, px is 0.05 and 0.05×16 = 0.8 ≤
        // 1, so the period is 1/0.05 = 20 ms. With totalTime 1000, px is 6, so perDistance becomes
        // 96 and the period stays 16 ms.
        var time = minStep.toLong()
        val px = imageHeight.toDouble() / totalTime
        if (px * minStep > perDistance) {
            // 每次滚动的偏移量增加
            perDistance = (px * minStep).toInt()
        } else {
            time = (perDistance / px).toLong()
        }
        return time
    }

    private fun getBottomPicRectHeight(): Int {
        // This is the window's end in image pixels, taken modulo imageHeight. For example, with
        // imageHeight 6000, scaledHeight 1333 and scrollOffset 5000: 6333 % 6000 = 333 rows wrap
        // around. At offset 1000, 2333 > 1333, so nothing wraps.
        val offset = scrollOffset + scaledHeight
        val rectHeight = offset
                .rem(imageHeight)
        return if (rectHeight <= scaledHeight) rectHeight else 0
    }

    private fun setTopPicRectByBottomHeight(bottomPicRectHeight: Int) {
        val top = topSrcRect.top
        if (top > imageHeight) {
            topSrcRect.top = top % imageHeight
            topSrcRect.bottom = topSrcRect.top + scaledHeight - bottomPicRectHeight
        }
        val top2 = topSrcRect.top
        // Kotlin's % keeps the sign of the dividend, so a negative offset gives a negative top,
        // which is shifted up by one image height.
        if (top2 < 0) {
            topSrcRect.top = top2 + imageHeight
            topSrcRect.bottom = topSrcRect.top + scaledHeight - bottomPicRectHeight
        }
    }

    @Suppress("SameParameterValue")
    fun setImageRaw(@RawRes imageResource: Int) {
        AppMethodBeat.i(22705)
        var inputStream: InputStream? = null
        try {
            inputStream = resources.openRawResource(imageResource)
            loadImage(inputStream)
        } catch (th: Throwable) {
            th.printStackTrace()
        } finally {
            // The stream is closed even when loading fails; errors are only printed, and decoder
            // stays null.
            inputStream.run { this?.close() }
        }
        AppMethodBeat.o(22705)
    }

    private fun loadImage(inputStream: InputStream): Int {
        AppMethodBeat.i(22715)
        // Marking lets the bounds-only pass be rewound, so the decoder reads the stream from its
        // start.
        inputStream.mark(Int.MAX_VALUE)
        readImageSize(inputStream, decodeOptions)
        inputStream.reset()
        // init decoder
        decoder = BitmapRegionDecoder.newInstance(inputStream, false)
        imageWidth = decodeOptions.outWidth
        imageHeight = decodeOptions.outHeight
        // Forces onMeasure to run again so updateScale uses the new image size.
        requestLayout()
        AppMethodBeat.o(22715)
        return decodeOptions.outHeight
    }

    private fun readImageSize(
            inputStream: InputStream,
            options: BitmapFactory.Options
    ) {
        AppMethodBeat.i(22717)
        // Fills outWidth and outHeight without decoding pixels. The flag is cleared afterwards
        // because the same options object is reused for the region decodes, which also get
        // RGB_565.
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeStream(inputStream, null, options)
        options.inJustDecodeBounds = false
        AppMethodBeat.o(22717)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(22719)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (decoder == null || measuredWidth == 0) {
            AppMethodBeat.o(22719)
            return
        }
        updateScale()
        AppMethodBeat.o(22719)
    }

    private fun updateScale() {
        AppMethodBeat.i(22722)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // For example, an image 750 wide in a 1080×1920 view gives scale 1.44 and scaledHeight
        // 1333.
        scale = viewWidth / imageWidth.toDouble()
        scaledWidth = imageWidth
        scaledHeight = (viewHeight / scale).toInt()
        // 源区域尚未初始化时
        if (topSrcRect.right == 0) {
            resetRect(topSrcRect)
        }
        AppMethodBeat.o(22722)
    }

    private fun resetRect(src: Rect) {
        src.left = 0
        src.top = 0
        src.right = scaledWidth
        src.bottom = scaledHeight
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(22726)
        super.onDraw(canvas)
        // Nothing is drawn until the decoder and the window exist, when the image is no taller
        // than the view, or after any decode failure.
        if (decoder == null || topSrcRect.right == 0 || viewHeight >= imageHeight || decodeFailed) {
            // 喵图的高度小于屏幕的高度，就保持静态
            AppMethodBeat.o(22726)
            return
        }

        // 下方图片Rect的高度
        val bottomPicRectHeight = getBottomPicRectHeight()
        // 上方图片的Rect
        // topSrcRect.top始终在图片高度范围内
        topSrcRect.top = scrollOffset % imageHeight
        // The top strip is shortened by the rows that wrap to the image's start.
        topSrcRect.bottom = topSrcRect.top + scaledHeight - bottomPicRectHeight
        if (bottomPicRectHeight == 0 && topSrcRect.bottom - topSrcRect.top < scaledHeight) {
            // 顶部上拉逻辑
            topSrcRect.top = 0
            topSrcRect.bottom = scaledHeight
        }
        setTopPicRectByBottomHeight(bottomPicRectHeight)

        // 修复上方图片Rect累计误差
        if (topSrcRect.bottom > imageHeight) {
            topSrcRect.bottom = imageHeight
        }
        val height = topSrcRect.bottom - topSrcRect.top
        if (height > scaledHeight) {
            topSrcRect.top = imageHeight - (scaledHeight - bottomPicRectHeight)
        }
        // 绘制上方图片
        // 顶部时，上方图片高度 <= 0，不绘制
        if (topSrcRect.bottom > 0 && topSrcRect.top < imageHeight) {
            val bitmap = decodeRegionBitmap(topSrcRect)
            topDestRect.left = 0
            topDestRect.right = viewWidth
            topDestRect.top = 0
            // The top strip fills the view above the wrapped part; with 333 wrapped rows and scale
            // 1.44, it ends at 1920 − 479.52 → 1440.
            topDestRect.bottom = (viewHeight - bottomPicRectHeight * scale).toInt()
            bitmap?.let {
                canvas.drawBitmap(bitmap, null, topDestRect, null)
                // Each frame decodes a fresh bitmap, so it is released right after drawing.
                bitmap.recycle()
            }
        }

        // 绘制下方图片
        if (bottomPicRectHeight < 1 || scaledHeight < bottomPicRectHeight) {
            // 减少无用的解码
            AppMethodBeat.o(22726)
            return
        }
        bottomSrcRect.left = 0
        bottomSrcRect.right = scaledWidth
        bottomSrcRect.top = 0
        // The wrapped rows always come from the start of the image.
        bottomSrcRect.bottom = bottomPicRectHeight
        val bitmap = decodeRegionBitmap(bottomSrcRect)
        bottomDestRect.left = 0
        bottomDestRect.right = viewWidth
        // Starts where the top strip's destination ends.
        bottomDestRect.top = (viewHeight - bottomPicRectHeight * scale).toInt()
        bottomDestRect.bottom = viewHeight
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bottomDestRect, null)
            bitmap.recycle()
        }
        AppMethodBeat.o(22726)
    }

    private fun decodeRegionBitmap(rect: Rect): Bitmap? {
        AppMethodBeat.i(22729)
        return try {
            decoder?.decodeRegion(rect, decodeOptions)
        } catch (e: Throwable) {
            // 解码失败后不再绘制
            decodeFailed = true
            System.gc()
            LogUtil.error(tag, "DecodeBitmapError", e)
            null
        }.also { AppMethodBeat.o(22729) }
    }

    fun startAutoPull() {
        AppMethodBeat.i(22711)
        // The first tick runs at once, then one runs every period milliseconds on the Timer's own
        // thread.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                AppMethodBeat.i(22695)
                advanceScroll(perDistance)
                AppMethodBeat.o(22695)
            }
        }, 0, period)
        AppMethodBeat.o(22711)
    }

    fun stopAutoPull() {
        AppMethodBeat.i(22707)
        if (timer != null) {
            // cancel stops future ticks, purge drops the cancelled tasks, and clearing the field
            // lets startAutoPull create a fresh Timer.
            timer?.cancel()
        }
        if (timer != null) {
            timer?.purge()
        }
        timer = null
        AppMethodBeat.o(22707)
    }

    private fun advanceScroll(finalDistances: Int) {
        AppMethodBeat.i(22737)
        scrollOffset += finalDistances
        // This runs on the Timer thread, so the redraw is posted to the UI thread instead of
        // calling invalidate directly.
        postInvalidate()
        AppMethodBeat.o(22737)
    }
}
