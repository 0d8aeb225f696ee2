/*
 * Shows a dialog with a text passed in through setContent and a cancel button that dismisses it,
 * sized to three quarters of the screen width. The text lives only in the content field, so
 * setContent has to be called before the view is built for initView to show it. Where a dispatch
 * reports isSupported, the method returns early or returns its result and skips the rest.
 */
package com.ixrovio.streaming.room.dialogcontainer

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.base.ScreenUtil

class CateAlertDialog: BaseDialogFragment() {

    companion object {}

    private var content: String? = null

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_cate
    }

    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1556, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(82596);
        // Divides before multiplying, so a width of 1080 gives 270 * 3 = 810, and 1081 also gives
        // 810.
        val width = ScreenUtil.getScreenWidth() / 4 * 3
        AppMethodBeat.o(82596);
        return width
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1556, 2).isSupported) {
            return
        }
        AppMethodBeat.i(82599);
        // Shows whatever content holds when the view is created; a later setContent call does not
        // update the view.
        requireView().findViewById<TextView>(R.id.contentStr).setText(content)
        requireView().findViewById<TextView>(R.id.bntCancel).setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(v), this, false, 1555, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(82591);
                dismiss()
                AppMethodBeat.o(82591);
            }

        })
        AppMethodBeat.o(82599);
    }

    fun setContent(content: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(content), this, false, 1556, 1).isSupported) {
            return
        }
        AppMethodBeat.i(82598);
        this.content = content
        AppMethodBeat.o(82598);

    }

    override fun onDestroyView() {
        AppMethodBeat.i(82610);
        super.onDestroyView()
        AppMethodBeat.o(82610);
    }

}
