/*
 * Shows a bottom-gravity settings dialog with mic, change-game and cancel buttons. Cancel only
 * dismisses. Mic and change-game dismiss first and then pass the tapped view to clickListener, so
 * the caller tells the two apart by the view's id.
 */
package com.ixrovio.livecommon.game.xbox.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixrovio.livecommon.R
import com.mivomex.common.view.BaseDialogFragment

class XBoxAnchorSettingDialog : BaseDialogFragment() {

    companion object

    var muted: Boolean = false
    var clickListener: ((View) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.livecommon_dialog_xbox_anchor_setting

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        val view1 = requireView().findViewById<TextView>(R.id.tvMicBtn)
        // The label is read from muted only here, so muted must be set before initView2 runs, and
        // later changes do not update the button.
        view1.text = if (muted) "解除闭麦" else "闭麦玩家"
        bindClicks()
    }

    fun bindClicks() {
        requireView().findViewById<TextView>(R.id.tvCancelBtn).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvMicBtn).setOnClickListener {
            dismiss()
            clickListener?.invoke(it)
        }
        requireView().findViewById<TextView>(R.id.tvChangeGameBtn).setOnClickListener {
            dismiss()
            clickListener?.invoke(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
