package com.velvatra.cardbox.pagecontainer;

/**
 * 卡盒--分页容器--加载更多回调
 */
public interface OnLoadMoreListener {
}
