package com.velvatra.hermes.db.update

/**
 * description: 每个数据表进行解析描述
 * @param tableName String 表名
 * @param columnInfoLis Array<ColumnInfo> 适配的表字段的列表
 * @param indexInfoList Array<TableIndexInfo>? 默认的索引
 */
data class TableInfo(
    val tableName: String,
    val columnInfoLis: Array<ColumnInfo>,
    val indexInfoList: Array<TableIndexInfo>? = null
)
