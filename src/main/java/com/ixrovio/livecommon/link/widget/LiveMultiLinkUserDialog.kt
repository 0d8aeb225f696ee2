/*
 * A bottom-sheet dialog that shows a user title and a single profile button. newInstance stores
 * the title in the arguments, and initView2 reads it back into the title view and wires up the
 * button. A tap sends type code 2 to the stored callback and then dismisses the dialog. With no
 * callback set, a tap only closes the dialog.
 */
package com.ixrovio.livecommon.link.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.livecommon_dialog_link_user.*

class LiveMultiLinkUserDialog : BaseDialogFragment() {

    // This is not kept in the arguments, so it must be set again on a dialog that the system
    // recreates.
    private var callback: ((type:Int) -> Unit)? = null

    companion object {
        fun newInstance(title: String): LiveMultiLinkUserDialog {
            // When the dispatcher reports the call as handled, its result is returned and no new
            // dialog is built.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(title), this, false, 8148, 0)
            if (result.isSupported) {
                return result.result as LiveMultiLinkUserDialog
            }
            AppMethodBeat.i(43391)
            val args = Bundle()
            // The title is stored as given, and initView2 reads it back under the same key.
            args.putString("key_user_title", title)
            val fragment = LiveMultiLinkUserDialog()
            fragment.arguments = args
            AppMethodBeat.o(43391)
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.livecommon_dialog_link_user

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8150, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43398)
        // The sheet height is fixed at 199 dp, converted to pixels.
        mRootView.layoutParams.height = LuxScreenUtil.dp2px(199f)

        // Null arguments or a missing key give a null title, and setting null text leaves the
        // title view empty.
        val title = arguments?.getString("key_user_title")
        tvTitle.text = title

        btnInfo.setContent(R.string.livecommon_iconfont_xe7a1, "查看资料")
        btnInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8149, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(43394)
                // Code 2 is the only code this dialog ever sends.
                callback?.invoke(2)
                dismissAllowingStateLoss()
                AppMethodBeat.o(43394)
            }
        })

        AppMethodBeat.o(43398)
    }

    fun getCallback(): ((Int) -> Unit)? {
        return callback
    }

    fun setCallback(callback: ((type: Int) -> Unit)?) {
        this.callback = callback
    }

    // Only wraps the base cleanup in the tracing bracket.
    override fun onDestroyView() {
        AppMethodBeat.i(43408)
        super.onDestroyView()
        AppMethodBeat.o(43408)
    }
}
