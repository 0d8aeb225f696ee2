/*
 * Acts as a coroutine context element keyed by CoroutineExceptionHandler, so a context that
 * includes it sends uncaught coroutine exceptions to handleException.
 */
package com.ixrovio.network

import com.velvatra.util.base.EnvUtil

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * @description: 协程全局异常捕获 handler
 */
class CoroutineErrorHandle : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // When EnvUtil.isAppDebuggable() is true the exception goes to logCoroutineException, and
        // otherwise to logCoroutineError. Nothing is rethrown here.
        if (EnvUtil.isAppDebuggable()) {
            logCoroutineException(exception)
        } else {
            logCoroutineError(exception)
        }
    }

}
