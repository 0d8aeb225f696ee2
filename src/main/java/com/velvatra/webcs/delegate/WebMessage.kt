/*
 * Serializable pairing of an integer event type with a Message body.
 */
package com.velvatra.webcs.delegate

import com.velvatra.webcs.message.Message

import java.io.Serializable

data class WebMessage(val eventType: Int, val msgBody: Message) : Serializable
