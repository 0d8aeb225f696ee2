/*
 * Describes one column for database updates: its name, optional Java type and default value,
 * primary-key and auto-increment flags, and a nullability that may be true, false or null.
 */
package com.velvatra.hermes.db.update

import androidx.annotation.Keep

@Keep
data class ColumnInfo(
    val isPrimaryKey: Boolean = false,
    val primaryKeyIsAuto: Boolean = false,
    val columnName: String,
    val columnType: Class<*>? = null,
    val defaultValue: Any? = null,
    val canBeNull: Boolean? = null
)
