/*
 * A draggable floating view that inflates the given layout into itself and adds a centered white
 * TextView last, drawn on top. setMaximizationTime only replaces that TextView's text.
 */
package com.ixrovio.streaming.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

/**
 * 浮窗：加载 layoutId 的布局，并显示最大化时间
 */
public class EnFloatingView extends FloatingMagnetView {

    private final TextView timeText;

    public EnFloatingView(Context context, @LayoutRes int layoutId) {
        // No AttributeSet is passed, so XML attributes do not apply.
        super(context, null);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setGravity(Gravity.CENTER);
        addView(timeText);
    }

    /**
     * 最大化时间
     */
    public void setMaximizationTime(String time) {
        timeText.setText(time);
    }
}
