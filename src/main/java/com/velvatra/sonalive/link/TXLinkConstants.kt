/*
 * Builds and configures Tencent TRTC objects for a link session. createTRTCCloud takes the shared
 * TRTCCloud and turns on custom video and audio capture. It then applies the encoder settings that
 * buildVideoEncParam picks from the session's bizType and layout positions, and sends a series of
 * experimental-API JSON commands. The frame helpers wrap an OpenGL texture or a PCM byte buffer
 * into TRTC frames for custom capture. Every method first offers its arguments to PatchDispatcher
 * and, when that reports isSupported, returns the dispatched result instead; otherwise it runs its
 * body inside a matched AppMethodBeat.i/o pair.
 */
package com.velvatra.sonalive.link

import android.opengl.EGL14
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sonalive.util.SNLiveUtils
import com.velvatra.util.log.LogUtil
import java.nio.ByteBuffer
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields, so each helper depends only on its arguments and on the global services it
 * calls.
 */
object TXLinkConstants {

    /**
     * Chooses resolution, orientation and bitrate from bizType and from whether the local user
     * holds the performer slot. FOUR and NINE layouts scale the configured kMultiLinkVideoBitrate,
     * while SUD_MULTI_LINK and every other bizType use fixed values. Every branch ends with 20 fps
     * and a minimum of 80% of the bitrate.
     */
    fun buildVideoEncParam(data: LinkContentData): TRTCCloudDef.TRTCVideoEncParam {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 10803, 8)
        if (result.isSupported) {
            return result.result as TRTCCloudDef.TRTCVideoEncParam
        }

