/*
 * Serializable value holding a PK id and a winner uid, both optionally null.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

data class BarrierPkResult(
    val pkId: String? = null,
    val winnerUid: String? = null
) : Serializable
