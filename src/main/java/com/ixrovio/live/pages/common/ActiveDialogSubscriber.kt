/*
 * Handles a successful activity-list response: onSuccesses casts the result to a list of
 * ActiveInfo and passes it to showActiveDialogs. That method sets dialogShown on the shared
 * CommonViewModel, then builds one ActivityDialog per entry, which preloads its content. A dialog
 * is shown on the current FragmentActivity only once its preloading reports success.
 * commonViewModel is lateinit and must be assigned before a result arrives.
 */
package com.ixrovio.live.pages.common

import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.ixrovio.live.pages.common.dialog.ActivityDialog
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

class ActiveDialogSubscriber : XxqResultSubscriber<Any>() {
    lateinit var commonViewModel: CommonViewModel

    fun showActiveDialogs(activeList: List<ActiveInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activeList), this, false, 7415, 0).isSupported) {
            return
        }
        AppMethodBeat.i(103457)
        // Calls the parent's handler, not the override below, which would route straight back
        // here.
        super.onSuccesses(activeList)
        // Set even for a null or empty list.
        commonViewModel.dialogShown = true
        if (activeList != null && !activeList.isEmpty()) {
            for (activeInfo in activeList) {
                val dialog = ActivityDialog.newInstance()
                val appLifecycleManager = AppLifecycleManager.getInstance()
                val activity = appLifecycleManager.getCurrentActivity()
                // The current activity is read per entry; an entry gets no dialog when that
                // activity is not a FragmentActivity.
                if (activity is FragmentActivity) {
                    dialog.showAfterPreload(activity, activeInfo) {
                        if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7414, 0).isSupported) {
                            AppMethodBeat.i(103456)
                            dialog.show(activity.supportFragmentManager)
                            AppMethodBeat.o(103456)
                        }
                    }
                }
            }
            AppMethodBeat.o(103457)
            return
        }
        AppMethodBeat.o(103457)
    }

    override fun onSuccesses(`object`: Any?) {
        AppMethodBeat.i(103458)
        showActiveDialogs(`object` as List<ActiveInfo>?)
        AppMethodBeat.o(103458)
    }
}
