/*
 * Session id transfer callback that carries only a success flag and no error code.
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface ITransferSessionIdListener {
    fun onTransferSessionIdCallback(isSuccess: Boolean)
}
