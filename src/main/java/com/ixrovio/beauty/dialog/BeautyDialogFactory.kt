/*
 * Builds the beauty pro panel dialog through a companion factory method. PatchDispatcher (class id
 * 12229, index 0) can supply a replacement dialog first; otherwise the method falls back to
 * BeautyProPanelDialog.newInstance.
 */
package com.ixrovio.beauty.dialog

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.OnBeautyControlListener
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 该类是创建BeautyProPanelDialog的工厂
 */
class BeautyDialogFactory {
    companion object {
        init {
            AppMethodBeat.i(13434)
            AppMethodBeat.o(13434)
        }

        /**
         * 创建最新Dialog
         *
         * @param darkStyle 是否是黑色背景
         * @see BeautyProPanelDialog
         */
        fun createProPanelDialog(mOnBeautyControlListener: OnBeautyControlListener?, darkStyle: Boolean = false,callback: () -> Unit): BaseDialogFragment {
            // The listener, style flag and callback are passed to the dispatcher in that order,
            // with darkStyle boxed. newInstance takes darkStyle first, then the listener and the
            // callback.
            val patchRedirect = PatchDispatcher.dispatch(
                arrayOf<Any?>(mOnBeautyControlListener, darkStyle, callback),
                this,
                false,
                12229,
                0
            )
            if (patchRedirect.isSupported) {
                return patchRedirect.result as BaseDialogFragment
            }
            AppMethodBeat.i(13423)
            val dialog: BaseDialogFragment = BeautyProPanelDialog.newInstance(darkStyle, mOnBeautyControlListener, callback)
            AppMethodBeat.o(13423)
            return dialog
        }

    }
}
