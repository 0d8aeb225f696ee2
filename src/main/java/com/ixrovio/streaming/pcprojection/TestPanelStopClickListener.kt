/*
 * Singleton listener that calls stopEncoding on the shared RecordInstance. Unlike
 * releaseRecordInstance, it leaves the state callback and the keep-alive service in place.
 */
package com.ixrovio.streaming.pcprojection

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sonalive.pcprojection.RecordInstance

object TestPanelStopClickListener : View.OnClickListener {

    override fun onClick(p0: View?) {
        if (PatchDispatcher.dispatch(arrayOf(p0), this, false, 1071, 0).isSupported) {
            return
        }
        AppMethodBeat.i(68500)
        RecordInstance.getInstance().stopEncoding()
        AppMethodBeat.o(68500)
    }
}
