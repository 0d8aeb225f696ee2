/*
 * Multi-link version of the seat view: a blurred avatar background, a mask, and a circular avatar
 * seat pinned to the top centre, stacked in the order they are added. setAvatar only stores the
 * URL. layoutSeat derives a frame size and the seat's size and top margin from the multi-link type
 * and seat style. It then hands that frame to applyFrameImages, which loads both images and
 * colours the mask, so setAvatar must come before layoutSeat for a new avatar to show.
 */
package com.ixrovio.live.liveroom.common.floatwindow.link

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.utils.LinkBlurTransformation
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.numberDpToPx

class FloatWindowMultiLinkClarityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseMultiLinkClarityView(context, attrs) {
    private var backgroundView: YppImageView? = null
    private var maskView: View? = null
    private var seatView: YppImageView? = null

    private var avatarUrl: String? = null

    init {
        AppMethodBeat.i(60981)
        backgroundView = YppImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            this@FloatWindowMultiLinkClarityView.addView(this)
        }
        maskView = YppImageView(context).apply {
            this@FloatWindowMultiLinkClarityView.addView(this, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
        }
        seatView = YppImageView(context).also {
            // This is a 1 dp placeholder that layoutSeat replaces with the real size.
            val wh = numberDpToPx(1f)
            it.layoutParams = ConstraintLayout.LayoutParams(wh, wh).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            this@FloatWindowMultiLinkClarityView.addView(it)
        }
        AppMethodBeat.o(60981)
    }

    override fun setAvatar(avatar: String?) {
        avatarUrl = avatar
    }

    override fun layoutSeat(
        seatStyle: Int,
        frameRect: Pair<Int, Int>,
        multiType: String
    ) {
        if (PatchDispatcher.dispatch(arrayOf(seatStyle, frameRect, multiType), this, false, 4553, 0).isSupported) {
            return
        }
        AppMethodBeat.i(60979)
        // These stay 0 when seatStyle is not 0, 1 or 2, and the seat params are then left as they
        // were.
        var frameWidth: Int = 0
        var frameHeight: Int = 0
        // If the seat's params are not ConstraintLayout params, params is null and every size
        // assignment below is skipped.
        var params: ConstraintLayout.LayoutParams? = seatView?.layoutParams as? ConstraintLayout.LayoutParams
        // The avatar seat is sized and offset relative to the frame of the given seat
        if (multiType == LinkMultiType.FOUR_GRID.multiLinkType) {
            if (seatStyle == 0) {
                // For example, frameRect 720×960 gives a 360×480 frame, a 100 px seat (360 × 0.28
                // = 100.8) and a 125 px top margin (480 × 0.262).
                frameHeight = (frameRect.second.toFloat() / 2f).toInt()
                frameWidth = (frameRect.first.toFloat() / 2f).toInt()
                params?.width = (frameWidth * 0.28f).toInt()
                params?.height = (frameWidth * 0.28f).toInt()
                params?.topMargin = (frameHeight * 0.262f).toInt()
            } else if (seatStyle == 1) {
                frameHeight = frameRect.second
                // For example, 720×540 gives w = 225, frameWidth 495, a 138 px seat and a top
                // margin of (495/540 × 0.129 + 0.26) × 540 ≈ 204 px.
                val w = (frameRect.second.toFloat() / 3f * 1.25f).toInt()
                frameWidth = frameRect.first - w
                params?.width = (frameWidth * 0.28f).toInt()
                params?.height = (frameWidth * 0.28f).toInt()
                params?.topMargin = ((frameWidth * 1f / (1f * frameHeight) * 0.129f + 0.26f) * frameHeight).toInt()
            } else if (seatStyle == 2) {
                // Width follows height at 5:4, so a 900 px height gives a 375×300 frame, a 105 px
                // seat and a 78 px margin.
                frameHeight = (frameRect.second.toFloat() / 3f).toInt()
                frameWidth = (5f * frameHeight / 4f).toInt()
                params?.width = (frameWidth * 0.28f).toInt()
                params?.height = (frameWidth * 0.28f).toInt()
                params?.topMargin = (frameHeight * 0.262f).toInt()
            }
        } else {
            if (seatStyle == 0) {
                // Both sides are a third of the height, so 900 px gives 300×300, a 99 px seat and
                // a 91 px margin.
                frameHeight = (frameRect.second.toFloat() / 3f).toInt()
                frameWidth = (frameRect.second.toFloat() / 3f).toInt()
                params?.height = (frameWidth * 0.33f).toInt()
                params?.width = (frameWidth * 0.33f).toInt()
                params?.topMargin = (frameHeight * 0.303333334525426).toInt()
            } else if (seatStyle == 1) {
                frameHeight = frameRect.second
                // For example, 720×540 gives w = 300, frameWidth 420, a 138 px seat and a top
                // margin of about 420 × 0.16 + 162 ≈ 229 px.
                val w = (frameHeight.toFloat() / 4f * 1.1111112f * 2f).toInt()
                frameWidth = frameRect.first - w
                params?.height = (frameWidth * 0.33f).toInt()
                params?.width = (frameWidth * 0.33f).toInt()
                params?.topMargin = ((frameWidth * 1f / (frameHeight * 1f) * 0.15999999344348909 + 0.3f) * frameHeight).toInt()
            } else if (seatStyle == 2) {
                frameHeight = (frameRect.second.toFloat() / 4f).toInt()
                // A 900 px height gives a 250×225 frame, an 82 px seat and a 68 px margin.
                frameWidth = (frameHeight * 10f / 9f).toInt()
                params?.height = (frameWidth * 0.33f).toInt()
                params?.width = (frameWidth * 0.33f).toInt()
                params?.topMargin = (frameHeight * 0.303333334525426).toInt()
            }
        }

        // Reassigning the params makes the view lay out again with the new size and margin.
        seatView?.setLayoutParams(params)
        // The background is sized to the computed frame, not to the full frameRect passed in.
        applyFrameImages(Pair(frameWidth, frameHeight))
        AppMethodBeat.o(60979)
    }

    private fun applyFrameImages(frameRect: Pair<Int, Int>) {
        if (PatchDispatcher.dispatch(arrayOf(frameRect), this, false, 4553, 1).isSupported) {
            return
        }
        AppMethodBeat.i(60980)
        // avatarUrl holds whatever the last setAvatar call stored and is passed unchanged to both
        // loads.
        seatView?.let {
            it.setCircleType(1)?.setStroke(dpToPx(1f), R.color.lux_c113_c)
                ?.loadString(avatarUrl)
        }
        backgroundView?.setResourceClass(Bitmap::class.java)?.transforms(LinkBlurTransformation(), CenterCrop())
            ?.setOverrideSize(frameRect.first, frameRect.second)
            ?.setErrorDrawableRes(R.drawable.livecommon_accompany_no_camera_bg)
            ?.loadString(avatarUrl)

        // The mask is coloured only here, so it has no colour until the first layoutSeat.
        maskView?.setBackgroundColor(getResColor(R.color.lux_c1_40))
        AppMethodBeat.o(60980)
    }
}
