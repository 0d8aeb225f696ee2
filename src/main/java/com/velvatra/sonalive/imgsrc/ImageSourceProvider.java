package com.velvatra.sonalive.imgsrc;

import android.graphics.SurfaceTexture;
import android.widget.ImageView;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

/**
 * A source of frames in a GL texture (the camera): opened on a source such as a camera id, it
 * reports each new frame to the listener, and update() latches the latest frame into the texture
 * whose id, format, size and orientation the renderer reads.
 *
 * @param <T> what the source is opened on
 */
public interface ImageSourceProvider<T> {

    void open(T source, SurfaceTexture.OnFrameAvailableListener listener);

    void update();

    void close();

    EffectsSDKEffectConstants.TextureFormat getTextureFormat();

    int getTextureId();

    int getWidth();

    int getHeight();

    int getOrientation();

    ImageView.ScaleType getScaleType();

    boolean isFrontCamera();

    boolean isReady();
}
