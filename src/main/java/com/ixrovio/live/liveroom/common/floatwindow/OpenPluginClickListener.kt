/*
 * Opens the live plugin page for the helper's room when the view is clicked.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

internal class OpenPluginClickListener : View.OnClickListener {

    lateinit var helper: FloatWindowViewHelper

    override fun onClick(view: View?) {
        helper.openLivePlugin()
    }
}
