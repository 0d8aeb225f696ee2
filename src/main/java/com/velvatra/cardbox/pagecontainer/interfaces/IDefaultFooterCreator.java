/*
 * Supplies the footer view that SmartRefreshLayout shows by default, called through
 * RecyclerViewPageContainer.DefaultFooterCreator.
 */
package com.velvatra.cardbox.pagecontainer.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 默认的刷新Footer创建接口
 */
public interface IDefaultFooterCreator {

    @NonNull
    IRefreshFooter createFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
