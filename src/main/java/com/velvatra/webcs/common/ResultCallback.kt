/*
 * Reports either a successful result of type T or a Throwable.
 */
package com.velvatra.webcs.common

interface ResultCallback<in T> {
    fun onSuccess(result: T)

    fun onFailure(throwable: Throwable)
}
