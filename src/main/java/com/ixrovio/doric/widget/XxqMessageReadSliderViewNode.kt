/*
 * Hosts a seek bar and a text label as a native Doric view, and the label shows either a
 * speech-speed multiplier or a volume offset. Script code calls setupInitialValue to set the scene
 * and starting progress, and registers callback ids through blend. Every progress change reformats
 * the label through setTvSeekBar. The script callback fires only when the user lifts the finger,
 * and it carries the final progress.
 */
package com.ixrovio.doric.widget

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.doric.R

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.ViewNode

/**
 * 消息朗读的语速/音量滑动条
 */
@DoricPlugin(name = "XxqMessageReadSliderView")
class XxqMessageReadSliderViewNode(doricContext: DoricContext) : ViewNode<View>(doricContext) {
    /**
     * Both views stay null until build inflates the layout, so setters called before build have no
     * effect.
     */
    private var seekBar: SeekBar? = null
    private var tvSeekBar: TextView? = null
    /**
     * Ids of script callbacks received in blend; the onValueChanged one is invoked on touch
     * release.
     */
    private var onValueChangedFunctionId: String? = null
    private var needUpdateValueFunctionId: String? = null
    /**
     * "speed" or "volume" selects the label format; any other value leaves the label text
     * unchanged.
     */
    private var scene: String? = null

    override fun build(): View {
        var constraintLayout = View.inflate(context, R.layout.xxq_doric_view_message_read_seek_bar, null) as ConstraintLayout
        seekBar = constraintLayout.findViewById(R.id.seekBar)
        tvSeekBar = constraintLayout.findViewById(R.id.tvSeekBar)
        seekBar?.setOnSeekBarChangeListener(mOnSeekBarChangeListener)
        return constraintLayout

    }

    @DoricMethod
    fun setupInitialValue(prop: JSObject?) {
        // A missing scene becomes an empty string and a missing value becomes 0.
        scene = prop?.getProperty("scene")?.asString()?.value().stringOrEmpty()
        var value = prop?.getProperty("value")?.asNumber()?.toInt().intOrZero()
        seekBar?.progress = value
        // Needed because setting the same progress again does not fire the listener, while the
        // scene may have just changed.
        setTvSeekBar()
    }

    /**
     * 单独设置进度文字
     */
    private fun setTvSeekBar() {
        var value = seekBar?.progress.intOrZero()
        when (scene) {
            "speed" -> {
                // Maps progress linearly from 0.6: progress 0 gives "0.6倍", and progress 100 gives
                // 100*0.009+0.6 = "1.5倍".
                tvSeekBar?.text = String.format("%.1f倍", value * 0.009F + 0.6F)
            }
            "volume" -> {
                // A negative progress matches neither branch and keeps the previous text.
                if (value == 0) {
                    tvSeekBar?.text = "正常"
                } else if (value > 0) {
                    tvSeekBar?.text = "+$value"
                }
            }
        }

    }

    override fun blend(view: View?, name: String?, prop: JSValue?) {
        super.blend(view, name, prop)
        when (name) {
            "onValueChanged" -> {
                if (prop?.isString.booleanOrFalse()) {
                    onValueChangedFunctionId = prop?.asString()?.value()
                }
            }

            "needUpdateValue" -> {
                if (prop?.isString.booleanOrFalse()) {
                    needUpdateValueFunctionId = prop?.asString()?.value()
                    // The callback is invoked with no arguments as soon as its id arrives.
                    callJSResponse(needUpdateValueFunctionId)

                }
            }
        }

    }

    private val mOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            setTvSeekBar()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Reports the progress once per drag, with 0 if the seek bar is null.
            callJSResponse(onValueChangedFunctionId, seekBar?.progress.intOrZero())

        }

    }


}
