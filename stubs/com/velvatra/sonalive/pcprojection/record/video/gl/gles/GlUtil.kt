// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): GL helpers. Texture names are handed out in turn; no GL context exists here.
package com.velvatra.sonalive.pcprojection.record.video.gl.gles

import java.util.concurrent.atomic.AtomicInteger

object GlUtil {
    private val names = AtomicInteger(0)

    internal fun nextName(): Int = names.incrementAndGet()

    fun createOesTexture(): Int = nextName()
}
