/*
 * A mutable holder for a processed frame; only the texture id can be read back, while width and
 * height can only be set.
 */
package com.ixrovio.beauty.thirdparty.common.model;

/**
 * 一帧处理后的输出：纹理与宽高
 */
public class ProcessOutput {

    private int texture;
    private int width;
    private int height;

    public int getTexture() {
        return texture;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
