/*
 * Serializable history query over a timestamp window, returning at most 20 by default.
 */
package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

data class HistoryMessageRequest(
        val appId: Int = 0,
        val uid: String? = null,  //当前用户uid
        val startTimestamp: Long = 0,
        val endTimestamp: Long = 0,
        val limit: Int = 20
) : Serializable
