/*
 * Initial float-check callback: when no other floating window exists, it re-registers the manager
 * as a lifecycle observer and requests room info.
 */
package com.ixrovio.live.pages.bx

import androidx.lifecycle.LifecycleOwner

class ShowLiveFloatCallback(private val manager: BXLiveFloatViewManager) : (Boolean) -> Unit {
    override fun invoke(hasFloatWindow: Boolean) {
        if (hasFloatWindow) return
        (manager.activity as LifecycleOwner).lifecycle.removeObserver(manager)
        (manager.activity as LifecycleOwner).lifecycle.addObserver(manager)
        manager.requestLiveStreamInfo()
    }
}
