/*
 * Contract for a badge that is shown or hidden through setVisible.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.view.View;

/**
 * 角标组件接口定义
 */
public interface IBadgeItem<T extends View> {
    void setVisible(boolean visible);
}
