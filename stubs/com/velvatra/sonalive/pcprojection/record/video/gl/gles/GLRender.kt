// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): the GL thread that owns the EGL context. start() reports ready and the size to its listeners and each requestRender() a frame to draw, on the caller's thread; no EGL context is made.
package com.velvatra.sonalive.pcprojection.record.video.gl.gles

import android.opengl.EGLContext
import java.util.concurrent.CopyOnWriteArrayList

class GLRender {

    interface GLRenderListener {
        fun onReady()
        fun onSizeChanged(width: Int, height: Int)
        fun onDrawFrame()
        fun onRelease()
    }

    private val listeners = CopyOnWriteArrayList<GLRenderListener>()
    private var started = false

    fun addListener(listener: GLRenderListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun start(width: Int, height: Int) {
        started = true
        listeners.forEach { it.onReady() }
        listeners.forEach { it.onSizeChanged(width, height) }
    }

    fun requestRender() {
        if (started) {
            listeners.forEach { it.onDrawFrame() }
        }
    }

    fun getEglContext(): EGLContext? = null
}
