/*
 * Builds the fourth gift-guide step. It inflates the step's layout and starts an SVGA animation
 * once parsing completes. If a gift name was set, it also writes that name into both hint texts.
 * The name lives in a companion field shared by all instances, so setGuideText must run before
 * getView for the hints to change.
 */
package com.elralix.chatroom.main.gift.guide

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.widget.guide.MaskComponent

class PresentGuideFour : MaskComponent {

    companion object {
        /**
         * While this is null, the layout's own hint texts are kept.
         */
        private var guideText: String? = null
        fun getGuideText(): String? {
            return guideText
        }

        fun setGuideText(guideText: String?) {
            this.guideText = guideText
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getView(inflater: LayoutInflater): View {
        val rootView = inflater.inflate(R.layout.chatroom_present_guide_four, null)
        SvgaUtil.parseFromString("svga/present/chatroom_present_guide_four.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                rootView?.findViewById<SVGAImageView>(R.id.svgaGuide)?.setImageDrawable(drawable)
                rootView?.findViewById<SVGAImageView>(R.id.svgaGuide)?.startAnimation()
            }
            // A failed parse leaves the animation view without a drawable.
            override fun onError() {
            }
        })
        // The name is read only at inflation time, so later changes don't update a view that is
        // already built.
        guideText?.let {
            rootView?.findViewById<TextView>(R.id.tvHintOne)?.text = "新人福利：送你10个$it，快去支持你爱的Ta"
            rootView?.findViewById<TextView>(R.id.tvHintTwo)?.text = "$it" + "为免费礼物，每观看五分钟可获得一个，不可累积，每次仅能赠送一个哦"
        }
        return rootView
    }

    override fun getAnchorGravity(): Int {
        return MaskComponent.anchorGravity
    }

    override fun getAnchorOffsetX(): Int {
        return MaskComponent.anchorOffsetX
    }

    override fun getCornerRadius(): Int {
        return 24
    }

    override fun getOffsetY(): Int {
        return -6
    }

    /**
     * This step's advance button is tvFinish, whereas the first and second steps use tvNext.
     */
    override fun getNextButtonId(): Int {
        return R.id.tvFinish
    }
}
