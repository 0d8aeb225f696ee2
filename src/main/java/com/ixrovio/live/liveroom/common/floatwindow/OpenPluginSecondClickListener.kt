/*
 * A second click target that also opens the live plugin page through the helper.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

internal class OpenPluginSecondClickListener : View.OnClickListener {

    lateinit var helper: FloatWindowViewHelper

    override fun onClick(view: View?) {
        helper.openLivePlugin()
    }
}
