/*
 * Resizes a seat's ripple, avatar and avatar-frame images for three seat styles, scaling each from
 * the screen height, and finds those images through a per-view id cache. setSeatStyle stores the
 * style and fetches the three views and their ConstraintLayout params via getCachedView. It then
 * edits the params in place, writes them back and reapplies the stored avatar and frame URLs. Both
 * methods first ask PatchDispatcher and return early when it reports the call as handled.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import java.util.HashMap

class LiveLinkMultiFourClarityView(context: Context, attrs: AttributeSet?) : LiveLinkMultiClarityView(context, attrs) {

    /**
     * Created on the first lookup and maps resource ids to found views; a null entry is searched
     * again on the next call.
     */
    private var viewCache30: HashMap<Int, View?>? = null

    override fun getCachedView(resId: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(resId), this, false, 8057, 1)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(40976);
        if (viewCache30 == null) viewCache30 = HashMap()
        var view = viewCache30!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache30!![resId] = view
        }
        AppMethodBeat.o(40976);
        return view
    }

    override fun setSeatStyle(seatStyle: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(seatStyle), this, false, 8057, 0).isSupported) {
            return
        }
        AppMethodBeat.i(40971);
        seatLSStyle = seatStyle
        // These non-null casts throw if an id is missing or the view has another type; params that
        // are not ConstraintLayout params become null, and their size edits are skipped.
        val ripple = getCachedView(R.id.ivRipple) as AppCompatImageView
        val ivRippleLp = ripple.layoutParams as? ConstraintLayout.LayoutParams
        val avatar = getCachedView(R.id.ivClarityAvatar) as YppImageView
        val avatarLp = avatar.layoutParams as? ConstraintLayout.LayoutParams
        val frame = getCachedView(R.id.ivClarityAvatarFrame) as YppImageView
        val frameLp = frame.layoutParams as? ConstraintLayout.LayoutParams

        // Sizes follow the screen dimension of the current seat layout
        when (seatLSStyle) {
            // Style 0 sizes from the inherited width ratio: ripple is ratio×100, avatar ratio×52
            // and frame 1.6 times the avatar. On a 1920 px screen the margin base is 1920/2×3/4 =
            // 720, so topMargin is 64.
            0 -> {
                val seatHeight = LuxScreenUtil.screenHeight / 2.0f * 3.0f / 4
                ivRippleLp?.width = (LiveLinkMultiClarityView.getAvatarWidthRatio() * 100).toInt()
                ivRippleLp?.height = (LiveLinkMultiClarityView.getAvatarWidthRatio() * 100).toInt()
                ivRippleLp?.topMargin = (seatHeight * 0.09f).toInt()
                (getCachedView(R.id.ivRipple) as AppCompatImageView?)?.layoutParams = ivRippleLp

                // Each params object is edited in place and then set back on its view, so the new
                // size is applied.
                avatarLp?.width = (LiveLinkMultiClarityView.getAvatarWidthRatio() * 52).toInt()
                avatarLp?.height = (LiveLinkMultiClarityView.getAvatarWidthRatio() * 52).toInt()
                (getCachedView(R.id.ivClarityAvatar) as YppImageView?)?.layoutParams = avatarLp

                frameLp?.width = (LiveLinkMultiClarityView.getAvatarWidthRatio() * 52 * 1.6).toInt()
                frameLp?.height = (LiveLinkMultiClarityView.getAvatarWidthRatio() * 52 * 1.6).toInt()
                (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView?)?.layoutParams = frameLp
            }
            // Style 1 on a 1920 px screen: gridSize is 1536 and scale is (1920 − 640)/240 ≈ 5.33.
            // That gives ripple 688, avatar 362, frame 580 and topMargin 399.
            1 -> {
                val gridSize = LuxScreenUtil.screenHeight * 4.0f / 5.0f
                val scale = (LuxScreenUtil.screenHeight - gridSize / 3.0f * 5.0f / 4.0f) / 240
                ivRippleLp?.width = (129 * scale).toInt()
                ivRippleLp?.height = (129 * scale).toInt()
                ivRippleLp?.topMargin = (gridSize * 0.26f).toInt()
                (getCachedView(R.id.ivRipple) as AppCompatImageView?)?.layoutParams = ivRippleLp

                avatarLp?.width = (68 * scale).toInt()
                avatarLp?.height = (68 * scale).toInt()
                (getCachedView(R.id.ivClarityAvatar) as YppImageView?)?.layoutParams = avatarLp

                frameLp?.width = (68 * scale * 1.6).toInt()
                frameLp?.height = (scale * 68 * 1.6).toInt()
                (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView?)?.layoutParams = frameLp
            }
            // Style 2 on a 1920 px screen: seatHeight is 512 and scale is 640/133 ≈ 4.81. That
            // gives ripple 346, avatar 182, frame 292 and topMargin 46.
            2 -> {
                val seatHeight = LuxScreenUtil.screenHeight * 4.0f / 5.0f / 3.0f
                val scale = 5.0f * seatHeight / 4.0f / 133
                ivRippleLp?.width = (72 * scale).toInt()
                ivRippleLp?.height = (72 * scale).toInt()
                ivRippleLp?.topMargin = (seatHeight * 0.09f).toInt()
                (getCachedView(R.id.ivRipple) as AppCompatImageView?)?.layoutParams = ivRippleLp

                avatarLp?.width = (38 * scale).toInt()
                avatarLp?.height = (38 * scale).toInt()
                (getCachedView(R.id.ivClarityAvatar) as YppImageView?)?.layoutParams = avatarLp

                frameLp?.width = (38 * scale * 1.6).toInt()
                frameLp?.height = (scale * 38 * 1.6).toInt()
                (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView?)?.layoutParams = frameLp
            }
        }
        // Runs for every style, including values outside 0–2, which change no sizes but still
        // reload both images.
        setAvatar(avatarUrl)
        setAvatarFrame(avatarFrameUrl)
        AppMethodBeat.o(40971);
    }


}
