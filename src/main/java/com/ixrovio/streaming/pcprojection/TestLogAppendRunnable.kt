/*
 * Adds log to the activity's logText with a leading comma and shows the whole text in testLogView;
 * for example, "" followed by "a" gives ",a". Both fields are lateinit and must be set before run.
 */
package com.ixrovio.streaming.pcprojection

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.velvatra.avenger.base.PatchDispatcher

class TestLogAppendRunnable : Runnable {

    lateinit var activity : ScreenRecordActivity
    lateinit var log : String

    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1088, 0).isSupported) {
            return
        }
        AppMethodBeat.i(69234)
        activity?.let {
            it.logText += "," + log
            it.findViewById<TextView>(R.id.testLogView)?.text = it.logText
        }
        AppMethodBeat.o(69234)
    }

}
