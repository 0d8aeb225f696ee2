/*
 * A serializable holder for one album entry, image or video, with a plain getter and setter per
 * field and no logic of its own. Besides the media facts it carries selection state in selected,
 * previewSelect, number and notOptional, all set by other code. notOptional is public and has a
 * getter but no setter, so callers write the field directly.
 */
package com.elralix.album.entity;

import java.io.Serializable;

/**
 * 相册中的一张图片或一段视频：路径、尺寸、时长，以及选择状态与选中序号
 */
public class MediaItem implements Serializable {

    private String id;
    private String filePath;
    /**
     * The unit of duration is not fixed by this class.
     */
    private long duration;
    private int width;
    private int height;
    /**
     * Rotation is kept as text, unlike the numeric width and height.
     */
    private String rotation;
    /**
     * selected and previewSelect are separate flags; nothing here keeps them in step or ties
     * number to either.
     */
    private boolean selected;
    private boolean previewSelect;
    /**
     * Starts at 0 until setNumber runs.
     */
    private int number;

    /**
     * 已选满时未选中的项不可再选
     */
    public boolean notOptional;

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public String getRotation() {
        return rotation;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPreviewSelect() {
        return previewSelect;
    }

    public void setPreviewSelect(boolean previewSelect) {
        this.previewSelect = previewSelect;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isNotOptional() {
        return notOptional;
    }
}
