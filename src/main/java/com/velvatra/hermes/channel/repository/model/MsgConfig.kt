/*
 * Serializable message config; only topSessionIds can be reassigned, and every field may be null.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class MsgConfig(
    val appId: String?,
    val uid: String?,
    var topSessionIds: List<TopSession>?
) : Serializable
