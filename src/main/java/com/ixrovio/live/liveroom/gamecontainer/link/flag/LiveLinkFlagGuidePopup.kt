/*
 * Shows a guide popup at the top of the screen, built from the live_layout_link_flag_popup layout,
 * that closes when its content is tapped. The constructor sets gravity, focus and background.
 * createContentView supplies the inflated view, and bindDismissListener wires a click on that view
 * to dismiss().
 */
package com.ixrovio.live.liveroom.gamecontainer.link.flag

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.popup.BasePopupWindow

class LiveLinkFlagGuidePopup(context: Context?) : BasePopupWindow(context) {

    init {
        AppMethodBeat.i(90901)
        setPopupGravity(Gravity.TOP)
        // Outside touches are turned off, so a tap on the content view (see bindDismissListener)
        // is the dismiss path this class sets up.
        setOutsideTouchable(false)
        setFocusable(true)
        setBackground(ColorDrawable(0xffffff))
        AppMethodBeat.o(90901)
    }

    override fun bindDismissListener(contentView: View) {
        // When PatchDispatcher reports the call as supported, the method returns before the click
        // listener is set.
        if (PatchDispatcher.dispatch(arrayOf(contentView), this, false, 5586, 1).isSupported) {
            return
        }

        AppMethodBeat.i(90899)
        contentView.setOnClickListener {
            AppMethodBeat.i(90896)
            dismiss()
            AppMethodBeat.o(90896)
        }
        AppMethodBeat.o(90899)
    }

    override fun createContentView(): View {
        // A supported dispatch supplies the content view itself, cast to View, in place of the
        // inflated layout.
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5586, 0)
        if (patchResult.isSupported) {
            return patchResult.result as android.view.View
        }

        AppMethodBeat.i(90898)
        val view = createPopupById(R.layout.live_layout_link_flag_popup)
        AppMethodBeat.o(90898)
        return view
    }
}
