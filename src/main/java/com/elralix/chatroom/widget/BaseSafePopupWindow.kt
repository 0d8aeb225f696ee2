/*
 * Wraps PopupWindow so that showing and updating go ahead only while windowContext is an Activity
 * that is not finishing, and dismissing goes ahead only while the window is showing. Any Throwable
 * from the underlying platform call is caught and printed, so callers never see it. windowContext
 * starts as the constructor context, and it is read again on every show and update check.
 */
package com.elralix.chatroom.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.PopupWindow

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * @desc: 支持Activity生命周期的popupWindow
 */
open class BaseSafePopupWindow(context: Context) : PopupWindow(context) {
    /**
     * 持有当前的Context
     */
    var windowContext: Context = context
        set(value) {
            // Reassigning the context changes only later show and update checks; a window that is
            // already showing is left as it is.
            AppMethodBeat.i(14955)
            field = value
            AppMethodBeat.o(14955)
        }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        AppMethodBeat.i(14951)
        // The liveness check and the super call share one try, so an exception from either is
        // printed and the method still reaches the closing AppMethodBeat.o.
        try {
            //context不正常（已经finish），不弹出
            if (!isContextAlive(windowContext)) {
                AppMethodBeat.o(14951)
                return
            }
            super.showAtLocation(parent, gravity, x, y)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        AppMethodBeat.o(14951)
    }

    /**
     * This override keeps the same guard as showAtLocation: a finishing or non-Activity context
     * makes this call return without showing anything.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        AppMethodBeat.i(14951)
        try {
            //context不正常（已经finish），不弹出
            if (!isContextAlive(windowContext)) {
                AppMethodBeat.o(14951)
                return
            }
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        AppMethodBeat.o(14951)
    }

    /**
     * Dismiss runs whether or not the context is a live Activity, so the window is detached
     * even after the Activity finishes.
     */
    override fun dismiss() {
        AppMethodBeat.i(14952)
        try {
            // Dismissing a window that was never shown, or was already dismissed, returns here and
            // does not reach super.dismiss().
            if (!isShowing) {
                AppMethodBeat.o(14952)
                return
            }
            super.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        AppMethodBeat.o(14952)
    }

    override fun update() {
        AppMethodBeat.i(14952)
        try {
            //context不正常（已经finish），不弹出
            if (!isContextAlive(windowContext)) {
                AppMethodBeat.o(14952)
                return
            }
            super.update()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        AppMethodBeat.o(14952)
    }

    /**
     * The five-argument update is guarded separately from update(), so both entry points skip
     * resizing once the Activity is finishing.
     */
    override fun update(x: Int, y: Int, width: Int, height: Int, force: Boolean) {
        AppMethodBeat.i(14953)
        try {
            //context不正常（已经finish），不弹出
            if (!isContextAlive(windowContext)) {
                AppMethodBeat.o(14953)
                return
            }
            super.update(x, y, width, height, force)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        AppMethodBeat.o(14953)
    }

    /**
     * @desc: 判断activity是否已经finish
     */
    private fun isContextAlive(context: Context): Boolean {
        AppMethodBeat.i(14954)
        // Only an Activity counts as alive; any other Context, such as an application context,
        // returns false and blocks every show and update.
        if (context is Activity) {
            AppMethodBeat.o(14954)
            // For example, after the Activity calls finish(), isFinishing is true, so this returns
            // false and every later show or update is skipped.
            return !context.isFinishing
        } else {
            AppMethodBeat.o(14954)
            return false
        }
    }

}
