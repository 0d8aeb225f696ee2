/*
 * Turns touches on the voice button into VoiceActionListener calls. A press starts recording
 * unless the listener intercepts it. Each move checks the raw pointer position against the visible
 * screen rectangles of playView and deleteView and reports only changes. A release or cancel ends
 * recording through exactly one end callback. Both zone flags reset on every press.
 */
package com.ixrovio.im.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * 语音按钮的触摸处理：按下开始录音；移动时判断手指是否在试听区域 playView 或删除区域 deleteView
 * 之上，进出时通知一次；松手时按所在区域结束录音
 */
class VoiceTouchEventListener(
    private val context: Context,
    private val listener: VoiceActionListener,
    private val playView: View?,
    private val deleteView: View?
) : View.OnTouchListener {

    private var recording = false
    private var inPlay = false
    private var inDelete = false
    private var downTime = 0L

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // An intercepted press leaves recording false, so the moves and the release of
                // this gesture are ignored.
                if (listener.interceptTouch()) return false
                recording = true
                inPlay = false
                inDelete = false
                downTime = System.currentTimeMillis()
                listener.onStartRecord()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!recording) return false
                val overPlay = isOver(playView, event)
                if (overPlay != inPlay) {
                    inPlay = overPlay
                    // The argument is inverted: false on entering the zone, true on leaving it.
                    listener.onPlayStatusChange(!overPlay)
                }
                val overDelete = isOver(deleteView, event)
                if (overDelete != inDelete) {
                    inDelete = overDelete
                    listener.onDeleteStatusChange(!overDelete)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!recording) return false
                recording = false
                // Delete wins when the finger is in both zones. Otherwise the duration runs from
                // the press, so down at 10000 ms and up at 13500 ms gives 3500.
                when {
                    inDelete -> listener.onEndRecordByDelete()
                    inPlay -> listener.onEndRecordByPrePlay()
                    else -> listener.onEndRecord(System.currentTimeMillis() - downTime)
                }
            }
        }
        return true
    }

    private fun isOver(target: View?, event: MotionEvent): Boolean {
        if (target == null || target.visibility != View.VISIBLE) return false
        val rect = Rect()
        target.getGlobalVisibleRect(rect)
        return rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
