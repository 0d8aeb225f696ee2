/*
 * Hook called with each LoadErrorEmptyView at the end of its setup, to restyle it.
 */
package com.velvatra.paginglist.interfaces;

import androidx.annotation.NonNull;

import com.velvatra.paginglist.widget.LoadErrorEmptyView;

/**
 * 设置LoadErrorEmptyView 默认样式接口
 */
public interface IDefaultThemeInitializer {

    void applyTheme(@NonNull LoadErrorEmptyView conditionLayout);

}
