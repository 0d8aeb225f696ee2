/*
 * Finishes the SVGA branch of CheckLevelChangedLambda once its file has been parsed. It switches
 * the shared hover view to the SVGA background, refreshes the level background and plays the
 * parsed entity in the SVGA image view.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper

class CheckLevelChangedSvgaCallback internal constructor(
    internal val levelChangedLambda: CheckLevelChangedLambda
) : SVGAParser.ParseCompletion {

    /**
     * A failed parse leaves the hover view's current background untouched.
     */
    override fun onError() {
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        AppMethodBeat.i(5497)
        // Parsing is asynchronous, so attachment is checked again here. isShowing is not
        // rechecked.
        if (!levelChangedLambda.hoverView.isAttachedToWindow) {
            AppMethodBeat.o(5497)
            return
        }
        levelChangedLambda.hoverView.showSvgaBackground()
        levelChangedLambda.hoverView.updateLevelBackground()
        EffectHelper.playSvga(videoItem, levelChangedLambda.hoverView.findViewById<View>(R.id.ivWorldSvgaBg) as SVGAImageView)
        AppMethodBeat.o(5497)
    }
}
