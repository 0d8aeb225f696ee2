/*
 * Builds the third step of the present panel's guide overlay. getView inflates the step layout and
 * asks SvgaUtil to parse an SVGA animation from a packaged asset path. The animation is set on the
 * svgaGuide view and started only inside the parser's completion callback. The remaining overrides
 * tell the MaskComponent host where to place this step: they reuse the default guide offsets, use
 * fixed arrow offsets of -12 and -6, and name tvNext as the button that advances the guide.
 */
package com.elralix.chatroom.main.gift.guide

import android.view.LayoutInflater
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.widget.guide.MaskComponent

/**
 * PresentPanel用户引导，第三步
 */
class PresentGuideThird : MaskComponent {
    override fun getView(inflater: LayoutInflater): View {
        AppMethodBeat.i(12421)
        // The layout is inflated with a null root, so the XML root's layout params are not applied
        // at this point.
        val view = inflater.inflate(R.layout.chatroom_present_guide_third, null)
        SvgaUtil.parseFromString(
            "svga/present/chatroom_present_guide_third.svga",
            object : SVGAParser.ParseCompletion {
                // A failed parse is ignored, so this code sets no drawable on svgaGuide and starts
                // no animation.
                override fun onError() {}
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    AppMethodBeat.i(12420)
                    val drawable = SVGADrawable(videoItem)
                    view?.findViewById<SVGAImageView>(R.id.svgaGuide)?.setImageDrawable(drawable)
                    view?.findViewById<SVGAImageView>(R.id.svgaGuide)?.startAnimation()
                    AppMethodBeat.o(12420)
                }
            }
        )
        AppMethodBeat.o(12421)
        return view
    }

    override fun getGuideOffsetX(): Int {
        AppMethodBeat.i(12422)
        val i = MaskComponent.defaultGuideOffsetX()
        AppMethodBeat.o(12422)
        return i
    }

    override fun getGuideOffsetY(): Int {
        AppMethodBeat.i(12422)
        val d = MaskComponent.defaultGuideOffsetY()
        AppMethodBeat.o(12422)
        return d
    }

    override fun getArrowOffsetX(): Int {
        AppMethodBeat.i(12422)
        AppMethodBeat.o(12422)
        return -12
    }

    override fun getArrowOffsetY(): Int {
        AppMethodBeat.i(12422)
        AppMethodBeat.o(12422)
        return -6
    }

    override fun getNextButtonId(): Int {
        AppMethodBeat.i(12422)
        val i: Int = R.id.tvNext
        AppMethodBeat.o(12422)
        return i
    }
}
