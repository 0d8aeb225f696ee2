// Stand-in for the capture SDK's XYZLiveTexture (com.velvatra.capture, which no source holds): a GL texture and the EGL context it belongs to.
package com.velvatra.capture.data

import android.opengl.EGLContext

class XYZLiveTexture {
    var textureId = -1
    var androidEglContext: EGLContext? = null
}
