/*
 * Supplies an open bridge implementation whose camera hooks do nothing, for subclasses to
 * override.
 */
package com.ixrovio.livecommon.util

import android.view.ViewGroup

open class LcOpenCamDefaultImpl : ILcOpenCamBridge {

    override fun attachView(parentView: ViewGroup?) {
    }

    override fun start() {
    }

    override fun stop() {
    }

}
