/*
 * Plays a bomb-detonation result sequence inside a bomb view, with every overlay anchored on the
 * window position of one item view. playDetonateAnim caches the bomb view's children and clears
 * earlier overlays with resetViews. It then rebuilds the overlays in layoutBombViews and joins the
 * four create/generate animator sets into one set that starts after 1000 ms. The creators read the
 * overlay fields that layoutBombViews fills, so they must run after it; run earlier, they find
 * null fields and return empty sets. Delays inside each set share one timeline, measured from the
 * moment the outer set starts.
 */
package com.ixrovio.livecommon.link.digitalgame.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.digitalgame.view.LiveMultiLinkDigitalBombView
import com.ixrovio.livecommon.link.digitalgame.view.MultiLinkDigitalBombItemView
import com.ixrovio.livecommon.util.getWindowX
import com.ixrovio.livecommon.util.getWindowY
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPxInt
import com.velvatra.lux.utils.floatDpToPx

/**
 * Keeps the views of one detonation run in fields. A new call to playDetonateAnim replaces them
 * all, so one instance drives one run at a time.
 */
class MultiLinkDigitalBombDetonateResultAnimHelper {
    /**
     * Shown as the final number in the end text; null is shown as 0 there.
     */
    private var lastNumber: Int? = null
    /**
     * Anchor view: each overlay except the red bomb is centered on its window position, and the
     * red bomb flies to its center.
     */
    private var itemView: MultiLinkDigitalBombItemView? = null

    private var maxText: TextView? = null
    private var minText: TextView? = null
    private var maxImage: YppImageView? = null
    private var minImage: YppImageView? = null
    private var progressImage: YppImageView? = null
    private var progressBgImage: YppImageView? = null
    private var bombImage: YppImageView? = null

    /**
     * Host of the overlays; they are added to it with ConstraintLayout.LayoutParams whose margins
     * are measured from its window position.
     */
    private var bombView: LiveMultiLinkDigitalBombView? = null
    /**
     * Overlays are built fresh by layoutBombViews and set to null by resetViews.
     */
    private var smokeCloudView: YppImageCloudView? = null
    private var gasCloudView: YppImageCloudView? = null
    private var detonatedImage: YppImageView? = null
    private var redBombImage: YppImageView? = null

    /**
     * Replaced, not reused, on each run; the previous set is cancelled before a new one is built.
     */
    private var animatorSet = AnimatorSet()

