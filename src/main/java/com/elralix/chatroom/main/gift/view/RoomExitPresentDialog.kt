/*
 * Hint dialog that tells the user how long it is until a named gift is earned and offers to stay
 * or exit. newInstance sets countdown, giftName and exitListener before the dialog is shown.
 * initViews builds the text from these values and wires the two buttons, and onStart sizes the
 * window to 72% of the screen width with a bottom-dialog animation. Only the exit button calls
 * exitListener.onExit(), and it does so after dismissing.
 */
package com.elralix.chatroom.main.gift.view

import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

class RoomExitPresentDialog : BaseKotlinDialogFragment(){
    var countdown = 0 //倒计时秒数
    var giftName = "小心心" //礼物名称
    var exitListener: OnExitPresentListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_layout_present_exit_hint
    }

    override fun initViews() {
        AppMethodBeat.i(12442)
        super.initViews()
        val tvHint = mRootView.findViewById<TextView>(R.id.tvHint)
        // Above 60 seconds the exact count is left out. For example, countdown 90 gives the
        // general text, 45 gives a 45-second message, and 0 or negative values still print that
        // number.
        tvHint.text = when {
            countdown > 60 -> "再等一会就能获得【$giftName】礼物了哦"
            else -> "再等${countdown}秒就能获得【$giftName】礼物了哦"
        }
        mRootView.findViewById<TextView>(R.id.tvStay).setOnClickListener { v: View? ->
            AppMethodBeat.i(12439)
            dismissAllowingStateLoss()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(12439)
        }
        mRootView.findViewById<QMUIRoundButton>(R.id.qbtExit).setOnClickListener { v ->
            AppMethodBeat.i(12440)
            dismissAllowingStateLoss()
            exitListener?.onExit()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(12440)
        }
        AppMethodBeat.o(12442)

    }



    override fun onStart() {
        AppMethodBeat.i(12442)
        super.onStart()
        // The attributes are edited and then assigned back so the new width takes effect; onStart
        // runs after the dialog window exists.
        val attributes = getDialog()?.window?.attributes
        attributes?.apply {
            width = (ScreenUtil.getScreenWidth() * 0.72f).toInt()
        }
        getDialog()?.window?.attributes = attributes
        getDialog()?.window?.setWindowAnimations(R.style.Chatroom_BottomDialog_Animation)
        AppMethodBeat.o(12442)

    }


    interface OnExitPresentListener {
        fun onExit()
    }

    companion object {
        fun newInstance(
            countdown: Int,
            giftName: String?,
            exitListener: OnExitPresentListener
        ): RoomExitPresentDialog {
            AppMethodBeat.i(12438)
            val dialog = RoomExitPresentDialog()
            dialog.countdown = countdown
            // A null giftName keeps the default name.
            if (giftName != null) dialog.giftName = giftName
            dialog.exitListener = exitListener
            AppMethodBeat.o(12438)

            return dialog
        }

    }

}
