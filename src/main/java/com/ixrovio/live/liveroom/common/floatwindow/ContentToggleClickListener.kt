/*
 * Flips the helper's mute flag on click and passes the new value to setMute, which updates the
 * player and the label.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

internal class ContentToggleClickListener : View.OnClickListener {

    lateinit var helper: FloatWindowViewHelper

    override fun onClick(view: View?) {
        helper.muted = !helper.muted
        helper.setMute(helper.muted)
    }
}
