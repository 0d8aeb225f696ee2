/*
 * A mutable holder for one input frame, filled through setters before it is handed on. Texture,
 * width and height can be read back, while sensorRotation can only be set here.
 */
package com.ixrovio.beauty.thirdparty.common.model;

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;

/**
 * 一帧待处理的输入：纹理、宽高与传感器方向
 */
public class ProcessInput {

    private int texture;
    private int width;
    private int height;
    /**
     * Stays null until setSensorRotation is called.
     */
    private EffectsSDKEffectConstants.Rotation sensorRotation;

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSensorRotation(EffectsSDKEffectConstants.Rotation sensorRotation) {
        this.sensorRotation = sensorRotation;
    }
}
