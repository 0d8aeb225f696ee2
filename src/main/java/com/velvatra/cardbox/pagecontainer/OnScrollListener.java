package com.velvatra.cardbox.pagecontainer;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 自定义滚动监听，可能刷新列表中不止有RecyclerView一种
 */
public abstract class OnScrollListener {

    /**
     * @param container 滚动容器
     * @param dx        水平方向移动的距离（准备忽略）
     * @param dy        垂直方向移动的距离
     */
    public void onScrolled(@NonNull ViewGroup container, int dx, int dy) {
    }
}
