/*
 * Sends taps and long presses to ClickableSpans in a TextView's text. ACTION_DOWN on an
 * OnLongClickableSpan schedules onLongClick after 500 ms. ACTION_UP cancels that task and calls
 * onClick unless the long press has already fired. The shared instance is one lazily created
 * object, so every view that uses it shares one pending task and one flag.
 */
package com.ixrovio.baselive.im.utils

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ixrovio.baselive.extension.runAfterDelay
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 描   述: 用于处理TextView中ClickableSpan的点击与长按事件
 */
class SpanClickListener : View.OnTouchListener {
    /**
     * Set when the long press fires, so the following ACTION_UP skips onClick. It is reset on
     * every UP.
     */
    private var longPressed: Boolean = false
    /**
     * Handle to the delayed long-press callback; disposing it before the callback runs stops
     * onLongClick from being called.
     */
    private var pendingTask: Disposable? = null

    fun cancelPendingTask() {
        pendingTask?.dispose()
        pendingTask = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action
        // The cast sits outside the try, so a view that is not a TextView throws
        // ClassCastException.
        val widget = v as TextView

        if (action == MotionEvent.ACTION_CANCEL) cancelPendingTask()

        val text = widget.text
        if (text is Spanned && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
            try {
                val x = event.x.toInt()
                val y = event.y.toInt()
                // Padding and scroll are applied to move the touch point into layout space before
                // the character offset under the finger is looked up.
                val offsetX = x - widget.totalPaddingLeft + widget.scrollX
                val offsetY = y - widget.totalPaddingTop + widget.scrollY
                val layout = widget.layout
                val line = layout.getLineForVertical(offsetY)
                val offset = layout.getOffsetForHorizontal(line, offsetX.toFloat())
                val spans = text.getSpans(offset, offset, ClickableSpan::class.java)

                if (spans.isNotEmpty()) {
                    val span = spans[0]
                    if (action == MotionEvent.ACTION_UP) {
                        cancelPendingTask()
                        if (!longPressed) span.onClick(widget)
                        longPressed = false
                    } else {
                        if (span is OnLongClickableSpan) {
                            cancelPendingTask()
                            pendingTask = runAfterDelay(500, TimeUnit.MILLISECONDS) {
                                span.onLongClick(v)
                                longPressed = true
                            }
                        }
                    }
                    // A hit on a span consumes both DOWN and UP; otherwise false leaves the event
                    // to the view.
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // UP outside any span still clears the state, so a stale longPressed cannot swallow the
        // next click.
        if (action == MotionEvent.ACTION_UP) {
            cancelPendingTask()
            longPressed = false
        }
        return false
    }

    companion object {
        val instance: SpanClickListener
                by lazy { SpanClickListener() }
    }
}
