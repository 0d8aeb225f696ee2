/*
 * Declares start, stop and view-attachment hooks for a camera-opening bridge.
 */
package com.ixrovio.livecommon.util

import android.view.ViewGroup

/**
 * 开摄像头桥接类
 */
interface ILcOpenCamBridge {
    fun start()
    fun stop()
    fun attachView(parentView: ViewGroup?)
}
