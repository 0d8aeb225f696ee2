/*
 * Plain public fields describe the dot; the three getters only read visible or content back under
 * other names.
 */
package com.velvatra.lib.reddot;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 一个红点的展示信息：key、是否展示、类型、展示内容（文字、数字或图标地址）、侧边文字与图标宽高
 */
public class RedDotInfo {

    /**
     * 红点类型：1、5、7 文字，2、3 数字，4 纯红点，6 图标
     */
    @IntDef({1, 2, 3, 4, 5, 6, 7})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public String key;
    public boolean visible;
    @Type
    public int type;
    public String content;
    public String sideText;
    public int width;
    public int height;

    public boolean isShow() {
        return visible;
    }

    public boolean getHasItem() {
        return visible;
    }

    /**
     * Returns content for every type, whether it holds text, a number or an icon address.
     */
    public String getText() {
        return content;
    }
}
