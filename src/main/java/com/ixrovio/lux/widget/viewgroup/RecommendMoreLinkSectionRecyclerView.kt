/*
 * A RecyclerView that keeps its gestures from its parent: on down or move it asks the parent not
 * to intercept, on up or cancel it lifts that request, then it returns RecyclerView's own
 * interception result.
 */
package com.ixrovio.lux.widget.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RecommendMoreLinkSectionRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        val action = e?.action
        // Because && binds tighter than ||, each side pairs a non-null check with one action; a
        // null event leaves the parent's state unchanged.
        if (action != null && action == MotionEvent.ACTION_MOVE || action != null && action == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        } else if (action != null && action == MotionEvent.ACTION_UP || action != null && action == MotionEvent.ACTION_CANCEL) {
            parent?.requestDisallowInterceptTouchEvent(false)
        }
        val interceptTouchEvent = super.onInterceptTouchEvent(e)
        return interceptTouchEvent
    }
}
