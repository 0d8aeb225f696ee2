/*
 * Caches one Program per texture format and lets callers draw a texture either straight to
 * framebuffer 0 or into an offscreen texture owned by that Program. getProgram makes only the Java
 * object; its GL program is compiled on the first draw and its framebuffer on the first offscreen
 * draw, so every call, release included, must run on the thread that owns the GL context. release
 * deletes all GL objects and empties the cache, so a later getProgram starts over.
 */
package com.ixrovio.beauty.thirdparty.core.opengl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.EnumMap;
import java.util.Map;

/**
 * One GL program per input texture format (2D or OES), created on first use on the GL thread.
 * Each draws the input texture over a full-screen quad through a 4x4 matrix.
 */
public class ProgramManager {

    private final Map<EffectsSDKEffectConstants.TextureFormat, Program> programs =
            new EnumMap<>(EffectsSDKEffectConstants.TextureFormat.class);

    public Program getProgram(EffectsSDKEffectConstants.TextureFormat format) {
        Program program = programs.get(format);
        if (program == null) {
            // Only Texture_Oes selects the external-image shader; every other format is sampled as
            // GL_TEXTURE_2D.
            program = new Program(format == EffectsSDKEffectConstants.TextureFormat.Texture_Oes);
            programs.put(format, program);
        }
        return program;
    }

    public void release() {
        for (Program program : programs.values()) {
            program.release();
        }
        // Clearing the map drops the released Programs, so the next getProgram for a format makes
        // a new one.
        programs.clear();
    }

    public static class Program {
        private static final String VERTEX_SHADER =
                "uniform mat4 uMVPMatrix;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec2 aTexCoord;\n"
                        + "varying vec2 vTexCoord;\n"
                        + "void main() {\n"
                        + "    gl_Position = uMVPMatrix * aPosition;\n"
                        + "    vTexCoord = aTexCoord;\n"
                        + "}\n";
        private static final String FRAGMENT_SHADER_2D =
                "precision mediump float;\n"
                        + "varying vec2 vTexCoord;\n"
                        + "uniform sampler2D sTexture;\n"
                        + "void main() {\n"
                        + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                        + "}\n";
        private static final String FRAGMENT_SHADER_OES =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "varying vec2 vTexCoord;\n"
                        + "uniform samplerExternalOES sTexture;\n"
                        + "void main() {\n"
                        + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                        + "}\n";
        /**
         * Two floats per vertex in triangle-strip order: bottom-left, bottom-right, top-left,
         * top-right, covering clip space from -1 to 1.
         */
        private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        /**
         * Texture coordinates follow the same vertex order, so (0,0) meets the bottom-left corner
         * with no flip; any flip or rotation has to come from the matrix.
         */
        private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

        private final boolean oes;
        private final FloatBuffer vertexBuffer = createBuffer(VERTICES);
        private final FloatBuffer texCoordBuffer = createBuffer(TEX_COORDS);
        private int program;
        /**
         * The framebuffer and its colour texture are made together at frameWidth x frameHeight;
         * zero ids mean none exists.
         */
        private int frameBufferId;
        private int frameTextureId;
        private int frameWidth;
        private int frameHeight;

        Program(boolean oes) {
            this.oes = oes;
        }

        /**
         * Draws into the currently bound framebuffer over a width x height viewport.
         */
        public void drawOnScreen(int textureId, int width, int height, float[] mvpMatrix) {
            // Framebuffer 0 is bound before drawing, so output goes to the current EGL surface
            // whatever was bound before.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            draw(textureId, width, height, mvpMatrix);
        }

        /**
         * Draws into this program's own width x height texture and returns that texture's id.
         */
        public int drawOffScreen(int textureId, int width, int height, float[] mvpMatrix) {
            // Makes or reuses the offscreen texture first; a new size deletes the old one, so a
            // texture id returned earlier stops being valid.
            prepareFrameBuffer(width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
            draw(textureId, width, height, mvpMatrix);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The returned texture belongs to this Program and is overwritten by its next
            // offscreen draw, so a caller must use or copy it before then.
            return frameTextureId;
        }

        public void release() {
            if (program != 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
            releaseFrameBuffer();
        }

        private void draw(int textureId, int width, int height, float[] mvpMatrix) {
            // Compiling here rather than in the constructor keeps every GL call inside draw and
            // release.
            if (program == 0) {
                program = createProgram(VERTEX_SHADER, oes ? FRAGMENT_SHADER_OES : FRAGMENT_SHADER_2D);
            }
            int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(program);
            int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
            // The matrix is applied to aPosition only, so it scales, flips or rotates the quad
            // while texture coordinates stay fixed; GLES 2.0 requires transpose to be false.
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            // The texture goes on unit 0, and sTexture is set to 0 so it reads from that unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(target, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Attributes, the texture binding and the program are reset afterwards, so later GL
            // code is not affected by this draw.
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(texCoordHandle);
            GLES20.glBindTexture(target, 0);
            GLES20.glUseProgram(0);
        }

        /**
         * Keeps one framebuffer texture, made again when the size changes.
         */
        private void prepareFrameBuffer(int width, int height) {
            // Reuses the existing framebuffer only when both dimensions match; for example,
            // 720x1280 followed by 1280x720 rebuilds it.
            if (frameBufferId != 0 && frameWidth == width && frameHeight == height) {
                return;
            }
            releaseFrameBuffer();
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            frameTextureId = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Linear filters without mipmaps and clamp-to-edge wrapping are what GLES 2.0 needs to
            // sample non-power-of-two sizes such as 720x1280.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glGenFramebuffers(1, ids, 0);
            frameBufferId = ids[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameTextureId, 0);
            // Both bindings are reset to 0 after attaching, so the caller's GL state is unchanged.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            frameWidth = width;
            frameHeight = height;
        }

        private void releaseFrameBuffer() {
            if (frameBufferId != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
                frameBufferId = 0;
            }
            if (frameTextureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{frameTextureId}, 0);
                frameTextureId = 0;
            }
        }

        private static int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            // Shaders can be deleted once attached; GL frees them when the program itself is
            // deleted.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return program;
        }

        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        private static FloatBuffer createBuffer(float[] data) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(data).position(0);
            return buffer;
        }
    }
}
