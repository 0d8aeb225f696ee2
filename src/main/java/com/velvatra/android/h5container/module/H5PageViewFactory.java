package com.velvatra.android.h5container.module;

import com.velvatra.android.h5container.page.H5ViewPage;

/**
 * 外部工厂类
 * 生成具体的网页
 *
 */

public interface H5PageViewFactory {

    //创建页面
    H5ViewPage createPage();

    //创建异常的页面
    H5ViewPage createFallbackPage();
}
