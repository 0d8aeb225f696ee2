/*
 * A voice player for comments: it gives VoicePlayViewBase the comment layout, the idle wave
 * drawable and the APNG animation, and the base class does all binding and playback.
 */
package com.elralix.zedui.widget.voice

import android.content.Context
import android.util.AttributeSet
import com.elralix.zedui.R
import kotlin.jvm.JvmOverloads

open class VoicePlayViewComment @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    VoicePlayViewBase(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.zedui_layout_voice_play_view_comment
    }

    override fun getWaveBg(): Int {
        return R.drawable.zedui_img_voice_wave_comment
    }

    override fun getWaveAPNG(): Int {
        return R.raw.zedui_apng_voice_wave_comment
    }
}
