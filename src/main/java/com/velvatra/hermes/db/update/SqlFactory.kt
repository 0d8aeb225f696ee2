/*
 * Turns table and column descriptions into SQLite statements and runs them on a
 * SupportSQLiteDatabase. getColumnSqlType picks the SQL type from a column's class or default
 * value, and isNullable decides whether NOT NULL is added. buildCreateTableSql returns the CREATE
 * TABLE statement followed by its CREATE INDEX statements, and execSql runs any such array in
 * order. Table and column names go into the SQL unquoted.
 */
package com.velvatra.hermes.db.update

import androidx.sqlite.db.SupportSQLiteDatabase
import com.velvatra.hermes.logger.HLogUtil

fun SupportSQLiteDatabase.execSql(vararg sqls: String?) {
    for (sql in sqls) {
        // Null entries are skipped, so a null result from buildAddColumnSql can be passed in
        // directly.
        if (sql != null && sqls.isNotEmpty()) {
            HLogUtil.info("HERMES_DB", "execSQL sql:$sql")
            execSQL(sql)
        }
    }
}

/**
 * 构造创建表的sql命令
 */
fun buildCreateTableSql(tableInfo: TableInfo): Array<String> {
    val tableName = tableInfo.tableName
    val columnInfos = tableInfo.columnInfoLis
    val indexInfos = tableInfo.indexInfoList
    var sql = "CREATE TABLE IF NOT EXISTS $tableName ("
    for (i in columnInfos.indices) {
        val columnInfo = columnInfos[i]
        val columnName = columnInfo.columnName
        // The declared type takes priority, and the default value's runtime type is used only when
        // the declared type is null.
        val columnSqlType = getColumnSqlType(columnInfo.columnType, columnInfo.defaultValue)
        if (columnSqlType.isNullOrEmpty()) {
            // A column with no SQL type is left out of the table unless it is the auto-increment
            // key.
            if (!columnInfo.primaryKeyIsAuto) {
                continue
            }
        }
        if (i > 0) {
            sql += ", "
        }
        sql += "$columnName $columnSqlType"
        // An auto-increment key is always NOT NULL, whatever isNullable says.
        if (columnInfo.primaryKeyIsAuto) {
            sql += " PRIMARY KEY AUTOINCREMENT NOT NULL"
        } else {
            if (!isNullable(columnInfo)) {
                sql += " NOT NULL"
            }
            if (columnInfo.isPrimaryKey) {
                sql += " PRIMARY KEY"
            }
        }
        if (columnInfo.defaultValue != null) {
            sql += " DEFAULT ${columnInfo.defaultValue}"
        }
    }
    sql += ")"

    // A null index list maps to null, so only the table statement is returned.
    val indexSqls = indexInfos?.map { indexInfo ->
        buildCreateIndexSql(tableName, indexInfo)
    }?.toTypedArray()
    if (indexSqls.isNullOrEmpty()) {
        return arrayOf(sql)
    }
    // The table statement comes first, so each index refers to a table that already exists when
    // run through execSql.
    return arrayOf(sql, *indexSqls)
}

fun buildCreateIndexSql(
    tableName: String,
    indexInfo: TableIndexInfo
): String {
    // The index name is built from the table and column, for example table user and column age
    // give index_user_age.
    return "CREATE INDEX IF NOT EXISTS index_${tableName}_${indexInfo.columnName} ON $tableName (${indexInfo.columnName})"
}

fun buildAddColumnSql(tableName: String, columnInfo: ColumnInfo): String? {
    var sql = "ALTER TABLE $tableName ADD COLUMN"
    val sqlType = getColumnSqlType(columnInfo.columnType, columnInfo.defaultValue)
    if (sqlType.isNullOrEmpty()) {
        HLogUtil.error(
            "HERMES_DB",
            "getAddColumnSql columnType can not be null，columnType:${columnInfo.columnType}， defaultValue:${columnInfo.defaultValue?.javaClass}"
        )
        // Returning null lets execSql skip this column instead of running invalid SQL.
        return null
    }
    sql += " ${columnInfo.columnName} $sqlType"

    if (!isNullable(columnInfo)) {
        sql += " NOT NULL"
    }

    sql = if (columnInfo.defaultValue != null) {
        val defaultValue = columnInfo.defaultValue
        // Booleans are stored as INTEGER, so true becomes DEFAULT 1 and false becomes DEFAULT 0.
        if (defaultValue is Boolean) {
            "$sql DEFAULT ${if (defaultValue) 1 else 0}"
        } else {
            "$sql DEFAULT $defaultValue"
        }
    } else {
        sql
    }
    return sql

}

fun buildRenameTableSql(oldName: String, newName: String): String {
    return "ALTER TABLE $oldName RENAME TO $newName"
}

fun buildDropTableSql(stableName: String): String {
    return "DROP TABLE IF EXISTS $stableName"
}

/**
 * 表名 sourceTabName 表数据迁移至 表名 tableName
 * @param tableName String
 * @param sourceTabName String
 * @param copyColumnInfos Array<out CopyColumnInfo>
 * @return String
 */
fun buildInsertCopySql(
    tableName: String,
    sourceTabName: String,
    vararg copyColumnInfos: CopyColumnInfo
): String {
    val sb1 = StringBuilder()
    val sb2 = StringBuilder()
    // Both lists are built in the same order, so the i-th target column gets the i-th source
    // column.
    for (info in copyColumnInfos) {
        if (sb1.isNotEmpty()) {
            sb1.append(",")
        }
        sb1.append(info.columnName)

        if (sb2.isNotEmpty()) {
            sb2.append(",")
        }
        sb2.append(info.sourceColumnName)
    }
    // For example, table t, source s and the pair (a from b) give INSERT INTO t (a) SELECT b FROM
    // s.
    return "INSERT INTO $tableName ($sb1) " +
            "SELECT $sb2 " +
            "FROM $sourceTabName"
}

/**
 * 通过数据类型和默认值获取当前对应sql字符类型
 * @param type Class<*>? 数据类型
 * @param defaultValue Any? 默认值
 * @return String? 对应的sql类型
 */
fun getColumnSqlType(type: Class<*>?, defaultValue: Any?): String? {
    // If both arguments are null, cls is null and the result is null.
    val cls: Any? = type ?: defaultValue
    return when {
        // Boolean, Long and Int all share the INTEGER type.
        cls == Boolean::class.java || cls is Boolean || cls == Long::class.java || cls is Long || cls == Int::class.java || cls is Int -> {
            "INTEGER"
        }
        cls == String::class.java || cls is String -> {
            "TEXT"
        }
        cls == Double::class.java || cls is Double -> {
            "DOUBLE"
        }
        else -> null
    }
}

/**
 * 判断当前数据字段是否可空
 * @param columnInfo ColumnInfo
 * @return Boolean
 */
fun isNullable(columnInfo: ColumnInfo): Boolean {
    // A column counts as nullable only when both canBeNull and defaultValue are null, and any
    // non-null value in either one adds NOT NULL.
    return (columnInfo.canBeNull ?: columnInfo.defaultValue) == null
}
