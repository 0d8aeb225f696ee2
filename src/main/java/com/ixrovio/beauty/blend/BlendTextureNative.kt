/*
 * Declares JNI entry points for blending a view texture, with its size and position, onto an input
 * GL texture. The native library loads once, when the class is first initialized.
 */
package com.ixrovio.beauty.blend

import com.bx.soraka.trace.core.AppMethodBeat

class BlendTextureNative {
    external fun initInstance()

    external fun processTexture(
        textureIn: Int, width: Int, height: Int,
        viewTextureId: Int,
        viewTextureIdW: Int, viewTextureIdH: Int,
        viewTextureIdX: Float, viewTextureIdY: Float,
        isBack: Boolean, isMirror: Boolean
    ): Int

    external fun destroyInstance()

    external fun changeOrientation(isFront: Boolean)

    companion object {
        init {
            AppMethodBeat.i(12982)
            // The library must be loaded before any external call, or those calls throw
            // UnsatisfiedLinkError.
            System.loadLibrary("animoji-lib")
            AppMethodBeat.o(12982)
        }
    }
}
