/*
 * Generic result callback pairing the original request with either a response or a possibly null
 * error.
 */
package com.velvatra.hermes.channel.repository.model

interface Callback<R, T> {

    fun onSuccess(request: R, response: T)

    fun onFailure(request: R, t: Throwable?)
}
