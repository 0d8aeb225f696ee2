/*
 * A switch that, once a CheckedStatePreStateListener is set, lets the listener decide before the
 * state changes. toggle then just reports the requested state and blocks more toggles, and the
 * owner must call debounceToggle to apply or reject the change. Without a listener it behaves like
 * the base switch.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.velvatra.lux.widget.button.LuxSwitch

import kotlin.math.abs

/**
 * 为开关提供 300ms 避免频繁点击
 */
class DelaySwitch : LuxSwitch {

    var checkedStatePreStateListener: CheckedStatePreStateListener? = null
    private var lastToggleTime: Long = 0
    private var canToggle = true

    constructor(context: Context?) : super(context) {
        canToggle = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        canToggle = true
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        canToggle = true
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet) {

    }

    /**
     * Always unlocks toggle. It flips the state only when needCheck is true and over 300 ms have
     * passed since the last call. Each call resets the timer, so calls at 0, 200 and 400 ms are
     * all rejected because each gap is under 300 ms.
     */
    fun debounceToggle(needCheck: Boolean) {
        canToggle = true
        val currentTime = System.currentTimeMillis()
        // abs also covers the system clock moving backwards.
        if (abs(currentTime - lastToggleTime) > 300) {
            lastToggleTime = currentTime
            if (needCheck) super.toggle()
        } else {
            lastToggleTime = currentTime
        }
    }

    override fun toggle() {
        if (checkedStatePreStateListener != null) {
            // Gives one pending request at a time; canToggle stays false until debounceToggle
            // runs.
            if (!canToggle) return
            canToggle = false
            checkedStatePreStateListener?.onCheckedStatePreChange(this, !isChecked)
        } else {
            super.toggle()
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // With a listener set, drag moves are dropped so the thumb cannot be dragged to a new
        // state; other touch events still reach the base switch.
        return if (checkedStatePreStateListener != null && ev?.action == MotionEvent.ACTION_MOVE) {
            false
        } else {
            super.onTouchEvent(ev)
        }
    }

    fun interface CheckedStatePreStateListener {
        fun onCheckedStatePreChange(delaySwitch: DelaySwitch, check: Boolean)
    }
}
