/*
 * Wires the platform SeekBar's change listener once in init and relays only the progress int to
 * the listener set later. Because this class fills the SeekBar listener slot itself, calling
 * setOnSeekBarChangeListener from outside would replace the relay.
 */
package com.ixrovio.beauty.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * 美颜强度进度条：进度 0..100，每次进度变化（包括 setProgress）都回调给 BeautySeekBarListener
 */
class BeautySeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {

    private var beautySeekBarListener: BeautySeekBarListener? = null

    init {
        max = 100
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is dropped, so listeners cannot tell drags apart from setProgress
                // calls.
                beautySeekBarListener?.onProgressChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun setBeautySeekBarListener(listener: BeautySeekBarListener?) {
        beautySeekBarListener = listener
    }

    //禁用时不可拖动
    fun setEnable(enable: Boolean) {
        isEnabled = enable
    }

    interface BeautySeekBarListener {
        fun onProgressChanged(progress: Int)
    }
}
