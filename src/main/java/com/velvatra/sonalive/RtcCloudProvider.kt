/*
 * A callable object that hands out the TRTCCloud from TRTCCloud.sharedInstance, created with the
 * EnvironmentService context, unless PatchDispatcher supplies a result. invoke wraps createCloud
 * in AppMethodBeat calls.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

/**
 * 提供全局共享的 TRTCCloud 实例
 */
internal object RtcCloudProvider : () -> TRTCCloud {
    override fun invoke(): TRTCCloud {
        AppMethodBeat.i(83938);
        return createCloud().also {
            AppMethodBeat.o(83938);
        };
    }

    private fun createCloud() : TRTCCloud {
        val pathDispatcher = PatchDispatcher.dispatch(arrayOf(), this, false, 10705, 0);
        return if (pathDispatcher.isSupported) {
            pathDispatcher.result as TRTCCloud
        } else {
            AppMethodBeat.i(83940);
            val ac = EnvironmentService.getInstance();
            // sharedInstance returns the SDK's singleton, so repeated invokes yield the same
            // cloud.
            TRTCCloud.sharedInstance(ac.context).also {
                AppMethodBeat.o(83940);
            }
        };
    }
}
