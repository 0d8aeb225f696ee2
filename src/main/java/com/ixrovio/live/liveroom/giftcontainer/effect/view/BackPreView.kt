/*
 * A ConstraintLayout that shows a "back" entry: an avatar beside a description text whose width
 * can be expanded, collapsed at once, or shrunk to zero by a 500 ms animation. showBackPreview
 * inflates the entry from a ViewStub on first use, sets the avatar, and expands the text unless an
 * animation is running. It also makes a click call the listener's onRoomNavigation(true). The
 * entry, the animator, the measured text width and a map of looked-up child views live in fields
 * shared by every method. setNavigationListener must be called before a click can navigate, and
 * hideBackView and showBackView do nothing until showBackPreview has run once. Each method first
 * calls PatchDispatcher.dispatch and returns early when the result reports isSupported, and it
 * pairs AppMethodBeat.i and AppMethodBeat.o with the same number on every exit path.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.floatOrZero
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectViewListener
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.exMargin
import com.velvatra.lux.widget.LuxAvatarView

class BackPreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until showBackPreview inflates the stub, so showing or hiding before that is a
     * no-op.
     */
    private var backView: View? = null
    /**
     * Replaced on each animation run and checked through isRunning, so an expand never overwrites
     * an animation in progress.
     */
    var animator: ValueAnimator? = null
    /**
     * Created on the first lookup; a null entry counts as a miss and is looked up again on the
     * next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Width captured when the animation starts and used as its starting width; 0 until then.
     */
    var backTvWidth: Int? = null
    /**
     * Stays null until setNavigationListener is called; while it is null a click does nothing.
     */
    private var listener: EffectViewListener? = null

    init {
        AppMethodBeat.i(95436)
        View.inflate(context, R.layout.live_back_preview_layout, this)
        // The background bitmap is wrapped in a nine-patch, so the view's background is built in
        // code rather than taken from the layout.
        background = NinePatchBuilder(
            EnvironmentService.getInstance().context.resources,
            BitmapFactory.decodeResource(resources, R.drawable.live_back_pre_bg)
        ).apply {
            addXCenteredStretch(1)
        }.toDrawable()
        backTvWidth = 0
        AppMethodBeat.o(95436)
    }

    fun findCachedView(viewId: Int): View? {
        // When the dispatch is supported, its result replaces the cached lookup entirely.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewId), this, false, 6027, 9)
        if (result.isSupported) return result.result as View?
        AppMethodBeat.i(95440)
        // The first call for an id goes to findViewById, and later calls reuse the stored view.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (null == view) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        AppMethodBeat.o(95440)
        return view
    }

    fun collapseBackDesc() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6027, 5).isSupported) return
        AppMethodBeat.i(95429)
        // Gives the same end state as the animation without animating: text width 0 and avatar
        // margin 0.
        findCachedView(R.id.tvBackDesc)?.layoutParams?.width = 0
        (findCachedView(R.id.tvBackDesc) as? TextView)?.requestLayout()
        (findCachedView(R.id.ivBackAvatar) as? LuxAvatarView)?.exMargin(0)
        AppMethodBeat.o(95429)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6027, 7).isSupported) return
        AppMethodBeat.i(95433)
        super.onDetachedFromWindow()
        // Cancelled here so that no update callbacks keep changing layout params after the view
        // leaves the window.
        animator?.cancel()
        AppMethodBeat.o(95433)
    }

    fun refreshBackDesc(showAnim: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(showAnim), this, false, 6027, 3).isSupported) return
        AppMethodBeat.i(95423)
        // true shrinks the text with the animation, and false collapses it at once.
        if (showAnim) animateBackDescWidth() else collapseBackDesc()
        AppMethodBeat.o(95423)
    }

    fun animateBackDescWidth() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6027, 4).isSupported) return
        AppMethodBeat.i(95427)

        // 已经在动画中，不分配
        if (animator?.isRunning.booleanOrFalse()) {
            AppMethodBeat.o(95427)
            return
        }

        (findCachedView(R.id.tvBackDesc) as? TextView)?.let { tv ->
            tv.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6025, 0).isSupported) return
                    AppMethodBeat.i(95410)
                    // The posted task may run after the screen is gone, so both checks stop it
                    // from touching views that are no longer shown.
                    if (ActivityUtils.isActivityDestroyed(context)) {
                        AppMethodBeat.o(95410)
                        return
                    }
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(95410)
                        return
                    }
                    // 获取tv测量宽度
                    backTvWidth = (findCachedView(R.id.tvBackDesc) as TextView).measuredWidth.intOrZero()

                    // do animation
                    animator?.cancel()
                    // The value runs from 1 to 0, so the text shrinks from its measured width down
                    // to nothing.
                    animator = ValueAnimator.ofFloat(1f, 0f)
                    animator?.duration = 500
                    animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(Animator: ValueAnimator) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(Animator), this, false, 6024, 0).isSupported) return
                            AppMethodBeat.i(95408)
                            // Example: with backTvWidth 120 and a value of 0.5, the width becomes
                            // 60. The margin is dpToPx(2) times 0.5, truncated by toInt. A value
                            // that is not a Float falls back through floatOrZero to 0.
                            Animator.animatedValue.let { animatedValue ->
                                (animatedValue as? Float).let { fraction ->
                                    // 改变宽度
                                    ((fraction.floatOrZero() * backTvWidth.intOrZero()).toInt()).let { width ->
                                        (findCachedView(R.id.tvBackDesc) as? TextView)?.layoutParams?.width = width
                                        (findCachedView(R.id.tvBackDesc) as? TextView)?.requestLayout()
                                    }
                                    // 改变边距
                                    ((LuxScreenUtil.dpToPx(2f) * fraction.floatOrZero()).toInt()).let { margin ->
                                        (findCachedView(R.id.ivBackAvatar) as? LuxAvatarView)?.exMargin(margin)
                                    }
                                }
                            }
                            AppMethodBeat.o(95408)
                        }
                    })
                    animator?.start()
                    AppMethodBeat.o(95410)
                }
            })
        }
        AppMethodBeat.o(95427)
    }

    fun hideBackView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6027, 0).isSupported) return
        AppMethodBeat.i(95416)
        backView?.visibleOrGone(false)
        AppMethodBeat.o(95416)
    }

    fun showBackPreview(avatar: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(avatar), this, false, 6027, 2).isSupported) return
        AppMethodBeat.i(95419)
        // A ViewStub can be inflated only once, so the null check makes this block, including the
        // icon font setup, run on the first call only.
        if (backView == null) findViewById<ViewStub>(R.id.backViewStub).inflate().also {
            IconFontUtils.applyIconFont(it.findViewById<TextView>(R.id.tvBackIcon))
            backView = it
        }
        (findCachedView(R.id.ivBackAvatar) as LuxAvatarView).setAvatarUrl(avatar)
        // Skips the expand while an animation is running, so the width is not reset to
        // WRAP_CONTENT mid-run.
        if (!animator?.isRunning.booleanOrFalse())
            expandBackDesc()

        // Each call installs a new click listener, replacing the one set before.
        backView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6026, 0).isSupported) return
                AppMethodBeat.i(95413)
                // While the repository's isCoverTitleSet is true, the click is swallowed and
                // nothing navigates.
                if (LiveRepository.getInstanceLazy().isCoverTitleSet) {
                    AppMethodBeat.o(95413)
                    return
                }

                listener?.onRoomNavigation(true)
                AppMethodBeat.o(95413)
            }
        })
        showBackView()
        AppMethodBeat.o(95419)
    }

    fun expandBackDesc() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6027, 6).isSupported) return
        AppMethodBeat.i(95431)
        (findCachedView(R.id.tvBackDesc) as? TextView)?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        (findCachedView(R.id.tvBackDesc) as? TextView)?.requestLayout()
        (findCachedView(R.id.ivBackAvatar) as? LuxAvatarView)?.exMargin(LuxScreenUtil.dpToPx(2f))
        AppMethodBeat.o(95431)
    }

    fun showBackView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6027, 1).isSupported) return
        AppMethodBeat.i(95417)
        backView?.visibleOrGone(true)
        AppMethodBeat.o(95417)
    }

    fun setNavigationListener(listener: EffectViewListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 6027, 8).isSupported) return
        AppMethodBeat.i(95434)
        this.listener = listener
        AppMethodBeat.o(95434)
    }
}
