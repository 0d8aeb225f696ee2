/*
 * Shows a VerticalProgressBar volume slider in a small popup beside an anchor view, built once in
 * init from stm_item_backmusic_voice. If the anchor has no context, the bar and popup stay null
 * and the setters, show and dismiss do nothing. toggle alternates between show and dismiss and
 * records the result in showing.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.ixrovio.streaming.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil

class VoiceToast(private val locationView: View) {

    private var progressBar: VerticalProgressBar? = null
    private var popupWindow: PopupWindow? = null

    init {
        locationView.context?.let {
            var contentView: View = LayoutInflater.from(it).inflate(R.layout.stm_item_backmusic_voice, null)
            progressBar = contentView.findViewById(R.id.voicePanel)
            popupWindow = PopupWindow(
                contentView,
                ScreenUtil.dp2px(50f),
                ScreenUtil.dp2px(150f),
                true)
            // With focus off and outside touches ignored, the popup stays up while the user
            // touches elsewhere on the screen.
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = false
        }
    }

    fun setVolume(voice: Float) {
        progressBar?.setNowProgress(voice)
    }

    fun setProgressListener(listener: VerticalProgressBar.ProgressInterface) {
        progressBar?.progressInter = listener
    }

    fun setDismissListener(listener: PopupWindow.OnDismissListener) {
        popupWindow?.setOnDismissListener(listener)
    }

    var showing = false
        private set

    fun show() {
        // x places the 50dp-wide popup 16dp in from the right screen edge, for example 1080 − 150
        // − 48 = 882 px at density 3, and y is −100dp.
        popupWindow?.showAtLocation(locationView, Gravity.NO_GRAVITY, ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(50f) - ScreenUtil.dp2px(16f), -LuxScreenUtil.dp2px(100f))
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun toggle() {
        if (!showing) {
            show()
        } else {
            dismiss()
        }
        showing = !showing
    }
}
