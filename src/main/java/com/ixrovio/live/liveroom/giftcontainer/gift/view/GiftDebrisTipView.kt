/*
 * Shows a short-lived gift-piece tip: showMessage fills the title and a list of pieces, fades the
 * panel in, and schedules a dismissal 2000 ms later. The dismissal fades the panel out and then
 * detaches it from its parent. The pending dismissal is kept in dismissTask, and the view's own
 * property animator is shared between the fades. Both are torn down in onDetachedFromWindow, so a
 * detached panel never runs a leftover callback. Each method returns at once when PatchDispatcher
 * reports the call as supported; otherwise its AppMethodBeat.i call is matched by an o call with
 * the same number on every exit path.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.GiftDebris
import com.ixrovio.baselive.im.msg.GiftDebrisMessage
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil

class GiftDebrisTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Pending auto-dismiss runnable, kept so onDetachedFromWindow can remove it from the message
     * queue; null before the first showMessage and after detach.
     */
    private var dismissTask: Runnable? = null

    init {
        AppMethodBeat.i(100255)
        View.inflate(context, R.layout.live_gift_debris_view, this)
        orientation = VERTICAL
        this.easyBackgroundRadius(18F, R.color.lux_c1_80)
        // Starting fully transparent and gone means fadeIn always animates from 0 to 1, and the
        // panel takes no layout space until a message is shown.
        alpha = 0F
        visibleOrGone(this, false)
        AppMethodBeat.o(100255)
    }

    /**
     * Animates alpha to 1 over 150 ms; visibility is switched on only in onAnimationStart, and
     * only while attached, so a panel that has left the window stays gone.
     */
    private fun fadeIn() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6581, 1).isSupported) {
            return
        }
        AppMethodBeat.i(100249)
        animate()
            .alpha(1F)
            .setDuration(150)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 6577, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(100235)
                    super.onAnimationStart(animation)
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(100235)
                        return
                    }
                    visibleOrGone(this@GiftDebrisTipView, true)
                    AppMethodBeat.o(100235)
                }
            })
            .start()
        AppMethodBeat.o(100249)
    }

    /**
     * Animates alpha to 0 over 150 ms, then removes this view from its parent; the fade-out has no
     * visibility change of its own, because removal takes the panel away.
     */
    private fun fadeOut() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6581, 2).isSupported) {
            return
        }
        AppMethodBeat.i(100250)
        animate()
            .alpha(0f)
            .setDuration(150)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 6579, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(100241)
                    super.onAnimationEnd(animation)
                    LogUtil.d("[BaseDialogFrag-GiftDebrisTipView onAnimationEnd")
                    // Removal is posted rather than done inside onAnimationEnd, so it runs after
                    // the animator callback has returned; if tvTitle is absent, the safe call
                    // skips the post and the view stays in its parent.
                    findViewById<TextView>(R.id.tvTitle)?.post(object : Runnable {
                        override fun run() {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6578, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(100238)
                            if (!isAttachedToWindow) {
                                AppMethodBeat.o(100238)
                                return
                            }
                            CommonUtils.removeFromParent(this@GiftDebrisTipView)
                            AppMethodBeat.o(100238)
                        }
                    })
                    AppMethodBeat.o(100241)
                }
            })
        AppMethodBeat.o(100250)
    }

    /**
     * Does nothing when the view is not attached, so the caller must add it to a window-attached
     * parent before calling this.
     */
    fun showMessage(msg: GiftDebrisMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 6581, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100247)
        if (!isAttachedToWindow) {
            AppMethodBeat.o(100247)
            return
        }
        val title = msg.title
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        // A null or empty title leaves whatever text tvTitle already holds, for example the
        // layout's default.
        if (!(title.isNullOrEmpty())) {
            tvTitle.setText(msg.title)
        }
        val rvGiftDebris = findViewById<RecyclerView>(R.id.rvGiftDebris)
        val items = msg.pieceInfos
        // A new adapter is built on every call, replacing any previous list; pieceInfos may be
        // null, which the adapter accepts.
        rvGiftDebris.adapter = GiftDebrisAdapter(items)
        fadeIn()
        dismissTask = object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6580, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(100243)
                if (!isAttachedToWindow) {
                    AppMethodBeat.o(100243)
                    return
                }
                dismiss()
                AppMethodBeat.o(100243)
            }
        }
        // Shown for 2000 ms plus the 150 ms fade-in overlap, so the panel is gone about 2.15 s
        // after this call.
        postDelayed(dismissTask, 2000)
        AppMethodBeat.o(100247)
    }

    /**
     * Only delegates to fadeOut; it is reached solely from the posted dismissTask.
     */
    private fun dismiss() {
        AppMethodBeat.i(100259)
        this.fadeOut()
        AppMethodBeat.o(100259)
    }

    /**
     * When the dispatcher handles the event, its result is cast to Boolean and returned in place
     * of the normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 6581, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(100251)
        val dispatched = super.dispatchTouchEvent(ev)
        AppMethodBeat.o(100251)
        return dispatched
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6581, 4).isSupported) {
            return
        }
        AppMethodBeat.i(100253)
        // Removing the posted runnable keeps a dismissal from firing on a detached view.
        removeCallbacks(dismissTask)
        dismissTask = null
        // The listener is cleared before cancel, so cancelling does not deliver the fade-out's
        // onAnimationEnd and post another removal.
        animate().setListener(null).cancel()
        super.onDetachedFromWindow()
        AppMethodBeat.o(100253)
    }

    /**
     * Binds each GiftDebris into one row of live_gift_debris_item, whose root view is expected to
     * be the TextView.
     */
    inner class GiftDebrisAdapter(debrisList: List<GiftDebris>?) :
        BaseQuickAdapter<GiftDebris, BaseViewHolder>(R.layout.live_gift_debris_item, debrisList) {
        override fun convert(holder: BaseViewHolder, item: GiftDebris?) {
            AppMethodBeat.i(100233)
            bindPieceText(holder, item)
            AppMethodBeat.o(100233)
        }

        private fun bindPieceText(holder: BaseViewHolder, item: GiftDebris?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 6576, 0).isSupported) {
                return
            }
            AppMethodBeat.i(100232)
            // Null items leave the row unbound; if the row root is not a TextView, the safe cast
            // skips it. Otherwise the text comes from live_gift_debris_desc, with pieceName and
            // num as its two format arguments.
            if (item == null) {
                AppMethodBeat.o(100232)
                return
            }
            (holder.itemView as? TextView)?.text = ResourceUtil.getFormattedString(
                R.string.live_gift_debris_desc,
                item.pieceName,
                item.num
            )

            AppMethodBeat.o(100232)
        }

    }
}
