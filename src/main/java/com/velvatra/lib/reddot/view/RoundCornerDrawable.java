/*
 * A GradientDrawable whose corner radius, when autoRadius is on, is reset to half its width each
 * time its bounds change.
 */
package com.velvatra.lib.reddot.view;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 圆角背景
 *
 */
public class RoundCornerDrawable extends GradientDrawable {
    /**
     * 圆角大小是否重置为宽度的一半
     */
    public boolean autoRadius;

    /**
     * 创建一个带有圆角的背景
     */
    public RoundCornerDrawable() {
        // The no-argument form turns autoRadius on.
        this(true);
    }

    /**
     * 创建一个带有圆角的背景
     *
     * @param auto 圆角大小是否重置为宽度的一半
     */
    public RoundCornerDrawable(boolean auto) {
        this.autoRadius = auto;
    }

    /**
     * 内容变化时更新自动尺寸
     *
     * @param bounds 新的边框
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        if (PatchDispatcher.dispatch(new Object[]{bounds}, this, false, 16725, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(21914);
        super.onBoundsChange(bounds);
        if (this.autoRadius) {
            // For square bounds 28 px wide this gives a 14 px radius, which draws a circle.
            this.setCornerRadius((float) bounds.width() / 2);
        }
        AppMethodBeat.o(21914);
    }

}
