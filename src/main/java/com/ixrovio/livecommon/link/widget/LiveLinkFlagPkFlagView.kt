/*
 * Shows one flag whose drawable is picked by state 0, 1 or 2, starting at state 0.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView

class LiveLinkFlagPkFlagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YppImageView(context, attrs, defStyleAttr) {

    companion object {}

    init {
        setFlagState(0)
    }

    /**
     * Values other than 0, 1 and 2 leave the image unchanged; the bar sets 0 when the flow light
     * starts and 1 or 2 from a result.
     */
    fun setFlagState(state: Int) {
        when (state) {
            0 -> setImageResource(R.drawable.livecommon_seize_flag_icon_default)
            1 -> setImageResource(R.drawable.livecommon_seize_flag_icon)
            2 -> setImageResource(R.drawable.livecommon_seize_flag_icon_lose)
        }
    }
}
