/*
 * Shows and hides a looping APNG background on one view. startAnimation loads the raw resource
 * once and caches the drawable that the play listener reports, and later starts reuse that cached
 * drawable. stopAnimation releases the view's animation, clears the cache and hides the view, so
 * the next start loads the resource again.
 */
package com.ixrovio.livecommon.link.digitalgame.helper

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Option
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable

class MultiLinkDigitalBombItemAnimHelper(var bgView: YppImageCloudView?) {
    private var apngDrawable: APNGDrawable? = null

    fun stopAnimation() {
        bgView?.releaseAnimation()
        apngDrawable?.reset()
        // Dropping the reference makes the next startAnimation load the resource again instead of
        // reusing this drawable.
        apngDrawable = null
        bgView?.setImageDrawable(null)
        bgView?.visibleOrGone(false)
    }

    fun startAnimation() {
        // Skips all work while the view already reports an animation in progress.
        if (bgView?.isAnimating.booleanOrFalse) return
        bgView?.visibleOrGone(true)
        // Reuse the already decoded drawable instead of loading the resource again
        apngDrawable?.let {
            // A cached drawable that is still running is left alone, while a stopped one is
            // rewound and put back on the view.
            if (it.isRunning) return
            it.reset()
            bgView?.setImageDrawable(it)
            return
        }
        bgView?.releaseAnimation()
                ?.setLoopCount(0)
                ?.setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                ?.setDecodeArgb(true)
                ?.setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayStart(drawable: Drawable?) {
                        super.onPlayStart(drawable)
                        // Only an APNG drawable, or null, overwrites the cache, so any other
                        // drawable type leaves the previous value in place.
                        if (drawable == null || drawable is APNGDrawable) {
                            apngDrawable = drawable as? APNGDrawable
                        }
                    }
                })
        bgView?.loadResourceLooped(R.raw.livecommon_digital_bomb_item_bg_apng, -1)
    }

    companion object
}
