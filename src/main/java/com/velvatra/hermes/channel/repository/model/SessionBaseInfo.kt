/*
 * Serializable session summary whose fields all have defaults, so any can be omitted when
 * constructing.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * type defaults to 2; every other Int field defaults to 0.
 */
data class SessionBaseInfo(val nickname: String? = null,
                           val avatar: String? = null,
                           val sessionId: String? = null,
                           val noDisturb: Int = 0,
                           val top: Int = 0,
                           val setType: Int = 0,
                           val parentType: Int = 0,
                           val type: Int = 2,
                           val emptyHidden: Int = 0) : Serializable
