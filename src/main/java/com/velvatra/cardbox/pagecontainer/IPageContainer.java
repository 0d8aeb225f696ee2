package com.velvatra.cardbox.pagecontainer;

import android.view.ViewGroup;

/**
 * 卡片分页容器基础接口
 */
public interface IPageContainer<T extends ViewGroup> {
}
