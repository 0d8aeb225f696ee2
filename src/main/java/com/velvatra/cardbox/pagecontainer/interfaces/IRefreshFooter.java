package com.velvatra.cardbox.pagecontainer.interfaces;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * 刷新的Footer视图
 */
public interface IRefreshFooter extends RefreshFooter {

}
