/*
 * Drives three overlay parts of a bottom panel: a one-time guide bubble with its arrow, a stack of
 * sponsor messages keyed by kind, and a counter of pending task rewards. Views arrive through
 * bindBubble, setMessageView and setTaskCountView, and every update goes through safe calls, so a
 * view that is null is simply skipped. Messages take precedence. The newest message sits at the
 * front of pendingMessages and is the one shown, and adding a message hides the bubble and clears
 * the counter. The counter appears only while no message is visible and hides itself after five
 * seconds through an Rx timer. pendingMessages is locked while it is added to or removed from.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.streaming.common.tools.StreamPreference
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SponsorBubbleUtils {

    private var messageView: TextView? = null
    private var taskCountView: TextView? = null
    private var bubbleView: View? = null
    private var arrowView: View? = null
    private var clickListener: SponsorBubbleClickListener? = null

    interface SponsorBubbleClickListener {
        fun onMessageClick(kind: String)
    }

    private var timer: Disposable? = null
    private var pendingMessages: ArrayList<Pair<String, String>> = ArrayList()

    /**
     * -1 means no count. showTaskCount acts only on values above zero, so 0 behaves like -1.
     */
    private var taskCount: Int = -1

    fun bindBubble(bubble: View?, arrow: View?) {
        AppMethodBeat.i(76515)
        bubbleView = bubble
        arrowView = arrow
        // If the preference instance is null, the comparison with false fails and no bubble is
        // shown. The flag is saved at the moment the bubble appears, so it never returns even if
        // nobody taps it.
        if (StreamPreference.getInstance()?.getNewGuideShowed() == false) {
            bubbleView?.visibility = View.VISIBLE
            arrowView?.visibility = View.VISIBLE
            bubbleView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AppMethodBeat.i(76482)
                    hideBubbleViews()
                    AppMethodBeat.o(76482)
                }
            })

            //气泡只显示一次，提前保存
            StreamPreference.getInstance()?.setNewGuideShowed()
        }
        AppMethodBeat.o(76515)
    }

    fun setTaskCountView(view: TextView?) {
        taskCountView = view
    }

    fun setMessageView(view: TextView?) {
        AppMethodBeat.i(76506)
        messageView = view
        messageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(76489)
                // Reports the kind of the front message, which is the one on screen; with an empty
                // stack a tap does nothing.
                if (pendingMessages.size > 0) {
                    clickListener?.onMessageClick(pendingMessages[0].first)
                }
                AppMethodBeat.o(76489)
            }
        })
        AppMethodBeat.o(76506)
    }

    fun resetTaskCount() {
        AppMethodBeat.i(76511)
        taskCountView?.visibility = View.GONE
        taskCount = -1
        AppMethodBeat.o(76511)
    }

    fun hideAllViews() {
        AppMethodBeat.i(76521)
        hideBubble()
        messageView?.let {
            visibleOrGone(it, false)
        }
        taskCountView?.let {
            visibleOrGone(it, false)
        }
        AppMethodBeat.o(76521)
    }

    fun hideBubble() {
        AppMethodBeat.i(76524)
        hideBubbleViews()
        AppMethodBeat.o(76524)
    }

    /**
     * 移除message
     * */
    fun removeMessage(kind: String) {
        AppMethodBeat.i(76527)
        synchronized(pendingMessages) {
            // Only the first entry of this kind is removed. If any remain, the new front entry is
            // shown. Otherwise the message view hides and the counter may appear, but only if
            // setTaskCount ran after the last addMessage, since addMessage resets the count to -1.
            val pair = pendingMessages.find { it.first == kind }
            if (pair != null) {
                pendingMessages.remove(pair)
            }
            if (pendingMessages.size > 0) {
                messageView?.visibility = View.VISIBLE
                messageView?.text = pendingMessages[0].second
            } else {
                messageView?.visibility = View.GONE
                showTaskCount()
            }
        }
        AppMethodBeat.o(76527)
    }

    fun getCurrentKind(): String? {
        AppMethodBeat.i(76529)
        if (pendingMessages.size > 0) {
            val kind = pendingMessages[0].first
            AppMethodBeat.o(76529)
            return kind
        }
        AppMethodBeat.o(76529)
        return null
    }

    fun hideBubbleViews() {
        AppMethodBeat.i(76519)
        bubbleView?.visibility = View.GONE
        arrowView?.visibility = View.GONE
        AppMethodBeat.o(76519)
    }

    fun cancelTimer() {
        AppMethodBeat.i(76531)
        // The count view keeps its current visibility; only resetTaskCount hides it.
        taskCount = -1
        timer?.dispose()
        AppMethodBeat.o(76531)
    }

    @SuppressLint("SetTextI18n")
    fun showTaskCount() {
        AppMethodBeat.i(76510)
        if (taskCount > 0) {
            taskCountView?.visibility = View.VISIBLE
            taskCountView?.text = "你有 $taskCount 个任务奖励待领取"
            // Disposing the old timer restarts the five-second window, so the counter stays up for
            // five seconds after the latest call. observeOn returns the reset to the main thread,
            // because Flowable.timer emits on a background scheduler.
            timer?.dispose()
            timer = Flowable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AppMethodBeat.i(76496)
                    resetTaskCount()
                    AppMethodBeat.o(76496)
                })
        }
        AppMethodBeat.o(76510)
    }

    fun addMessage(kind: String, context: String) {
        AppMethodBeat.i(76525)
        resetTaskCount()
        hideBubbleViews()
        synchronized(pendingMessages) {
            // Example: with [(a,x),(b,y)], addMessage(b, z) drops (b,y) and inserts at the front,
            // giving [(b,z),(a,x)] with z on screen.
            val target = pendingMessages.find { it.first == kind }
            if (target != null) {
                pendingMessages.remove(target)
            }
            pendingMessages.add(0, Pair(kind, context))
            messageView?.text = pendingMessages[0].second
            messageView?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(76525)
    }

    fun setTaskCount(taskCount: Int) {
        AppMethodBeat.i(76513)
        this.taskCount = taskCount
        // A null message view counts as not visible, so the counter still shows. Example:
        // setTaskCount(3) with no message on screen displays "你有 3 个任务奖励待领取" for five seconds.
        if (messageView?.visibility != View.VISIBLE) {
            showTaskCount()
        }
        AppMethodBeat.o(76513)
    }
}
