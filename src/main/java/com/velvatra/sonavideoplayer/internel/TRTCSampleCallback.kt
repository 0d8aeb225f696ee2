/*
 * Holds two no-op bases for SDK callback interfaces: a TRTC audio-frame listener whose every frame
 * callback does nothing, and an abstract Zego SDK context that returns null for the log path, so
 * path, sub-log folder and log hook, leaving the rest of that interface to subclasses.
 */
package com.velvatra.sonavideoplayer.internel

import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoLogHookCallback

interface TRTCSampleCallback {
    /**
     * Registering this listener receives each audio frame callback and discards it.
     */
    class TRTCAudioFrameObserver : TRTCCloudListener.TRTCAudioFrameListener {
        override fun onCapturedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
        }

        override fun onLocalProcessedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        }

        override fun onRemoteUserAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame, userId: String?) {
        }

        override fun onMixedPlayAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        }

        override fun onVoiceEarMonitorAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {
        }

        override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        }
    }

    /**
     * Stays abstract, so a subclass must still supply any other members the Zego context interface
     * requires.
     */
    abstract class ZegoContextObserver : ZegoLiveRoom.SDKContextEx {
        override fun getLogPath(): String? {
            return null
        }

        override fun getSoFullPath(): String? {
            return null
        }

        override fun getSubLogFolder(): String? {
            return null
        }

        override fun getLogHookCallback(): IZegoLogHookCallback? {
            return null
        }
    }
}
