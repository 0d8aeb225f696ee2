/*
 * Detaches a view from its parent. It returns true when the view ends up with no parent, and false
 * for null input or when the parent does not list the view as a child.
 */
package com.ixrovio.lego.util

import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat

object LegoCommonUtils {
    fun removeFromParent(child: View?): Boolean {
        AppMethodBeat.i(46448)
        if (child == null) {
            AppMethodBeat.o(46448)
            return false
        }
        if (child.parent == null) {
            AppMethodBeat.o(46448)
            return true
        }
        // Clearing the animation and ending a pending view transition can finish the detach of a
        // view that was still being animated out, so the parent is checked again.
        child.clearAnimation()
        (child.parent as ViewGroup?)?.endViewTransition(child)
        if (child.parent == null) {
            AppMethodBeat.o(46448)
            return true
        }
        if ((child.parent as ViewGroup?)?.indexOfChild(child) ?: -1 >= 0) {
            (child.parent as ViewGroup?)?.removeView(child)
            AppMethodBeat.o(46448)
            return true
        }
        AppMethodBeat.o(46448)
        return false
    }
}
