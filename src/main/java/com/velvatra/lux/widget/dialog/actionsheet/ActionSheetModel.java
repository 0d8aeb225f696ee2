package com.velvatra.lux.widget.dialog.actionsheet;

import androidx.annotation.ColorInt;

/**
 * One row of a LuxActionSheet: a title with optional tips under it. A colour of 0 or a size of 0
 * keeps the row's default.
 */
public class ActionSheetModel {

    public String title;
    public String titleTips;
    @ColorInt
    public int titleColor;
    /**
     * In sp.
     */
    public int titleSize;
    @ColorInt
    public int tipsColor;
    public int tipsSize;
    public boolean enable = true;

    public ActionSheetModel(String title) {
        this.title = title;
    }

    public ActionSheetModel(String title, String titleTips) {
        this.title = title;
        this.titleTips = titleTips;
    }
}
