/*
 * Crops a user's GL texture to a target aspect ratio by attaching it to a framebuffer and copying
 * the centred region into a texture this object owns, then pointing the user's texture id and size
 * at that copy. cropToScreenRatio aims for 5:9 when the user is shown in its own position and 10:9
 * otherwise; cropTo4To3 aims for 464:576 in its own position and 4:3 otherwise. Both share one
 * texture and one framebuffer, created lazily and kept until releaseResources. Calls need a
 * current GL context on the calling thread.
 */
package com.velvatra.sonalive.link

import android.opengl.GLES20
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sonalive.data.MixUser

class TextureCrop {
    companion object {

    }

    /**
     * Name of the single crop-target texture; it is null before the first copy and again after
     * releaseResources.
     */
    var textureIds: IntArray? = null
    /**
     * This framebuffer only ever has the caller's texture attached, for reading; this object's own
     * texture is never attached to it.
     */
    var framebufferIds: IntArray? = null

    /**
     * Size of the last input seen by cropToScreenRatio, where -1 means none yet; cropTo4To3
     * neither reads nor writes it.
     */
    var cachedWidth: Int = -1
    var cachedHeight: Int = -1


    fun cropToScreenRatio(user: MixUser) {
        AppMethodBeat.i(88787);
        // Old resources are released only when both the width and the height differ from the
        // cached pair; a change in just one dimension keeps them.
        if (cachedWidth > 0 && cachedHeight > 0) {
            // 如果缓存的尺寸与当前尺寸不同，释放旧资源
            if (cachedWidth != user.textureWidth && cachedHeight != user.textureHeight) {
                releaseResources()
            }
        }
        cachedWidth = user.textureWidth
        cachedHeight = user.textureHeight


        var haveResource = true
        var resourceX = 0
        var resourceY = 0
        var resourceW = user.textureWidth
        var resourceH = user.textureHeight

        if (user.curShowPosition == user.position) {
            // Integer division runs first: 500x900 gives 500/5*9 = 900 and is left untouched, and
            // so does 503x900.
            if (user.textureWidth / 5 * 9 == user.textureHeight) {
                haveResource = false
            } else {
                var ratio = user.textureWidth.toFloat() / user.textureHeight.toFloat()
                // Wider than 5:9 trims the sides, otherwise the top and bottom. For 720x1280 the
                // ratio is 0.5625 > 0.556, so resourceW = (1280/9*5).toInt() = 711 and resourceX =
                // (720-711)/2 = 4.
                if (ratio > 5.0f / 9.0f) {
                    resourceW = (user.textureHeight / 9.0f * 5.0f).toInt()  /// w＝h／9×5
                    resourceX = (user.textureWidth - resourceW) / 2
                } else {
                    resourceH = (user.textureWidth / 5.0f * 9.0f).toInt()  // h=w／5×9
                    resourceY = (user.textureHeight - resourceH) / 2
                }
            }
        } else {
            // For 720x1280, 720/10*9 = 648 fails this test, and a ratio of 0.5625, below 1.11,
            // gives resourceH = 648 and resourceY = (1280-648)/2 = 316.
            if (user.textureWidth / 10 * 9 == user.textureHeight) {
                haveResource = false
            } else {
                var ratio = user.textureWidth.toFloat() / user.textureHeight.toFloat()
                if (ratio > 10.0f / 9.0f) {
                    resourceW = (user.textureHeight / 9.0f * 10.0f).toInt()  /// w＝h／9×10
                    resourceX = (user.textureWidth - resourceW) / 2
                } else {
                    resourceH = (user.textureWidth / 10.0f * 9.0f).toInt()  // h=w／10×9
                    resourceY = (user.textureHeight - resourceH) / 2
                }
            }
        }

        if (haveResource) {
            ensureTexture(resourceW, resourceH)                    // 确保目标纹理存在
            ensureFramebuffer()                     // 创建 FBO（若不存在）

            // 绑定到帧缓冲区
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds!![0])
            // The caller's texture becomes the colour attachment, so the copy below reads from it.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, user.textureId, 0)

            // 从源纹理复制指定区域
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds!![0])
            // glCopyTexImage2D redefines the bound texture's storage at the given size, so the
            // size first passed to ensureTexture does not limit later copies.
            GLES20.glCopyTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                resourceX, resourceY, resourceW, resourceH, 0  // 从源纹理的 (resourceX,resourceY) 开始复制
            )

            // 解绑
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)

            // 更新 user 的纹理信息
            user.textureWidth = resourceW
            user.textureHeight = resourceH
            // From here the user references a texture owned by this object, and releaseResources
            // deletes it.
            user.textureId = this.textureIds!![0]
        }
        AppMethodBeat.o(88787);
    }

    fun cropTo4To3(user: MixUser) {
        AppMethodBeat.i(88782);
        var h = user.textureHeight
        var w = user.textureWidth
        var resourceX = 0
        var resourceY = 0
        var haveResource = true

        // Ratios are compared as width/height times ten, truncated, so the target 464/576 gives 8.
        // Any input from 0.8 up to below 0.9 counts as a match.
        if (user.curShowPosition == user.position) {
            // 目标宽高比为 (720 - 192 * 4 / 3) : 576
            val targetWidth = 720 - 192.0f * 4 / 3
            val targetRatio = (targetWidth / 576.0f * 10.0).toInt()
            //如果当前已是目标比例，则不需要处理
            val currentRatio = (user.textureWidth.toFloat() / user.textureHeight.toFloat() * 10.0).toInt()
            if (currentRatio == targetRatio) {
                haveResource = false
            } else if (currentRatio <= targetRatio) {
                // A narrower input keeps its full width: 720x1280 (ratio 5) gives h =
                // (720/464*576).toInt() = 893 and resourceY = 193.
                w = user.textureWidth
                h = (w.toFloat() / targetWidth * 576.0f).toInt()
                resourceY = ((user.textureHeight - h) / 2.0f).toInt()
            } else {
                // A wider input keeps its full height: 1280x720 (ratio 17) gives w =
                // (720/576*464).toInt() = 580 and resourceX = 350.
                w = (user.textureHeight / 576.0f * targetWidth).toInt()
                resourceX = (((user.textureWidth - w) / 2.0).toFloat()).toInt()
            }
        } else {
            // 10/3*4 = 13.33 truncates to 13, so inputs with width/height from 1.3 up to below 1.4
            // are left alone.
            val targetRatio = ((10.0 / 3.0 * 4.0).toFloat()).toInt()
            //如果当前就是4:3，则不需要处理
            val currentRatio = (user.textureWidth.toFloat() / user.textureHeight.toFloat() * 10.0).toInt()
            if (currentRatio == targetRatio) {
                haveResource = false
            } else if (currentRatio <= targetRatio) {
                // 720x1280 gives h = 540 and resourceY = 370, while 1280x720 takes the else branch
                // with w = 960 and resourceX = 160.
                w = user.textureWidth
                h = (w / 4.0f * 3.0f).toInt()
                resourceY = ((user.textureHeight - h) / 2.0f).toInt()
            } else {
                h = user.textureHeight
                w = (h / 3.0f * 4.0).toInt()
                resourceX = (((user.textureWidth - w) / 2.0f)).toInt()
            }
        }

        // This is the same texture and framebuffer that cropToScreenRatio uses, so a later crop
        // for another user overwrites what an earlier user's textureId shows.
        if (haveResource) {
            ensureTexture(w, h)                    // 确保目标纹理存在
            ensureFramebuffer()                     // 创建 FBO（若不存在）

            // 绑定到帧缓冲区
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds!![0])
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, user.textureId, 0)

            // 从源纹理复制指定区域
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds!![0])
            GLES20.glCopyTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                resourceX, resourceY, w, h, 0             // 从源纹理的 (resourceX,resourceY) 开始复制
            )

            // 解绑
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)

            // 更新 user 的纹理信息
            user.textureWidth = w
            user.textureHeight = h
            user.textureId = this.textureIds!![0]
        }
        AppMethodBeat.o(88782);
    }

    /**
     * 若目标纹理尚未创建，则按指定尺寸创建
     */
    fun ensureTexture(w: Int, h: Int) {
        AppMethodBeat.i(88798);
        // Only the first call allocates, and later calls ignore w and h.
        if (textureIds == null) {
            // 创建纹理对象
            textureIds = IntArray(1)
            GLES20.glGenTextures(1, textureIds, 0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds!![0])
            // Linear filtering and edge clamping are set once here and stay with the texture
            // through later copies.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
            )
        }
        AppMethodBeat.o(88798);
    }

    fun ensureFramebuffer() {
        AppMethodBeat.i(88801);
        // Created once and reused until releaseResources clears it.
        if (framebufferIds == null) {
            // 创建帧缓冲区
            framebufferIds = IntArray(1)
            GLES20.glGenFramebuffers(1, framebufferIds, 0)
        }
        AppMethodBeat.o(88801);
    }

    /**
     * 释放资源
     */
    fun releaseResources() {
        // The texture and framebuffer are deleted, so the next crop generates new names.
        textureIds?.let { GLES20.glDeleteTextures(1, it, 0) }
        // Any MixUser whose textureId was replaced by a crop still holds the deleted texture name;
        // the caller's own texture is not deleted.
        framebufferIds?.let { GLES20.glDeleteFramebuffers(1, it, 0) }
        textureIds = null
        framebufferIds = null
    }

}
