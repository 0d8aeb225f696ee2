/*
 * Runs on a LuxNoticeCell to restart its marquee; cell must be assigned before run is called.
 */
package com.velvatra.lux.widget.cell

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.R

/**
 * 重新请求焦点并选中公告文字，使跑马灯继续滚动
 */
internal class ResetMarqueeTask : Runnable {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var cell: LuxNoticeCell

    override fun run() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 16679, 0).isSupported) {
            return
        }
        AppMethodBeat.i(72515);
        (cell.getCachedView(R.id.cellText) as TextView?)?.requestFocus()
        (cell.getCachedView(R.id.cellText) as TextView?)?.isSelected = true
        AppMethodBeat.o(72515);
    }
}
