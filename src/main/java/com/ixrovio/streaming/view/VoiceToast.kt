/*
 * Shows a VerticalProgressBar in a fixed-size popup and forwards the listener and starting value
 * to it. initPopup builds both the bar and the popup. showAt places the popup above the anchor
 * near the right edge of the screen, and dismiss closes it, which triggers any dismiss listener
 * that was set.
 */
package com.ixrovio.streaming.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.velvatra.util.base.ScreenUtil

class VoiceToast {
    
    private var popupWindow: PopupWindow? = null
    private var progressBar: VerticalProgressBar? = null

    fun initPopup(context: Context) {
        AppMethodBeat.i(1682)
        val inflate = LayoutInflater.from(context).inflate(R.layout.stm_item_backmusic_voice, null)
        progressBar = inflate.findViewById(R.id.voicePanel)
        // The popup is 50 by 150 in ScreenUtil.dp2px units. The other methods do nothing until this
        // has run.
        popupWindow = PopupWindow(inflate, ScreenUtil.dp2px(50f), ScreenUtil.dp2px(150f), true)
        // The popup is neither focusable nor outside-touchable, so touches outside it do not close
        // it; dismiss has to be called.
        popupWindow?.isFocusable = false
        popupWindow?.isOutsideTouchable = false
        AppMethodBeat.o(1682)
    }

    fun showAt(locationView: View) {
        AppMethodBeat.i(1683)
        // Coordinates are measured from the screen's top-left. x leaves room for the 50 width plus
        // a 20 margin on the right, and y puts the 150 height plus a 10 gap above the anchor's
        // height from the bottom.
        popupWindow?.showAtLocation(locationView, Gravity.NO_GRAVITY,
                ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(50f) - ScreenUtil.dp2px(20f),
                ScreenUtil.getScreenHeight() - locationView.height - ScreenUtil.dp2px(150f) - ScreenUtil.dp2px(10f))
        AppMethodBeat.o(1683)
    }

    fun setProgressListener(listener: VerticalProgressBar.ProgressInterface) {
        AppMethodBeat.i(1684)
        progressBar?.setProgressInterface(listener)
        AppMethodBeat.o(1684)
    }

    fun setProgress(f: Float) {
        AppMethodBeat.i(1685)
        // This only stores the value; the bar shows it at its next measure.
        progressBar?.setNowProgress(f)
        AppMethodBeat.o(1685)
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        AppMethodBeat.i(1686)
        popupWindow?.setOnDismissListener(listener)
        AppMethodBeat.o(1686)
    }

    fun dismiss() {
        AppMethodBeat.i(1687)
        popupWindow?.dismiss()
        AppMethodBeat.o(1687)
    }
}
