/*
 * Shows a linked seat's avatar in the floating window as three stacked children: a full-size
 * background, a translucent mask over it, and a centred avatar on top. They are added in that
 * order, so each child draws over the one before. The init block builds the children, and
 * loadAvatar loads the same avatar string into the circular avatar and, blurred, into the
 * background.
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
import com.ixrovio.livecommon.link.utils.LinkBlurTransformation
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxScreenUtil

class FloatWindowLinkClarityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var backgroundView: YppImageView? = null
    private var maskView: View? = null
    private var avatarView: YppImageView? = null

    init {
        AppMethodBeat.i(60975)
        backgroundView = YppImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            this@FloatWindowLinkClarityView.addView(this)
        }
        maskView = YppImageView(context).apply {
            setBackgroundColor(getResColor(R.color.lux_c1_40))
            this@FloatWindowLinkClarityView.addView(this, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
        }
        // The avatar edge scales with screen width; for example, a 1080 px width gives 1080 × 0.62
        // / 2 / 187 × 64 ≈ 114.6, truncated to 114 px.
        val wh = (LuxScreenUtil.getScreenWidth() * 0.62 / 2 / 187 * 64f).toInt()
        avatarView = YppImageView(context).also {
            it.layoutParams = ConstraintLayout.LayoutParams(wh, wh).apply {
                // Constraining all four sides to the parent centres the avatar both ways.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            this@FloatWindowLinkClarityView.addView(it)
        }
        AppMethodBeat.o(60975)
    }

    fun loadAvatar(avatar: String, framePair: Pair<Int, Int>) {
        if (PatchDispatcher.dispatch(arrayOf(avatar, framePair), this, false, 4552, 0).isSupported) {
            return
        }
        AppMethodBeat.i(60974)
        avatarView?.let {
            it.setCircleType(1)?.setStroke(dpToPx(1f), R.color.lux_c12)
                ?.loadString(avatar)
        }
        // The background gets the avatar blurred and centre-cropped, decoded at half the frame
        // width and its full height, so a 720×540 frame yields 360×540; the error drawable is used
        // if loading fails.
        backgroundView?.setResourceClass(Bitmap::class.java)?.transforms(LinkBlurTransformation(), CenterCrop())
            ?.setOverrideSize(framePair.first / 2, framePair.second)
            ?.setErrorDrawableRes(R.drawable.livecommon_accompany_no_camera_bg)
            ?.loadString(avatar)
        AppMethodBeat.o(60974)
    }
}
