/*
 * Detaches a view from its parent ViewGroup and reports whether the view ends up without a parent.
 * As in the other files, it returns a PatchDispatcher result when isSupported, and otherwise runs
 * its body between matching AppMethodBeat.i and o calls.
 */
package com.velvatra.superplayer

import android.view.View
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object PlayerUtils {

    fun removeFromParent(child: View?): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(child), this, false, 12509, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        } else {
            AppMethodBeat.i(55995)
            if (child != null) {
                if (child.parent == null) {
                    AppMethodBeat.o(55995)
                    return true
                }
                // Ending a pending disappearing transition may already detach the view, so the
                // parent is read again before removal.
                child.clearAnimation()
                val parent = child.parent as ViewGroup?
                parent?.endViewTransition(child)
                if (child.parent == null) {
                    AppMethodBeat.o(55995)
                    return true
                }
                // Removes the view only when the parent lists it. An index of -1 returns false, as
                // does a null child.
                if (((child.parent as ViewGroup?)?.indexOfChild(child) ?: -1) >= 0) {
                    (child.parent as ViewGroup?)?.removeView(child)
                    AppMethodBeat.o(55995)
                    return true
                }
                AppMethodBeat.o(55995)
                return false
            }
            AppMethodBeat.o(55995)
            return false
        }

    }
}
