/*
 * Overrides the H5 container's soft-keyboard hooks to set the host activity window's input mode,
 * either resizing for a shown keyboard or leaving the layout as is; without an attached activity
 * nothing happens.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.view.WindowManager

import com.velvatra.android.h5container.H5ActivityDelegate

class ScreenWebH5Delegate : H5ActivityDelegate() {

    override fun setSoftInputAdjustResize() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun setSoftInputAdjustNothing() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }
}
