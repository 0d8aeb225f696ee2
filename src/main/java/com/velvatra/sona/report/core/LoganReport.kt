/*
 * Writes messages to Logan for types with the LOGAN bit.
 */
package com.velvatra.sona.report.core

import com.dianping.logan.Logan
import com.velvatra.sona.report.SonaReportEvent.ReportType
import org.json.JSONException
import org.json.JSONObject

class LoganReport: MsgReport() {

    @Throws(JSONException::class)
    override fun write(code: Int, msg: String) {
        // msg must be JSON object text; otherwise JSONObject throws JSONException to the caller.
        // An existing mask key is replaced.
        val json = JSONObject(msg)
        json.put("mask", "SonaRoom")
        Logan.m(json.toString(), 3)
    }

    override fun filter(type:Int): Boolean {
        return (type and ReportType.LOGAN) == 2
    }

}
