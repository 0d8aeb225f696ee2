/*
 * Defines a popup anchored to the bottom of the screen with a fully transparent background, since
 * the ARGB colour has alpha 0. Its content is inflated from the seat notice layout when the base
 * popup asks for a content view.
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

class LinkPKSeatNoticePopupWindow(context: Context?) : BasePopupWindow(context) {

    init {
        AppMethodBeat.i(40796)

        setPopupGravity(Gravity.BOTTOM)
        setPopupBackground(ColorDrawable(0x00FFFFFF))

        AppMethodBeat.o(40796)
    }

    override fun onCreateContentView(): View {
        // A supported dispatch result is returned as the content view, and the layout is not
        // inflated.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8028, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(40795)
        val contentView = createPopupById(R.layout.livecommon_layout_popup_link_pk_seat_notice)
        AppMethodBeat.o(40795)
        return contentView
    }

}
