/*
 * Shows a reward badge with an avatar and a "PK值+score" label that slides in from the left or
 * right edge, stays for three seconds, then slides back out and is hidden. showReward aligns the
 * view to a side, binds the data and animates translationX to 0; when that ends it posts
 * hideRunnable, which animates back to slideOffset and sets the view gone. slideOffset is the
 * shared state: alignToSide writes it and hideRunnable reads it. Each method first asks
 * PatchDispatcher and returns early when it reports the call as supported; AppMethodBeat.i/o calls
 * bracket every exit path.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.FirstRewardInfo
import com.ixrovio.livecommon.R
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPxF
import com.velvatra.lux.widget.LuxAvatarView

import java.util.HashMap

class LinkPKFirstRewardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Off-screen translation for the current side, in px: -161dp on the left, +161dp on the right.
     * It stays 0 until alignToSide sets it, so a hide before any alignment would slide to 0.
     */
    private var slideOffset = 0f

    init {
        AppMethodBeat.i(39389);
        LayoutInflater.from(context).inflate(R.layout.livecommon_layout_link_pk_first_reward, this, true)
        AppMethodBeat.o(39389);
    }

    /**
     * Created lazily on the first lookup. A null result from findViewById is stored too, but is
     * treated as a miss, so the next lookup queries again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 7980, 4)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(39401);
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cacheView = viewCache!![id]
        if (cacheView == null) {
            cacheView = findViewById(id)
            viewCache!![id] = cacheView
        }
        AppMethodBeat.o(39401);
        return cacheView
    }

    // Slides the view back out to its side and hides it once the animation ends.
    private val hideRunnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7978, 0).isSupported) {
                return
            }
            AppMethodBeat.i(39374);
            // The runnable can still fire after the view leaves the window, so it skips animating
            // a detached view.
            if (!isAttachedToWindow) {
                AppMethodBeat.o(39374);
                return
            }

            animate().translationX(slideOffset).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 7977, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(39370);
                    // The view may detach during the 200 ms slide, so it is only hidden while
                    // still attached.
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(39370);
                        return
                    }
                    this@LinkPKFirstRewardView.visibleOrGone(false)
                    AppMethodBeat.o(39370);
                }
            }).start()
            AppMethodBeat.o(39374);
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7980, 3).isSupported) {
            return
        }
        AppMethodBeat.i(39387);
        // Drops any hide still pending so it cannot run on a detached view.
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
        AppMethodBeat.o(39387);
    }

    fun bindData(firstRewardInfo: FirstRewardInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(firstRewardInfo), this, false, 7980, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39381);
        (findCachedView(R.id.ivAvatar) as LuxAvatarView).circleType(1).load(firstRewardInfo.avatar)

        (findCachedView(R.id.tvScore) as TextView).text = "PK值+${firstRewardInfo.firstRewardScore}"

        // One dp-to-px conversion of 129dp, taken as 161dp minus 32dp. At density 2 that is 322 -
        // 64 = 258, so the range 258..259 is passed to the patch builder's horizontal stretch.
        val stretchPoint = LuxScreenUtil.dp2px(161f) - LuxScreenUtil.dp2px(32f)

        ImageLoaderNew.displayNinePatch(
            R.drawable.livecommon_bg_link_pk_first_reward, this, { request ->
                request.override(LuxScreenUtil.dp2px(161f), LuxScreenUtil.dp2px(34f))
            }, { _, patchBuilder ->
                patchBuilder.addXStretchByLength(stretchPoint, stretchPoint + 1)
            })
        AppMethodBeat.o(39381);
    }

    fun alignToSide(left: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(left), this, false, 7980, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39385);
        // Handles a FrameLayout parent through gravity. A ConstraintLayout parent goes through
        // constraints below.
        if (layoutParams is FrameLayout.LayoutParams) {
            val params = layoutParams as FrameLayout.LayoutParams
            if (left) {
                params.gravity = Gravity.START
                slideOffset = (-161f).dpToPxF
            } else {
                slideOffset = 161f.dpToPxF
                params.gravity = Gravity.END
            }
            // Puts the view at its off-screen start point, so that showReward's animation to 0
            // slides it in from this side.
            translationX = slideOffset
            layoutParams = params
        } else {
            // With any other parent type, nothing changes, and slideOffset keeps its previous
            // value.
            val params = layoutParams as? ConstraintLayout.LayoutParams ?: let {
                AppMethodBeat.o(39385);
                return
            }

            if (left) {
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                slideOffset = (-161f).dpToPxF
            } else {
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.startToStart = ConstraintLayout.LayoutParams.UNSET
                slideOffset = 161f.dpToPxF
            }
            translationX = slideOffset
            layoutParams = params
        }
        AppMethodBeat.o(39385);
    }

    fun showReward(firstRewardInfo: FirstRewardInfo?, left: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(firstRewardInfo, left), this, false, 7980, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39383);
        if (firstRewardInfo == null) {
            AppMethodBeat.o(39383);
            return
        }

        // Cancels an earlier hide, so a repeated show restarts the three-second timer instead of
        // hiding early.
        removeCallbacks(hideRunnable)

        // Must run before the animation, because it sets the starting translationX that the
        // animation moves from.
        alignToSide(left)

        visibleOrGone(true)
        bindData(firstRewardInfo)

        animate().translationX(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 7979, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(39378);
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(39378);
                    return
                }
                // Hide is scheduled only after the slide-in finishes, so the three seconds count
                // from full visibility.
                postDelayed(hideRunnable, 3000)
                AppMethodBeat.o(39378);
            }
        })
        AppMethodBeat.o(39383);
    }
}
