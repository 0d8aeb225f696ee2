/*
 * Describes, as data only, the report_info table: four columns and no index list.
 */
package com.velvatra.hermes.db.update.tableInfo

import com.velvatra.hermes.db.update.ColumnInfo
import com.velvatra.hermes.db.update.TableInfo

class TableInfo_1005_to_1006 : BaseTableInfo() {

    /**
     * id is a Long with both flags true and a default of 0L, the same as bookmarkId in book_mark.
     */
    val tableInfo = TableInfo(
        "report_info", arrayOf(
            ColumnInfo(true, true, "id", Long::class.java, 0L, false),
            ColumnInfo(false, false, "reportKey", String::class.java, null, false),
            ColumnInfo(false, false, "reportType", String::class.java),
            ColumnInfo(false, false, "reportData", String::class.java))
    )
}
