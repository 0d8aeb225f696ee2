// Stand-in for the screen projection's GL render pipeline (record.video.gl, which no source holds): the rotation of texture coordinates.
package com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl

enum class Rotation {
    NORMAL
}
