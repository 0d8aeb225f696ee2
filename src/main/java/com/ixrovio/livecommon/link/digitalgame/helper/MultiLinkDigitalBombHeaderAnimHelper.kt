/*
 * Plays a header progress clip on progressIv and bomb clips on ivBomb: a blue ball, a blue-to-red
 * transition and a red ball. For the progress, blue and red clips, a play listener caches the
 * decoded APNGDrawable on first start, so later calls rewind and reattach it instead of reloading
 * the raw resource. Blue, red and the transition all share ivBomb, so the blue and transition
 * methods reset the other clip before their isAnimating guard. When the transition finishes, it
 * clears the view and starts red.
 */
package com.ixrovio.livecommon.link.digitalgame.helper

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Option
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable

class MultiLinkDigitalBombHeaderAnimHelper(
    private var progressIv: YppImageView?,
    private var ivBomb: YppImageView?
) {

    private var progressDrawable: APNGDrawable? = null
    private var blueDrawable: APNGDrawable? = null
    private var redDrawable: APNGDrawable? = null

    /**
     * Unlike the two bomb resets, this one also hides the view.
     */
    fun resetProgress() {
        progressIv?.releaseAnimation()
        progressDrawable?.resetAnimation()
        progressIv?.setImageDrawable(null)
        progressIv?.visibleOrGone(false)
    }

    fun resetBlue() {
        ivBomb?.releaseAnimation()
        blueDrawable?.resetAnimation()
        ivBomb?.setImageDrawable(null)
    }

    fun resetRed() {
        ivBomb?.releaseAnimation()
        redDrawable?.resetAnimation()
        ivBomb?.setImageDrawable(null)
    }

    /**
     * Unlike resetBlue and resetRed, this does not rewind any cached drawable; it only releases
     * the view and empties it.
     */
    fun clearBomb() {
        ivBomb?.releaseAnimation()
        ivBomb?.setImageDrawable(null)
    }

    /**
     * progress条播放动画
     */
    fun playProgressAnimation() {
        progressIv?.visibleOrGone(true)

        if (progressIv?.isAnimating.booleanOrFalse) return

        // The property is copied to a local so the null check smart-casts. Inside the listener
        // below, that local shadows the property, so the qualified this is needed to write the
        // field.
        val progressDrawable = progressDrawable
        if (progressDrawable != null) {
            if (progressDrawable.isRunning) return
            progressDrawable.resetAnimation()
            progressIv?.setImageDrawable(progressDrawable)
            return
        }

        progressIv?.releaseAnimation()
        // Loop count 0 here, while the transition clip uses 1.
        progressIv?.setLoopCount(0)
            ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            ?.setDecodeArgb(true)
            ?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    if (drawable is APNGDrawable?) {
                        this@MultiLinkDigitalBombHeaderAnimHelper.progressDrawable = drawable
                    }
                }
            })
            ?.loadResourceId(R.raw.live_digital_bomb_header_progress_apng)
    }

    /**
     * 蓝色圆球呼吸效果
     */
    fun playBlueAnimation() {
        // resetRed runs before the isAnimating check, so a red clip left on the shared view is
        // released first instead of making this call return early.
        resetRed()
        ivBomb?.visibleOrGone(true)

        if (ivBomb?.isAnimating.booleanOrFalse) return

        val blueDrawable = blueDrawable
        if (blueDrawable != null) {
            if (blueDrawable.isRunning) return
            blueDrawable.resetAnimation()
            ivBomb?.setImageDrawable(blueDrawable)
            return
        }

        ivBomb?.releaseAnimation()
        ivBomb?.setLoopCount(0)
            ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            ?.setDecodeArgb(true)
            ?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    if (drawable is APNGDrawable?) {
                        this@MultiLinkDigitalBombHeaderAnimHelper.blueDrawable = drawable
                    }
                }
            })
            ?.loadResourceId(R.raw.livecommon_digital_bomb_blue_apng)
    }

    /**
     * 红色圆球效果
     */
    fun playRedAnimation() {
        // This method does not release the view first. When it is called from the transition's
        // end, clearBomb has already emptied the view. Otherwise, a clip still animating on ivBomb
        // makes this call do nothing beyond setting visibility.
        ivBomb?.visibleOrGone(true)

        if (ivBomb?.isAnimating.booleanOrFalse) return

        val redDrawable = redDrawable
        if (redDrawable != null) {
            if (redDrawable.isRunning) return
            redDrawable.resetAnimation()
            ivBomb?.setImageDrawable(redDrawable)
            return
        }

        ivBomb?.releaseAnimation()
        ivBomb?.setLoopCount(0)
            ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            ?.setDecodeArgb(true)
            ?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    if (drawable is APNGDrawable?) {
                        this@MultiLinkDigitalBombHeaderAnimHelper.redDrawable = drawable
                    }
                }
            })
            ?.loadResourceId(R.raw.livecommon_digital_bomb_red_apng)
    }

    /**
     * 爆炸效果
     */
    fun playBlueToRedAnimation() {
        // The blue clip is dropped first so the transition can start on the shared view. The
        // transition drawable is not cached, so every call loads the resource again.
        resetBlue()
        ivBomb?.visibleOrGone(true)

        if (ivBomb?.isAnimating.booleanOrFalse) return

        ivBomb?.releaseAnimation()
        // Loop count 1 lets the clip end, which fires the onPlayEnd handoff to red below.
        ivBomb?.setLoopCount(1)
            ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
            ?.setDecodeArgb(true)
            ?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable?) {
                    super.onPlayEnd(drawable)
                    // Once the transition clip ends, the view is cleared and the red clip takes
                    // over. clearBomb runs first so playRedAnimation starts from an empty view.
                    clearBomb()
                    playRedAnimation()
                }
            })
            ?.loadResourceId(R.raw.livecommon_digital_bomb_blue_to_red_apng)
    }


    companion object
}
