/*
 * Composites a camera texture with either one local video or a set of mix users into a single
 * output texture, drawing each layer with VideoBlendTextureNative. init must run once before
 * mixFrame to set up the native blender and its orientation. mixFrame prefers the local video,
 * then mix users, and otherwise passes the camera texture through. In the first two cases it
 * builds a background texture in textureIds, which setTranscodingConfig and setLocalVideo can
 * reset. GL work assumes the thread that owns the GL context.
 */
package com.ixrovio.beauty.plugin;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.bean.VideoFrameData;
import com.ixrovio.beauty.bean.XYZMixUser;
import com.ixrovio.beauty.bean.XYZVideoMixTranscodingConfig;
import com.ixrovio.beauty.blend.VideoBlendTextureNative;
import com.ixrovio.beauty.glutils.OpenGLUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.nio.ByteBuffer;

public class MixVideoPlugin implements IRenderPlugin {
    /**
     * Each videoBlendProcessTexture call draws one layer onto a base texture and returns the
     * resulting texture id, which feeds the next call.
     */
    public final VideoBlendTextureNative blendTexture;
    /**
     * Read only by init: 1 passes true to videoBlendChangeOrientation and any other value passes
     * false, so changing it has no effect until init runs again.
     */
    public int orientation = 1;
    /**
     * Output size used when a local video is set; mix-user frames use the config's video size
     * instead.
     */
    public final int canvasWidth = 720, canvasHeight = 1280;
    public XYZVideoMixTranscodingConfig transcodingConfig;
    /**
     * Holds at most one background texture id; null means the next frame must create it.
     */
    public int[] textureIds;
    /**
     * Zero-filled RGBA bytes, four per pixel, sized once by allocateFrameTexture and reused for
     * each later upload.
     */
    public byte[] pixelBuffer;

    //本地视频
    public int localVideoId, localVideoWidth, localVideoHeight;

    //贴图
    public int overlayTextureId = -1;

    public MixVideoPlugin(Context context) {
        AppMethodBeat.i(8953);
        blendTexture = new VideoBlendTextureNative(context);
        AppMethodBeat.o(8953);
    }

