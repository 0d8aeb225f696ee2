/*
 * Shows a stage badge for a flag round with a short buff caption, then animates the badge toward a
 * target rectangle. showStage resets the child views and binds the stage image and buff text. It
 * then either plays a one-shot APNG intro on ivRoundPKAnimation, which fades out before the badge
 * appears, or shows the badge at once. The badge and caption fade in over 200 ms. Three seconds
 * later the badge scales and slides toward the area given by an AnimationPoint while the caption
 * shrinks and fades, and outBeginBlock and outFinishBlock fire at the start and end of that move.
 * Child views are found through getCachedView, and detaching cancels the animations, drops both
 * callbacks and disposes the pending APNG load.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.FlagPKStageInfo
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ResourceUtil
import com.elralix.imageviewcloud.YppImageCloudDrawable
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.disposables.Disposable

class LinkFlagRoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Runs when the move animation starts; cleared in onDetachedFromWindow.
     */
    private var outBeginBlock: (() -> Unit)? = null

    /**
     * Runs after the move animation ends and the views are reset, and only while the view is still
     * attached.
     */
    private var outFinishBlock: (() -> Unit)? = null

    /**
     * Replaced on every startFadeIn and kept only so that onDetachedFromWindow can cancel it.
     */
    private var fadeInSet: AnimatorSet? = null
    /**
     * Stays null until the delayed runnable in startMoveAnimation runs, which is 3000 ms after
     * that call.
     */
    private var moveAnimatorSet: AnimatorSet? = null
    private var apngDrawable: APNGDrawable? = null
    /**
     * Holds the subscription from the latest loadApngDrawable, so that a detach can dispose it
     * before its block runs.
     */
    private var apngLoadJob: Disposable? = null

    init {
        AppMethodBeat.i(38359)
        // Inflating with this as the root adds the layout's children to this ConstraintLayout,
        // which is where getCachedView's findViewById looks for them.
        View.inflate(context, R.layout.livecommon_view_link_flag_round, this)
        AppMethodBeat.o(38359)
    }

    fun setOutBeginBlock(block: () -> Unit) {
        // Most methods begin with this check. When the dispatch result reports isSupported, the
        // method returns at once and skips its own body, including the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    block
                ),
                this,
                false,
                7944,
                1
            ).isSupported
        ) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o use the same number and bracket the body. Every
        // early return below calls o first, so each pair stays balanced.
        AppMethodBeat.i(38328)
        outBeginBlock = block
        AppMethodBeat.o(38328)
    }

    fun setOutFinishBlock(block: () -> Unit) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    block
                ),
                this,
                false,
                7944,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38330)
        outFinishBlock = block
        AppMethodBeat.o(38330)
    }

    /**
     * Moves the badge's resting position: 24 dp below the top for audio and 97 dp otherwise.
     */
    fun adjustTopMargin(isAudio: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    isAudio
                ),
                this,
                false,
                7944,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38327)
        //调整飘屏的topMargin
        val ivFlagRound = getCachedView(R.id.ivFlagRound) as YppImageView
        val layoutParams = ivFlagRound.layoutParams

        // If the badge's layout params are null or are not ConstraintLayout params, the margin is
        // left unchanged.
        val params = layoutParams as? ConstraintLayout.LayoutParams
        if (params == null) {
            AppMethodBeat.o(38327)
            return
        }
        if (isAudio) {
            // The float pixel value is truncated, so 24 dp at a density of 3 gives 72 px.
            params.topMargin = LuxScreenUtil.dp2pxFloat(24f).toInt()
        } else {
            params.topMargin = LuxScreenUtil.dp2pxFloat(97f).toInt()
        }
        (getCachedView(R.id.ivFlagRound) as YppImageView).setLayoutParams(params)
        AppMethodBeat.o(38327)
    }


    /**
     * Plays the intro once and then hands off to fadeOutRoundPKAnimation. If the APNG fails to
     * load, the block never runs, so neither the badge nor outFinishBlock follows.
     */
    fun playActionOpenAnimation(point: AnimationPoint) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    point
                ),
                this,
                false,
                7944,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38337)
        loadApngDrawable { apngDrawable ->

            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(apngDrawable),
                    this,
                    false,
                    7939,
                    0
                ).isSupported
            ) {
                return@loadApngDrawable
            }
            AppMethodBeat.i(38308)
            // The callback is registered before start(), so the end of the single loop is always
            // observed.
            apngDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(animDrawable: Drawable?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(animDrawable),
                            this,
                            false,
                            7938,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(38304)
                    super.onAnimationEnd(animDrawable)
                    // Clearing the callbacks here stops this listener from firing again if the
                    // same drawable is started later.
                    apngDrawable?.clearAnimationCallbacks()
                    (getCachedView(R.id.ivRoundPKAnimation) as? YppImageView)?.setImageDrawable(null)
                    fadeOutRoundPKAnimation(point)
                    AppMethodBeat.o(38304)
                }
            })
            // reset() rewinds to the first frame, and a loop limit of 1 makes onAnimationEnd fire
            // after one pass.
            apngDrawable.reset()
            apngDrawable.setLoopLimit(1)
            apngDrawable.start()
            (getCachedView(R.id.ivRoundPKAnimation) as YppImageView).setImageDrawable(apngDrawable)
            AppMethodBeat.o(38308)
        }
        AppMethodBeat.o(38337)
    }

    /**
     * Entry point for a new stage. resetViews runs first so that no scale, translation or alpha
     * from a previous stage carries over. It also leaves the badge and caption transparent until
     * startFadeIn.
     */
    fun showStage(
        point: AnimationPoint,
        nextStage: FlagPKStageInfo,
        needPKAnimation: Boolean
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf(point, nextStage, needPKAnimation),
                this,
                false,
                7944,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38332)
        resetViews()
        //bind data
        bindStageInfo(nextStage)
        //播放PK 开启动画
        if (needPKAnimation) {
            playActionOpenAnimation(point)
        } else {
            showFlagRound(point)
        }
        AppMethodBeat.o(38332)
    }

    /**
     * Fades the intro image out and then shows the badge. Its alpha is left at 0 until the next
     * resetViews sets it back to 1.
     */
    fun fadeOutRoundPKAnimation(point: AnimationPoint) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    point
                ),
                this,
                false,
                7944,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38339)
        // With only an end value of 0f, ObjectAnimator reads the start value from the view's
        // current alpha. No duration is set, so the animator's default applies.
        val animator = createFloatAnimator(
            getCachedView(R.id.ivRoundPKAnimation) as YppImageView,
            View.ALPHA.name, 0f
        )
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(animation),
                        this,
                        false,
                        7940,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(38311)
                super.onAnimationEnd(animation)
                // The fade can end after the view was removed, and in that case the badge sequence
                // is not started.
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(38311)
                    return
                }
                (getCachedView(R.id.ivRoundPKAnimation) as? YppImageView)?.setImageDrawable(null)
                showFlagRound(point)
                AppMethodBeat.o(38311)
            }

        })
        animator.start()
        AppMethodBeat.o(38339)
    }

    /**
     * The fade-in and the move are started together, but the move waits 3000 ms inside
     * startMoveAnimation, so the badge stays visible in between.
     */
    fun showFlagRound(point: AnimationPoint) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    point
                ),
                this,
                false,
                7944,
                6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38342)
        startFadeIn()
        startMoveAnimation(point)
        AppMethodBeat.o(38342)
    }

    /**
     * Builds the move animation only when the delayed runnable runs, so it measures the badge's
     * on-screen position after the fade-in has begun and layout has settled.
     */
    fun startMoveAnimation(point: AnimationPoint) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(point),
                this,
                false,
                7944,
                7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38345)
        postDelayed(Runnable {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(),
                    this,
                    false,
                    7943,
                    0
                ).isSupported
            ) {
                return@Runnable
            }
            AppMethodBeat.i(38322)
            // The view may have been detached during the 3 s delay, and then no animation is
            // built.
            if (!isAttachedToWindow) {
                AppMethodBeat.o(38322)
                return@Runnable
            }
            moveAnimatorSet = AnimatorSet()
            // With point.width equal to 158dp in px, the scale stays 1. With point.width twice that,
            // scaleX is 2.
            val scaleX = point.width / LuxScreenUtil.dp2pxFloat(158f)
            // scaleY uses the same scheme against a 54 dp base. A point.height equal to 27 dp in
            // px gives 0.5.
            val scaleY = point.height / LuxScreenUtil.dp2pxFloat(54f)
            val animatorScaleX =
                createFloatAnimator(getCachedView(R.id.ivFlagRound) as YppImageView, View.SCALE_X.name, 1f, scaleX)
            val animatorScaleY =
                createFloatAnimator(getCachedView(R.id.ivFlagRound) as YppImageView, View.SCALE_Y.name, 1f, scaleY)
            // getLocationInWindow fills [x, y], and location[1] is the badge's current top in
            // window coordinates. resetViews zeroed translationY, so this is its laid-out
            // position.
            val location = IntArray(2)
            (getCachedView(R.id.ivFlagRound) as YppImageView).getLocationInWindow(location)
            // Scaling uses the default pivot at the view's centre, which stays in place, so the
            // badge's vertical centre is moved onto the point's. For example, point.y=400,
            // point.height=100, top=100 and height=60 give 400-100-30+50=320. Only the vertical
            // axis is translated.
            val translationY =
                point.y.toFloat() - location[1] - (getCachedView(R.id.ivFlagRound) as YppImageView).height / 2 + point.height / 2
            val animatorTranslateY = createFloatAnimator(
                getCachedView(R.id.ivFlagRound) as YppImageView,
                View.TRANSLATION_Y.name, translationY
            )
            // While the badge moves, the caption fades from 1 to 0 and shrinks to 0.43 of its size
            // on both axes.
            val animatorTextAlpha = createFloatAnimator(
                getCachedView(R.id.tvBuff) as TextView,
                View.ALPHA.name, 1f, 0f
            )
            val animatorTextScaleX = createFloatAnimator(getCachedView(R.id.tvBuff) as TextView,
                View.SCALE_X.name, 1f, 0.43f)
            val animatorTextScaleY = createFloatAnimator(getCachedView(R.id.tvBuff) as TextView,
                View.SCALE_Y.name, 1f, 0.43f)

            moveAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(animation),
                            this,
                            false,
                            7942,
                            1
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(38320)
                    super.onAnimationEnd(animation)
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(38320)
                        return
                    }
                    // The views are hidden again before the owner is notified, so outFinishBlock
                    // sees the initial state.
                    resetViews()
                    outFinishBlock?.invoke()
                    AppMethodBeat.o(38320)
                }

                override fun onAnimationStart(animation: Animator?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(animation),
                            this,
                            false,
                            7942,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(38318)
                    super.onAnimationStart(animation)
                    outBeginBlock?.invoke()
                    AppMethodBeat.o(38318)
                }
            })
            // All six animators start together. The set has no duration, so each one keeps its own
            // default.
            moveAnimatorSet?.playTogether(
                animatorScaleX,
                animatorScaleY,
                animatorTranslateY,
                animatorTextAlpha,
                animatorTextScaleX,
                animatorTextScaleY
            )
            moveAnimatorSet?.start()
            AppMethodBeat.o(38322)
        }, 3000)
        AppMethodBeat.o(38345)
    }

    /**
     * Returns every child to its starting state: the intro image is empty and opaque, the badge is
     * empty, unscaled, untranslated and transparent, and the caption is empty, unscaled and
     * transparent.
     */
    fun resetViews() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                7944,
                9
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38349)
        (getCachedView(R.id.ivRoundPKAnimation) as YppImageView).setImageDrawable(null)
        (getCachedView(R.id.ivRoundPKAnimation) as YppImageView).alpha = 1f
        (getCachedView(R.id.ivFlagRound) as YppImageView).setImageDrawable(null)
        (getCachedView(R.id.ivFlagRound) as YppImageView).scaleX = 1f
        (getCachedView(R.id.ivFlagRound) as YppImageView).scaleY = 1f
        (getCachedView(R.id.ivFlagRound) as YppImageView).translationY = 0f
        (getCachedView(R.id.ivFlagRound) as YppImageView).alpha = 0f
        (getCachedView(R.id.tvBuff) as TextView).text = ""
        (getCachedView(R.id.tvBuff) as TextView).scaleX = 1f
        (getCachedView(R.id.tvBuff) as TextView).scaleY = 1f
        (getCachedView(R.id.tvBuff) as TextView).alpha = 0f

        AppMethodBeat.o(38349)
    }

    /**
     * Fades the badge and caption from 0 to 1 together.
     */
    fun startFadeIn() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                7944,
                10
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38351)
        fadeInSet = AnimatorSet()
        val ivFlagRoundAnimator =
            createFloatAnimator(getCachedView(R.id.ivFlagRound) as YppImageView, View.ALPHA.name, 0f, 1f)
        //buff
        val tvBuffAnimator =
            createFloatAnimator(getCachedView(R.id.tvBuff) as TextView, View.ALPHA.name, 0f, 1f)
        // A duration set on an AnimatorSet is applied to each child, so both fades take 200 ms.
        fadeInSet?.duration = 200L
        fadeInSet?.playTogether(
            ivFlagRoundAnimator,
            tvBuffAnimator
        )
        fadeInSet?.start()
        AppMethodBeat.o(38351)
    }

    /**
     * Loads the raw APNG resource and calls block only when the load succeeds with a non-null
     * APNGDrawable. A failed load, a null result or any other Drawable type is ignored without
     * notice.
     */
    fun loadApngDrawable(block: (apngDrawable: APNGDrawable) -> Unit) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    block
                ),
                this,
                false,
                7944,
                12
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38355)
        // The subscription is stored so that onDetachedFromWindow can dispose it and the block
        // cannot run after detach.
        apngLoadJob = YppImageCloudDrawable.loadApng(R.raw.livecommon_seize_flag_round, 0)
            .subscribeWith(object : SimpleSubscriber<Drawable>() {
                // Unlike the other members, onResult has no dispatch check of its own. It only
                // forwards to handleApngLoaded.
                override fun onResult(success: Boolean, entity: Drawable?) {
                    AppMethodBeat.i(38316)
                    handleApngLoaded(success, entity)
                    AppMethodBeat.o(38316)
                }

                private fun handleApngLoaded(success: Boolean, d: Drawable?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(
                                success,
                                d
                            ),
                            this,
                            false,
                            7941,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(38314)
                    if (!success || d == null) {
                        AppMethodBeat.o(38314)
                        return
                    }
                    if (d is APNGDrawable) {
                        block.invoke(d)
                    }
                    AppMethodBeat.o(38314)
                }
            })
        AppMethodBeat.o(38355)
    }

    /**
     * Fills the badge image and caption for a stage. If pkBuffInfo is null, it returns before
     * touching any view, so both stay as resetViews left them.
     */
    fun bindStageInfo(nextStage: FlagPKStageInfo) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    nextStage
                ),
                this,
                false,
                7944,
                11
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38353)
        val stageBuff = nextStage.pkBuffInfo
        if (stageBuff == null) {
            AppMethodBeat.o(38353)
            return
        }
        // Stages 1, 2 and 3 map to their own drawables, and any other stage maps to 0. For stage
        // 4, resId is 0, so no image is set, but the caption is still filled in.
        val resId = if (nextStage.stage == 1) {
            R.drawable.livecommon_seize_flag_round_one
        } else if (nextStage.stage == 2) {
            R.drawable.livecommon_seize_flag_round_two
        } else if (nextStage.stage == 3) {
            R.drawable.livecoomon_seize_flag_round_three
        } else {
            0
        }
        if (resId > 0) {
            (getCachedView(R.id.ivFlagRound) as YppImageView).setImageResource(resId)
        }
        (getCachedView(R.id.tvBuff) as TextView).setBackgroundResource(R.drawable.livecommon_seize_flag_round_buff_bg)
        (getCachedView(R.id.tvBuff) as TextView).text = ResourceUtil.getFormattedString(
            R.string.livecommon_current_buff,
            stageBuff.buffName
        )
        AppMethodBeat.o(38353)
    }

    /**
     * Wraps ObjectAnimator.ofFloat, which finds the property by name through the target's setter.
     * One value means animate from the current value to it, and two values mean from the first to
     * the second.
     */
    fun createFloatAnimator(target: View, property: String, vararg values: Float): ObjectAnimator {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(target, property, values),
            this,
            false,
            7944,
            8
        )
        if (patchResult.isSupported) {
            // When the dispatch is supported, its result is returned as the animator and no new
            // one is created.
            return patchResult.result as ObjectAnimator
        }
        AppMethodBeat.i(38347)
        val result = ObjectAnimator.ofFloat(target, property, *values)
        AppMethodBeat.o(38347)
        return result
    }

    /**
     * Stops everything tied to this view. Both animator sets are cancelled and dropped, the
     * callbacks are nulled so the owner is not called afterwards, and the APNG load is disposed.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                7944,
                13
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38357)
        super.onDetachedFromWindow()
        (getCachedView(R.id.ivRoundPKAnimation) as YppImageView).x
        apngDrawable?.stop()
        apngDrawable?.clearAnimationCallbacks()
        moveAnimatorSet?.cancel()
        moveAnimatorSet = null
        fadeInSet?.cancel()
        fadeInSet = null
        outFinishBlock = null
        outBeginBlock = null
        apngLoadJob?.dispose()
        AppMethodBeat.o(38357)
    }


    /**
     * Created on first use. It maps view ids to views and can also hold null for ids that were not
     * found.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The layout is inflated once in init, so cached child references stay valid for the life of
     * this view.
     */
    fun getCachedView(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(id),
            this,
            false,
            7944,
            14
        )
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(38381)
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view = viewCache?.get(id)
        // A null is returned both when the id was never looked up and when a lookup found nothing.
        // A stored null is therefore looked up again on every call.
        if (view == null) {
            view = this@LinkFlagRoundView.findViewById<View?>(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(38381)
        return view
    }

}
