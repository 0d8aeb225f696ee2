/*
 * Immutable record that pairs a session ID and a message ID with an integer attach status.
 */
package com.velvatra.hermes.adapter.entity

data class HAttachStatusInfo constructor(
        val sessionId: String,
        val msgId: String,
        val attachStatus: Int)
