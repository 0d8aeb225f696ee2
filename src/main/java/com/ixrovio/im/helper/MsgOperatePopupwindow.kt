/*
 * Shows a focusable popup built around the given view that lets the user pin or unpin one recent
 * contact, or delete it. Callers construct it and then call show with an anchor. Each action runs
 * its callback and then dismisses the popup.
 */
package com.ixrovio.im.helper

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.msg.RecentContactsWrapper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

/**
 * popupHeight is in dp. onSetMsgTop receives recent.top as it is at click time, which is the
 * current pinned state, so the toggle is left to the caller.
 */
class MsgOperatePopupwindow(view: View, recent: RecentContactsWrapper, private val popupHeight: Float = 94f, onSetMsgTop: (Boolean) -> Unit, deleteRecent: () -> Unit) {

    private val popupWindow: PopupWindow

    init {
        AppMethodBeat.i(17737)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(popupHeight))
        //使windowPopup可以进行聚焦
        popupWindow.setFocusable(true)
        //设置点击空白地方popup消失
        popupWindow.setOutsideTouchable(true)

        // On older Android versions a background is needed for outside touches to dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        val tvTopMsg = view.findViewById<TextView>(R.id.tvTopMsg)
        // This is dereferenced without ?., so the view must contain tvDeleteRecent, while a
        // missing tvTopMsg is tolerated.
        val tvDeleteRecent = view.findViewById<TextView>(R.id.tvDeleteRecent)
        // The label is chosen once here and is not updated if recent.top changes later.
        if (recent.top) {
            tvTopMsg?.text = "取消置顶"
        } else {
            tvTopMsg?.text = "置顶"
        }
        tvTopMsg?.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 9713, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(17718)
            onSetMsgTop.invoke(recent.top)
            popupWindow.dismiss()
            AppMethodBeat.o(17718)
        }
        tvDeleteRecent.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 9714, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(17724)
            deleteRecent.invoke()
            popupWindow.dismiss()
            AppMethodBeat.o(17724)
        }
        AppMethodBeat.o(17737)
    }


    fun show(showView: View) {
        PatchDispatcher.dispatch(arrayOf<Any?>(showView), this, false, 9715, 0)
            .takeIf { it.isSupported }
            ?.let { return }

        AppMethodBeat.i(17730)
        // The offsets shift the popup right by half the screen width and up by 40dp from the
        // anchor's bottom-left.
        popupWindow.showAsDropDown(showView, ScreenUtil.getScreenWidth() / 2, -ScreenUtil.dp2px(40f), Gravity.NO_GRAVITY)
        AppMethodBeat.o(17730)
    }
}
