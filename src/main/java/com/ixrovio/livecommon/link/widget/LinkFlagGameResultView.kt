/*
 * Shows a link game's result (win, lose or draw) as two images, either at once or after a one-shot
 * SVGA animation. showGameResult picks the image pair and SVGA asset, then either sets the images
 * directly or parses the asset, which leads to playVictoryAnimation and then
 * playResultEndAnimation. Both paths end in applyResultImages, which loads the images and fires
 * the stored finish block. Asynchronous callbacks check isAttachedToWindow, and detaching drops
 * the finish block. View lookups go through findCachedView's lazily built id cache.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class LinkFlagGameResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Run at most once by applyResultImages and then cleared there. Detaching from the window also
     * clears it, so a later result doesn't call it.
     */
    private var animationFinishBlock: (() -> Unit)? = null

    init {
        inflate(context, R.layout.livecommon_view_flag_game_result, this)
    }

    fun setAnimationFinishBlock(block: () -> Unit) {
        // 补丁分发：已被补丁处理时直接返回
        if (PatchDispatcher.dispatch(arrayOf<Any>(block), this, false, 7937, 0).isSupported) return
        animationFinishBlock = block
    }

    public override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7937, 7).isSupported) return
        super.onDetachedFromWindow()
        // Dropping the block here means a result that lands after detach invokes nothing.
        animationFinishBlock = null
    }

    fun showGameResult(result: String, needAnimation: Boolean = true) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(result, needAnimation), this, false, 7937, 1).isSupported) return
        // The when has no else branch, so parse must yield one of these three values. For LOSE,
        // the left view gets the failure icon and the right view gets the victory icon, the
        // reverse of WIN.
        val (victoryRes, failureRes, svgaFile) = when (LinkGameResult.parse(result)) {
            LinkGameResult.WIN -> {
                Triple(R.drawable.livecommon_icon_video_link_pk_victory, R.drawable.livecommon_icon_video_link_pk_failure, "live_video_link_pk_victory.svga")
            }
            LinkGameResult.LOSE -> {
                Triple(R.drawable.livecommon_icon_video_link_pk_failure, R.drawable.livecommon_icon_video_link_pk_victory,"live_video_link_pk_failure.svga")
            }
            LinkGameResult.DRAW -> {
                Triple(R.drawable.livecommon_icon_video_link_pk_draw, R.drawable.livecommon_icon_video_link_pk_draw, "live_video_link_pk_draw.svga")
            }
        }
        // When needAnimation is false, or the SVGA asset fails to parse, the images appear without
        // any animation, but the finish block still fires.
        if (!needAnimation) {
            showResultImmediately(victoryRes, failureRes)
        } else {
            SVGAParser(context).parse(svgaFile, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(videoItem), this, false, 7935, 0).isSupported) return
                    // Parsing can finish after the view is detached; returning here skips the
                    // animation and never calls applyResultImages.
                    if (!isAttachedToWindow) return
                    playVictoryAnimation(videoItem, victoryRes, failureRes)
                }

                override fun onError() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7935, 1).isSupported) return
                    showResultImmediately(victoryRes, failureRes)
                }
            })
        }
    }

    fun playVictoryAnimation(
        videoItem: SVGAVideoEntity,
        leftSource: Int,
        rightSource: Int
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(videoItem, leftSource, rightSource), this, false, 7937, 4).isSupported) return
        // The SVGA view's callback is replaced on each call. Only onFinished does any work,
        // chaining into playResultEndAnimation.
        with(findCachedView(R.id.pkVictoryAnimation) as SVGAImageView) {
            callback = object : SVGACallback {
                override fun onPause() {
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                }

                override fun onFinished() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7936, 0).isSupported) return
                    playResultEndAnimation(leftSource, rightSource)
                }

            }
            // With a single loop, onFinished is reached once, after one playback.
            loops = 1
            setImageDrawable(SVGADrawable(videoItem))
            startAnimation()
        }
    }

    fun showResultImmediately(leftSource: Int, rightSource: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(leftSource, rightSource), this, false, 7937, 3).isSupported) return
        applyResultImages(leftSource, rightSource)
    }

    fun playResultEndAnimation(leftSource: Int, rightSource: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(leftSource, rightSource), this, false, 7937, 5).isSupported) return
        // 200L is passed to please for the SVGA view's animation. The block given to w detaches
        // the callback and clears the drawable, so the finished SVGA frame is not left showing.
        please(200L) {
            i(findCachedView(R.id.pkVictoryAnimation) as SVGAImageView) {
                e()
            }
        }.w {
            // Leaves the views untouched if the view was detached while the first animation ran.
            if (!isAttachedToWindow) return@w
            (findCachedView(R.id.pkVictoryAnimation) as SVGAImageView).callback = null
            (findCachedView(R.id.pkVictoryAnimation) as SVGAImageView).setImageDrawable(null)
            (findCachedView(R.id.ivVictory) as YppImageView).alpha = 0F
            (findCachedView(R.id.ivFailure) as YppImageView).alpha = 0F
            applyResultImages(leftSource, rightSource)
            please(200L) {
                i(findCachedView(R.id.ivVictory) as YppImageView) {
                    l()
                }
            }.start()
            please(200L) {
                i(findCachedView(R.id.ivFailure) as YppImageView) {
                    l()
                }
            }.start()
        }.start()
    }

    fun applyResultImages(leftSource: Int, rightSource: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(leftSource, rightSource), this, false, 7937, 6).isSupported) return
        (findCachedView(R.id.ivVictory) as YppImageView).loadResourceId(leftSource)
        (findCachedView(R.id.ivFailure) as YppImageView).loadResourceId(rightSource)
        // Invoked and then nulled, so one setAnimationFinishBlock call yields at most one
        // invocation, even if results are applied again.
        animationFinishBlock?.invoke()
        animationFinishBlock = null
    }

    /**
     * Only drawables are cleared; the finish block and the SVGA callback keep their current
     * values.
     */
    fun clearResultViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7937, 2).isSupported) return
        (findCachedView(R.id.pkVictoryAnimation) as SVGAImageView).setImageDrawable(null)
        (findCachedView(R.id.ivVictory) as YppImageView).setImageDrawable(null)
        (findCachedView(R.id.ivFailure) as YppImageView).setImageDrawable(null)
    }

    fun findCachedView(idRes: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(idRes), this, false, 7937, 8)
        // When isSupported is true, the dispatcher's result is returned as the view, and the cache
        // is neither read nor filled.
        if (patchResult.isSupported) return patchResult.result as View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // 先查缓存，没有则调用findViewById查找并缓存结果
        var cachedView: View? = viewCache!![idRes]
        // A null lookup result is stored but fails this check again, so ids with no view are
        // looked up anew on every call.
        if (cachedView == null) {
            cachedView = findViewById<View>(idRes)
            viewCache!![idRes] = cachedView
        }
        return cachedView
    }
}
