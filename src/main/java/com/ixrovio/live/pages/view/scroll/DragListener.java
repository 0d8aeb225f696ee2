package com.ixrovio.live.pages.view.scroll;

/**
 * 拖动到底部松手后的回调
 */
public interface DragListener {

    /**
     * 拖出的底部区域超过阈值后松手
     */
    void onDragFeedback();
}