    public void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 12074, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8956);
        blendTexture.videoBlendInitInstance();
        blendTexture.videoBlendChangeOrientation(orientation == 1);
        AppMethodBeat.o(8956);
    }

    public Boolean hasLocalVideo() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 12074, 6);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(8980);
        // 0 is the no-local-video value, so setLocalVideo with tid 0 switches local mode off.
        Boolean bool = localVideoId != 0;
        AppMethodBeat.o(8980);
        return bool;
    }

    public Boolean hasMixUsers() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 12074, 7);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(8983);
        // False with no config; placeholders alone do not count, so a config holding only
        // placeholders takes the pass-through path.
        Boolean bool = transcodingConfig == null ? false : (transcodingConfig.getMixUsers().size() > 0);
        AppMethodBeat.o(8983);
        return bool;
    }

    public VideoFrameData mixFrame(int texture, int videoFrameWidth, int videoFrameHeight,
                                   boolean isTouch, boolean isSmartFace) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(texture), new Integer(videoFrameWidth), new Integer(videoFrameHeight), new Boolean(isTouch), new Boolean(isSmartFace)}, this, false, 12074, 1);
        if (patchResult.isSupported) {
            return (VideoFrameData) patchResult.result;
        }
        AppMethodBeat.i(8962);
        VideoFrameData data;
        if (hasLocalVideo()) {
            // Resets a 720x1280 background before the camera frame is drawn into its left half.
            allocateFrameTexture(canvasWidth, canvasHeight);
            int blendTid = blendLocalVideo(texture, videoFrameWidth, videoFrameHeight, isTouch, isSmartFace);
            //混入本地视频
            float scaleX = (float) canvasWidth / 2f / (float) localVideoHeight;
            // Puts the local video in the right half at x = 360, scaled so its localVideoHeight
            // spans 360 pixels, and centers it vertically; localVideoHeight fills the width slot
            // and localVideoWidth the height slot, matching that scale. For 540 and 960: scale
            // 0.667, scaled extent 640, offset -(640 - 1280) / 2 = 320.
            blendTid = blendTexture.videoBlendProcessTexture(blendTid, canvasWidth, canvasHeight, scaleX, localVideoId, localVideoHeight, localVideoWidth, canvasWidth / 2, -(int) (((float) localVideoWidth * scaleX - (float) canvasHeight) / 2), false, false);
            // Keeps the untouched input texture alongside the blended one.
            data = new VideoFrameData(texture, blendTid, canvasWidth, canvasHeight);
            AppMethodBeat.o(8962);
            return data;
        }
        if (hasMixUsers()) {
            // A viewport bitmap becomes the background; otherwise a zeroed buffer of the config's
            // video size does.
            if (transcodingConfig.getViewportBitmap() != null) {
                uploadBackground();
            } else {
                allocateFrameTexture(transcodingConfig.getVideoWidth(), transcodingConfig.getVideoHeight());
            }
            int blendTid = texture;
            if (textureIds != null) {
                // Blending starts from the background, not from the camera texture passed in.
                blendTid = blendMixUsers(textureIds[0], isTouch, isSmartFace);
            }
            data = new VideoFrameData(texture, blendTid, transcodingConfig.getVideoWidth(), transcodingConfig.getVideoHeight());
            AppMethodBeat.o(8962);
            return data;
        }
        // Pass-through: source and output are the same texture at the caller's size.
        data = new VideoFrameData(texture, texture, videoFrameWidth, videoFrameHeight);
        AppMethodBeat.o(8962);
        return data;
    }

    public void setTranscodingConfig(XYZVideoMixTranscodingConfig transcodingConfig) {
        if (textureIds != null) {
            // Needs the GL thread; the next mix-users frame then creates a background for the new
            // config, and dropping pixelBuffer lets its size follow that config.
            GLES20.glDeleteTextures(1, textureIds, 0);
        }
        textureIds = null;
        pixelBuffer = null;
        this.transcodingConfig = transcodingConfig;
    }

    public void setLocalVideo(int tid, int videoHeight, int videoWidth) {
        // Background references are dropped only when switching on from no local video, so the
        // next frame allocates a 720x1280 one instead of reusing a config-sized buffer; updates
        // while already active keep it.
        if (localVideoId == 0) {
            textureIds = null;
            pixelBuffer = null;
        }
        localVideoId = tid;
        localVideoHeight = videoHeight;
        localVideoWidth = videoWidth;
    }

    /**
     * 上传背景texture图片
     */
    public final void uploadBackground() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12074, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(8969);
        // texImage2D runs on every call, so a replaced or resized viewport bitmap shows up on the
        // next frame.
        if (textureIds == null) {
            //如果沒有背景綁定過，创建一个texture，之后只更新bitmap
            textureIds = new int[1];
            GLES20.glGenTextures(1, textureIds, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 33071.0f);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 33071.0f);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, transcodingConfig.getViewportBitmap(), 0);
        } else {
            //动态改变图片
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, transcodingConfig.getViewportBitmap(), 0);
        }
        AppMethodBeat.o(8969);
    }

    /**
     * 上传背景&texture像素
     */
    public final void allocateFrameTexture(int w, int h) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(w), new Integer(h)}, this, false, 12074, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(8965);
        if (textureIds == null) {
            //如果沒有背景綁定過，创建一个texture，之后只更新像素
            textureIds = new int[1];
            // Size fixed here: later calls upload w*h*4 bytes from this same buffer, e.g. 720x1280
            // gives 3,686,400 bytes.
            pixelBuffer = new byte[w * h * 4];
            GLES20.glGenTextures(1, textureIds, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 33071.0f);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 33071.0f);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, java.nio.ByteBuffer.wrap(pixelBuffer));
        } else {
            //动态改变像素
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // Re-uploads the buffer over the whole w by h area, replacing whatever the previous
            // frame left in the texture.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixelBuffer));
        }
        AppMethodBeat.o(8965);
    }

    /**
     * 混入贴图和混流用户
     */
    public final int blendMixUsers(int textureId, boolean isTouch, boolean isSmartFace) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(textureId), new Boolean(isTouch), new Boolean(isSmartFace)}, this, false, 12074, 4);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(8972);
        int blendTid = textureId;

        //贴图
        for (int i = 0; transcodingConfig != null && i < transcodingConfig.getMixPlaceholder().size(); i++) {
            XYZMixUser user = transcodingConfig.getMixPlaceholder().get(i);
            // Built once from the first placeholder's bitmap while the id is -1; later
            // placeholders and frames reuse that id.
            if (overlayTextureId == -1) {
                overlayTextureId = OpenGLUtils.updateTexture(user.getPlaceholderBitmap(), overlayTextureId);
            }
            // Placeholders are drawn in order onto the running result, so later layers cover
            // earlier ones.
            blendTid = blendTexture.videoBlendProcessTexture(blendTid, transcodingConfig.getVideoWidth(), transcodingConfig.getVideoHeight(), user.getVideoScaleX(), overlayTextureId, user.getVideoHeight(), user.getVideoWidth(), user.getPosX(), user.getPosY(), false, false);
        }

        //混流
        for (int i = 0; transcodingConfig != null && i < transcodingConfig.getMixUsers().size(); i++) {
            XYZMixUser user = transcodingConfig.getMixUsers().get(i);
            boolean isCurrentSmart = false, isCurrentTouch = false;
            // Touch and smart-face flags are forwarded only for the local user; others get false.
            if (user.isLocalUser()) {
                isCurrentTouch = isTouch;
                isCurrentSmart = isSmartFace;
            }
            // A user's texture is uploaded once from its bitmap and stored on the user; after that
            // the stored id is reused without re-reading the bitmap.
            if (user.getTextureId() == -1 && user.getUserBitmap() != null) {
                user.setTextureId(OpenGLUtils.updateTexture(user.getUserBitmap(), user.getTextureId()));
            }
            blendTid = blendTexture.videoBlendProcessTexture(blendTid, transcodingConfig.getVideoWidth(), transcodingConfig.getVideoHeight(), user.getVideoScaleX(), user.getTextureId(), user.getVideoHeight(), user.getVideoWidth(), user.getPosX(), user.getPosY(), isCurrentTouch, isCurrentSmart);
        }
        AppMethodBeat.o(8972);
        return blendTid;
    }

    /**
     * 混入本地视频
     */
    public final int blendLocalVideo(int textureId, int videoFrameWidth, int videoFrameHeight, boolean isTouch, boolean isSmartFace) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(textureId), new Integer(videoFrameWidth), new Integer(videoFrameHeight), new Boolean(isTouch), new Boolean(isSmartFace)}, this, false, 12074, 5);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(8974);
        // The camera frame fills the left half: scale = 360 / videoFrameWidth, x = 0, and the
        // vertical offset centers it, so a 720x1280 frame gives scale 0.5, scaled height 640 and
        // offset 320. It draws onto textureIds[0], so allocateFrameTexture must run first.
        float scaleX = (float) canvasWidth / 2f / (float) videoFrameWidth;
        int blendTid = blendTexture.videoBlendProcessTexture(textureIds[0], canvasWidth, canvasHeight, scaleX, textureId, videoFrameWidth, videoFrameHeight, 0, -(int) (((float) videoFrameHeight * scaleX - (float) canvasHeight) / 2), isTouch, isSmartFace);
        AppMethodBeat.o(8974);
        return blendTid;
    }

    public void release() {
    }
}
