package com.velvatra.giftplayer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet

/**
 * VAP gift player. The VAP engine is not part of this build, so the animation file plays on the
 * same video view as the YPP player (without the alpha mask), reported with PlayerType.VAP.
 */
class VAPGiftViewWrap @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    YPPGiftViewWrap(context, attrs, defStyleAttr) {

    override val playerType: Int
        get() = PlayerType.VAP

    /**
     * Fetches the images the animation asks for by key; kept for the animation's resource slots.
     */
    var resourceFetcher: ((String) -> Bitmap)? = null
        private set

    fun setResourceFetcher(fetchResourceResult: (String) -> Bitmap) {
        resourceFetcher = fetchResourceResult
    }

    fun isRunning(): Boolean = isPlaying()

    /**
     * Stops the animation, then runs callback.
     */
    fun stopPlayback(callback: (() -> Unit)?) {
        stop(true)
        callback?.invoke()
    }
}
