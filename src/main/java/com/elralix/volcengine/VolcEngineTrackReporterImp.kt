/*
 * Reports tracking data for the route /volengine/track by handing out the AppLog header; init does
 * nothing.
 */
package com.elralix.volcengine

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.AppLog
import com.velvatra.analytic.volcengine.IVolcEngineTrackReporter
import org.json.JSONObject

@Route(path = "/volengine/track")
class VolcEngineTrackReporterImp : IVolcEngineTrackReporter {

    companion object {
        /**
         * Not read anywhere in this class.
         */
        @Volatile
        var enabled = true
    }

    override fun getTrackData(): JSONObject? {
        return AppLog.getHeader()
    }

    override fun init(context: Context?) {
    }
}
