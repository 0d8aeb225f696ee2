/*
 * Draws a row of page dots as bitmaps: one selected image at the current position and normal
 * images at every other position. Both images are loaded once in init, and updateSizes caches
 * their pixel sizes. onMeasure and onDraw then lay the dots out left to right with a fixed gap
 * between them. The selected image may be wider than the normal one, so dots after the current
 * position are shifted by its width rather than by the normal width.
 */
package com.elralix.chatroom.widget.indicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet

import androidx.core.graphics.drawable.DrawableCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class DrawableIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasePageIndicator(context, attrs, defStyleAttr) {
    private var selectWidth = 0
    private var selectHeight = 0
    private var normalWidth = 0
    private var normalHeight = 0
    private var spacing: Int = 0

    private var selectBitmap: Bitmap? = null
    private var normalBitmap: Bitmap? = null

    init {
        AppMethodBeat.i(15488);
        spacing = ScreenUtil.dp2px(4f)
        // The normal resource is decoded first and handed over to normalBitmap, then selectBitmap
        // is reused for the selected resource.
        selectBitmap = BitmapFactory.decodeResource(resources, R.drawable.common_normal_indicator)
        normalBitmap = selectBitmap
        selectBitmap = BitmapFactory.decodeResource(resources, R.drawable.common_select_indicator)

        // BitmapFactory returns null for resources it cannot decode as bitmaps, such as XML
        // drawables, so those are rendered through createBitmapFromResource instead.
        if (normalBitmap == null) {
            normalBitmap = createBitmapFromResource(R.drawable.common_normal_indicator)
        }

        if (selectBitmap == null) {
            selectBitmap = createBitmapFromResource(R.drawable.common_select_indicator)
        }
        // Runs after both bitmaps are settled; a bitmap that is still null leaves its width and
        // height at 0.
        updateSizes()
        AppMethodBeat.o(15488);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(15484);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width fits one selected dot plus count-1 normal dots, each with its gap: with selected
        // 20px, normal 8px, spacing 4px and 3 pages, 20 + 12*2 = 44. Height is the taller of the
        // two images so that either can be centred.
        val height = selectHeight.coerceAtLeast(normalHeight)
        setMeasuredDimension(selectWidth + (normalWidth + spacing) * (getPageCount() - 1), height)
        AppMethodBeat.o(15484);
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(15485);
        super.onDraw(canvas)

        if (viewPager == null) {
            AppMethodBeat.o(15485);return
        }
        val count = getPageCount()

        if (count == 0) {
            AppMethodBeat.o(15485);return
        }

        // A position past the last page is pulled back to the last index, and this pass draws
        // nothing.
        if (currentPosition >= count) {
            setCurrentItem(count - 1)
            AppMethodBeat.o(15485);return
        }

        // With a single page no dot is drawn at all.
        if (count > 1) {
            if (selectBitmap == null || normalBitmap == null) {
                AppMethodBeat.o(15485);return
            }
            for (i in 1..count) {
                var left = 0
                var top = 0
                var bitmap: Bitmap? = normalBitmap
                // Dots before the selected one sit at whole normal-plus-gap steps, and the
                // selected dot starts where the next normal dot would.
                if (i - 1 < currentPosition) {
                    left = (i - 1) * (normalWidth + spacing)
                    // Each image is centred vertically in the measured height.
                    top = measuredHeight / 2 - normalHeight / 2
                } else if(i - 1 == currentPosition) {
                    left = (i - 1) * (normalWidth + spacing)
                    top = measuredHeight / 2 - selectHeight / 2
                    bitmap = selectBitmap
                } else {
                    // Later dots skip past the selected dot's width: with the sizes above and
                    // currentPosition 1, the third dot (i = 3) lands at 2*4 + 1*8 + 20 = 36, just
                    // after the selected dot spanning 12..32 plus the 4px gap.
                    left = (i - 1) * spacing + (i - 2) * normalWidth + selectWidth
                    top = measuredHeight / 2 - normalHeight / 2
                }
                bitmap?.let {
                    canvas.drawBitmap(it, left.toFloat(), top.toFloat(), null)
                }
            }
        }
        AppMethodBeat.o(15485);
    }

    private fun updateSizes() {
        AppMethodBeat.i(15486);
        selectBitmap?.let {
            selectWidth = it.width
            selectHeight = it.height
        }
        normalBitmap?.let {
            normalWidth = it.width
            normalHeight = it.height
        }
        AppMethodBeat.o(15486);
    }

    private fun createBitmapFromResource(resId: Int): Bitmap {
        AppMethodBeat.i(15487);
        var drawable = ResourceUtils.getDrawable(resId)
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate()
        }
        // Renders the drawable at its intrinsic size onto a new ARGB_8888 bitmap, so the result
        // has the dimensions that updateSizes later reads.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        AppMethodBeat.o(15487);
        return bitmap
    }
}
