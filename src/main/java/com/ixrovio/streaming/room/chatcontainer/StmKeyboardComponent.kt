/*
 * Turns soft-keyboard show and hide changes in the host Activity into LiveEvent.KeyboardEvent
 * posts through LiveHelper. setup stores the root view, onCreate attaches the keyboard watcher
 * through KeyboardUtil, and onDestroy removes the watcher's layout listener from that root view.
 */
package com.ixrovio.streaming.room.chatcontainer

import android.app.Activity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil

class StmKeyboardComponent : StmComponent() {

    private var mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var keyboardRootView: ViewGroup? = null

    override fun setup(rootView: ViewGroup) {
        AppMethodBeat.i(754)
        super.setup(rootView)
        this.keyboardRootView = rootView
        AppMethodBeat.o(754)
    }

    override fun onCreate() {
        AppMethodBeat.i(755)
        super.onCreate()
        observerKeyBoard()
        AppMethodBeat.o(755)
    }

    private fun observerKeyBoard() {
        AppMethodBeat.i(755)
        // context must be an Activity or the cast throws; the returned layout listener is kept so
        // onDestroy can remove it.
        mOnGlobalLayoutListener = KeyboardUtil.attach(context as Activity, object : IPanelStatusListener {
            // Panel height is not used here: getHeight reports 0 and refreshHeight ignores
            // updates, so only visibility is forwarded.
            override fun getHeight(): Int {
                return 0
            }

            override fun refreshHeight(panelHeight: Int) {

            }

            override fun onKeyboardShowing(isShowing: Boolean) {
                AppMethodBeat.i(753)
                LiveHelper.postEvent(LiveEvent.KeyboardEvent(isShowing))
                AppMethodBeat.o(753)
            }

        }, null)
        AppMethodBeat.o(755)
    }

    override fun onDestroy() {
        AppMethodBeat.i(755)
        super.onDestroy()
        // Removal goes through the root view given to setup; if setup never ran, keyboardRootView
        // is null and nothing is removed.
        keyboardRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        keyboardRootView = null
        AppMethodBeat.o(755)
    }
}
