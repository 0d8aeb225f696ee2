/*
 * Abstract base for one doodle stroke: it records the first point as both start and last position,
 * along with a color string and a width, and subclasses render it with draw and lengthen it with
 * extendTo.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle;

import android.graphics.Canvas;

/**
 * 涂鸦行为类 支持画笔样式设置和 外部拓展接口
 */
public abstract class Action {
    public float lastX;
    public float lastY;

    public float startX;
    public float startY;
    public String color;
    public int strokeWidth;

    public Action(float lastX, float lastY, String paintColor, int paintWidth) {
        this.lastX = lastX;
        this.lastY = lastY;
        this.startX = lastX;
        this.startY = lastY;
        this.color = paintColor;
        this.strokeWidth = paintWidth;
    }

    public abstract void draw(Canvas canvas);

    public void onDrawOverlay(Canvas canvas){

    }

    public abstract void extendTo(float positionX, float positionY);
}
