/*
 * Builds a chat room entry banner from a ResourceViewModel: setViewModel hides and clears the
 * children it may touch, then sizes the content row and fills in icons, one or two nicknames,
 * avatars, side effects, the rank and super-kind badges, and finally the background. Each helper
 * looks its child views up by id, and most of them only turn views on, so resetViews runs first to
 * drop what an earlier model showed on a reused view. Model sizes are dp and go through dpToPx,
 * except ChildIconInfo sizes, which are used as pixels. The nested classes only hold that data.
 */
package com.elralix.chatroom.widget.enter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.NinePatchDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.chooseLazy
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.kotlin.setViewInvisible
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.CommonUtils
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getLeftMargin
import com.velvatra.lux.utils.resizeSize
import com.velvatra.lux.utils.setLeftMargin
import com.velvatra.lux.utils.setLeftPadding
import com.velvatra.util.base.ResourceUtils

import kotlin.jvm.JvmOverloads

class EnterAnimationView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Can be called again on the same view with a new model, because resetViews runs first. Order
     * matters for setEffect: it measures this layout, so the content height, padding, icons, names
     * and avatars set before it decide the height the effect images get.
     */
    fun setViewModel(viewModel: ResourceViewModel) {
        // 重置状态
        resetViews()

        // 内容高度 和 最小宽度
        findViewById<LinearLayout>(R.id.lLContent).layoutParams.height = dpToPx(viewModel.insideHeight)
        // Changing layoutParams.height in place does not start a new layout by itself, so one is
        // requested here.
        findViewById<LinearLayout>(R.id.lLContent).requestLayout()
        // This is ConstraintLayout's own minimum width, set in pixels from the model's dp value.
        minWidth = dpToPx(viewModel.minWidth)
        setContentMargin(viewModel.outsidePadding)
        setViewPadding(viewModel.insidePadding)
        // 进场的图标
        setIcons(viewModel)
        // 单方昵称
        if (TextUtils.isEmpty(viewModel.textDisplayInfo.firstNickname) && TextUtils.isEmpty(viewModel.textDisplayInfo.secondNickname)) {
            // Reached only when both couple names are empty; if the single nickname is empty as
            // well, no name row is shown at all.
            if (!TextUtils.isEmpty(viewModel.textDisplayInfo.singleNickname)) {
                findViewById<TextView>(R.id.tvNickname).let { tv ->
                    tv.setViewVisible(true)
                    bindTextInfo(tv, viewModel.textDisplayInfo, viewModel.textDisplayInfo.singleNickname, viewModel.textDisplayInfo.textColor)
                }

                findViewById<TextView>(R.id.tvTail).let { tv ->
                    tv.setViewVisible(true)
                    // The tail takes its own tailTextColor, unlike the tail in the couple layout.
                    bindTextInfo(tv, viewModel.textDisplayInfo, viewModel.textDisplayInfo.tailText, viewModel.textDisplayInfo.tailTextColor)
                }
            }
        } else {
            // 双方昵称
            setCpName(viewModel)
        }
        // 头像
        setAvatar(viewModel)
        // 左边效果
        if (viewModel.leftEffectVM != null) {
            setEffect(viewModel.leftEffectVM!!.path, findViewById<ImageView>(R.id.ivLeftEffect))
        }
        // 右边效果
        if (viewModel.rightEffectVM != null) {
            setEffect(viewModel.rightEffectVM!!.path, findViewById<ImageView>(R.id.ivRightEffect))
        }
        // 排行榜中的第一名
        findViewById<ImageView>(R.id.ivRankOne).setViewVisible(viewModel.iconDisplayInfo.isShowRankOne)

        // 贵族形象
        setSuperKind(viewModel)
        // 背景
        updateBackground(viewModel)
    }

    /**
     * Only GradientDrawable, NinePatchDrawable and BitmapDrawable are applied; a null bgDrawable
     * or any other type leaves viewBg without the background that resetViews cleared. A bitmap is
     * rescaled to the banner's full height, outer top and bottom padding included, and wrapped as
     * a nine-patch that stretches only its centre pixel, so the ends keep their shape as the
     * banner widens.
     */
    private fun updateBackground(viewModel: ResourceViewModel) {
        viewModel.let{ it ->
            it.bgDrawable?.let { drawable ->
                when (drawable) {
                    is GradientDrawable, is NinePatchDrawable -> {
                        findViewById<View>(R.id.viewBg).background = drawable
                    }

                    is BitmapDrawable -> {
                        val bitmapDrawable = drawable
                        // A zero-width source returns here and leaves no background.
                        if (bitmapDrawable.minimumWidth == 0) return
                        val size = dpToPx(it.insideHeight + it.outsidePadding.top + it.outsidePadding.bottom)
                        // Example: if size comes out as 72 px and the minimum height is 36, ratio
                        // is 2, so a minimum width of 50 gives a 100 x 72 bitmap.
                        val ratio: Float = size / bitmapDrawable.minimumHeight.toFloat()
                        val newBitmap = Bitmap.createBitmap((bitmapDrawable.minimumWidth * ratio).toInt(), size, Bitmap.Config.ARGB_8888)

                        val matrix = Matrix()
                        // The same ratio on both axes draws the source into the new bitmap with
                        // its proportions kept.
                        matrix.preScale(ratio, ratio)
                        val canvas = Canvas(newBitmap)
                        canvas.drawBitmap(bitmapDrawable.bitmap, matrix, null)

                        val rootBitmap = newBitmap
                        // The centre is taken from the scaled bitmap, so the one-pixel stretch
                        // rect sits at the real centre of newBitmap.
                        val centerWidth = (rootBitmap.width * 0.5).toInt()
                        val centerHeight = (rootBitmap.height * 0.5).toInt()
                        // For the 100 x 72 example the centre is (50, 36) and the stretch rect is
                        // (50, 36, 51, 37).
                        val rect = Rect(centerWidth, centerHeight, centerWidth + 1, centerHeight + 1)

                        val chunk = CommonUtils.buildNinePatchChunk(rect)
                        // Zero padding keeps the nine-patch from adding insets to viewBg's
                        // content.
                        findViewById<View>(R.id.viewBg).background = NinePatchDrawable(ResourceUtils.getResources(), newBitmap, chunk, Rect(0, 0, 0, 0), null)
                    }
                }
            }
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap, draws a NinePatchDrawable into a new bitmap at its
     * intrinsic size, and returns null for any other input, null included. Non-opaque nine-patches
     * get ARGB_8888 so transparency survives; opaque ones use the smaller RGB_565.
     */
    private fun toBitmap(drawable: Drawable?): Bitmap? {
        var bitmap: Bitmap?
        if (drawable is BitmapDrawable) {
            bitmap = drawable.bitmap
        } else if (drawable is NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
        } else {
            bitmap = null
        }
        return bitmap
    }


    /**
     * Tries to set both avatars through setAvatarImage and then sizes the placeholder from how
     * many of them were set.
     */
    private fun setAvatar(viewModel: ResourceViewModel) {
        viewModel.let { it ->
            var avatarCount = chooseLazy<Number>(
                    setAvatarImage(findViewById(R.id.ivFirstAvatar), it.firstAvatarPath, it.avatarSize), {
                1
            }, {
                0
            }).toInt()
            // The two chooseLazy results are summed, so the following branches act on that total.
            avatarCount += chooseLazy<Number>(
                    setAvatarImage(findViewById(R.id.ivSecondAvatar), it.secondAvatarPath, it.avatarSize), {
                1
            }, {
                0
            }).toInt()

            // Any total other than 1 or 2, including 0, leaves the placeholder and clAvatar
            // hidden, as resetViews left them. The left padding is the outer plus the inner left
            // padding, both converted from dp.
            if (avatarCount == 1) {
                val avatarSize = dpToPx(viewModel.avatarSize)
                findViewById<View>(R.id.vAvatarPlaceholder).layoutParams.width = avatarSize
                setLeftPadding(findViewById(R.id.clAvatar), dpToPx(it.outsidePadding.left + it.insidePadding.left))

                // 显示
                findViewById<View>(R.id.vAvatarPlaceholder).setViewVisible(true)
                findViewById<ConstraintLayout>(R.id.clAvatar).setViewVisible(true)
            } else if (avatarCount == 2) {
                val avatarSize = dpToPx(viewModel.avatarSize)
                // This reduces to avatarSize + 18dp: with avatarSize at 78 px and dpToPx(18) at
                // 54, the width is 156 - 24 = 132.
                findViewById<View>(R.id.vAvatarPlaceholder).layoutParams.width = avatarSize * 2 - (avatarSize - dpToPx(18))
                setLeftPadding(findViewById(R.id.clAvatar), dpToPx(it.outsidePadding.left + it.insidePadding.left))

                // 显示
                findViewById<View>(R.id.vAvatarPlaceholder).setViewVisible(true)
                findViewById<ConstraintLayout>(R.id.clAvatar).setViewVisible(true)
            }
        }
    }

    /**
     * Runs only when isShowSuperKind is true. The icon is made square from superKindDrawable's
     * width, and its height field is not read.
     */
    private fun setSuperKind(viewModel: EnterAnimationView.ResourceViewModel) {
        viewModel.iconDisplayInfo.let {
            if (it.isShowSuperKind) {
                findViewById<ConstraintLayout>(R.id.lLSuperKind).setViewVisible(true)
                // superKindNo is an Int, so the default of 0 shows as NO.0.
                findViewById<TextView>(R.id.tvSuperKindNo).text = "NO." + it.superKindNo

                val kindInfo = it.superKindDrawable
                if (kindInfo != null) {
                    val imageView = findViewById<ImageView>(R.id.ivSuperKind)
                    imageView.setImageDrawable(kindInfo.drawable)
                    imageView.resizeSize(Pair(kindInfo.width, kindInfo.width))

                    // Both resizeSize and these direct writes use the width for both sides, in
                    // pixels.
                    imageView.layoutParams.width = kindInfo.width
                    imageView.layoutParams.height = kindInfo.width

                    // With a 40 px icon the number gets a 20 px left margin and, from the next
                    // line, a 20 px left padding as well.
                    setLeftMargin(findViewById<TextView>(R.id.tvSuperKindNo), imageView.layoutParams.width / 2)
                    setLeftPadding(findViewById<TextView>(R.id.tvSuperKindNo), getLeftMargin(findViewById<TextView>(R.id.tvSuperKindNo)))
                }
            }
        }
    }

    private fun setIcons(viewModel: EnterAnimationView.ResourceViewModel) {
        viewModel.iconDisplayInfo.let {
            val iconInfoList = it.iconInfoList
            if (iconInfoList != null) {

                // An empty list runs no iterations, because 0..-1 is an empty range.
                for (i in 0..(iconInfoList.size - 1)) {
                    val childIconInfo = iconInfoList[i]
                    // getChildAt returns null past the last child, so icons reuse existing
                    // ImageViews by index and a new one is appended only when this list is longer
                    // than any before it. Children left over from an earlier, longer list stay
                    // hidden by resetViews.
                    val imageView = findViewById<LinearLayout>(R.id.lLIcons).getChildAt(i) as ImageView? ?: ImageView(context).apply {
                        findViewById<LinearLayout>(R.id.lLIcons).addView(this)
                    }

                    // Only icons after the first get the 2dp gap.
                    if (i != 0) {
                        val gap = dpToPx(2)
                        (imageView.layoutParams as LinearLayout.LayoutParams).leftMargin = gap
                    }
                    // ChildIconInfo sizes are assigned as they are, so they are pixels or
                    // LayoutParams constants such as WRAP_CONTENT, not dp.
                    imageView.layoutParams.width = childIconInfo.width
                    imageView.layoutParams.height = childIconInfo.height
                    imageView.setImageDrawable(childIconInfo.drawable)
                    imageView.setViewVisible(true)
                }
            }
        }
    }

    /**
     * Shows the couple layout. All three text parts use textColor, and tvAnd keeps its own text
     * but takes the same colour.
     */
    private fun setCpName(viewModel: EnterAnimationView.ResourceViewModel) {
        findViewById<ConstraintLayout>(R.id.clCpName).setViewVisible(true)
        // 双方昵称
        findViewById<TextView>(R.id.tvFirstName).let { tv ->
            bindTextInfo(tv, viewModel.textDisplayInfo, viewModel.textDisplayInfo.firstNickname, viewModel.textDisplayInfo.textColor)
        }

        findViewById<TextView>(R.id.tvAnd).let { tv ->
            tv.setTextColorFromHex(viewModel.textDisplayInfo.textColor)
        }

        findViewById<TextView>(R.id.tvSecondName).let { tv ->
            bindTextInfo(tv, viewModel.textDisplayInfo, viewModel.textDisplayInfo.secondNickname, viewModel.textDisplayInfo.textColor)
        }

        findViewById<TextView>(R.id.tvBottomTail).let { tv ->
            bindTextInfo(tv, viewModel.textDisplayInfo, viewModel.textDisplayInfo.tailText, viewModel.textDisplayInfo.textColor)
        }
    }

    /**
     * Outer padding becomes margins around lLContent, converted from dp; the start and end margins
     * follow the layout direction. Reassigning layoutParams requests a new layout.
     */
    private fun setContentMargin(outSidePadding: Rect) {
        var params = findViewById<LinearLayout>(R.id.lLContent).layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = dpToPx(outSidePadding.left)
        params.topMargin = dpToPx(outSidePadding.top)
        params.marginEnd = dpToPx(outSidePadding.right)
        params.bottomMargin = dpToPx(outSidePadding.bottom)

        findViewById<LinearLayout>(R.id.lLContent).layoutParams = params
    }

    /**
     * Only the left and right values of insidePadding are applied; vertical padding is always 0.
     */
    private fun setViewPadding(insidePadding: Rect) {
        findViewById<LinearLayout>(R.id.lLContent).setPadding(dpToPx(insidePadding.left), 0, dpToPx(insidePadding.right), 0)
        findViewById<LinearLayout>(R.id.lLContent).requestLayout()
    }

    /**
     * Returns true only for a non-empty url. The view is then shown, loaded through loadAvatar and
     * made square at size dp; setAvatar counts this return value.
     */
    private fun setAvatarImage(imageView: ImageView, url: String?, size: Int): Boolean {
        if (!TextUtils.isEmpty(url)) {
            imageView.setViewVisible(true)
            imageView.loadAvatar(url!!)

            imageView.layoutParams.width = dpToPx(size)
            imageView.layoutParams.height = imageView.layoutParams.width
            imageView.requestLayout()
            return true
        }
        return false
    }

    /**
     * maxWidth is given in dp and converted here; textSize goes through
     * TextView.setTextSize(float), which reads the value as sp.
     */
    private fun bindTextInfo(textView: TextView, textInfo: TextDisplayInfo, text: String?, textColor: String?) {
        textView.text = text
        textView.maxWidth = dpToPx(textInfo.textMaxWidth)
        textView.textSize = textInfo.textSize.toFloat()

        textView.setTextColorFromHex(textColor)
    }

    /**
     * Any exception from parsing, such as an unrecognised format, is printed, and the text falls
     * back to opaque white.
     */
    private fun TextView.setTextColorFromHex(textColor: String?) {
        try {
            this.setTextColor(Color.parseColor(textColor))
        } catch (e: Exception) {
            e.printStackTrace()
            this.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * Undoes what an earlier setViewModel may have set: it clears the background, hides every icon
     * child without removing it, hides the avatar and effect views and clears their images, and
     * hides the couple layout, the tail and both badges.
     */
    private fun resetViews() {
        findViewById<View>(R.id.viewBg).setBackgroundResource(0)
        val iLIconS = findViewById<LinearLayout>(R.id.lLIcons)
        for (i in 0..(iLIconS.childCount - 1)) {
            val view = iLIconS.getChildAt(i)
            view.setViewVisible(false)
        }

        findViewById<View>(R.id.vAvatarPlaceholder).setViewVisible(false)
        findViewById<ConstraintLayout>(R.id.clAvatar).setViewVisible(false)

        findViewById<ConstraintLayout>(R.id.clCpName).setViewVisible(false)

        findViewById<ImageView>(R.id.ivFirstAvatar).setViewVisible(false)
        findViewById<ImageView>(R.id.ivFirstAvatar).setImageResource(0)

        findViewById<ImageView>(R.id.ivSecondAvatar).setViewVisible(false)
        findViewById<ImageView>(R.id.ivSecondAvatar).setImageResource(0)

        findViewById<TextView>(R.id.tvNickname).setViewInvisible(false)
        findViewById<TextView>(R.id.tvTail).setViewVisible(false)

        findViewById<ImageView>(R.id.ivLeftEffect).setViewVisible(false)
        findViewById<ImageView>(R.id.ivLeftEffect).setImageResource(0)

        findViewById<ImageView>(R.id.ivRightEffect).setViewVisible(false)
        findViewById<ImageView>(R.id.ivRightEffect).setImageResource(0)

        findViewById<ImageView>(R.id.ivRankOne).setViewVisible(false)

        findViewById<ConstraintLayout>(R.id.lLSuperKind).setViewVisible(false)
    }

    private fun setEffect(url: String?, imageView: ImageView) {
        if (!TextUtils.isEmpty(url)) {
            // measure(0, 0) passes UNSPECIFIED specs, so the layout measures at the size it wants,
            // and measuredHeight reflects what has been bound so far.
            measure(0, 0)
            imageView.setViewVisible(true)
            val drawable = APNGDrawable.fromFile(url)
            val ratio: Float = drawable.minimumWidth / drawable.minimumHeight.toFloat()
            // The effect takes the layout's full height and a rounded width that keeps the APNG's
            // aspect ratio. For example, a 200 x 100 image in a 90 px tall layout gets 180 x 90.
            imageView.layoutParams.width = (ratio * measuredHeight + 0.5f).toInt()
            imageView.layoutParams.height = measuredHeight
            imageView.requestLayout()
            imageView.setImageDrawable(drawable)
        }
    }

    /**
     * Sizes are dp, and the Rect fields hold per-side dp amounts, not positions. setViewModel
     * reads all of these fields on each call.
     */
    class ResourceViewModel @JvmOverloads constructor(val iconDisplayInfo: IconDisplayInfo, val textDisplayInfo: TextDisplayInfo, var bgDrawable: Drawable? = null, var firstAvatarPath: String? = null, var secondAvatarPath: String? = null, var avatarSize: Int = 26, var minWidth: Float = 120f,
                                 var outsidePadding: Rect = Rect(0, 0, 0, 0), var insidePadding: Rect = Rect(8, 0, 8, 0), var insideHeight: Float = 24f, var leftEffectVM: EffectViewModel? = null, var rightEffectVM: EffectViewModel? = null)

    /**
     * path is passed to APNGDrawable.fromFile, so it names a file.
     */
    class EffectViewModel(val type: String?, val path: String?, val width: Int = 0)

    /**
     * superKindDrawable reuses ChildIconInfo, but only its drawable and width are read.
     * isShowRankOne is applied even when false, which hides the badge.
     */
    class IconDisplayInfo @JvmOverloads constructor(var iconInfoList: List<ChildIconInfo>? = null, var isShowSuperKind: Boolean = false, var superKindDrawable: ChildIconInfo? = null,
                               var superKindNo: Int = 0, var isShowRankOne: Boolean = false)

    class ChildIconInfo(var drawable: Drawable? = null, var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Colours are strings for Color.parseColor; textMaxWidth is in dp and textSize in sp, and both
     * are shared by every text view bound from this object.
     */
    class TextDisplayInfo @JvmOverloads constructor(var singleNickname: String? = null, var firstNickname: String? = null, var secondNickname: String? = null, var textMaxWidth: Float = 96f, var textSize: Int = 12, val textColor: String? = "#FFFFFF",
                               var tailText: String? = null, var tailTextColor: String? = "#66FFFFFF", var bottomTailText: String? = null)
}
