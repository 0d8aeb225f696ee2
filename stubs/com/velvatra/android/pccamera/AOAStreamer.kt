// Stand-in for AOAStreamer, the wrapper over the native AOA (Android Open Accessory) streamer that sends the camera stream to the PC over USB (its native library, liteobs_android, is held by no source). No PC is ever attached: checkOpenAccessory reports a disconnect; it keeps the stream's settings and state; no frame is encoded or sent.
package com.velvatra.android.pccamera

import android.content.Context

class AOAStreamer(private val context: Context, private val callback: UsbConnectCallback?) {

    interface UsbConnectCallback {
        fun onLog(log: String?)
        fun onConnect()
        fun onDisconnect()
        fun onError()
    }

    private var width = 0
    private var height = 0
    private var fps = 0
    private var accessoryOpen = false
    private var streaming = false
    private var flippedH = false

    fun init() {
        accessoryOpen = false
    }

    fun checkOpenAccessory() {
        callback?.onLog("no PC attached")
        callback?.onDisconnect()
    }

    fun initStreamInfo(width: Int, height: Int, fps: Int) {
        this.width = width
        this.height = height
        this.fps = fps
    }

    fun startStream() {
        streaming = accessoryOpen
    }

    fun stopStream() {
        streaming = false
    }

    /** Frames go nowhere: there is no accessory to write them to. */
    fun outputVideo(textureId: Int, width: Int, height: Int) {
    }

    fun flipVideoH() {
        flippedH = !flippedH
    }

    fun closeAccessory() {
        streaming = false
        accessoryOpen = false
    }

    fun destroy() {
        closeAccessory()
    }
}
