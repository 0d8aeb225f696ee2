package com.velvatra.sona.component.internel.audio.zego

import com.alibaba.fastjson.JSON
import com.velvatra.sona.component.audio.AudioMusicPlayerExtensionRequest
import com.velvatra.sona.component.audio.AudioMusicPlayerExtensionResponse
import com.velvatra.sona.component.audio.AudioMusicPlayerExtensionType
import com.velvatra.sona.util.SonaLogger
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicGetStandardPitchCallback
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicSendExtendedRequestCallback
import org.json.JSONObject

internal class GetExtensionInfoCallback(
    val player: ZegoCopyrightedMusicPlayer,
    val resourceId: String,
    val type: AudioMusicPlayerExtensionType,
    val request: AudioMusicPlayerExtensionRequest
) : IZegoCopyrightedMusicGetStandardPitchCallback {
    override fun onGetStandardPitchCallback(errorCode: Int, errorMsg: String?) {
        if (errorCode == 0) {
            // The payload is a one-key JSON object, for example {"resource_id":"r1"} when
            // resourceId is "r1".
            val reqPayload = JSONObject().put("resource_id", resourceId).toString()
            player.copyrightedMusic.sendExtendedRequest(
                "/api/get_prelude_end_time",
                reqPayload,
                object : IZegoCopyrightedMusicSendExtendedRequestCallback {
                    override fun onSendExtendedRequestCallback(
                        errorCode: Int, messageBody: String?, status: String?
                    ) {
                        // If the extended request fails, the callback gets no response at all;
                        // only a log message is reported.
                        if (errorCode == 0) {
                            player.callback?.let {
                                val response = AudioMusicPlayerExtensionResponse()
                                response.havePitch = true
                                // Any exception while parsing `status` is logged and turned into
                                // null. The response still goes out with havePitch = true and
                                // preludeEndTime 0.
                                val preludeEndTime = runCatching {
                                    JSON.parseObject(status).getIntValue("prelude_end_time")
                                }.onFailure {
                                    SonaLogger.reportMessage("getExtensionInfo get_prelude json parse error ${it.message}")
                                }.getOrNull()
                                response.preludeEndTime = preludeEndTime ?: 0
                                it.onExtensionResponse(type, response)
                            }
                        } else {
                            SonaLogger.reportMessage("sendExtendedRequest get_prelude error musicId = ${request.musicId} & errorCode = $errorCode")
                        }
                    }
                })
        } else {
            player.callback?.let {
                val response = AudioMusicPlayerExtensionResponse()
                response.preludeEndTime = 0
                response.havePitch = false
                it.onExtensionResponse(type, response)
            }
            SonaLogger.reportMessage("getStandardPitch get_prelude error musicId = ${request.musicId} & errorCode = $errorCode")
        }
    }
}
