/*
 * Repeats the steps of the USB_DISCONNECTED branch without its isTryConnect check: encoding stops
 * in continue mode and the activity shows the disconnected view. activity must be assigned first.
 */
package com.ixrovio.streaming.pcprojection

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sonalive.pcprojection.RecordInstance

class TestPanelRestartClickListener : View.OnClickListener{

    lateinit var activity: ScreenRecordActivity

    override fun onClick(p0: View?) {
        if (PatchDispatcher.dispatch(arrayOf(p0), this, false, 1069, 0).isSupported) {
            return
        }
        AppMethodBeat.i(68496)
        RecordInstance.getInstance().stopEncodingContinue()
        activity.updateDisconnectedView()
        AppMethodBeat.o(68496)
    }

}
