/*
 * Contract for a view that shows danmaku: it exposes its x and y offsets, the danmaku now visible
 * and its click listener, whose callbacks cover a click or long click on danmaku and a click on
 * the view, each returning a boolean.
 */
package com.ixrovio.danmaku.controller;

import com.ixrovio.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {

    float getXOff();

    float getYOff();


    IDanmakus getCurrentVisibleDanmakus();

    OnDanmakuClickListener getOnDanmakuClickListener();

    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        /**
         * 长按弹幕时触发
         */
        boolean onDanmakuLongClick(IDanmakus danmakus);

        /**
         * 点击视图时触发
         */
        boolean onViewClick(IDanmakuView view);
    }
}
