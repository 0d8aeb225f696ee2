/*
 * The initializer builds the whole EGL setup: the display, one config, a GLES 2 context and, when
 * a surface is given, a window surface. release tears all of it down. eglContext is readable, so
 * another instance can take it as its sharedContext.
 */
package com.velvatra.capture.camera

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.view.Surface

/**
 * 编码器输入 Surface 上的 EGL 环境：与 sharedContext 共享纹理（为 null 时独立），
 * 在调用线程上 makeCurrent 后绘制，swapBuffers 把一帧交给编码器。
 */
class XYZLiveSurfaceEGLManager(sharedContext: EGLContext?, surface: Surface?) {

    private var eglDisplay: EGLDisplay? = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    private var eglSurface: EGLSurface? = null
    var eglContext: EGLContext? = null
        private set

    init {
        val version = IntArray(2)
        // Writes the EGL major version into version[0] and the minor version into version[1].
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1)
        // Requests 8-bit RGBA, GLES 2 rendering and the recordable flag, which lets the surface
        // feed a video encoder.
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        // Takes only the first matching config. The match count goes into a throwaway array.
        EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, IntArray(1), 0)
        // Client version 2 matches the ES2 renderable bit requested above. Without a shared
        // context, the new one shares no objects.
        eglContext = EGL14.eglCreateContext(
            eglDisplay, configs[0], sharedContext ?: EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
        )
        if (surface != null) {
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, intArrayOf(EGL14.EGL_NONE), 0)
        }
    }

    fun makeCurrent() {
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
    }

    fun swapBuffers() {
        // Stamps the frame with System.nanoTime before the swap, and the encoder takes that as the
        // frame's timestamp.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, System.nanoTime())
        EGL14.eglSwapBuffers(eglDisplay, eglSurface)
    }

    fun release() {
        // Unbinds first, so nothing is current when the surface and context are destroyed. The
        // nulls afterwards mark the manager as released.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroySurface(eglDisplay, eglSurface)
        EGL14.eglDestroyContext(eglDisplay, eglContext)
        EGL14.eglTerminate(eglDisplay)
        eglDisplay = null
        eglSurface = null
        eglContext = null
    }

    companion object {
        private const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
