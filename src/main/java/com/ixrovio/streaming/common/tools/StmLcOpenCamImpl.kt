/*
 * Adapts the camera bridge to SonaSingleton, starting the camera, placing its preview into a view
 * group, reporting the camera open, and stopping the preview.
 */
package com.ixrovio.streaming.common.tools

import android.view.ViewGroup
import com.ixrovio.beauty.utils.SorakaUtil
import com.ixrovio.livecommon.util.ILcOpenCamBridge
import com.ixrovio.streaming.room.SonaSingleton

class StmLcOpenCamImpl:ILcOpenCamBridge {

    override fun start() {
        SonaSingleton.delegate?.startCamera()
    }

    override fun attachView(parentView: ViewGroup?) {
        SonaSingleton.addPreviewToViewGroup(parentView)
        SorakaUtil.reportCameraOpen("2")
    }

    override fun stop() {
        SonaSingleton.delegate?.stopPreview()
    }
}
