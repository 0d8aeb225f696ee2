package com.velvatra.hermes.db.update

import androidx.annotation.Keep

/**
 * for db update
 */
@Keep
data class CopyColumnInfo(
    val columnName: String,
    val sourceColumnName: String
)
