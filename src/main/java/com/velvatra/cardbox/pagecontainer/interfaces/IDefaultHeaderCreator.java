/*
 * Supplies the header view that SmartRefreshLayout shows by default, called through
 * RecyclerViewPageContainer.DefaultHeaderCreator.
 */
package com.velvatra.cardbox.pagecontainer.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 默认的刷新Header创建接口
 */
public interface IDefaultHeaderCreator {

    @NonNull
    IRefreshHeader createHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
