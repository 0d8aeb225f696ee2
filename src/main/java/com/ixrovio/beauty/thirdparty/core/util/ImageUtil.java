/*
 * Draws textures on screen or into off-screen targets through a ProgramManager that is created
 * lazily and picked per texture format, and builds the matrices that drive those draws. A
 * Transition starts as an identity 4x4 matrix with a rotation counter; scale, flip and rotate each
 * change that matrix in place and return the same object, so they chain and their order matters.
 * processTexture reads the transition's normalised rotation to decide whether output width and
 * height swap before drawing off screen. release deletes the texture and framebuffer arrays, and
 * destroy calls release and then releases the program manager. Each patched method first hands its
 * arguments to PatchDispatcher and returns that result early when it reports support.
 */
package com.ixrovio.beauty.thirdparty.core.util;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;
import com.ixrovio.beauty.thirdparty.core.opengl.GlUtil;
import com.ixrovio.beauty.thirdparty.core.opengl.ProgramManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 纹理绘制，拉伸工具
 * <p>
 * Texture rendering, stretching tools
 */
public class ImageUtil {
    /**
     * Created on the first draw by either renderTexture or processTexture and shared by both;
     * destroy calls its release.
     */
    public ProgramManager programManager;

    /**
     * Count handed to both glDeleteTextures and glDeleteFramebuffers, so each array must hold at
     * least this many ids when set.
     */
    public int bufferCount = 1;
    public int[] textureIds;
    public int[] framebufferIds;


    public ImageUtil() {
    }

