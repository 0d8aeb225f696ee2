/*
 * Sends fixed audio-processing settings to a TRTCCloud instance through its experimental JSON API.
 * One method passes a hard-coded private-config string. The other three each build an object of
 * the form {api, params:{enable:1, level}} and pass its string to callExperimentalAPI. They share
 * no state, and nothing here sets the order in which they are called.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import org.json.JSONException
import org.json.JSONObject

object TXLinkConstantUtils {
    fun configDspVersion(rtc: TRTCCloud) {
        AppMethodBeat.i(3070);
        // The config entry carries both a default of 1 and a value of 2 under the same key.
        rtc!!.callExperimentalAPI("{\"api\":\"setPrivateConfig\",\"params\":{\"configs\":[{\"key\":\"Liteav.Audio.common.dsp.version\",\"default\":\"1\",\"value\":\"2\"}]}}")
        AppMethodBeat.o(3070);
    }


    /**
     * 设置回音消除
     */
    fun enableAudioAEC(rtc: TRTCCloud) {
        AppMethodBeat.i(3073);
        try {
            val obj = JSONObject()
            // The AEC, AGC and ANS methods differ only in the api name and level, which is 60, 100
            // and 80.
            obj.put("api", "enableAudioAEC")
            val params = JSONObject()
            params.put("enable", 1)
            params.put("level", 60)
            obj.put("params", params)
            rtc!!.callExperimentalAPI(obj.toString())
        } catch (e: JSONException) {
            // On a JSONException no request is sent, and the failure is only printed.
            e.printStackTrace()
        }
        AppMethodBeat.o(3073);
    }

    /**
     * 设置音量优化
     */
    fun enableAudioAGC(rtc: TRTCCloud) {
        AppMethodBeat.i(3078);
        try {
            val obj = JSONObject()
            obj.put("api", "enableAudioAGC")
            val params = JSONObject()
            params.put("enable", 1)
            params.put("level", 100)
            obj.put("params", params)
            rtc!!.callExperimentalAPI(obj.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(3078);
    }

    /**
     * 设置降噪优化
     */
    fun enableAudioANS(rtc: TRTCCloud) {
        AppMethodBeat.i(3082);
        try {
            val obj = JSONObject()
            obj.put("api", "enableAudioANS")
            val params = JSONObject()
            params.put("enable", 1)
            params.put("level", 80)
            obj.put("params", params)
            rtc!!.callExperimentalAPI(obj.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(3082);
    }
}
