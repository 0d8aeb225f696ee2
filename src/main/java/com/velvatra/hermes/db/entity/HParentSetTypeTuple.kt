package com.velvatra.hermes.db.entity

import androidx.room.ColumnInfo

/**
 * Tuple of a session id and its parent set type.
 */
data class HParentSetTypeTuple(
    @ColumnInfo(name = "sessionId") val sessionId: String,
    @ColumnInfo(name = "parentSetType") val parentSetType: Int
)
