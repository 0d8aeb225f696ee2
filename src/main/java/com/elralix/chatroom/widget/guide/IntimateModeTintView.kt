/*
 * Supplies the guide component for the intimate mode hint. Its view is an inflated layout whose
 * SVGA image starts playing once the bundled asset is parsed. It uses the default gravity and
 * alignment, fixed offsets and no clickable child.
 */
package com.elralix.chatroom.widget.guide

import android.view.LayoutInflater
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.util.SvgaUtil

/**
 *  亲密守护模式提示
 */
class IntimateModeTintView : MaskComponent {
    override fun getView(inflater: LayoutInflater): View {
        AppMethodBeat.i(15468)
        // Inflated without a parent, because GuideManager assigns the layout params and adds the
        // view to the mask.
        val view = inflater.inflate(R.layout.chatroom_layout_intimate_mode_guide, null)
        SvgaUtil.parseFromString(
            "svga/chatroom_intimate_mode_guide.svga",
            object : SVGAParser.ParseCompletion {
                // The drawable is set and started only here, so the image stays blank until
                // parsing completes, and an error leaves it blank.
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    AppMethodBeat.i(15467)
                    val drawable = SVGADrawable(videoItem)
                    view?.findViewById<SVGAImageView>(R.id.svgaGuide)?.setImageDrawable(drawable)
                    view?.findViewById<SVGAImageView>(R.id.svgaGuide)?.startAnimation()
                    AppMethodBeat.o(15467)
                }

                override fun onError() {

                }

            })
        AppMethodBeat.o(15468)
        return view
    }

    override fun getGravity(): Int {
        AppMethodBeat.i(15469)
        return MaskComponent.defaultGravity().also { AppMethodBeat.o(15469) }
    }

    override fun getAlignment(): Int {
        AppMethodBeat.i(15469)
        return MaskComponent.defaultAlignment().also { AppMethodBeat.o(15469) }
    }

    /**
     * GuideManager passes 9 and -16 through ScreenUtil.dpToPx before they reach the layout params.
     */
    override fun getOffsetX(): Int {
        AppMethodBeat.i(15469)
        return 9.also { AppMethodBeat.o(15469) }
    }

    override fun getOffsetY(): Int {
        AppMethodBeat.i(15469)
        return -16.also { AppMethodBeat.o(15469) }
    }

    /**
     * -1 tells GuideManager to attach no child click listener, so this hint is dismissed only by a
     * mask tap when isNeedClose is set.
     */
    override fun getClickViewId(): Int {
        AppMethodBeat.i(15469)
        return -1.also { AppMethodBeat.o(15469) }
    }
}
