/*
 * Names the single column that one CREATE INDEX statement covers.
 */
package com.velvatra.hermes.db.update

import androidx.annotation.Keep

@Keep
data class TableIndexInfo(
    val columnName: String
)
