/*
 * A no-op implementation of the TRTC audio-frame listener, nested in an otherwise empty interface,
 * so it can be registered without handling captured, processed, remote, mixed or ear-monitor
 * audio.
 */
package com.velvatra.sonalive.internel

import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

interface TRTCSampleCallback {

    /**
     * Audio-frame listener whose callbacks do nothing.
     */
    class TRTCAudioFrameObserver : TRTCCloudListener.TRTCAudioFrameListener {

        override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {

        }

        override fun onRemoteUserAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame, userId: String?) {

        }

        /**
         * Captured and ear-monitor frames arrive as nullable types here, unlike the other
         * callbacks.
         */
        override fun onCapturedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
        }

        override fun onLocalProcessedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}

        override fun onMixedPlayAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {}

        override fun onVoiceEarMonitorAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {}
    }
}
