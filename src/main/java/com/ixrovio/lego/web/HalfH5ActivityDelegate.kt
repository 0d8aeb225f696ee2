/*
 * Connects the half-screen activity to its H5HalfFragment. init stores the activity and the
 * fragment; activity results, back presses and bridge-context lookups are then passed to that
 * fragment. The soft-input methods change the activity window's keyboard mode. Before init, the
 * fragment calls do nothing, handleBackPressed returns false and getBridgeContext returns null.
 * Each method first checks PatchDispatcher and brackets its body with matching AppMethodBeat.i/o
 * calls.
 */
package com.ixrovio.lego.web

import android.content.Intent
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5ActivityDelegate
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

/**
 * activity层的委托
 **/
class HalfH5ActivityDelegate constructor() : H5ActivityDelegate() {

    /**
     * Null until init; every forwarding method checks it before use.
     */
    protected var fragment2: H5HalfFragment? = null

    fun init(context: FragmentActivity, fragment: H5HalfFragment) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(context, fragment), this, false, 12470, 0).isSupported) {
            return
        }
        AppMethodBeat.i(47105)
        // Assigns the activity field inherited from H5ActivityDelegate, which the soft-input
        // methods read.
        activity = context
        fragment2 = fragment
        AppMethodBeat.o(47105)
    }


    override fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 12470, 1)
                .isSupported) {
            return
        }
        AppMethodBeat.i(47107)
        // With no fragment, the result is silently dropped.
        if (fragment2 != null && fragment2 != null) {
            fragment2!!.onActivityResult(requestCode, resultCode, data)
        }
        AppMethodBeat.o(47107)
    }

    override fun handleBackPressed(): Boolean {
        val patch = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12470, 3)
        if (patch.isSupported) return patch.result as Boolean
        val ret: Boolean
        AppMethodBeat.i(47112)
        // False tells BaseHalfWebActivity to let the system handle the back press.
        ret = if (fragment2 != null) {
            fragment2!!.handleBackPress()
        } else false
        AppMethodBeat.o(47112)
        return ret
    }

    override fun setSoftInputAdjustResize() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12470, 4).isSupported) {
            return
        }
        AppMethodBeat.i(47114)
        activity?.apply {
            window?.apply {
                // The window resizes for the keyboard, and the keyboard starts hidden.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
        }
        AppMethodBeat.o(47114)
    }


    override fun setSoftInputAdjustNothing() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12470, 5).isSupported) {
            return
        }
        AppMethodBeat.i(47117)
        activity?.apply {
            window?.apply {
                // The window keeps its size when the keyboard shows, so the keyboard covers the
                // content.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
        AppMethodBeat.o(47117)
    }

    override fun getBridgeContext(): H5BridgeContext? {
        val patch = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12470, 2)
        if (patch.isSupported) {
            return patch.result as H5BridgeContext?
        }
        AppMethodBeat.i(47109)
        // Null both before init and when the fragment has no bridge context.
        val bridgeContext: H5BridgeContext? = fragment2?.bridgeContext
        AppMethodBeat.o(47109)
        return bridgeContext
    }
}
