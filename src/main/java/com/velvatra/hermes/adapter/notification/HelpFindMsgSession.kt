/*
 * Serializable payload with an account id and a list of session ranges.
 */
package com.velvatra.hermes.adapter.notification

import java.io.Serializable

data class HelpFindMsgSession(
    val accId: String?,
    val ext: List<FindMsgSession?>?
) : Serializable
