/*
 * Shows a bonus hint panel that fades in, stays, fades out, and then reports that it has finished.
 * showBonusHint fills the image views and the hint text, then hands the animated container to
 * playAlphaFade. Only one AnimatorSet is kept, so a new hint replaces any fade still running. When
 * the set ends, the callback set through setAnimFinishListener is run, but only while the view is
 * attached.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.livecommon.R
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.YppImageView

class LinkPKBonusChallengeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    ConstraintLayout(context, attributeSet) {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The current fade; it is replaced on every playAlphaFade call.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Read when the fade ends, not when it starts, so a later set or clear applies to a fade that
     * is already running.
     */
    private var animFinishCallback: (() -> Unit)? = null

    init {
        inflate(context, R.layout.livecommon_view_link_pk_bonus_challenge, this)
    }

    private fun setRefreshData(hintText: String) {
        findCachedView<YppImageCloudView>(R.id.lpbcContentImg)?.loadResourceLooped(
            R.raw.livecommon_link_pk_challenge,
            1
        )
        findCachedView<YppImageView>(R.id.lpbcBottomImg)?.loadResourceId(R.drawable.livecommon_link_pk_challenge_bottom)
        // The hint string is shown exactly as passed.
        findCachedView<TextView>(R.id.lpcbBottomText)?.text = hintText
    }

    // Looks a child view up once and keeps it by id.
    fun <T : View> findCachedView(@IdRes id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    /**
     * Both animators start together. The second one waits 4000 ms, so the view fades in over 0 to
     * 200 ms, holds, and fades out from 4000 to 4200 ms. The whole set ends at 4200 ms.
     */
    fun playAlphaFade(view: View?) {
        val firstTimeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            .also {
                it.duration = 200
            }
        val secondTimeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            .also {
                it.duration = 200
                it.startDelay = 4 * 1000L
            }
        // Listeners are removed before cancel. Cancelling an AnimatorSet also fires
        // onAnimationEnd, and without this step a replaced fade would run the finish callback.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
            .also {
                it.play(firstTimeAnimator)?.with(secondTimeAnimator)
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // No callback once the view is detached from the window.
                        if (!isAttachedToWindow) {
                            return
                        }
                        animFinishCallback?.invoke()
                    }
                })
            }
            .also {
                it.start()
            }
    }

    /**
     * peopleNum is placed into the hint text as given, for example "10" yields a hint for ten
     * tipping users with a 1.5x PK bonus.
     */
    fun showBonusHint(peopleNum: String) {
        //1.数据刷新
        setRefreshData("满${peopleNum}人打赏，可获得1.5倍PK值加成")
        //2.播放动画
        playAlphaFade(findCachedView<ConstraintLayout>(R.id.lpbcAnimLayout))
    }

    /**
     * Passing null removes the callback.
     */
    fun setAnimFinishListener(cb: (() -> Unit)?) {
        this.animFinishCallback = cb
    }
}
