package com.velvatra.lux.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * The container of one left or right toolbar button: at least 44dp wide and as tall as the bar,
 * holding the button's view centred.
 */
public class ToolbarTab extends FrameLayout {

    public ToolbarTab(Context context) {
        super(context);
        setMinimumWidth(LuxScreenUtil.dp2px(44f));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows this view as the button, replacing the one shown before.
     */
    public void setContent(View view) {
        removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(view, params);
    }
}
