/*
 * Gives dynamic proxies a handler that ignores every call and returns Unit; DoricJsBrowseActivity
 * uses it for TextWatcher callbacks it leaves empty.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * Features:空操作的代理实现
 */
object NoOpInvocationHandler : InvocationHandler {
    fun handleNoOp(proxy: Any?, method: Method?, args: Array<Any?>?) {
    }

    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?) {
        return handleNoOp(proxy, method, args)
    }
}
