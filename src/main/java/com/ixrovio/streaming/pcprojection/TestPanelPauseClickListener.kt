/*
 * Singleton listener that asks the shared RecordInstance to pause encoding. It changes no views,
 * so the connection text keeps showing its last state.
 */
package com.ixrovio.streaming.pcprojection

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sonalive.pcprojection.RecordInstance

object TestPanelPauseClickListener : View.OnClickListener{

    override fun onClick(p0: View?) {
        if (PatchDispatcher.dispatch(arrayOf(p0), this, false, 1072, 0).isSupported) {
            return
        }
        AppMethodBeat.i(68503)
        RecordInstance.getInstance().pauseEncoding()
        AppMethodBeat.o(68503)
    }

}