    /**
     * Deletes the GL objects and nulls both arrays, so a repeated call skips both deletes; like
     * any GLES call, it needs the GL context current on the calling thread.
     */
    public final void release() {
        // When the dispatcher reports the call as handled, the method body is skipped entirely.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12174, 2).isSupported) {
            return;
        }
        // Every exit after AppMethodBeat.i calls the matching AppMethodBeat.o first, so any new
        // return path must do the same.
        AppMethodBeat.i(11738);
        if (textureIds != null) {
            GLES20.glDeleteTextures(bufferCount, textureIds, 0);
            textureIds = null;
        }
        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(bufferCount, framebufferIds, 0);
            framebufferIds = null;
        }
        AppMethodBeat.o(11738);
    }


    /**
     * 渲染texture到显示上
     *
     * @param width               texture宽度 texture width
     * @param height              texture高度 texture height
     * @param matrix              对纹理变换(旋转、翻转、拉伸) Transformations to textures (rotation, flipping, stretching)
     */
    public void renderTexture(int textureId, EffectsSDKEffectConstants.TextureFormat targetTextureFormat,
                              int width, int height, float[] matrix) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(textureId), targetTextureFormat, new Integer(width), new Integer(height), matrix}, this, false, 12174, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(11935);
        if (programManager == null) {
            programManager = new ProgramManager();
        }
        // The program is picked by the incoming texture's format, and the matrix is passed
        // unchanged, so any scaling, flipping or rotation must already be in it.
        programManager.getProgram(targetTextureFormat).drawOnScreen(textureId, width, height, matrix);
        AppMethodBeat.o(11935);
    }

    /**
     * 释放资源
     * <p>
     * release
     */
    public void destroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12174, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(11742);
        // Textures and framebuffers are freed before the program manager.
        release();
        if (programManager != null) {
            programManager.release();
        }
        AppMethodBeat.o(11742);
    }

    /**
     * @param transition      作用于Texure2D纹理，对纹理变换(旋转、翻转、拉伸). 注意： 目前只支持Texure2D的输出格式
     *                        Transformations to textures (rotation, flipping, stretching). Note: Currently only the output format of Texure2D is supported
     * @return 处理后的纹理, 不支持的输出格式返回 -1
     */
    public int processTexture(int textureId,
                              EffectsSDKEffectConstants.TextureFormat format,
                              EffectsSDKEffectConstants.TextureFormat showImageFormat,
                              int width,
                              int height,
                              Transition transition) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(textureId), format, showImageFormat, new Integer(width), new Integer(height), transition}, this, false, 12174, 8);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(11751);
        // Only Texure2D is accepted as the output format; any other value logs an error and yields
        // -1, which callers must check before treating the result as a texture id.
        if (showImageFormat != EffectsSDKEffectConstants.TextureFormat.Texure2D) {
            LogUtils.logError("the inputTexture is not supported,please use Texure2D as output texture format");
            AppMethodBeat.o(11751);
            return -1;
        }
        if (programManager == null) {
            programManager = new ProgramManager();
        }
        // 如果输入是横屏图像，需要交换宽和高
        boolean swap = transition.getRotation() % 180 == 90;
        int retWidth = swap ? height : width;
        int retHeight = swap ? width : height;

        // The program is chosen by the input format, not showImageFormat, and the returned id is
        // whatever drawOffScreen produces.
        int ret = programManager
                .getProgram(format)
                .drawOffScreen(textureId, retWidth, retHeight, transition.getMatrix());
        AppMethodBeat.o(11751);
        return ret;
    }

    /**
     * 对纹理变换(旋转、翻转、拉伸)
     * Transformations to textures (rotation, flipping, stretching)
     */
    public static class Transition {
        /**
         * 变换矩阵
         * transformation matrix
         */
        public float[] matrix = new float[16];
        /**
         * 旋转角度
         * rotation angle
         */
        public int rotation = 0;

        /**
         * Starting from identity means an untouched Transition draws the texture unchanged.
         */
        public Transition() {
            AppMethodBeat.i(11712);
            Matrix.setIdentityM(matrix, 0);
            AppMethodBeat.o(11712);
        }

        /**
         * Fits the image into the view for the given scale type, using the rotation argument
         * rather than this object's rotation field.
         */
        public Transition scale(ImageView.ScaleType scaleType,
                                int rotation,
                                int imageWidth,
                                int imageHeight,
                                int viewWidth,
                                int viewHeight) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{scaleType, new Integer(rotation), new Integer(imageWidth), new Integer(imageHeight), new Integer(viewWidth), new Integer(viewHeight)}, this, false, 12173, 2);
            if (patchResult.isSupported) {
                return (Transition) patchResult.result;
            }
            AppMethodBeat.i(11720);
            // The argument is tested as given, so 90 and 270 take this branch, while -90 leaves a
            // remainder of -90 and does not.
            if (rotation % 180 == 90) {
                // 交换source的宽和高
                // Swap source width and height
                GlUtil.scaleMatrix(matrix, scaleType, imageHeight, imageWidth,
                        viewWidth, viewHeight);
            } else {
                GlUtil.scaleMatrix(matrix, scaleType, imageWidth, imageHeight,
                        viewWidth, viewHeight);
            }
            AppMethodBeat.o(11720);
            return this;
        }

        /**
         * 水平、竖直翻转
         * Flips horizontally and/or vertically
         */
        public Transition flip(boolean horizontal, boolean vertical) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(horizontal), new Boolean(vertical)}, this, false, 12173, 0);
            if (patchResult.isSupported) {
                return (Transition) patchResult.result;
            }
            AppMethodBeat.i(11715);
            // Applied on top of whatever the matrix already holds, so flipping before or after a
            // rotation gives different results.
            GlUtil.flipMatrix(matrix, horizontal, vertical);
            AppMethodBeat.o(11715);
            return this;
        }

        // 旋转角度, 取值范围 0 - 359
        // Rotation angle in the range 0 - 359
        public int getRotation() {
            // Reduces any value into 0 - 359, e.g. 450 gives 90 and -90 gives 270.
            return ((rotation % 360) + 360) % 360;
        }

        @Override
        public String toString() {
            // Writes all 16 matrix values, each followed by two spaces, for logging.
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 12173, 4);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            AppMethodBeat.i(11727);
            StringBuilder sb = new StringBuilder();
            for (float f : matrix) {
                sb.append(f);
                sb.append("  ");
            }
            String text = sb.toString();
            AppMethodBeat.o(11727);
            return text;
        }

        /**
         * Returns the live array, so changes made by the caller change this Transition.
         */
        public float[] getMatrix() {
            return matrix;
        }

        /**
         * @param angle 旋转角
         *              the rotation angle
         */
        public Transition rotate(float angle) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Float(angle)}, this, false, 12173, 1);
            if (patchResult.isSupported) {
                return (Transition) patchResult.result;
            }
            AppMethodBeat.i(11717);
            // Compound assignment to the int field truncates: from 0, rotate(45.5f) stores 45, and
            // rotate(0.6f) leaves 0, while the matrix still rotates by the full float angle.
            rotation += angle;
            GlUtil.rotateMatrix(matrix, angle);
            AppMethodBeat.o(11717);
            return this;
        }
    }

}
