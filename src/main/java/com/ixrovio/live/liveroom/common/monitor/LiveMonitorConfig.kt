/*
 * Builds the monitor collect URL by choosing a host from the build and debug environment, then
 * appending "/monitor/collect".
 */
package com.ixrovio.live.liveroom.common.monitor

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.ApiConfig
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService

object LiveMonitorConfig {

    fun getCollectUrl(): String? {
        AppMethodBeat.i(4185);
        val envHost: String = with(EnvironmentService.getInstance()){
            // Non-debug builds always use the production host. In debug builds, the test check is
            // made before the UAT check. For example, when both checks are true, PRIMARY_TEST_HOST
            // is used. When neither is true, the code falls back to production.
            when{
                !isDebug() -> "https://api.live.example"
                with(DebugService.getInstance()) { isTestEnv() } -> ApiConfig.PRIMARY_TEST_HOST
                with(DebugService.getInstance()) { isUatEnv() } -> ApiConfig.SECONDARY_TEST_HOST
                else -> "https://api.live.example"
            }
        }
        AppMethodBeat.o(4185);
        return "$envHost/monitor/collect"
    }

}
