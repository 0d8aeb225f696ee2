/*
 * Delivers a T result via onSuccess, or a nullable Throwable via onFailure.
 */
package com.velvatra.hermes.channel.repository.model

interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(t: Throwable?)
}
