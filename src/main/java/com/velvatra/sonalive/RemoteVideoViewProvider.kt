/*
 * A callable object that returns a freshly inflated TXCloudVideoView on each invoke. invoke only
 * wraps createPreviewView in AppMethodBeat calls. createPreviewView returns PatchDispatcher's
 * result when supported; otherwise it inflates the layout with the EnvironmentService context.
 */
package com.velvatra.sonalive

import android.view.LayoutInflater
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ui.TXCloudVideoView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

internal object RemoteVideoViewProvider : () -> TXCloudVideoView {

    override fun invoke(): TXCloudVideoView {
        AppMethodBeat.i(83928);
        return createPreviewView().also {
            AppMethodBeat.o(83928)
        };
    }

    private fun createPreviewView() : TXCloudVideoView {
        val pathDispatcher = PatchDispatcher.dispatch(arrayOf(), this, false, 10704, 0);
        return if (pathDispatcher.isSupported) {
            pathDispatcher.result as TXCloudVideoView
        } else {
            AppMethodBeat.i(83931);
            val ac = EnvironmentService.getInstance();
            (LayoutInflater.from(ac.context).inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView).also {
                AppMethodBeat.o(83931)
            }
        };
    }
}
