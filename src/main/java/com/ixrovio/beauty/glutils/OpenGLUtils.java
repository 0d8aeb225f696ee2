/*
 * Uploads Android Bitmaps into 2D OpenGL ES textures, creating a new texture when the id is -1 or
 * refilling the given one. updateTexture and createTexture are thin wrappers that pass false for
 * recycling to the two workers. updateTextureFromBitmap defines storage with texImage2D, so each
 * call can change size. createTextureWithStorage allocates fixed RGBA8 storage with glTexStorage2D
 * and only writes into it. GL calls act on the context current on the calling thread, and apart
 * from the null-bitmap case each method leaves GL_TEXTURE_2D bound to the returned texture.
 */
package com.ixrovio.beauty.glutils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class OpenGLUtils {

    /**
     * Never recycles the bitmap; returns the given id, a new id, or -1 for a null bitmap.
     */
    public static int updateTexture(Bitmap cameraBitmap, int mOverlayTid) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{cameraBitmap, new Integer(mOverlayTid)}, null, true, 12072, 0);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(8505);
        int textureId = updateTextureFromBitmap(cameraBitmap, mOverlayTid, false);
        AppMethodBeat.o(8505);
        return textureId;
    }

    public static int updateTextureFromBitmap(Bitmap bitmap, int id, boolean recycle) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bitmap, new Integer(id), new Boolean(recycle)}, null, true, 12072, 1);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(8507);
        // A null bitmap returns -1 without touching GL, so passing that result back in later just
        // attempts creation again.
        if (bitmap == null) {
            AppMethodBeat.o(8507);
            return -1;
        }
        int[] textures = new int[1];
        // -1 is the create sentinel: linear filtering without mipmaps and edge clamping are set
        // only on new textures, while an existing id keeps its parameters.
        if (id == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            // texImage2D re-specifies level 0 from this bitmap, so the texture takes on the new
            // bitmap's size.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            textures[0] = id;
        }
        // Recycling comes after the upload, once GL has copied the pixels; the caller must not use
        // the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        int textureId = textures[0];
        AppMethodBeat.o(8507);
        return textureId;
    }

    /**
     * Wrapper that keeps the bitmap alive after upload.
     */
    public static int createTexture(Bitmap mBmTexture, int i) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{mBmTexture, new Integer(i)}, null, true, 12072, 2);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(8509);
        int textureId = createTextureWithStorage(mBmTexture, i, false);
        AppMethodBeat.o(8509);
        return textureId;
    }

    public static int createTextureWithStorage(Bitmap bitmap, int id, boolean releaseBitmap) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bitmap, new Integer(id), new Boolean(releaseBitmap)}, null, true, 12072, 3);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(8511);
        if (bitmap == null) {
            AppMethodBeat.o(8511);
            return -1;
        }
        int[] textures = new int[1];
        if (id == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Immutable single-level storage sized to this bitmap needs OpenGL ES 3.0; it is
            // allocated first and the pixels are then written with texSubImage2D.
            GLES30.glTexStorage2D(GLES20.GL_TEXTURE_2D, 1, GLES30.GL_RGBA8, bitmap.getWidth(), bitmap.getHeight());
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            // An existing id is only written into, never resized, so the bitmap must fit inside
            // the storage it was created with.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = id;
        }
        if (releaseBitmap) {
            bitmap.recycle();
        }
        int textureId = textures[0];
        AppMethodBeat.o(8511);
        return textureId;
    }
}
