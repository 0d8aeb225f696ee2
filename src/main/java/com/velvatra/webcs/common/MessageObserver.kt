/*
 * Callback for a Message tagged with an integer event type; lambdas can implement it.
 */
package com.velvatra.webcs.common

import com.velvatra.webcs.message.Message

fun interface MessageObserver {
    fun onMessage(eventType: Int, message: Message)
}