        AppMethodBeat.i(87754)
        val encParam = TRTCCloudDef.TRTCVideoEncParam()
        // a non-negative show position means a performer slot is in use
        val isMixPosition = (data.mixLayoutShowPosition != null && data.mixLayoutShowPosition!! >= 0)
        if (data.bizType == "MULTI_LINK_FOUR") {
            if (isMixPosition) {
                // Equal show and own positions mean this user is in the performer slot; a null
                // mixLayoutPosition never equals a non-null show position, so it falls to the
                // non-performer branch.
                if (data.mixLayoutShowPosition == data.mixLayoutPosition) {
                    LogUtil.i(
                        "TXLinkConstants",
                        "MULTI_LINK_FOUR 当前处于表演位 640_480 portrait"
                    )
                    encParam.videoResolution =
                        TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480
                    encParam.videoResolutionMode =
                        TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
                } else {
                    LogUtil.i(
                        "TXLinkConstants",
                        "MULTI_LINK_FOUR 当前处于非表演位 280_210 land"
                    )
                    encParam.videoResolution =
                        TRTCCloudDef.TRTC_VIDEO_RESOLUTION_280_210
                    encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
                }
            } else {
                // A null or negative show position selects equal mode, where the stream is
                // landscape 480x360.
                LogUtil.i(
                    "TXLinkConstants",
                    "MULTI_LINK_FOUR 平权模式 480_360 land"
                )
                encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_360
                encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
            }
            // The ratio is chosen by the same tests as the resolution above and multiplied by the
            // configured base, then truncated by toInt. With the fallback of 600: performer gives
            // 2 × 600 = 1200, non-performer 0.4 × 600 = 240, and equal mode 600.
            encParam.videoBitrate = (if (isMixPosition) {
                if (data.mixLayoutShowPosition == data.mixLayoutPosition) {
                    LogUtil.i(
                        "TXLinkConstants",
                        "MULTI_LINK_FOUR 当前处于表演位 ratio = 2"
                    )
                    2f
                } else {
                    LogUtil.i(
                        "TXLinkConstants",
                        "MULTI_LINK_FOUR 当前处于非表演位 ratio = 0.4"
                    )
                    0.4f
                }
            } else {
                LogUtil.i(
                    "TXLinkConstants",
                    "MULTI_LINK_FOUR 平权模式 ratio = 1"
                )
                1f
            } * (ConfigService.getInstance().getInt("kMultiLinkVideoBitrate", 600))).toInt()
        } else if (data.bizType == "MULTI_LINK_NINE") {
            if (isMixPosition) {
                if (data.mixLayoutShowPosition == data.mixLayoutPosition) {
                    LogUtil.i(
                        "TXLinkConstants",
                        "MULTI_LINK_NINE 当前处于表演位 640_360 portrait"
                    )
                    encParam.videoResolution =
                        TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360
                    encParam.videoResolutionMode =
                        TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
                } else {
                    LogUtil.i(
                        "TXLinkConstants",
                        "MULTI_LINK_NINE 当前处于非表演位 240_180 land"
                    )
                    encParam.videoResolution =
                        TRTCCloudDef.TRTC_VIDEO_RESOLUTION_240_180
                    encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
                }
            } else {
                LogUtil.i(
                    "TXLinkConstants",
                    "MULTI_LINK_NINE 平权模式 320_240 land"
                )
                encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_240
                encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
            }
            // Same scheme with smaller ratios for nine seats; with base 600: performer 1.5 × 600 =
            // 900, non-performer 0.3 × 600 = 180, equal mode 0.6 × 600 = 360.
            encParam.videoBitrate = (if (isMixPosition) {
                if (data.mixLayoutShowPosition == data.mixLayoutPosition) {
                    LogUtil.i(
                        "TXLinkConstants",
                        "MULTI_LINK_NINE 当前处于表演位 ratio = 1.5"
                    )
                    1.5f
                } else {
                    LogUtil.i(
                        "TXLinkConstants",
                        "MULTI_LINK_NINE 当前处于非表演位 ratio = 0.3"
                    )
                    0.3f
                }
            } else {
                LogUtil.i(
                    "TXLinkConstants",
                    "MULTI_LINK_NINE 平权模式 ratio = 0.6"
                )
                0.6f
            } * ConfigService.getInstance().getInt("kMultiLinkVideoBitrate", 600).toFloat()).toInt()
        } else if (data.bizType == "SUD_MULTI_LINK") {
            // Fixed portrait 640x360 at 500, independent of layout positions and config.
            encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360
            encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
            encParam.videoBitrate = 500
        } else {
            // Any other bizType lands here, including null, since Kotlin == on a null String? is
            // simply false; it gets portrait 1280x720 at 1200.
            encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720
            encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
            encParam.videoBitrate = 1200
        }
        encParam.videoFps = 20
        // Truncated 80% of the chosen bitrate: 1200 gives 960, 500 gives 400, 180 gives 144.
        encParam.minVideoBitrate = (encParam.videoBitrate * 0.8).toInt()
        AppMethodBeat.o(87754)
        return encParam
    }

    /**
     * Uses the SDK's shared TRTCCloud for the app context, so repeated calls reconfigure the same
     * instance rather than creating another.
     */
    fun createTRTCCloud(data: LinkContentData): TRTCCloud? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 10803, 0)
        if (result.isSupported) {
            return result.result as TRTCCloud?
        }

        AppMethodBeat.i(87716)
        var trtcCloud: TRTCCloud? = TRTCCloud.sharedInstance(EnvironmentService.getInstance().context)
        trtcCloud?.let {
            // With custom capture on, the SDK expects frames sent by the app, such as those built
            // by createTRTCVideoFrame and createTRTCAudioFrame, instead of camera and microphone
            // input.
            it.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true)
            it.enableCustomAudioCapture(true)
            // The interval is in milliseconds, so volume callbacks arrive once per second.
            it.enableAudioVolumeEvaluation(1000)
            it.setVideoEncoderMirror(false)
            it.setVideoEncoderParam(buildVideoEncParam(data))
            // Experimental-API steps follow in this order: SEI payload type, private audio config,
            // then echo cancellation, noise suppression and gain control, each with its level.
            setSeiPayloadType(it)
            setPrivateConfig(it)
            enableAecWithLevel(it)
            enableAns(it)
            enableAgcWithLevel(it)
        }
        // Runs after all setup, so the encoder stays configured even while local big-stream video
        // is muted.
        if (SNLiveUtils.isAvatarFrameDisabled()) {
            trtcCloud?.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true)
        }
        AppMethodBeat.o(87716)
        return trtcCloud
    }

    /**
     * Sends setSEIPayloadType with payloadType 5 as a hand-written JSON literal.
     */
    fun setSeiPayloadType(trtcCloud: TRTCCloud) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(
                    trtcCloud
                ), this, false, 10803, 3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(87719)
        trtcCloud.callExperimentalAPI(
            "{\n" +
                    "    \"api\":\"setSEIPayloadType\",\n" +
                    "    \"params\":{\n" +
                    "        \"payloadType\":5\n" +
                    "    }\n" +
                    "}"
        )
        AppMethodBeat.o(87719)
    }

    /**
     * Sets the private key Liteav.Audio.common.dsp.version to value "2", declaring "1" as its
     * default. The JSON is one escaped literal, so any change means editing that string directly.
     */
    fun setPrivateConfig(trtcCloud: TRTCCloud) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(
                    trtcCloud
                ), this, false, 10803, 4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(87728)
        trtcCloud.callExperimentalAPI("{\"api\":\"setPrivateConfig\",\"params\":{\"configs\":[{\"key\":\"Liteav.Audio.common.dsp.version\",\"default\":\"1\",\"value\":\"2\"}]}}")
        AppMethodBeat.o(87728)
    }

    /**
     * Builds the enableAudioAEC command with JSONObject at level 60. A JSONException is only
     * printed, and the command is then not sent, so setup continues without it.
     */
    fun enableAecWithLevel(trtcCloud: TRTCCloud) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(
                    trtcCloud
                ), this, false, 10803, 5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(87731)
        try {
            val json = JSONObject()
            json.put("api", "enableAudioAEC")
            val params = JSONObject()
            params.put("enable", 1)
            params.put("level", 60)
            json.put("params", params)
            trtcCloud.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(87731)
    }

    /**
     * Same pattern for enableAudioAGC, at level 100.
     */
    fun enableAgcWithLevel(trtcCloud: TRTCCloud) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(
                    trtcCloud
                ), this, false, 10803, 6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(87737)
        try {
            val json = JSONObject()
            json.put("api", "enableAudioAGC")
            val params = JSONObject()
            params.put("enable", 1)
            params.put("level", 100)
            json.put("params", params)
            trtcCloud.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(87737)
    }

    /**
     * Same pattern for enableAudioANS, at level 80.
     */
    fun enableAns(trtcCloud: TRTCCloud) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(
                    trtcCloud
                ), this, false, 10803, 7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(87752)
        try {
            val json = JSONObject()
            json.put("api", "enableAudioANS")
            val params = JSONObject()
            params.put("enable", 1)
            params.put("level", 80)
            json.put("params", params)
            trtcCloud.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(87752)
    }

    /**
     * Sends enableAudioAEC with only the enable flag and no level; createTRTCCloud calls
     * enableAecWithLevel, not this.
     */
    fun enableAec(trtcCloud: TRTCCloud) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(
                    trtcCloud
                ), this, false, 10803, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(87717)
        trtcCloud.callExperimentalAPI(
            "{\n" +
                    "    \"api\":\"enableAudioAEC\",\n" +
                    "    \"params\":{\n" +
                    "        \"enable\": 1\n" +
                    "     }\n" +
                    "}"
        )
        AppMethodBeat.o(87717)
    }

    /**
     * Gain-control counterpart of enableAec: enable flag only, no level.
     */
    fun enableAgc(trtcCloud: TRTCCloud) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(
                    trtcCloud
                ), this, false, 10803, 2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(87718)
        trtcCloud.callExperimentalAPI(
            "{\n" +
                    "    \"api\":\"enableAudioAGC\",\n" +
                    "    \"params\":{\n" +
                    "        \"enable\": 1\n" +
                    "      }\n" +
                    "}"
        )
        AppMethodBeat.o(87718)
    }

    /**
     * Wraps an existing OpenGL texture as a TRTC frame without copying pixels. It reads the
     * calling thread's EGL context, so it must run where textureId's context is current; otherwise
     * EGL14 returns EGL_NO_CONTEXT.
     */
    fun createTRTCVideoFrame(
        textureId: Int,
        width: Int,
        height: Int,
        flipVertical: Boolean
    ): TRTCCloudDef.TRTCVideoFrame {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(
                textureId,
                width,
                height,
                flipVertical
            ), this, false, 10803, 9
        )
        if (result.isSupported) {
            return result.result as TRTCCloudDef.TRTCVideoFrame
        }

        AppMethodBeat.i(87763)
        val trtcVideoFrame = TRTCCloudDef.TRTCVideoFrame()
        val texture = TRTCCloudDef.TRTCTexture()
        trtcVideoFrame.texture = texture
        texture.textureId = textureId
        texture.eglContext14 = EGL14.eglGetCurrentContext()
        trtcVideoFrame.width = width
        trtcVideoFrame.height = height
        trtcVideoFrame.pixelFormat = 2
        // The texture buffer type makes the SDK read texture and eglContext14 rather than a byte
        // array.
        trtcVideoFrame.bufferType =
            TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE
        AppMethodBeat.o(87763)
        return trtcVideoFrame
    }

    /**
     * Copies exactly length bytes from audioData's current position into a new array and advances
     * that position. ByteBuffer.get throws BufferUnderflowException when fewer remain, and a
     * negative length fails in ByteArray.
     */
    fun createTRTCAudioFrame(audioData: ByteBuffer, length: Int): TRTCCloudDef.TRTCAudioFrame {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(
                audioData,
                length
            ), this, false, 10803, 10
        )
        if (result.isSupported) {
            return result.result as TRTCCloudDef.TRTCAudioFrame
        }

        AppMethodBeat.i(87765)
        val trtcAudioFrame = TRTCCloudDef.TRTCAudioFrame()
        val bytes = ByteArray(length)
        audioData.get(bytes, 0, length)
        trtcAudioFrame.data = bytes
        // Every frame is labelled 48 kHz stereo, so the bytes must already be in that format. For
        // example, 20 ms of 16-bit samples is 48000 × 0.02 × 2 × 2 = 3840 bytes.
        trtcAudioFrame.sampleRate = 48000
        trtcAudioFrame.channel = 2
        AppMethodBeat.o(87765)
        return trtcAudioFrame
    }

    /**
     * Runs once on first access of the object and contains only an AppMethodBeat.i/o pair.
     */
    init {
        AppMethodBeat.i(87769)
        AppMethodBeat.o(87769)
    }
}
