/*
 * Renders a guard medal badge as a horizontal layout whose background is a remote image stretched
 * as a nine-patch. After XML inflation, onFinishInflate records the name label's original left
 * margin and sets the level font. setData fills the texts and passes the icon URL to
 * setBackground, which adjusts that margin, measures the view and loads the image through Glide.
 * BgBitmapTransformation rescales the image to the measured height, and the loaded bitmap is then
 * stretched at its middle column. An optional callback receives a bitmap snapshot of the whole
 * view, drawn by drawToBitmap once the background is set.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel
import com.elralix.chatroom.util.CommonUtils

import java.security.MessageDigest

/**
 * @description: 守护勋章背景view
 */
class GuardMedalView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Left margin of tvFMName as inflated from XML, kept so setBackground can restore it after
     * setting it to 0.
     */
    private var defaultLeftMargin = 0

    override fun onFinishInflate() {
        AppMethodBeat.i(15125)
        super.onFinishInflate()
        // The cast assumes tvFMName sits directly in this LinearLayout.
        val layoutParams = findViewById<TextView>(R.id.tvFMName).layoutParams as LayoutParams
        defaultLeftMargin = layoutParams.leftMargin
        findViewById<TextView>(R.id.tvLevel).typeface =
            Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
        AppMethodBeat.o(15125)
    }

    fun setData(info: ChoiceGuardMedalModel.GuardMedalInfo? = null, imageLoadCallback: ((bitmap: Bitmap, view: GuardMedalView) -> Unit)? = null) {
        AppMethodBeat.i(15126)
        findViewById<TextView>(R.id.tvFMName).text = info?.fmName
        try {
            // A missing or malformed colour string throws, and the exception is caught, so the
            // text keeps its current colour.
            findViewById<TextView>(R.id.tvFMName).setTextColor(Color.parseColor(info?.textColour))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tvName).text = info?.customizedName
        setLevel(info?.level?.toString() ?: "")
        // Any guardType other than 2 counts as a slice, as does a null info.
        setBackground(info?.iconUrl, info?.guardType != 2, info?.level, imageLoadCallback)
        AppMethodBeat.o(15126)
    }

    fun setLevel(level: String){
        AppMethodBeat.i(15130)
        findViewById<TextView>(R.id.tvLevel).text = level
        AppMethodBeat.o(15130)
    }

    private fun setBackground(bgUrl: String?, isSlice: Boolean, level: Int?, imageLoadCallback: ((bitmap: Bitmap, view: GuardMedalView) -> Unit)? = null) {
        AppMethodBeat.i(15128)
        // With no URL the background is cleared and no image is loaded, so the callback never
        // fires.
        if (bgUrl.isNullOrEmpty()) {
            background = null
            AppMethodBeat.o(15128)
            return
        }

        // The margin is removed for slices, for an unknown level, or for level 29 and below.
        // Example: guardType 2 with level 30 restores defaultLeftMargin; guardType 2 with level 29
        // sets it to 0.
        if (isSlice || level == null || level <= 29) {
            findViewById<TextView>(R.id.tvFMName).apply {
                (layoutParams as MarginLayoutParams).leftMargin = 0
            }
        } else {
            findViewById<TextView>(R.id.tvFMName).apply {
                (layoutParams as MarginLayoutParams).leftMargin = defaultLeftMargin
            }
        }

        requestLayout()

        // Without layout params nothing is loaded; the height is taken from them as an exact size,
        // while a width spec of 0 is unspecified, so the width follows the content.
        layoutParams?.let { params ->
            measure(0, MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY))
            if (measuredWidth <= 0 || measuredHeight <= 0) {
                AppMethodBeat.o(15128)
                return
            }
            GlideApp.with(context).asBitmap()
                .load(bgUrl)
                .transform(BgBitmapTransformation())
                .into(object : CustomTarget<Bitmap>(
                    measuredWidth,
                    measuredHeight
                ) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        AppMethodBeat.i(15123);
                        // One pixel column at the horizontal centre is the only stretchable area.
                        // Example: a 200 px wide bitmap stretches the column from 100 to 101, so
                        // both ends keep their shape as the width grows.
                        val pixel = (resource.width * 0.5).toInt()
                        val chunks = CommonUtils.buildNinePatchChunk(
                            Rect(
                                pixel,
                                0,
                                pixel + 1,
                                resource.height
                            )
                        )
                        // The padding rect is all zeros, so the drawable adds no padding to the
                        // children.
                        background = NinePatchDrawable(resources, resource, chunks, Rect(0, 0, 0, 0), null)
                        // The snapshot is taken after the nine-patch background is set, so it
                        // includes the image.
                        imageLoadCallback?.invoke(drawToBitmap(), this@GuardMedalView)
                        AppMethodBeat.o(15123);
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

        }
        AppMethodBeat.o(15128)
    }

    class BgBitmapTransformation : BitmapTransformation() {

        /**
         * @description: 保持高度不变，宽度等比缩放
         */
        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            AppMethodBeat.i(15119);
            // Only the height is matched; outWidth is ignored, and the nine-patch supplies the
            // width afterwards.
            if (toTransform.height == outHeight) {
                AppMethodBeat.o(15119);
                return toTransform
            }

            val scale = outHeight.toFloat() / toTransform.height
            // Rounds the scaled width to the nearest pixel. Example: a 300x60 source with
            // outHeight 30 gives scale 0.5 and newWidth (150 + 0.5).toInt() = 150.
            val newWidth = (toTransform.width * scale + 0.5f).toInt()
            val newBitmap = pool[newWidth, outHeight, Bitmap.Config.ARGB_8888]
            val matrix = Matrix()
            matrix.preScale(scale, scale)

            val canvas = Canvas(newBitmap)
            canvas.drawBitmap(toTransform, matrix, mPaint)
            // Detaches the canvas from the pooled bitmap before that bitmap is returned.
            canvas.setBitmap(null)
            AppMethodBeat.o(15119);
            return newBitmap
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            AppMethodBeat.i(15120);
            // Every instance writes the same class-key bytes, so all instances share cached
            // results.
            messageDigest.update(idBytes)
            AppMethodBeat.o(15120);
        }

        override fun equals(other: Any?): Boolean {
            AppMethodBeat.i(15121);
            // Equality is judged by hash code alone, and hashCode is the same for every instance.
            val result = other?.hashCode() ?: 0 == hashCode()
            AppMethodBeat.o(15121);
            return result
        }

        override fun hashCode(): Int {
            AppMethodBeat.i(15122);
            val result = classKey.hashCode()
            AppMethodBeat.o(15122);
            return result
        }

        companion object {
            private const val classKey = "com.elralix.chatroom.widget.BgBitmapTransformation"
            /**
             * Encoded with the CHARSET constant inherited from Glide's Key.
             */
            private val idBytes = classKey.toByteArray(CHARSET)
        }

        /**
         * Anti-aliasing smooths the edges of the scaled bitmap.
         */
        private val mPaint: Paint by lazy {
            AppMethodBeat.i(15115);
            Paint().apply {
                isAntiAlias = true
            }.also {
            AppMethodBeat.o(15115);
            }
        }
    }

    private fun drawToBitmap(): Bitmap {
        AppMethodBeat.i(15131);
        // Unspecified specs in both axes size the view to its content before layout at the origin.
        measure(0, 0)

        layout(0, 0, measuredWidth, measuredHeight)

        val bitmap: Bitmap = Bitmap.createBitmap(
            width,
            height, Bitmap.Config.ARGB_8888
        )
        //利用bitmap生成画布
        val canvas = Canvas(bitmap)

        //把view中的内容绘制在画布上
        draw(canvas)
        AppMethodBeat.o(15131);
        return bitmap
    }
}
