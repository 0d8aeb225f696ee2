package com.velvatra.android.h5container.module

import android.content.Context

/**
 * 异常处理模块
 */
interface H5ExceptionModule {
    /**
     * 处理异常
     */
    fun handleException(context: Context?, throwable: Throwable): Boolean
}
