/*
 * Seat item for section B. It overrides only the layout resource and sets the B background
 * drawable when constructed.
 */
package com.ixrovio.livecommon.audio.widget

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R

class AudioSceneSectionBSeatItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AudioSceneBaseSeatItemView(context, attrs, defStyleAttr) {

    override fun getLayoutResId(): Int = R.layout.livecommon_audio_scene_seat_item_seaction_b

    /**
     * Runs after the base constructor, so this background is applied once the base setup is done.
     */
    init {
        AppMethodBeat.i(30294)
        setBackgroundResource(R.drawable.livecommon_scene_seat_b_bg)
        AppMethodBeat.o(30294)
    }
}
