// Stand-in for RecordInstance, the USB (AOA) projection engine that links the phone to the PC assistant and encodes its screen and audio: a device these machines lack. No PC is ever attached: a start reports USB_DISCONNECTED; it keeps the session's state and settings; nothing is encoded or sent.
package com.velvatra.sonalive.pcprojection

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection

class RecordInstance {

    enum class StateCode {
        USB_CONNECTED,
        USB_REAL_CONNECTED,
        USB_DISCONNECTED,
        USB_WRITEDATA_ERROR,
        USB_READDATA_ERROR,
        USB_READDATA_TIME_OUT,
        AUDIO_ERROR,
        SCREEN_REFUSED,
        SCREEN_STOP,
        ENCODE_ERROR,
        ENCODE_INIT_ERROR,
        SERVICE_DISCON_ERROR
    }

    interface RecordStateCallBack {
        fun stateCallback(code: StateCode)
        fun onLog(logContent: String)
    }

    private var context: Context? = null
    private var tag: String? = null
    private var callBack: RecordStateCallBack? = null
    private var intent: Intent? = null
    private var projection: MediaProjection? = null
    private var tryConnect = false
    private var recording = false
    private var paused = false
    private var level = 0
    private var bitrate = 0
    private var frameRate = 0
    private var needRecordAudio = false

    fun setContext(context: Context, tag: String?) {
        this.context = context.applicationContext
        this.tag = tag
    }

    fun setRecordStateCallBack(callBack: RecordStateCallBack?) {
        this.callBack = callBack
    }

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    /** No PC is attached over USB on this host. */
    fun isUsbConnected(): Boolean = false

    fun isTryConnect(): Boolean = tryConnect

    fun isRecording(): Boolean = recording

    /** Starts a session; with no PC attached the link reports USB_DISCONNECTED. */
    fun init() {
        tryConnect = true
        callBack?.onLog("$tag: no PC attached")
        callBack?.stateCallback(StateCode.USB_DISCONNECTED)
    }

    fun grantResult(projection: MediaProjection?) {
        this.projection = projection
        if (projection == null) {
            callBack?.stateCallback(StateCode.SCREEN_REFUSED)
        }
    }

    fun setupQuality(level: Int, bitrate: Int, frameRate: Int) {
        this.level = level
        this.bitrate = bitrate
        this.frameRate = frameRate
    }

    fun setNeedRecordAudio(needRecordAudio: Boolean) {
        this.needRecordAudio = needRecordAudio
    }

    fun pauseEncoding() {
        paused = true
    }

    fun stopEncoding() {
        recording = false
    }

    /** Stops encoding and keeps the session waiting for the link to come back. */
    fun stopEncodingContinue() {
        recording = false
        tryConnect = true
    }

    /** Encoding resumes only over a link, which never comes here. */
    fun setupContinue() {
        paused = false
    }

    fun release() {
        projection?.stop()
        projection = null
        recording = false
        paused = false
        tryConnect = false
    }

    companion object {
        @get:JvmName("instance")
        val instance: RecordInstance by lazy(RecordInstanceFactory)

        @JvmStatic
        fun getInstance(): RecordInstance = instance
    }
}
