/*
 * Mutable holder for one picked image on the publish screen: an identifier, a local path, a crop
 * uri, a pixel size and a selection number. Every field is set through a plain setter with no
 * checks.
 */
package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * 选中待发送（发布）的一张图片：本地文件路径（"add_img" 为添加按钮占位）、裁剪后的 uri、尺寸与选中序号
 */
public class MediaItem implements Serializable {

    private String id;
    private String filePath;
    private String cropUri;
    private int width;
    private int height;
    /**
     * Selection order of the picture; it stays 0 until setNumber is called, and nothing here keeps
     * numbers unique or contiguous.
     */
    private int number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCropUri() {
        return cropUri;
    }

    public void setCropUri(String cropUri) {
        this.cropUri = cropUri;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
