/*
 * Plays a one-shot result animation for a game message. The "Shark" type inflates an APNG view
 * from its stub and plays a win or lose resource chosen by status. Other types inflate an SVGA
 * view and parse an asset whose name depends on type and status. Each view is inflated the first
 * time it is needed, reused afterward, and hidden when its single loop ends; detaching from the
 * window releases the APNG animation.
 */
package com.ixrovio.live.liveroom.gamecontainer.gametip

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.listener.SimpleParseCompletion
import com.ixrovio.live.liveroom.common.listener.SimpleSVGAListener
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService

/**
 * Description:游戏消息提示
 *
 */
class GameTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Both views stay null until the first matching tip inflates its ViewStub; a stub can be
     * inflated only once, so the result is kept here.
     */
    private var apngView: YppImageView? = null
    private var svgaView: SVGAImageView? = null

    init {
        View.inflate(context, R.layout.live_game_tip_layout, this)
    }

    fun showTip(
        type: String, status: Boolean,
    ) {
        if (type == "Shark") {
            if (apngView == null) {
                apngView = findViewById<ViewStub>(R.id.gameTipsAPNGViewStub).inflate()
                    ?.findViewById(R.id.gameTipView)
            }
            apngView?.visibleOrGone(true)
            // Each call sets a new play listener, which hides the view and frees the animation
            // after its single loop.
            apngView?.setLoopCount(1)?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable?) {
                    super.onPlayEnd(drawable)
                    apngView?.visibleOrGone(false)
                    apngView?.releaseAnimation()
                }
            })?.loadResourceId(pickValue(status, R.raw.live_game_win, R.raw.live_game_lose))
        } else {
            if (svgaView == null) {
                // The loop count and finish listener are set only here, because the kept view
                // holds them for later tips.
                svgaView = findViewById<ViewStub>(R.id.gameTipsSVGAViewStub).inflate()
                    ?.findViewById(R.id.gameTipView)
                svgaView?.loops = 1
                svgaView?.callback = object : SimpleSVGAListener {
                    override fun onFinished() {
                        svgaView?.visibleOrGone(false)
                    }
                }
            }
            // "Adventure" picks the start asset when status is true and the end asset when it is
            // false.
            val svgaName: String = when (type) {
                "Adventure" -> if (status) "live_adventure_start.svga" else "live_adventure_end.svga"
                else -> ""
            }
            SVGAParser(EnvironmentService.getInstance().context).parse(svgaName,
                object : SimpleParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Parsing finishes asynchronously, so if the view was detached in the
                        // meantime, playback is skipped.
                        if (!isAttachedToWindow) return
                        svgaView?.let {
                            it.visibleOrGone(true)
                            EffectHelper.playSvga(videoItem, it)
                        }
                    }
                })
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        apngView?.releaseAnimation()
    }
}
