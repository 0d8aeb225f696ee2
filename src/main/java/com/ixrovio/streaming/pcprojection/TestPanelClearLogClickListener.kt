/*
 * On click, empties the activity's logText and shows the empty text in testLogView. activity is
 * lateinit and must be assigned before the first click, or the access throws.
 */
package com.ixrovio.streaming.pcprojection

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.velvatra.avenger.base.PatchDispatcher

class TestPanelClearLogClickListener : View.OnClickListener {

    lateinit var activity : ScreenRecordActivity

    override fun onClick(p0: View?) {
        if (PatchDispatcher.dispatch(arrayOf(p0), this, false, 1073, 0).isSupported) {
            return
        }
        AppMethodBeat.i(68507)
        activity.let {
            it.logText = ""
            it.findViewById<TextView>(R.id.testLogView)?.text = it.logText
        }
        AppMethodBeat.o(68507)
    }

}
