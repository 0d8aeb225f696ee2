/*
 * Handles taps on ClickableSpans inside a TextView without making the whole text clickable. Down
 * and up events are both claimed when they land on a span, but the span's onClick runs only on up.
 * Touches elsewhere, other actions and non-spanned text return false, so the view's normal
 * handling continues.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message.adapter

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class SpanClickListener : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action

        val widget = v as TextView

        val text = widget.text

        if (text is Spanned) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                try {
                    var x = event.x.toInt()

                    var y = event.y.toInt()

                    // Converts the touch point into text-layout coordinates by removing padding
                    // and adding scroll. For example, a tap at x=50 with left padding 10 and
                    // scrollX 0 gives x=40.
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop

                    x += widget.scrollX
                    y += widget.scrollY

                    val layout = widget.layout
                    val line = layout.getLineForVertical(y)
                    val foff = layout.getOffsetForHorizontal(line, x.toFloat())

                    // Only spans covering that exact character offset count; when several overlap,
                    // the first one returned gets the click.
                    val links = text.getSpans(foff, foff, ClickableSpan::class.java)

                    if (links.isNotEmpty()) {
                        if (action == MotionEvent.ACTION_UP) {
                            links[0].onClick(widget)
                        }
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        return false
    }


    companion object {
        val instance: SpanClickListener by lazy { SpanClickListener() }
    }
}
