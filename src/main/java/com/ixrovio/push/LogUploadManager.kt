/*
 * Requests upload of client logs for a crash date by building a payload and passing it to
 * PushManager.receiveMessage.
 */
package com.ixrovio.push

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.utils.CrashUploadPreference
import com.velvatra.avenger.base.PatchDispatcher
import org.json.JSONArray

object LogUploadManager {

    fun uploadCrashLogs() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 565, 2).isSupported) {
            return
        }

        AppMethodBeat.i(45818);
        // With no stored crash begin date, nothing is requested.
        val begin = CrashUploadPreference.instance.crashBeginDate
        if (begin != null) {
            uploadLogsForDate(begin)
        }
        AppMethodBeat.o(45818);
    }

    fun uploadLogsForDate(date: String) {
        if (PatchDispatcher.dispatch(arrayOf(date), this, false, 565, 0).isSupported) {
            return
        }

        AppMethodBeat.i(45813);
        try {
            // Both platform and monitorTime are one-element arrays because receiveMessage checks
            // that platform contains Android and parses monitorTime as a JSON array; a businessId
            // that is not Zego sends the date down the Logan branch.
            val extras = JSONObject()
            extras.put("platform", JSONArray().put("Android"))
            extras.put("monitorTime", JSONArray().put(date))
            extras.put("businessId", "clientLog")
            PushManager.receiveMessage(extras)
        } catch (e: Exception) {
        }
        AppMethodBeat.o(45813);
    }

}
