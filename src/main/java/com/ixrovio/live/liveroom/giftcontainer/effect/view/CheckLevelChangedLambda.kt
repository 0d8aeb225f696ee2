/*
 * Loads a downloaded level-background file, given by its local path, into the hover view, but only
 * while that view is attached and still showing. The notice's special type picks how the file is
 * loaded. SVGA files are parsed asynchronously and handed to CheckLevelChangedSvgaCallback, while
 * APNG files are applied straight away.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.live.liveroom.giftcontainer.effect.view.notice.NoticeHoverView
import android.view.View
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.SpecialType
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import java.io.File

internal class CheckLevelChangedLambda(
    val notice: LiveRoomNotification,
    val hoverView: NoticeHoverView
) : (String) -> Unit {

    override fun invoke(path: String) {
        AppMethodBeat.i(5499)
        // If the view was detached or its notice was hidden before the file arrived, the path is
        // dropped and nothing is drawn.
        if (hoverView.isAttachedToWindow && hoverView.isShowing) {
            if (SpecialType.SVGA == notice.specialType) {
                val callback = CheckLevelChangedSvgaCallback(this)
                // A null entity from parsing is routed to the callback's error path, so onComplete
                // only ever receives a parsed entity.
                EffectHelper.parseSVGA(path) { entity -> if (entity != null) callback.onComplete(entity) else callback.onError() }
            } else if (SpecialType.APNG == notice.specialType && APNGParser.isAPNG(path)) {
                hoverView.showApngBackground()
                hoverView.updateLevelBackground()
                (hoverView.findViewById<View>(R.id.ivWorldSvgaBg) as SVGAImageView).setImageDrawable(null)
                EffectHelper.playApng(hoverView.findViewById<View>(R.id.worldGiftBackground) as ImageView, APNGDrawable.fromFile(path))
            }
            AppMethodBeat.o(5499)
            return
        }
        AppMethodBeat.o(5499)
    }
}
