/*
 * Holds one dialog's fragment, tag, fragment manager, priority (default -1; lower values are taken
 * first) and an optional callback run on the main thread before showing.
 */
package com.ixrovio.live.liveroom.common.dialog

import androidx.fragment.app.FragmentManager

open class DialogRequest(dialog: ManagedDialogFragment?, val tag: String?, fragmentMgr: FragmentManager?) {

    var dialog: ManagedDialogFragment? = null


    var fragmentMgr: FragmentManager? = null

    var priority = -1

    var callback: Runnable? = null

    /**
     * Called before showing when no dialog is set yet.
     */
    open fun createDialog() {

    }

    init {
        this.dialog = dialog
        this.fragmentMgr = fragmentMgr
    }
}
