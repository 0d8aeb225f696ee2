/*
 * Implements a proxy InvocationHandler whose every call does nothing: invoke hands the arguments
 * to an empty handle.
 */
package com.bx.soraka

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Invocation handler that ignores every call. */
internal object NoOpHandler : InvocationHandler {

    private fun handle(proxy: Any, method: Method, args: Array<Any?>?) {
    }

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?) {
        handle(proxy, method, args)
    }
}
