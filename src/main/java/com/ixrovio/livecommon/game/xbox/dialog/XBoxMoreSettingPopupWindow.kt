/*
 * Provides a popup with surrender and exit-game entries. Each entry runs its registered listener
 * and then dismisses the popup. The listeners are read at tap time, so the setters work after
 * construction, and an unset listener makes the tap only dismiss.
 */
package com.ixrovio.livecommon.game.xbox.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixrovio.livecommon.R
import com.velvatra.popup.BasePopupWindow

class XBoxMoreSettingPopupWindow(context: Context) : BasePopupWindow(context) {

    private var surrenderListener: (() -> Unit)? = null
    private var exitGameListener: (() -> Unit)? = null

    init {
        (findViewById(R.id.tvSurrender) as TextView?)?.let {
            it.setOnClickListener {
                surrenderListener?.invoke()
                dismiss()
            }
        }
        (findViewById(R.id.tvExitGame) as TextView?)?.let {
            it.setOnClickListener {
                exitGameListener?.invoke()
                dismiss()
            }
        }

        // ARGB color 0 is fully transparent.
        setBackgroundColor(0)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.livecommon_popup_xbox_more_setting)
        return view
    }

    fun setOnSurrenderListener(listener: () -> Unit) {
        this.surrenderListener = listener
    }

    fun setOnExitGameListener(listener: () -> Unit) {
        this.exitGameListener = listener
    }
}
