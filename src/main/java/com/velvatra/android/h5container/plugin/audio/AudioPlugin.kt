/*
 * Bridges audio requests from H5 pages to native recording and permission features. The container
 * calls onPrepare to register six action names, then routes matching events to handleEvent, which
 * dispatches on the action name and answers through the bridge context with a ResponseData. The
 * record-service action goes through one NewRecordAudioBiz that is kept across events until the
 * destroy action releases it. Simple recording and record-status checks go to the audio module
 * obtained from H5Manager. The permission actions check or request RECORD_AUDIO and report the
 * outcome as 1 or 0.
 */
package com.velvatra.android.h5container.plugin.audio

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.permission.YppPermission
import com.velvatra.util.log.LogUtil

/**
 * 录音相关的相关
 */
class AudioPlugin : H5SimplePlugin() {

    /**
     * Holds the latest event and bridge context; each handleEvent call overwrites both, and the
     * asynchronous callbacks below send their results through h5BridgeContext.
     */
    private var h5Event: H5Event? = null
    private var h5BridgeContext: H5BridgeContext? = null

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        // When the dispatcher reports the call as supported, the rest of the method is skipped and
        // no response is sent from here.
        if (PatchDispatcher.dispatch(arrayOf<Any>(bridgeContext, h5Event), this, false, 14153, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62435);
        this.h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        val audioModule = H5Manager.getAudioModule()
        // Without an audio module, no action is handled. The page gets a response with code
        // -10001, and the exit marker is emitted before returning so the i/o pair stays matched.
        if (null == audioModule) {
            bridgeContext.sendBridgeResult(h5Event, ResponseData(-10001, "", null))
            AppMethodBeat.o(62435);
            return
        }

        when (h5Event.getAction()) {
            ACTION_RECORD_SERVICE -> {
                // fastjson's getIntValue yields 0 for a missing key, so action is null only when
                // params itself is null. For params {"action":2}, action is 2 and businessType
                // falls back to 0.
                val action = h5Event.params?.getIntValue("action")
                val businessType = h5Event.params?.getIntValue("businessType") ?: 0
                LogUtil.info("AudioPlugin", "[音频桥的调用] [action:$action] [businessType:$businessType]")
                if (action != null) {
                    // The biz object is created lazily on the first record-service call and is
                    // reused by later calls until the destroy action clears it.
                    if (recordAudioBiz == null) {
                        recordAudioBiz = NewRecordAudioBiz(h5Context.getActivity())
                    }
                    // The callback is replaced on every call, so key and url are sent as the
                    // answer to the event captured here once the biz object reports them.
                    recordAudioBiz?.setCallback { s, s1 ->
                        AppMethodBeat.i(62425);
                        val json = JSONObject().apply {
                            put("key", s)
                            put("url", s1)
                        }
                        val response = ResponseData(0, "", json)
                        h5BridgeContext?.sendBridgeResult(h5Event, response)
                        AppMethodBeat.o(62425);
                    }
                    recordAudioBiz?.typeIndex = businessType
                    // The action code is handed over wrapped as actionType inside a new JSON
                    // object.
                    val dataJson = JSONObject()
                    dataJson.put("actionType", action)
                    recordAudioBiz?.handleAction(dataJson)
                }
            }
            ACTION_CHECK_RECORD_GRANTED -> {
                val granted = ContextCompat.checkSelfPermission(h5Context.getActivity(), Manifest.permission.RECORD_AUDIO)
                // Any result other than PERMISSION_GRANTED is reported as recordAudio 0.
                val isAuth = if (granted != PackageManager.PERMISSION_GRANTED) false else true
                val json = JSONObject().apply { put("recordAudio", if (isAuth) 1 else 0) }
                val data = ResponseData(0, "", json)
                h5BridgeContext?.sendBridgeResult(h5Event, data)
            }
            ACTION_CHECK_MODE -> {
                val result = H5Manager.getAudioModule()?.getRecordStatus(bridgeContext)
                // The module's status is returned under result; when the module is absent, the
                // value is null.
                val json = JSONObject().apply { put("result", result ?: null) }
                val data = ResponseData(0, "", json)
                h5BridgeContext?.sendBridgeResult(h5Event, data)
            }
            ACTION_ACQUIRE_RECORD_AUTH -> {
                // The answer is sent only from the callback, which maps its boolean to recordAudio
                // 1 or 0.
                YppPermission.requestRecordAudio(h5Context.getActivity(), "h5") {
                    AppMethodBeat.i(62434);
                    val json = JSONObject().apply { put("recordAudio", if (it) 1 else 0) }
                    val data = ResponseData(0, "", json)
                    h5BridgeContext?.sendBridgeResult(h5Event, data)
                    AppMethodBeat.o(62434);
                }
            }
            ACTION_SIMPLE_RECORD -> {
                val maxTime = h5Event.params?.getIntValue("maxTime");
                // As with action above, maxTime is null only when params is null; a missing
                // maxTime key is passed on as 0.
                if (maxTime != null) {
                    H5Manager.getAudioModule()?.startRecord(bridgeContext, maxTime) { key, url ->
                        AppMethodBeat.i(62431);
                        val json = JSONObject().apply {
                            put("key", key)
                            put("url", url)
                        }
                        val response = ResponseData(0, "", json)
                        h5BridgeContext?.sendBridgeResult(h5Event, response)
                        AppMethodBeat.o(62431);
                    }
                }
            }
            ACTION_AUDIO_RESOURCE_DESTORY -> {
                // Releases the recorder and drops the reference so that the next record-service
                // call builds a new one; this action sends no response.
                recordAudioBiz?.release()
                recordAudioBiz = null
            }
        }
        AppMethodBeat.o(62435);
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(h5EventFilter), this, false, 14153, 1).isSupported) {
            return
        }
        AppMethodBeat.i(62436);
        // Only these six action names are registered, so only they reach handleEvent.
        h5EventFilter.addEvent(ACTION_RECORD_SERVICE);
        h5EventFilter.addEvent(ACTION_SIMPLE_RECORD);
        h5EventFilter.addEvent(ACTION_CHECK_MODE);
        h5EventFilter.addEvent(ACTION_CHECK_RECORD_GRANTED);//查询使用权限
        h5EventFilter.addEvent(ACTION_ACQUIRE_RECORD_AUTH);// 申请录音权限
        h5EventFilter.addEvent(ACTION_AUDIO_RESOURCE_DESTORY)//销毁原声资源
        AppMethodBeat.o(62436);
    }

    companion object {
        const val ACTION_RECORD_SERVICE = "audio_recordService"
        const val ACTION_SIMPLE_RECORD = "audio_simpleRecord"
        const val ACTION_CHECK_MODE = "audio_checkMode"
        const val ACTION_CHECK_RECORD_GRANTED = "audio_checkRecordGranted"
        const val ACTION_ACQUIRE_RECORD_AUTH = "audio_acquireRecordAuth"
        const val ACTION_AUDIO_RESOURCE_DESTORY = "audio_destory"
    }

    /**
     * Recorder shared across record-service events; it is null until first use and again after the
     * destroy action.
     */
    private var recordAudioBiz: NewRecordAudioBiz? = null

}
