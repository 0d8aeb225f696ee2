/*
 * Builds the second gift-guide step the same way as the first. It inflates the step's layout,
 * parses an SVGA animation asynchronously and starts it on completion. It gives the mask a corner
 * radius of 23 and a Y offset of -6.
 */
package com.elralix.chatroom.main.gift.guide

import android.view.LayoutInflater
import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.widget.guide.MaskComponent

class PresentGuideSecond : MaskComponent {
    override fun getView(inflater: LayoutInflater): View {
        val rootView = inflater.inflate(R.layout.chatroom_present_guide_second, null)
        SvgaUtil.parseFromString("svga/present/chatroom_present_guide_second.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                rootView?.findViewById<SVGAImageView>(R.id.svgaGuide)?.setImageDrawable(drawable)
                rootView?.findViewById<SVGAImageView>(R.id.svgaGuide)?.startAnimation()

            }
            // On a parse error, the animation view gets no drawable and nothing else happens.
            override fun onError() {
            }
        })
        return rootView
    }

    /**
     * Gravity and X offset come from the shared MaskComponent defaults.
     */
    override fun getAnchorGravity(): Int {
        return MaskComponent.anchorGravity
    }

    override fun getAnchorOffsetX(): Int {
        return MaskComponent.anchorOffsetX
    }

    override fun getCornerRadius(): Int {
        return 23
    }

    override fun getOffsetY(): Int {
        return -6
    }

    /**
     * This step uses the same next-button id as the first step.
     */
    override fun getNextButtonId(): Int {
        return R.id.tvNext
    }
}
