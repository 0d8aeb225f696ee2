/*
 * Resizes a seat's ripple, avatar and avatar-frame images for three seat styles of a nine-seat
 * layout, scaling each from the screen height, and finds those images through a per-view id cache.
 * setSeatStyle stores the style and fetches the views and their ConstraintLayout params via
 * getCachedView. It then edits the params in place, writes them back and reapplies the stored
 * avatar and frame URLs. Both methods first ask PatchDispatcher and return early when it reports
 * the call as handled.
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

class LiveLinkMultiNineClarityView(context: Context, attrs: AttributeSet?) : LiveLinkMultiClarityView(context, attrs) {

    /**
     * Created on the first lookup and maps resource ids to found views; a null entry is searched
     * again on the next call.
     */
    private var viewCache31: HashMap<Int, View?>? = null

    override fun getCachedView(resId: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(resId), this, false, 8058, 1)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(41583);
        if (viewCache31 == null) viewCache31 = HashMap()
        var view = viewCache31!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache31!![resId] = view
        }
        AppMethodBeat.o(41583);
        return view
    }

    override fun setSeatStyle(seatStyle: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(seatStyle), this, false, 8058, 0).isSupported) {
            return
        }
        AppMethodBeat.i(40983);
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
            // Style 0 sizes from the inherited height ratio: ripple is ratio×80, avatar ratio×42
            // and frame 1.6 times the avatar. On a 1920 px screen the margin base is 1920/3×9/10 =
            // 576, so topMargin is 51.
            0 -> {
                val seatHeight = LuxScreenUtil.screenHeight / 3.0f * 9.0f / 10
                ivRippleLp?.width = (LiveLinkMultiClarityView.getAvatarHeightRatio() * 80).toInt()
                ivRippleLp?.height = (LiveLinkMultiClarityView.getAvatarHeightRatio() * 80).toInt()
                ivRippleLp?.topMargin = (seatHeight * 0.09f).toInt()
                (getCachedView(R.id.ivRipple) as AppCompatImageView?)?.layoutParams = ivRippleLp

                // Each params object is edited in place and then set back on its view, so the new
                // size is applied.
                avatarLp?.width = (LiveLinkMultiClarityView.getAvatarHeightRatio() * 42).toInt()
                avatarLp?.height = (LiveLinkMultiClarityView.getAvatarHeightRatio() * 42).toInt()
                (getCachedView(R.id.ivClarityAvatar) as YppImageView?)?.layoutParams = avatarLp

                frameLp?.width = (LiveLinkMultiClarityView.getAvatarHeightRatio() * 42 * 1.6).toInt()
                frameLp?.height = (LiveLinkMultiClarityView.getAvatarHeightRatio() * 42 * 1.6).toInt()
                (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView?)?.layoutParams = frameLp
            }
            // Style 1 on a 1920 px screen: gridSize is 1728 and scale is (1920 − 960)/185 ≈ 5.19.
            // That gives ripple 622, avatar 321, frame 514 and topMargin 518.
            1 -> {
                val gridSize = LuxScreenUtil.screenHeight * 9.0f / 10.0f
                val scale = (LuxScreenUtil.screenHeight - gridSize / 4.0f * 10.0f / 9.0f * 2) / 185
                ivRippleLp?.width = (120 * scale).toInt()
                ivRippleLp?.height = (120 * scale).toInt()
                ivRippleLp?.topMargin = (gridSize * 0.3f).toInt()
                (getCachedView(R.id.ivRipple) as AppCompatImageView?)?.layoutParams = ivRippleLp

                avatarLp?.width = (62 * scale).toInt()
                avatarLp?.height = (62 * scale).toInt()
                (getCachedView(R.id.ivClarityAvatar) as YppImageView?)?.layoutParams = avatarLp

                frameLp?.width = (62 * scale * 1.6).toInt()
                frameLp?.height = (scale * 62 * 1.6).toInt()
                (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView?)?.layoutParams = frameLp
            }
            // Style 2 on a 1920 px screen: seatHeight is 432 and scale is 480/93 ≈ 5.16. That
            // gives a ripple of about 320, avatar 165, frame 264 and topMargin 38.
            2 -> {
                val seatHeight = LuxScreenUtil.screenHeight * 9.0f / 10.0f / 4.0f
                val scale = 10.0f * seatHeight / 9.0f / 93
                ivRippleLp?.width = (62 * scale).toInt()
                ivRippleLp?.height = (62 * scale).toInt()
                ivRippleLp?.topMargin = (seatHeight * 0.09f).toInt()
                (getCachedView(R.id.ivRipple) as AppCompatImageView?)?.layoutParams = ivRippleLp

                avatarLp?.width = (32 * scale).toInt()
                avatarLp?.height = (32 * scale).toInt()
                (getCachedView(R.id.ivClarityAvatar) as YppImageView?)?.layoutParams = avatarLp

                frameLp?.width = (32 * scale * 1.6).toInt()
                frameLp?.height = (32 * scale * 1.6).toInt()
                (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView?)?.layoutParams = frameLp
            }
        }
        // Runs for every style, including values outside 0–2, which change no sizes but still
        // reload both images.
        setAvatar(avatarUrl)
        setAvatarFrame(avatarFrameUrl)
        AppMethodBeat.o(40983);
    }

}
