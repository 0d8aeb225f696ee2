/*
 * Serializable message flags for syncing, counting and persisting; each one defaults to enabled.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class MessageSetting(
    val syncEnabled: Boolean = true,
    val shouldBeCounted: Boolean = true,
    val persistEnable: Boolean = true
) : Serializable
