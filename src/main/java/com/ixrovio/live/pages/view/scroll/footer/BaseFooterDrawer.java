/*
 * Base for footer drawers that hold a state, a type and a drawing region; subclasses must create
 * footerRegion in their constructor, and layoutFooter only copies the given bounds into it without
 * drawing anything.
 */
package com.ixrovio.live.pages.view.scroll.footer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 底部View基类
 */
public abstract class BaseFooterDrawer {
    /**
     * 底部View的状态
     */
    public int footerState;

    /**
     * 底部View所占的区域
     */
    public RectF footerRegion;
    /**
     * 底部View的类型
     */
    public int footerType;

    public void layoutFooter(Canvas canvas, float left, float top, float right, float bottom) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, new Float(left), new Float(top), new Float(right), new Float(bottom)}, this, false, 3422, 0).isSupported) {
            return;
        }
        // Gives a named failure when a subclass never created the region, instead of a bare
        // NullPointerException from set.
        if (footerRegion == null) {
            throw new NullPointerException("footerRegion is null, should be initialize in constructor");
        }
        footerRegion.set(left, top, right, bottom);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

}
