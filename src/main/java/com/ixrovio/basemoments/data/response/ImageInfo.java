package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * One picture of a moment: the image url, an optional preview url and its size in pixels
 * (0 when unknown).
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img;
    private String previewImg;
    private int width;
    private int height;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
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
}
