/*
 * Defines a popup anchored to the bottom with a transparent background, with content inflated from
 * the PK seat layout. It is set up like the seat notice popup, but it also keeps the Context it
 * was built with in popupContext.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.popup.BasePopupWindow

class LinkPKSeatPopupWindow(context: Context) : BasePopupWindow(context) {
    private val popupContext : Context

    init {
        AppMethodBeat.i(40798)
        // The val has no initializer, so it has to be assigned inside this block.
        this.popupContext = context
        setPopupGravity(Gravity.BOTTOM)
        setPopupBackground(ColorDrawable(0x00FFFFFF))
        AppMethodBeat.o(40798)
    }

    override fun onCreateContentView(): View {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8029, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(40797)
        val contentView = createPopupById(R.layout.livecommon_popup_link_pk_seat)
        AppMethodBeat.o(40797)
        return contentView
    }


}
