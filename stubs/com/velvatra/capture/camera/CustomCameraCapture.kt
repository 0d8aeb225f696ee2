// Stand-in for the capture SDK's CustomCameraCapture (com.velvatra.capture, which no source holds): the camera that hands its frames as textures to a listener. It keeps the facing and the listener; this host has no camera, so no frame comes.
package com.velvatra.capture.camera

import android.opengl.EGLContext

class CustomCameraCapture(private val captureType: Int) {

    interface VideoFrameReadListener {
        fun onFrameRead(eglContext: EGLContext?, textureId: Int, textureWidth: Int, textureHeight: Int, isFrontCamera: Boolean)
    }

    var isBackCamera = false
        private set
    private var listener: VideoFrameReadListener? = null

    fun startRendering(listener: VideoFrameReadListener) {
        this.listener = listener
    }

    fun switchCamera() {
        isBackCamera = !isBackCamera
    }

    fun stopCamera() {
        listener = null
    }
}
