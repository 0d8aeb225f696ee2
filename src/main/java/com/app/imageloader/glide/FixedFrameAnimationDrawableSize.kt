/*
 * Supplies animation frame sizes, caching the first computed value while a remote switch is on and
 * using the default calculator whenever it is off.
 */
package com.app.imageloader.glide

import com.velvatra.animation.FrameAnimationDrawable
import com.velvatra.animation.glide.DefaultSizeCalculator

/**
 * 开关开启时，缓存首次计算出的帧尺寸，之后直接复用
 */
class FixedFrameAnimationDrawableSize : DefaultSizeCalculator() {
    /**
     * Zero marks nothing cached yet, so a computed size of 0 is recomputed on every call.
     */
    private var frameSize: Int = 0


    override fun a(frameAnimationDrawable: FrameAnimationDrawable<*>): Int {
        if (YppGlideManageScope.isFixedFrameSizeEnabled().not()) {
            return super.a(frameAnimationDrawable)
        }
        // Once set, the cached value is returned for every drawable passed to this instance.
        return if (frameSize != 0) {
            frameSize
        } else {
            frameSize = frameAnimationDrawable.f()
            frameSize
        }
    }

}
