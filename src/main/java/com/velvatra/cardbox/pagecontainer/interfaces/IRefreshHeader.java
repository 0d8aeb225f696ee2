package com.velvatra.cardbox.pagecontainer.interfaces;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 刷新的Header视图
 */
public interface IRefreshHeader extends RefreshHeader {

}
