/*
 * Implements Callback with empty success and failure handlers, so both outcomes are ignored.
 */
package com.velvatra.hermes.channel.repository.model

class SimpleCallback<R, T> : Callback<R, T> {

    override fun onSuccess(request: R, response: T) {
    }

    override fun onFailure(request: R, t: Throwable?) {
    }
}
