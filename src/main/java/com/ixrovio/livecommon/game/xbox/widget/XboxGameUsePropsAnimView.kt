/*
 * Shows a sender avatar next to a props animation inside an inflated layout. playPropsAnim loads
 * the avatar and the animation and reports through its callback when playback starts.
 * stopPropsAnim resets and releases whatever the animation view currently holds.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.util.log.LogUtil

class XboxGameUsePropsAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.livecommon_game_use_props_anim_view, this)
    }

    /**
     * Only an APNGDrawable on ivGamePropsAnim is reset, stopped and stripped of callbacks; the
     * view's animation is released afterwards in every case.
     */
    fun stopPropsAnim() {
        (findViewById<YppImageView>(R.id.ivGamePropsAnim)?.drawable as? APNGDrawable)?.apply {
            reset()
            setLoopLimit(-1)
            stop()
            clearAnimationCallbacks()
        }
        findViewById<YppImageView>(R.id.ivGamePropsAnim)?.releaseAnimation()
    }

    fun playPropsAnim(
        propImg: String?,
        avatar: String?,
        anim: String?,
        animEnd: ((Drawable?) -> Unit)?
    ) {
        // A null or empty anim skips loading both images and calls animEnd with null right away.
        if (TextUtils.isEmpty(anim)) {
            LogUtil.info("[game-props]", "anim is null")
            animEnd?.invoke(null)
        } else {
            findViewById<YppImageView>(R.id.ivFromUserAvatar)?.loadString(avatar)
            findViewById<YppImageView>(R.id.ivGamePropsAnim)?.apply {
                setDecodeArgb(true)
                // Decode, loop and listener settings are applied before loadString(anim) starts
                // the load.
                setLoopCount(1)
                setPlayListener(object : DrawablePlayListener() {
                    // animEnd fires when playback begins, receiving the drawable being played.
                    override fun onPlayStart(drawable: Drawable?) {
                        animEnd?.invoke(drawable)
                    }
                })
                loadString(anim)
            }
        }
    }
}
