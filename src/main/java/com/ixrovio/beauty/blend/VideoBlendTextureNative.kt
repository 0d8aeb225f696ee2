/*
 * A JNI wrapper of the same kind as BlendTextureNative, but its functions use a videoBlend prefix
 * and the process call takes an extra scale argument.
 */
package com.ixrovio.beauty.blend

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat

class VideoBlendTextureNative(context: Context) {

    external fun videoBlendInitInstance()

    /**
     * Takes the same arguments as processTexture in BlendTextureNative, plus a scale factor placed
     * after the input size.
     */
    external fun videoBlendProcessTexture(
        textureIn: Int, width: Int, height: Int, scale: Float,
        viewTextureId: Int,
        viewTextureIdW: Int, viewTextureIdH: Int,
        viewTextureIdX: Float, viewTextureIdY: Float,
        isBack: Boolean, isMirror: Boolean
    ): Int

    external fun videoBlendDestroyInstance()

    external fun videoBlendChangeOrientation(isFront: Boolean)

    companion object {
        init {
            AppMethodBeat.i(12988)
            // Loads the same library as BlendTextureNative. If both classes load, the runtime
            // ignores the second loadLibrary call for that name.
            System.loadLibrary("animoji-lib")
            AppMethodBeat.o(12988)
        }
    }

    init {
        AppMethodBeat.i(12987)
        AppMethodBeat.o(12987)
    }
}
