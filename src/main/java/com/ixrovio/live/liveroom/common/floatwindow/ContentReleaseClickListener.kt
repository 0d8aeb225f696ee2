/*
 * Closes the floating window on click through helper.release; helper must be assigned before any
 * click.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

internal class ContentReleaseClickListener : View.OnClickListener {

    lateinit var helper: FloatWindowViewHelper

    override fun onClick(view: View?) {
        helper.release()
    }
}
