/*
 * Listener for screen capture that receives encoded H.264 output plus a single error signal.
 */
package com.velvatra.capture.screen

/**
 * 描述：屏幕采集回调
 *
 */
interface XYZLiveScreenCaptureListener : XYZLiveH264DataCall {
    fun onError()
}
