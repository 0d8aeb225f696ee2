/*
 * Declares the single hook for component-visible events, with an optional Boolean callback.
 */
package com.ixrovio.doric.callback

import com.ixrovio.doric.event.DoricComponentVisibleEvent

interface IWelfareDoricCallback {
    fun onComponentVisible(event: DoricComponentVisibleEvent, hasJoinAnim: Boolean, callback: ((Boolean) -> Unit)?)
}
