/*
 * Shows a bottom-gravity dialog with cancel and change-game buttons. Cancel only dismisses, while
 * change-game dismisses and then passes the tapped view to clickListener.
 */
package com.ixrovio.livecommon.game.xbox.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixrovio.livecommon.R
import com.mivomex.common.view.BaseDialogFragment

class XBoxMultiLinkAnchorSettingDialog : BaseDialogFragment() {

    companion object

    /**
     * This is read when the button is tapped, so it can be assigned at any point before the tap;
     * if it is null, the tap only dismisses.
     */
    var clickListener: ((View) -> Unit)? = null


    override fun getLayoutId(): Int = R.layout.livecommon_dialog_xbox_multi_link_anchor_setting

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        bindClicks()
    }

    fun bindClicks() {
        requireView().findViewById<TextView>(R.id.tvCancelBtn).setOnClickListener {
            dismiss()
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
