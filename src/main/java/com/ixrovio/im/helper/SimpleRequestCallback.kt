/*
 * Gives empty bodies to all three RequestCallback methods, so subclasses override only the ones
 * they need.
 */
package com.ixrovio.im.helper

import com.velvatra.imservice.sdk.RequestCallback

open class SimpleRequestCallback<T>: RequestCallback<T> {
    override fun onSuccess(param: T?) {}

    override fun onFailed(code: Int) {}

    override fun onException(exception: Throwable?) {}
}
