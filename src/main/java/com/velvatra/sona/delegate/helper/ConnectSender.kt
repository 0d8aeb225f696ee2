/*
 * Sends a JSON message string and reports back a result code and message.
 */
package com.velvatra.sona.delegate.helper

interface ConnectSender {
    fun sendJsonMessage(message: String, callback: (code: Int, msg: String) -> Unit)
}