    /**
     * Entry point: prepares views and overlays, then starts the combined sequence. A call while a
     * run is playing restarts from scratch.
     */
    fun playDetonateAnim(
            itemView: MultiLinkDigitalBombItemView?,
            bombView: LiveMultiLinkDigitalBombView?,
            lastNumber: Int?,
    ) {
        // Without both views there is nothing to anchor or host the overlays, so the call does
        // nothing and the earlier state is kept.
        if (itemView == null || bombView == null) return

        this.lastNumber = lastNumber
        this.itemView = itemView
        this.bombView = bombView
        this.bombImage = bombView.findViewById(R.id.ivBomb)
        this.minText = bombView.findViewById(R.id.tvBombMinTv)
        this.maxText = bombView.findViewById(R.id.tvBombMaxTv)
        this.maxImage = bombView.findViewById(R.id.ivBombMax)
        this.minImage = bombView.findViewById(R.id.ivBombMin)
        this.progressImage = bombView.findViewById(R.id.ivPb)
        this.progressBgImage = bombView.findViewById(R.id.ivProBg)

        // Runs after the fields are set, so the scale reset applies to this bomb view's children.
        // It also hides bombView, which the check below turns back on.
        resetViews()
        // Cancelling a running set also fires its end listener, which hides bgView of the current
        // bombView; the new run shows bgView again only when the end group appears.
        animatorSet.cancel()
        animatorSet.end()
        // resetViews has just set the view to GONE, so this always makes it visible again.
        if (bombView.visibility == View.GONE) {
            bombView.visibility = View.VISIBLE
        }

        animatorSet = AnimatorSet()
        // Must precede the creators, because they read detonatedImage, gasCloudView,
        // smokeCloudView and redBombImage, which this call builds.
        layoutBombViews()
        // All four sets start together, so their inner delays share one clock. The badge runs from
        // 0 to 2800 ms and the red bomb from 1200 to 2800 ms. The number bubbles shrink at 3150
        // ms, the progress bar and smoke change at 4200 ms, the end pulses begin at 4350 ms and
        // the end group appears at 5350 ms.
        animatorSet.play(createDetonatedAnim())
                .with(createRedBombMoveAnim())
                .with(createBombHideAnim())
                .with(generateContainerEndAnim())

        // Shifts the whole timeline by one second. Until then only the build-time states show: the
        // red bomb in place of bombImage, and the hidden badge and pulse views.
        animatorSet.startDelay = 1000
        // bgView is shown when the end group appears and is hidden here once the whole set has
        // finished or been cancelled.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                this@MultiLinkDigitalBombDetonateResultAnimHelper.bombView?.findViewById<View>(R.id.bgView)?.let {
                    visibleOrGone(it, false)
                }
            }
        })
        animatorSet.start()
    }

    /**
     * 布局[bombView]中引爆的视图、气流和黑烟视图
     */
    fun layoutBombViews() {
        // Reads the fields so the method can also be called on its own after playDetonateAnim has
        // set them.
        val itemView = this.itemView
        val bombView = this.bombView
        if (itemView == null || bombView == null) return

        // Differences of window coordinates turn itemView's position into an offset inside
        // bombView, whatever their parents are.
        val itemViewWindowX = itemView.getWindowX()
        val itemViewWindowY = itemView.getWindowY()
        val bombViewWindowX = bombView.getWindowX()
        val bombViewWindowY = bombView.getWindowY()

        // 爆炸标志View重建
        CommonUtils.removeFromParent(detonatedImage)
        // Built with scale and alpha 0, so it stays invisible until createDetonatedAnim grows it.
        detonatedImage = YppImageView(itemView.context)
        detonatedImage?.apply {
            val layoutParams = ConstraintLayout.LayoutParams(75f.dpToPxInt(), 36f.dpToPxInt())
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            // Offset of itemView inside bombView plus half the size difference centers the badge.
            // Example: itemView at window x 300 and 120 px wide, bombView at x 100, badge 150 px
            // wide: 200 + (120 - 150) / 2 = 185.
            layoutParams.marginStart =
                itemViewWindowX - bombViewWindowX + (itemView.width.intOrZero() - 75f.floatDpToPx()) / 2
            layoutParams.topMargin =
                itemViewWindowY - bombViewWindowY + (itemView.height.intOrZero() - 36f.floatDpToPx()) / 2
            scaleType = ImageView.ScaleType.CENTER_CROP
            loadResourceId(R.drawable.livecommon_digital_bomb_detonated)
            this.layoutParams = layoutParams
            scaleX = 0f
            scaleY = 0f
            alpha = 0f
            bombView.addView(this, layoutParams)
        }

        // 黑烟View重建
        CommonUtils.removeFromParent(smokeCloudView)
        smokeCloudView = YppImageCloudView(itemView.context)
        smokeCloudView?.let {
            val size = 83f.dpToPxInt()
            val height = 86f.dpToPxInt()
            val layoutParams = ConstraintLayout.LayoutParams(size, height)
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            layoutParams.marginStart =
                itemViewWindowX - bombViewWindowX + (itemView.width.intOrZero() - 83f.floatDpToPx()) / 2
            layoutParams.topMargin =
                itemViewWindowY - bombViewWindowY + (itemView.height.intOrZero() - 86f.floatDpToPx()) / 2
            it.layoutParams = layoutParams
            // Index 0 places the smoke beneath every other child of bombView. It starts
            // transparent and fades in at 4200 ms.
            bombView.addView(it, 0, layoutParams)
            it.alpha = 0f
        }

        // 气流View重建
        CommonUtils.removeFromParent(gasCloudView)
        gasCloudView = YppImageCloudView(itemView.context)
        gasCloudView?.let {
            val size = 83f.dpToPxInt()
            val height = 86f.dpToPxInt()
            val layoutParams = ConstraintLayout.LayoutParams(size, height)
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            layoutParams.marginStart =
                itemViewWindowX - bombViewWindowX + (itemView.width.intOrZero() - 83f.floatDpToPx()) / 2
            layoutParams.topMargin =
                itemViewWindowY - bombViewWindowY + (itemView.height.intOrZero() - 86f.floatDpToPx()) / 2
            it.layoutParams = layoutParams
            // Added on top of the other children and kept GONE; createDetonatedAnim shows it for
            // one play at 2750 ms.
            bombView.addView(it, layoutParams)
            it.visibility = View.GONE
        }

        CommonUtils.removeFromParent(redBombImage)
        redBombImage = YppImageView(itemView.context)
        redBombImage?.let {
            val size = 40f.dpToPxInt()
            val height = 37f.dpToPxInt()
            val layoutParams = ConstraintLayout.LayoutParams(size, height)
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            // Placed where bombImage sits, and bombImage is hidden below, so the red bomb takes
            // its place. createRedBombMoveAnim measures its move from this same point.
            layoutParams.marginStart = bombImage.getWindowX() - bombViewWindowX
            layoutParams.topMargin = bombImage.getWindowY() - bombViewWindowY
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            it.loadResourceId(R.drawable.livecommon_digital_bomb_red_bomb)
            it.layoutParams = layoutParams
            bombView.addView(it, layoutParams)
        }
        // Hidden for the whole run; only scale is restored on the next reset, so visibility is
        // left to the bomb view's own code.
        bombImage?.apply {
            visibility = View.GONE
        }
    }

    /**
     * Removes all overlays, restores scale on the number and progress views, and hides bombView.
     */
    fun resetViews() {
        CommonUtils.removeFromParent(detonatedImage)
        CommonUtils.removeFromParent(smokeCloudView)
        CommonUtils.removeFromParent(gasCloudView)
        CommonUtils.removeFromParent(redBombImage)
        resetScale(maxImage)
        resetScale(minImage)
        resetScale(maxText)
        resetScale(minText)
        resetScale(progressImage)
        resetScale(progressBgImage)
        // Hidden here; playDetonateAnim makes it visible again straight after.
        bombView?.visibility = View.GONE
        // With these references cleared, the creators return empty sets until layoutBombViews
        // rebuilds the overlays.
        smokeCloudView = null
        gasCloudView = null
        redBombImage = null
        detonatedImage = null
    }

    /**
     * Restores only scale. Alpha and translation are left as they are.
     */
    fun resetScale(view: View?) {
        view?.scaleX = 1f
        view?.scaleY = 1f
    }

    /**
     * 创建引爆的视图的动画
     */
    fun createDetonatedAnim(): AnimatorSet = detonatedImage?.let {
        // Badge scale keyframes: 0 to 1.2 in 100 ms, a dip to 1.16 over the next 100 ms, a slow
        // return to 1.2 over 2500 ms, then 1.3 in 100 ms, ending at 2800 ms.
        val enterAnimSet = AnimatorSet()
        enterAnimSet.play(ObjectAnimator.ofFloat(it, "scaleX", 0f, 1.2f)).with(
            ObjectAnimator.ofFloat(
                it,
                "scaleY",
                0f,
                1.2f
            )
        )
        enterAnimSet.duration = 100

        val itemAnimSet1 = AnimatorSet()
        itemAnimSet1.play(ObjectAnimator.ofFloat(it, "scaleX", 1.2f, 1.16f)).with(
            ObjectAnimator.ofFloat(
                it,
                "scaleY",
                1.2f,
                1.16f
            )
        )
        itemAnimSet1.duration = 100

        val itemAnimSet2 = AnimatorSet()
        itemAnimSet2.play(ObjectAnimator.ofFloat(it, "scaleX", 1.16f, 1.2f)).with(
            ObjectAnimator.ofFloat(
                it,
                "scaleY",
                1.16f,
                1.2f
            )
        )
        itemAnimSet2.duration = 2500

        val itemAnimSet3 = AnimatorSet()
        itemAnimSet3.play(ObjectAnimator.ofFloat(it, "scaleX", 1.2f, 1.3f)).with(
            ObjectAnimator.ofFloat(
                it,
                "scaleY",
                1.2f,
                1.3f
            )
        )
        itemAnimSet3.duration = 100

        val scaleGroup = AnimatorSet()
        scaleGroup.playSequentially(enterAnimSet, itemAnimSet1, itemAnimSet2, itemAnimSet3)

        // Alpha enter and exit are played together. The exit relies on its own start delay, so the
        // badge is fully visible from 100 ms to 2700 ms.
        val alphaEnter = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
        alphaEnter.duration = 100
        val alphaExit = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
        // 2700 + 100 ends the fade at 2800 ms, together with the last scale step.
        alphaExit.startDelay = 2700
        alphaExit.duration = 100
        val alphaGroup = AnimatorSet()
        alphaGroup.play(alphaEnter).with(alphaExit)

        val restoreGasCloudVisibility = ValueAnimator.ofFloat(0f, 1f)
        // Shows the gas at 2750 ms, while the badge is fading out.
        restoreGasCloudVisibility.startDelay = 2750
        restoreGasCloudVisibility.duration = 100
        // At build time the gas view is hidden and loaded; the listener below stops it and reloads
        // it with a loop count of 1 when the start time arrives.
        gasCloudView?.visibility = View.GONE
        gasCloudView?.releaseAnimation()
        gasCloudView?.loadResourceLooped(R.raw.livecommon_digital_bomb_detonate_gas, 0)
        restoreGasCloudVisibility.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                gasCloudView?.visibility = View.VISIBLE
                gasCloudView?.stopAnimation()
                gasCloudView
                    ?.setDecodeArgb(true)
                    ?.setLoopCount(1)
                    ?.setPlayListener(object : DrawablePlayListener() {
                        // Hides and stops the gas when its play ends, so it appears once per run.
                        override fun onPlayEnd(drawable: Drawable?) {
                            super.onPlayEnd(drawable)
                            gasCloudView?.visibility = View.GONE
                            gasCloudView?.stopAnimation()
                        }
                    })
                gasCloudView?.loadResourceLooped(
                    R.raw.livecommon_digital_bomb_detonate_gas,
                    1
                )
            }

        })

        // An empty set is returned when layoutBombViews has not built the badge.
        AnimatorSet().also { animSet ->
            animSet.play(scaleGroup).with(alphaGroup).with(restoreGasCloudVisibility)
        }
    } ?: AnimatorSet()

    /**
     * 创建数字气泡的动画
     */
    fun createBombHideAnim(): AnimatorSet = AnimatorSet().also {
        // An empty AnimatorSet serves as the anchor, so each view that is present joins with
        // with() and a missing one is skipped.
        it.play(AnimatorSet())
                .also { animSet ->
                    maxText?.let { view -> animSet.with(createScaleOutAnim(view)) }
                    minText?.let { view -> animSet.with(createScaleOutAnim(view)) }
                    maxImage?.let { view -> animSet.with(createScaleOutAnim(view)) }
                    minImage?.let { view -> animSet.with(createScaleOutAnim(view)) }
                    // At 4200 ms the progress bar collapses horizontally, while its background
                    // only narrows to 35%.
                    progressImage?.let { view ->
                        val anim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f)
                        anim.startDelay = 4200
                        anim.duration = 150
                        animSet.with(anim)
                    }

                    progressBgImage?.let { view ->
                        val anim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.35f)
                        anim.startDelay = 4200
                        anim.duration = 150
                        animSet.with(anim)
                    }
                    smokeCloudView?.let { view ->
                        val anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                                .apply {
                                    startDelay = 4200
                                    duration = 150
                                }
                        // On start, a bitmap the smoke view is still showing is passed on as
                        // placeholder before the smoke resource is loaded.
                        anim.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                smokeCloudView?.apply {
                                    if (drawable is BitmapDrawable) {
                                        val bitmapDrawable = drawable as BitmapDrawable
                                        // booleanOrDefault(true) counts a null bitmap as recycled,
                                        // so only a bitmap that is not recycled is kept.
                                        if (!(bitmapDrawable.bitmap?.isRecycled).booleanOrDefault(true)) {
                                            setPlaceholderDrawable(bitmapDrawable)
                                        }
                                    }
                                    setDecodeArgb(true)
                                            ?.setLoopCount(0)
                                    loadResourceLooped(
                                        R.raw.livecommon_digital_bomb_detonate_black,
                                        0
                                    )
                                }
                            }
                        })
                        animSet.with(anim)
                    }
                }
    }

    /**
     * 创建移动爆炸气泡的动画
     */
    fun createRedBombMoveAnim(): AnimatorSet = redBombImage?.let {
        // Despite its name, bombViewWindowX holds itemView's window X. With the half-size offset,
        // marginStart is the window X at which the red bomb would be centered on itemView.
        val itemView = itemView
        val bombViewWindowX = itemView.getWindowX()
        val marginStart = (itemView?.width.intOrZero() - 40f.floatDpToPx()) / 2 + bombViewWindowX
        val bombViewWindowY = itemView.getWindowY()
        val topMargin = (itemView?.height.intOrZero() - 37f.floatDpToPx()) / 2 + bombViewWindowY

        val bombImageWindowX = bombImage.getWindowX()
        val bombImageWindowY = bombImage.getWindowY()

        // Translation counts from the layout position, which equals bombImage's window position,
        // so the target is the difference. Example: itemView at x 300 and 120 px wide, red bomb 80
        // px, bombImage at x 150: (120 - 80) / 2 + 300 = 320, so translationX goes to 170.
        val moveX = ObjectAnimator.ofFloat(
            it,
            "translationX",
            it.translationX,
            (marginStart - bombImageWindowX).toFloat()
        )
        val moveY = ObjectAnimator.ofFloat(
            it,
            "translationY",
            it.translationY,
            (topMargin - bombImageWindowY).toFloat()
        )
        val moveAnim = AnimatorSet()
        moveAnim.play(moveX).with(moveY)
        // A set's duration overrides its children, so both moves take 800 ms.
        moveAnim.duration = 800

        val scaleX1 = ObjectAnimator.ofFloat(it, "scaleX", 1f, 1.2f)
        val scaleY1 = ObjectAnimator.ofFloat(it, "scaleY", 1f, 1.2f)
        val scaleAnim1 = AnimatorSet()
        scaleAnim1.duration = 1500
        scaleAnim1.play(scaleX1).with(scaleY1)

        val scaleX2 = ObjectAnimator.ofFloat(it, "scaleX", 1.2f, 2f)
        val scaleY2 = ObjectAnimator.ofFloat(it, "scaleY", 1.2f, 2f)
        val scaleAnim2 = AnimatorSet()
        scaleAnim2.duration = 100
        scaleAnim2.play(scaleX2).with(scaleY2)

        val scaleAnim = AnimatorSet()
        scaleAnim.playSequentially(scaleAnim1, scaleAnim2)

        // Fades from 1500 to 1600 ms after this set starts, the same span as the jump to 2x, which
        // is 2700 to 2800 ms on the shared clock.
        val alphaAnim = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
        alphaAnim.startDelay = 1500
        alphaAnim.duration = 100
        val alphaGroup = AnimatorSet()
        alphaGroup.playSequentially(alphaAnim)

        val animSet = AnimatorSet()
        animSet.playTogether(moveAnim, scaleAnim, alphaGroup)
        // Begins 1200 ms into the timeline, so the red bomb flies while the badge holds its size,
        // and vanishes when the badge does.
        animSet.startDelay = 1200

        animSet
    } ?: AnimatorSet()

    /**
     * 创建容器结束的动画
     */
    fun generateContainerEndAnim(): AnimatorSet {
        return bombView?.let { bombView ->
            val layGameEnd = bombView.findViewById<Group>(R.id.layGameEnd)
            val tvGameEndBomb = bombView.findViewById<TextView>(R.id.tvGameEndBomb)
            val ivGameEnd = bombView.findViewById<YppImageView>(R.id.ivGameEnd)

            // Both end views are required; otherwise no end animation runs. This return leaves
            // generateContainerEndAnim directly.
            if (tvGameEndBomb == null || ivGameEnd == null) return AnimatorSet()

            // Hidden now and shown by gameEndAnim at 5350 ms.
            layGameEnd?.visibility = View.GONE
            DinFontUtils.setDinFont(tvGameEndBomb)
            // A null lastNumber is shown as 0.
            tvGameEndBomb.text = lastNumber.intOrZero().toString()

            val pulseGroup = AnimatorSet()
            val ivGameEndAnim = createPulseAnim(ivGameEnd)
            val tvGameEndAnim = createPulseAnim(tvGameEndBomb)

            val gameEndAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 100
                // 5350 ms, which is 1000 ms after the pulses start at 4350 ms.
                startDelay = 5250 + 100
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        layGameEnd?.visibility = View.VISIBLE
                        bombView.findViewById<View>(R.id.bgView)?.let { view ->
                            visibleOrGone(view, true)
                        }
                    }
                })
            }
            // The ValueAnimator only drives its start listener; its values are not used.
            pulseGroup.play(ivGameEndAnim).with(tvGameEndAnim).with(gameEndAnim)
            pulseGroup
        } ?: AnimatorSet()
    }

    /**
     * 创建呼吸缩放动画
     */
    fun createPulseAnim(view: View): AnimatorSet {
        // Set when the set is built, not when it starts, so the view is invisible from this call
        // until the pulse grows it.
        view.scaleX = 0f
        view.scaleY = 0f
        view.alpha = 0f

        val enterAnimSet = AnimatorSet()
        enterAnimSet.play(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f)).with(
            ObjectAnimator.ofFloat(
                view,
                "scaleY",
                0f,
                1.2f
            )
        )
        enterAnimSet.duration = 100

        // Relative to 4350 ms: the view grows to 1.2 by 100 ms and dips to 1.16 by 200 ms. After a
        // 2800 ms pause it returns to 1.2 between 3000 and 3100 ms.
        val itemAnimSet1 = AnimatorSet()
        itemAnimSet1.play(ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1.16f)).with(
            ObjectAnimator.ofFloat(
                view,
                "scaleY",
                1.2f,
                1.16f
            )
        )
        itemAnimSet1.duration = 100

        val itemAnimSet2 = AnimatorSet()
        itemAnimSet2.play(ObjectAnimator.ofFloat(view, "scaleX", 1.16f, 1.2f)).with(
            ObjectAnimator.ofFloat(
                view,
                "scaleY",
                1.16f,
                1.2f
            )
        )
        itemAnimSet2.duration = 100
        itemAnimSet2.startDelay = 2800

        val scaleGroup = AnimatorSet()
        scaleGroup.playSequentially(enterAnimSet, itemAnimSet1, itemAnimSet2)

        val alphaEnter = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        alphaEnter.duration = 100

        val alphaExit = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        alphaExit.duration = 100
        alphaExit.startDelay = 2900

        val alphaGroup = AnimatorSet()
        // Played in sequence: fade in by 100 ms, then out from 3000 to 3100 ms, matching the last
        // scale step.
        alphaGroup.playSequentially(alphaEnter, alphaExit)

        val allAnimSet = AnimatorSet()
        allAnimSet.startDelay = 4350
        allAnimSet.play(scaleGroup).with(alphaGroup)

        return allAnimSet
    }

    /**
     * Used by the number bubbles. Both axes shrink from 1 to 0 in 100 ms, starting 3150 ms into
     * the timeline; the set's duration applies to both children.
     */
    fun createScaleOutAnim(view: View): AnimatorSet = AnimatorSet().let {
        it.play(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f))
                .with(ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f))
        it.startDelay = 3150
        it.duration = 100
        it
    }
}
