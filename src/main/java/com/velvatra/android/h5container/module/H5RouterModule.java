package com.velvatra.android.h5container.module;

import android.content.Context;

/**
 * 路由模块，供宿主实现
 *
 */

public interface H5RouterModule {


    /**
     * 进行跳转
     * @param context 上下文
     * @param url     url
     */
    void openRoute(Context context, String url);
}
