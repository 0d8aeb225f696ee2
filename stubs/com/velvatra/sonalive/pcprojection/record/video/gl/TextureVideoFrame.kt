// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): a texture frame handed to CustomFrameRender.
package com.velvatra.sonalive.pcprojection.record.video.gl

import android.opengl.EGLContext

class TextureVideoFrame {
    var textureId = -1
    var width = 0
    var height = 0
    var pts = 0L
    var eglContext: EGLContext? = null
}
