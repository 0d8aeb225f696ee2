/*
 * Forwards the H5 container's signinWebChanged event to the live room's event stream while the
 * component is alive, registering the plugin in onCreate and removing it in onDestroy.
 */
package com.ixrovio.live.liveroom

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveComponent
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.util.base.JsonUtil

class H5EventComponent : LiveComponent() {

    override fun onCreate() {
        super.onCreate()

        H5AppModule.registerPlugin(SIGNIN_WEB_CHANGED, object : H5AppModule.EventPlugin {
            // The payload is ignored, so every event posts the same JSON object,
            // {"event":"signinWebChanged"}, under the Doric key.
            override fun onEvent(payLoad: String) {
                val param = JSONObject()
                param["event"] = SIGNIN_WEB_CHANGED
                postEvent(LiveEvent.DoricEvent(DORIC_SIGNIN_WEB_CHANGED_KEY, JsonUtil.toJsonString(param)))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering by the same name stops the plugin from posting after the component is
        // destroyed.
        H5AppModule.unregisterPlugin(SIGNIN_WEB_CHANGED)
    }

    companion object {
        private const val SIGNIN_WEB_CHANGED = "signinWebChanged"
        private const val DORIC_SIGNIN_WEB_CHANGED_KEY = "XYZLiveDoricSigninWebChanged"
    }
}
